/*
 * Robolectric tests for Policy_filter's date filters, each opened by clicking its label in the
 * menu grid and run against a policy file written to external storage with dates relative to
 * today. The default time zone is set to UTC before each test and restored after, and every date
 * is formatted with English month names. open clears the stored data path, clicks the entry,
 * checks the filter type and the path the menu stored, then builds the screen; search presses
 * Search and waits for PageAdapter's worker before reading the numbered rows. Rows sit on and one
 * day either side of a filter's bounds, so the expected names show which bounds count.
 */
package com.velrera.blissbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The policy filters, opened from the launcher's menu on a policy file written for them. */
@RunWith(RobolectricTestRunner.class)
public class PolicyFilterTest {
	static final String PATH = "BMA/blissdoc/Policy/policylist.txt";
	/**
	 * Captured once when the class loads, before any test changes the default.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	MenuActivity menu;

	/** UTC: no DST hour, so day counts between midnights are exact and rows sit right at each bound. */
	@Before
	public void launch() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu = StartTest.launch();
		StartTest.press(StartTest.latestDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	@After
	public void zone() {
		TimeZone.setDefault(ZONE);
	}

	/** Today plus days, as the file writes dates (dd/MMM/yyyy, English months). */
	static String d(int days) {
		return fmt("dd/MMM/yyyy", days);
	}

	/** Today plus days, as the screen's fields hold dates (dd/MM/yyyy). */
	static String t(int days) {
		return fmt("dd/MM/yyyy", days);
	}

	static String fmt(String pattern, int days) {
		// Calendar.getInstance uses the default zone, which is UTC while a test runs.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
	}

	/** A policy row: name (col 8), FUP (10), mode (12), DOC (14), maturity (15). */
	static String row(String name, String mode, String fup, String doc, String mat) {
		// Seventeen tab-separated columns; the ones not named here hold fixed values.
		return "P1\tF1\t14\t20\t20\t100000\t8123\tX\t" + name + "\t98765\t" + fup + "\t500\t" + mode + "\tA1\t" + doc + "\t" + mat + "\t0";
	}

	static void write(String... rows) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), PATH);
		f.getParentFile().mkdirs();
		// A header line comes first, as in the app's data files.
		Files.write(f.toPath(), ("header\n" + String.join("\n", rows) + "\n").getBytes("UTF-8"));
	}

	/** Taps the menu entry and starts the Policy_filter it opens. */
	Policy_filter open(String entry, String filterType) {
		// Emptying the stored path makes the assertion below prove that the click itself stored
		// the policy file path.
		new PathFinder(menu).setFilePath("");
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		int pos = 0;
		// Finds the entry by label; a missing label runs past the list and fails with an index
		// error.
		while (!entry.equals(grid.getAdapter().getItem(pos)))
			pos++;
		grid.performItemClick(null, pos, pos);
		Intent in = shadowOf(menu).getNextStartedActivity();
		assertEquals(Policy_filter.class.getName(), in.getComponent().getClassName());
		// The menu passes the filter type inside a bundle extra named "bundle".
		assertEquals(filterType, in.getBundleExtra("bundle").getString("filterType"));
		assertEquals(PATH, new PathFinder(menu).getFilePath());
		return Robolectric.buildActivity(Policy_filter.class, in).setup().get();
	}

	static void type(Policy_filter f, int id, String date) {
		((EditText) f.findViewById(id)).setText(date);
	}

	/** From's text, To's text (null: To hidden), and whether the mode row shows. */
	static void fields(Policy_filter f, String from, String to, boolean mode) {
		assertEquals(from, SearchTest.text(f, R.id.frm_date));
		// Filters that use a single date hide the To field.
		assertEquals(to == null ? View.GONE : View.VISIBLE, f.findViewById(R.id.to_date).getVisibility());
		if (to != null)
			assertEquals(to, SearchTest.text(f, R.id.to_date));
		assertEquals(mode ? View.VISIBLE : View.GONE, f.findViewById(R.id.mode_tr).getVisibility());
	}

	/** Presses Search and checks the numbered names the list shows (none: the toast). */
	static ListView search(Policy_filter f, String... names) throws Exception {
		ShadowToast.reset();
		f.findViewById(R.id.searchBtn).performClick();
		ListView list = (ListView) f.findViewById(R.id.listview);
		if (names.length == 0) {
			assertEquals("No Record Found, Please Try Again!", ShadowToast.getTextOfLatestToast());
			return list;
		}
		assertEquals("Total Search Result : " + names.length, SearchTest.status(f));
		PageAdapter a = (PageAdapter) list.getAdapter();
		a.getView(0, null, list); // the loading row starts loading the results
		// At most 300 waits of 20 ms for the worker to fetch every expected row.
		for (int i = 0; i < 300 && a.items.size() < names.length; i++)
			Thread.sleep(20);
		Thread.sleep(20); // the worker's post of the last row
		ShadowLooper.idleMainLooper();
		assertEquals(names.length, a.getCount());
		for (int i = 0; i < names.length; i++)
			assertEquals((i + 1) + ". " + names[i],
					SearchTest.text(a.getView(i, null, list), R.id.name_txtV));
		return list;
	}

	@Test
	public void viaDateNewBusinessAndModewiseListDocStrictlyBetweenFromAndTo() throws Exception {
		// DOCs 99, 11, 100 and 10 days back and today, around the From of 100 days back and the To
		// of 10 days back chosen below.
		write(row("V1", "Q", d(-50), d(-99), d(900)), row("V2", "Y", d(-50), d(-11), d(900)),
				row("V3", "Q", d(-50), d(-100), d(900)), row("V4", "H", d(-50), d(-10), d(900)),
				row("V5", "Q", d(-50), d(0), d(900)));

		Policy_filter f = open("Policy List\nVia Date", "PolicyViaDate");
		// By default From is 01/01/1950, To is today and the mode row is hidden.
		fields(f, "01/01/1950", t(0), false);
		f.findViewById(R.id.frm_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -100);
		// Calendar and the picker both count months from 0, so the values pass straight through.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(t(-100), SearchTest.text(f, R.id.frm_date));
		type(f, R.id.to_date, t(-10));
		// V3, with DOC on From, and V4, with DOC on To, are left out, so both bounds exclude; V5,
		// dated today, lies past To.
		ListView list = search(f, "V1", "V2");
		// Position 1 is the second row, V2.
		list.performItemClick(null, 1, 1);
		Intent shown = shadowOf(f).getNextStartedActivity();
		assertEquals(Presentation.class.getName(), shown.getComponent().getClassName());
		Presentation p = Robolectric.buildActivity(Presentation.class, shown).setup().get();
		assertEquals("V2", SearchTest.text(p, R.id.person_txtV));

		f = open("New Business \nStatement List", "NB");
		fields(f, "01/01/1950", t(0), false);
		// With the default range each DOC before today is listed; V5, dated today, sits on To and
		// is not.
		search(f, "V1", "V2", "V3", "V4");
		type(f, R.id.frm_date, t(-11));
		// From moved to 11 days back drops V1, V2 and V3, since V2's DOC falls exactly on it.
		search(f, "V4");

		f = open("Modewise \nPolicy List", "Modewise");
		fields(f, "01/01/1950", t(0), true);
		Spinner modes = (Spinner) f.findViewById(R.id.mode_spinner);
		String[] labels = { "Yearly", "Half-Yearly", "Quarterly", "Monthly", "Monthly ECS", "Single", "SSS" };
		assertEquals(labels.length, modes.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], modes.getAdapter().getItem(i).toString());
		// Index 2 is Quarterly, which matches mode Q: V1 and V3 are in range, while V5, also Q, is
		// dated today.
		modes.setSelection(2);
		search(f, "V1", "V3");
		modes.setSelection(1);
		// Index 1, Half-Yearly, matches mode H: only V4.
		search(f, "V4");

		// On a phone set to French the file's English months still read.
		Locale was = Locale.getDefault();
		Locale.setDefault(Locale.FRENCH);
		try {
			search(open("New Business \nStatement List", "NB"), "V1", "V2", "V3", "V4");
		} finally {
			Locale.setDefault(was);
		}
	}

	@Test
	public void inforceListsUnmaturedPoliciesWithFupWithin180DaysAndUpButtonCloses() throws Exception {
		// Listed are rows with FUP at most 180 days either side of today, maturity after today and
		// DOC before today; the mode S row is listed with a FUP 1000 days back, but not once it
		// has matured.
		write(row("Y180", "Y", d(-180), d(-1), d(1)), row("Q+180", "Q", d(180), d(-3000), d(1)),
				row("Sold", "S", d(-1000), d(-1), d(1)), row("Y181", "Y", d(-181), d(-1), d(900)),
				row("Q+181", "Q", d(181), d(-1), d(900)), row("Matured", "Y", d(0), d(-1), d(-1)),
				row("Smatured", "S", d(0), d(-1), d(-1)), row("DocToday", "Y", d(0), d(0), d(900)));

		Policy_filter f = open("Inforce \nPolicy List", "Inforce");
		fields(f, "01/01/1950", t(0), false);
		search(f, "Y180", "Q+180", "Sold");

		ActionBar bar = f.getSupportActionBar();
		// The up arrow is shown, and selecting it finishes the screen.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(f.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(f.isFinishing());
	}

	@Test
	public void reducedPaidupAndPaidupSplitOnDocToFupGapFromCalculationDate() throws Exception {
		// calc = today; fup 1826 days back is just past 5 years, 1825 is not; exactly 1095 days from doc
		// to fup satisfies both filters.
		write(row("R", "Y", d(-1826), d(-1826 - 1094), d(1)), row("RP", "Y", d(-1826), d(-1826 - 1095), d(1)),
				row("P", "Y", d(-1826), d(-1826 - 1096), d(1)),
				row("Rnear", "Y", d(-1825), d(-1825 - 1094), d(900)), row("Pnear", "Y", d(-1825), d(-1825 - 1096), d(900)),
				row("Rmat", "Y", d(-1826), d(-1826 - 1094), d(0)), row("Pmat", "Y", d(-1826), d(-1826 - 1096), d(0)));

		Policy_filter f = open("Reduced Paidup \nPolicy List", "Reduced Paidup");
		// These filters hide To; From serves as the calculation date, as its hint says.
		fields(f, "01/01/1950", null, false);
		assertEquals("Calculation Date", ((EditText) f.findViewById(R.id.frm_date)).getHint().toString());
		type(f, R.id.frm_date, t(0));
		// Reduced Paidup takes gaps up to 1095 days, a FUP more than 1825 days before the
		// calculation date and maturity after it.
		search(f, "R", "RP");

		f = open("Paidup \nPolicy List", "Paidup");
		fields(f, "01/01/1950", null, false);
		assertEquals("Calculation Date", ((EditText) f.findViewById(R.id.frm_date)).getHint().toString());
		type(f, R.id.frm_date, t(0));
		// Paidup takes gaps of 1095 days or more under the same FUP and maturity rules.
		search(f, "RP", "P");
	}

	@Test
	public void lapsationFiltersListFupsInTheirWindows() throws Exception {
		// Every L and C row has a DOC far in the past, so only the FUP decides.
		String old = "01/Jan/2000";
		write(row("L-1800", "Y", d(-1800), old, d(900)), row("L+1829", "Y", d(1829), old, d(900)),
				row("L-1799", "Y", d(-1799), old, d(900)), row("L-1830", "Y", d(-1830), old, d(900)),
				row("C150", "Y", d(-150), old, d(900)), row("C179", "Y", d(-179), old, d(900)),
				row("C149", "Y", d(-149), old, d(900)), row("C180", "Y", d(-180), old, d(900)),
				row("C+160", "Y", d(160), old, d(900)),
				row("F1", "Y", "30/Mar/2014", "02/Apr/2013", d(900)), row("F2", "Y", "01/Jan/2014", "01/Apr/2013", d(900)),
				row("F3", "Y", "31/Mar/2014", "02/Apr/2013", d(900)), row("S1", "Y", "30/Mar/2013", "02/Apr/2012", d(900)),
				row("S2", "Y", "01/Apr/2013", "02/Apr/2012", d(900)), row("S3", "Y", "01/Jan/2013", "31/Mar/2013", d(900)));

		Policy_filter f = open("Lapsed Policy \nStatement(5 yr)", "Lapsed Policy");
		fields(f, "01/01/1950", null, false);
		// With From still at its 1950 default nothing is listed, and the list gets no adapter at
		// all.
		assertNull(search(f).getAdapter());
		assertEquals("Total Search Result : 0", SearchTest.status(f));
		type(f, R.id.frm_date, t(0));
		// Of these FUPs, 1800 days back and 1829 ahead are listed, 1799 and 1830 back are not, and
		// none of the C rows qualify.
		search(f, "L-1800", "L+1829");

		f = open("Current Month \nLapsed Policy", "Current Month Lapsed");
		// This filter defaults From to today and hides To.
		fields(f, t(0), null, false);
		// FUPs 150 and 179 days back are listed; 149 and 180 back and 160 ahead are not.
		search(f, "C150", "C179");

		f = open("First Year \nLapsation", "First Year Lapsed");
		// A fixed April-to-March year, not relative to today: F2's DOC on the From day and F3's
		// FUP on the To day leave only F1.
		fields(f, "01/04/2013", "31/03/2014", false);
		search(f, "F1");

		f = open("Second Year \nLapsation", "Second Year Lapsed");
		fields(f, "01/04/2012", "31/03/2013", false);
		// S2's FUP falls after To and S3's DOC lies on the To day, so only S1 is listed.
		search(f, "S1");
	}
}
