/*
 * Robolectric tests that drive the app from its launcher activity into the menu. launch builds the
 * start activity, checks that it finishes itself, and builds the menu from the intent it started.
 * Each test answers the terms dialog first, because the menu shows it as soon as it opens. press
 * and latestDialog idle the main looper so that work posted by a click runs before the asserts.
 */
package com.velrera.blissbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the app from its launcher, as the host would, and returns the menu it opens. */
	static MenuActivity launch() {
		// setup() runs create, start and resume, so by now the start activity has already asked to
		// start its next activity.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertTrue(start.isFinishing());
		return Robolectric.buildActivity(MenuActivity.class, next).setup().get();
	}

	/** Presses a dialog button and lets the main looper run what it posted. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Idles first so that a dialog posted by the last action is shown before the most recent
	 * dialog is fetched.
	 */
	static AlertDialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void startShowsTermsThenTheMenuGrid() {
		MenuActivity menu = launch();
		AlertDialog terms = latestDialog();
		assertTrue(terms.isShowing());
		assertTrue(shadowOf(terms).getMessage().toString().startsWith("THE SOFTWARE IS PROVIDED 'AS IS'."));
		press(terms, DialogInterface.BUTTON_POSITIVE);
		assertFalse(terms.isShowing());
		assertFalse(menu.isFinishing());

		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		// The grid holds 31 cells, but only 29 of them have a label.
		assertEquals(31, grid.getAdapter().getCount());
		int labelled = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			String label = ((TextView) cell.findViewById(R.id.textView1)).getText().toString();
			boolean icon = ((ImageView) cell.findViewById(R.id.imageView1)).getDrawable() != null;
			// A cell has an icon exactly when its label is not empty, so the blank cells have
			// neither. The label is the failure message, which names the cell that broke the rule.
			assertEquals(label, !label.isEmpty(), icon);
			if (icon)
				labelled++;
		}
		assertEquals(29, labelled);
		assertEquals("Client List", grid.getAdapter().getItem(0));

		menu.findViewById(R.id.banner_images).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.acmesoftworks.example", web.getDataString());
	}

	@Test
	public void rejectClosesTheApp() {
		MenuActivity menu = launch();
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitAndBackAskBeforeClosing() {
		MenuActivity menu = launch();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);

		// The same value, 28, is passed as both position and id; that cell is expected to open the
		// exit dialog.
		grid.performItemClick(null, 28, 28);
		AlertDialog exit = latestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());

		// The back key must ask the same question as the exit cell, and only confirming it
		// finishes the menu.
		menu.onBackPressed();
		exit = latestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		press(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}
}
