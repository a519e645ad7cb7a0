/*
 * A form that shows and saves the agent's name and mobile number. It prefills the two fields from
 * the array Info_Text returns (index 0 name, index 1 mobile). On save it validates both fields,
 * joins them with a tab into one text line, and hands that line to Info_Text. It reports success
 * or failure and then closes.
 */
package com.velrera.blissbma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Signature extends Activity {

	private Button save;
	private EditText name_et, mobile_et;
	private Info_Text setagent;
	private String[] infotextdata = null;
	String name, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		setagent = new Info_Text(this);
		infotextdata = setagent.getAgentInfoFromText();
		name_et = (EditText) findViewById(R.id.name_eTxt);
		mobile_et = (EditText) findViewById(R.id.no_eTxt);
		// If the stored array is null or too short, the exception stops the prefill, so later
		// fields stay blank.
		try {
			name_et.setText(infotextdata[0]);
			mobile_et.setText(infotextdata[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		save = (Button) findViewById(R.id.save_button);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = name_et.getText().toString();
				mobile = mobile_et.getText().toString();
				try {
					// Save is refused when the name is empty or the mobile has fewer than 10
					// characters.
					if (name.length() < 1 || mobile.length() < 10) {
						CustomAlert.getAlert("Please Enter Correct Values!", getApplicationContext());
					} else {
						// The name and mobile are stored as one string separated by a tab, and the
						// boolean result decides which message is shown.
						if (setagent.generateAgentInfoText(name + "\t" + mobile))
							Toast.makeText(getApplicationContext(), "Signature Saved Successfully!", Toast.LENGTH_SHORT).show();
						else
							CustomAlert.getAlert("Signature Not Saved, Please Try Again!", getApplicationContext());
					}
				} catch (Exception e) {
				}
				// The screen closes after saving, after a rejection, and after a failed save alike.
				finish();
			}
		});
	}
}
