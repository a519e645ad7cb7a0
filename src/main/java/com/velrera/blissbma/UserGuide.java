/*
 * A screen that shows a fixed block of usage instructions in one TextView, built in onCreate and
 * set once, with an options menu inflated from its own resource.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class UserGuide extends Activity {

	private TextView guidelines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		guidelines = (TextView) findViewById(R.id.guideline_txtView);

		// The text is built from constant pieces joined with "\n" line breaks. It is assigned to
		// the guide field, which is declared at the end of the class, and nothing else changes it.
		guide="User Guidelines to Use BLISS MOBILE AGENT:\n"
				
				+"BLISS is known for its user-friendly innovations especially for LIC Professionals. "
				+"BLISS Mobile Agent (BMA) is another revolutionary tool by BLISS which empowers you to keep your client portfolio always with you in your Mobile. You can easily keep track of various dues, Birthday, Anniversary of your clients as well as Policy Detail, Client Detail, Policy Register etc.\n"
				
				+"User Guide:\n"
				
				+"1. You must have BLISS Agent Advisor (PC Software) installed on your Laptop or Desktop.\n"

				+"2. Install BLISS Mobile Agent (PC Version) on you Laptop or Desktop.\n"
				
				+"3. Now you can synchronize your BLISS Agent Advisor data on web from where you can easily download your data on your mobile later.\n"
				
				+"4. Also you can manually generate data file using BMA (PC Version) and can transfer that file to your mobile.\n"

				+"5. For more assistance please contact our customer support- 000-55550100/55550101, 00000000000.";

		// Called only once the full text is built, so the view always shows the whole guide.
		guidelines.setText(guide);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_guide, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}
	
	/**
	 * Set only in onCreate, before setText reads it.
	 */
	String guide;

}
