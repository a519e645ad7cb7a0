/*
 * Activity form of the about screen. onCreate sets the layout, then finds each text view and fills
 * it in turn, making the two product rows blue and routing their taps to onClick, which opens the
 * matching Play Store listing. setContentView has to come first, because every findViewById call
 * below searches the layout it installs.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class About_us extends Activity implements OnClickListener  {
	
	String About_us, Contact_info, update;
	TextView btab_txt,btabp_txt, about_us, contact_info, version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_us);
			
			btab_txt = (TextView) findViewById(R.id.Updates_txtView);
			
		
			btab_txt.setText("1. BLISS TAB ");
			btab_txt.setTextColor(Color.BLUE);
			// The activity is the listener for both product rows; onClick separates them by view
			// id.
			btab_txt.setOnClickListener(this);
			
			btabp_txt = (TextView) findViewById(R.id.Updates2_txtView);
			
			btabp_txt.setText("2. BLISS TAB PLUS ");
			btabp_txt.setTextColor(Color.BLUE);
			btabp_txt.setOnClickListener(this);
			
			about_us = (TextView) findViewById(R.id.about_txtView);
			
			About_us = "   BLISS is an established & well-known software solution provider in the Insurance & Financial sector. "
						+ "Offering affordable, most user friendly and comprehensive software along with new age interactive services "
						+ "for LIC Agents and Development Officers.\n";
			
			about_us.setText(About_us);
			
			contact_info = (TextView) findViewById(R.id.Contact_txtView);
			
			Contact_info = "Telephone / Mobile :\n" + "+91-11-00000000 , +91-0000000000 \n\n"
							+ "E-mail : info@company-one.example, info@company-two.example\n"
							+"Website : www.company-one.example, www.company-two.example\n";
			
			
			contact_info.setText(Contact_info);

			// Only this lookup is guarded: if the layout has no version view, the
			// NullPointerException from setText is printed and onCreate carries on to the ad
			// block.
			try {
				version = (TextView) findViewById(R.id.Version_txtView);
				version.setText("BLISS MOBILE AGENT ver 15.01.15\n");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Creates a banner-sized AdView for this activity and requests an ad; any exception
			// here is swallowed, so it cannot abort the rest of screen setup.
			try {
				AdView adView = (AdView) findViewById(R.id.adView);
				AdView _mAdView = new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
				_mAdView.loadAd(new AdRequest());
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View v) {
			// A tap from any view other than the two rows matches neither branch and is ignored.
			if(v.getId() == btab_txt.getId()){
				// startActivity can throw when no installed app handles the view intent; the
				// exception is printed instead of crashing the activity.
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
