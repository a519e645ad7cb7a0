package com.velrera.blissbma;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message to the user. Callers pass an activity or the application context and may finish
 * at once, so the message is a toast, which needs no window of the caller's and outlives it.
 */
public class CustomAlert {

	public static void getAlert(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
