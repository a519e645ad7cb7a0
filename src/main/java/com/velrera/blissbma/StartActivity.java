package com.velrera.blissbma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the menu. "Data" holds no "true", since nothing stores an acceptance of the
 * terms, so MenuActivity asks for it at every start.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = new Intent(this, MenuActivity.class);
		in.putExtra("Data", "false");
		startActivity(in);
		finish();
	}
}
