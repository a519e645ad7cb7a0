/*
 * Fragment that fills a static about screen. onCreateView inflates the layout, invokeElements
 * binds five text views into fields, and AssignText then writes the description, contact and
 * version text into them and makes the two product rows blue and clickable. Taps on those rows
 * come back to onClick, which tells them apart by view id and opens the matching Play Store
 * listing. The binding has to happen before AssignText, because AssignText dereferences every
 * bound view.
 */
package com.velrera.blissbma;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AboutUsFragment extends Fragment  implements OnClickListener{
	
	/**
	 * Text built in AssignText just before it is set on the views.
	 */
	String About_us, Contact_info, update;
	TextView btab_txt,btabp_txt, about_us, contact_info, version;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_aboutus,container, false);
		// Must run before AssignText; with the order swapped the view fields would still be null
		// when AssignText sets text on them.
		invokeElements(rootView);
		AssignText();
		return rootView;
	}
	
	private void invokeElements(View rootView) {
		btab_txt = (TextView) rootView.findViewById(R.id.Updates_txtView);
		btabp_txt = (TextView) rootView.findViewById(R.id.Updates2_txtView);
		about_us = (TextView) rootView.findViewById(R.id.about_txtView);
		contact_info = (TextView) rootView.findViewById(R.id.Contact_txtView);
		version = (TextView)rootView. findViewById(R.id.Version_txtView);
	}

	private void AssignText() {
		btab_txt.setText("1. BLISS TAB ");
		btab_txt.setTextColor(Color.BLUE);
		// The fragment itself is the listener for both rows, so their taps land in onClick.
		btab_txt.setOnClickListener(this);
		
		btabp_txt.setText("2. BLISS TAB PLUS ");
		btabp_txt.setTextColor(Color.BLUE);
		btabp_txt.setOnClickListener(this);
		
		About_us = "   BLISS is an established & well-known software solution provider in the Insurance & Financial sector. "
					+ "Offering affordable, most user friendly and comprehensive software along with new age interactive services "
					+ "for LIC Agents and Development Officers.\n";
		
		about_us.setText(About_us);
		
		Contact_info = "Telephone / Mobile :\n" + "+91-11-00000000 , +91-0000000000 \n\n"
						+ "E-mail : info@company-one.example, info@company-two.example\n"
						+"Website : www.company-one.example, www.company-two.example\n";
		
		
		contact_info.setText(Contact_info);
		
		version.setText("BLISS MOBILE AGENT ver 15.01.15\n");
	
		
		
	}

	/**
	 * Creates a banner-sized AdView bound to the hosting activity and requests an ad for it; any
	 * exception, including one from getActivity() being null before attach, is caught and dropped.
	 */
	private void getAdd() {
		try {
			AdView adView = (AdView) getActivity().findViewById(R.id.adView);
			AdView _mAdView = new AdView(getActivity(), AdSize.BANNER,"YOUR_AD_UNIT_ID");
			_mAdView.loadAd(new AdRequest());

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; a tap from any other view matches neither branch and
		// does nothing.
		if(v.getId() == btab_txt.getId()){
			// startActivity can throw when no installed app handles the view intent; the stack
			// trace is printed instead of crashing the fragment.
			try{
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velrera.bliss_tab&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
         }catch(Exception es){
             es.printStackTrace();
         }
		}else if(v.getId() == btabp_txt.getId()){
			try{
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.bim.bliss_idea_mix&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
         }catch(Exception es){
             es.printStackTrace();
         }
		}
	}
}
