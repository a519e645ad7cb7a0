/*
 * Hosts the search screens as tabs, each tab an intent that launches its own search activity. The
 * data file path from PathFinder picks the set: a path containing otherlist or generallist gets
 * three tabs, name, a relabelled policy tab and date, while any other path gets four, adding
 * family code. Back and the up arrow leave with a slide animation.
 */
package com.velrera.blissbma;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

public class Search extends TabActivity{

	/*Create the different tab for the search option */
	
	private String pathValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		PathFinder path=new PathFinder(getApplicationContext());
		pathValue=path.getFilePath();
		
		// TabActivity needs the layout's TabHost to use this framework ID.
		TabHost tabHost=(TabHost)findViewById(android.R.id.tabhost);
		
		TabHost.TabSpec tab_name=tabHost.newTabSpec("Client Name");
		TabHost.TabSpec tab_family=tabHost.newTabSpec("Family Code");
		TabHost.TabSpec tab_policy=tabHost.newTabSpec("Policy Number");
		TabHost.TabSpec tab_date=tabHost.newTabSpec("Date");

		tab_name.setIndicator("Client Name");
		tab_name.setContent(new Intent(this,Search_name.class));
		
		tab_family.setIndicator("Family Code");
		tab_family.setContent(new Intent(this,Search_family.class));
		
		tab_policy.setIndicator("Policy Number");
		tab_policy.setContent(new Intent(this,Search_policy.class));
		
		tab_date.setIndicator("Date");
		tab_date.setContent(new Intent(this,Search_date.class));
		
		// otherlist is tested first, so a path holding both words gets the FD Number label. Only
		// the labels change; the tab tags stay as created.
		if(pathValue.contains("otherlist"))
		{
			tab_policy.setIndicator("FD Number");
			tabHost.addTab(tab_name);
			tabHost.addTab(tab_policy);
			tabHost.addTab(tab_date);
		}
		else if(pathValue.contains("generallist"))
		{
			tab_policy.setIndicator("Mobile No.");
			tabHost.addTab(tab_name);
			tabHost.addTab(tab_policy);
			tabHost.addTab(tab_date);
		}
		
		else
		{
			tabHost.addTab(tab_name);
			tabHost.addTab(tab_family);
			tabHost.addTab(tab_policy);
			tabHost.addTab(tab_date);
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed=false;
		switch (item.getItemId())
		{
		case android.R.id.home:
			consumed=true;
			onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right); 
    		finish();
			break;
		default:
			consumed=super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

}
