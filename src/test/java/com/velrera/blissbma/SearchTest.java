/*
 * Robolectric tests for the report lists: each opens from the menu grid into a tabbed Search
 * screen whose tabs start Search_name, Search_family, Search_policy and Search_date, built here
 * from each tab's content intent. With nothing on external storage a list reads demo data and
 * shows a toast, while a file under BMA/blissdoc is read in its place. A search writes its count
 * to the status line at once, but PageAdapter's worker thread fills the rows later and posts them
 * to the main looper, so rows and fetched poll until they appear. The other test classes reuse the
 * static helpers here to drive the same screens.
 */
package com.velrera.blissbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Report lists open Search, the four searches and voice search, a result's details. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * The status line prefix, the toast for no match and the toast shown when demo data is used.
	 */
	static final String T = "Total Search Result : ", NONE = "No Record Found, Please Try Again!",
			DEMO = "Database not found,Dummy data available for Demo!";

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** From the launcher to the menu; taps a list entry and opens the Search screen it starts. */
	static Search openList(String label) {
		MenuActivity menu = StartTest.launch();
		GridView grid = menu.findViewById(R.id.gridView1);
		int pos = -1;
		// Scans every cell so a missing label fails with its name; labels keep their line breaks.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (label.equals(grid.getAdapter().getItem(i)))
				pos = i;
		// The label is the assertion message, so a failure names the list.
		assertTrue(label, pos >= 0);
		grid.performItemClick(null, pos, pos);
		Intent in = shadowOf(menu).getNextStartedActivity();
		assertEquals(label, Search.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(Search.class, in).setup().get();
	}

	/** The layout's TabHost (the shadow's getTabHost() is another one); null: no such tab. */
	static TabHost.TabSpec spec(Search s, String tag) {
		return shadowOf((TabHost) s.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
	}

	static String tabLabel(Search s, String tag) {
		TabHost.TabSpec spec = spec(s, tag);
		return spec == null ? null : shadowOf(spec).getIndicatorLabel();
	}

	/** Starts the activity of a tab's content intent, as the tab host would. */
	static <T extends Activity> T openTab(Search s, String tag, Class<T> expected) {
		Intent in = shadowOf(spec(s, tag)).getContentAsIntent();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(expected, in).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Looking up from the decor view reaches any view in the window.
		return text(a.getWindow().getDecorView(), id);
	}

	static String status(Activity a) {
		return text(a, R.id.pathtextV);
	}

	static void type(Activity a, String typed) {
		((EditText) a.findViewById(R.id.inputeText)).setText(typed);
	}

	/** Types the text, presses search and returns the result line. */
	static String search(Activity a, String typed) {
		type(a, typed);
		return pressSearch(a);
	}

	static String pressSearch(Activity a) {
		a.findViewById(R.id.searchBtn).performClick();
		// Runs posted work so the status line and toast reflect this search when they are read.
		ShadowLooper.idleMainLooper();
		return status(a);
	}

	/** Waits for PageAdapter's worker to load n rows; returns them as "name | detail". */
	static List<String> rows(Activity a, int n) throws InterruptedException {
		ListView list = a.findViewById(android.R.id.list);
		long end = System.currentTimeMillis() + 30000;
		// Loaded: n rows shown, the last a record, not "Loading...".
		do {
			assertTrue("rows did not load", System.currentTimeMillis() < end);
			// Each pass runs 20 ms of main looper time, where the worker's rows are posted, then
			// gives the worker 20 ms of its own.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		} while (list.getChildCount() != n || list.getChildAt(n - 1).findViewById(R.id.name_txtV) == null);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
			out.add(text(list.getChildAt(i), R.id.name_txtV) + " | " + text(list.getChildAt(i), R.id.code_txtV));
		return out;
	}

	/** Taps result row pos and opens the Presentation screen it starts. */
	static Presentation tap(Activity a, int pos) {
		ListView list = a.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(pos), pos, pos);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Presentation.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(Presentation.class, in).setup().get();
	}

	/** Option button: on Option_selection the current mode is ticked; tick box, OK, hand the result back. */
	static void chooseMode(Search_name n, int current, int box, String mode) {
		n.findViewById(R.id.optionBtn).performClick();
		IntentForResult r = shadowOf(n).getNextStartedActivityForResult();
		// The option screen uses request code 0, the voice search 1.
		assertEquals(0, r.requestCode);
		Option_selection o = Robolectric.buildActivity(Option_selection.class, r.intent).setup().get();
		assertTrue(((CheckBox) o.findViewById(current)).isChecked());
		o.findViewById(box).performClick();
		o.findViewById(R.id.button1).performClick();
		assertTrue(o.isFinishing());
		// Hands the option screen's result back to Search_name, as the framework would when that
		// screen finishes.
		shadowOf(n).receiveResult(r.intent, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
		// The newly chosen mode is confirmed by a toast naming it.
		assertEquals(mode, toast());
	}

	@Test
	public void everyListOpensSearchWithItsTabsAndReadsItsFile() {
		// Each label is paired with a name found in only that list's demo file.
		String[][] lists = { { "Client List", "Anand" }, { "Policy List", "Bina" }, { "Premium\nDue List", "Jaya" },
				{ "Multiple Due\nList", "Manoj" }, { "Outstanding\nList", "Tarun" }, { "Lapsed List", "Pooja" },
				{ "SB List", "Harish" }, { "Maturity List", "Dinesh" }, { "General Insurance\nList", "Nitin" },
				{ "Loan Interest\nDue List", "Anil" }, { "Other Invest\nDue List", "Kavita" },
				{ "Birthday\nList", "Deepa" }, { "Anniversary\nList", "Girish" } };
		for (String[] l : lists) {
			Search s = openList(l[0]);
			// The Other Invest and General Insurance lists have no family tab, and their policy
			// tab is labelled FD Number or Mobile No.; the tab tags stay the same.
			boolean other = l[0].startsWith("Other"), general = l[0].startsWith("General");
			assertEquals(l[0], "Client Name", tabLabel(s, "Client Name"));
			assertEquals(l[0], other || general ? null : "Family Code", tabLabel(s, "Family Code"));
			assertEquals(l[0], other ? "FD Number" : general ? "Mobile No." : "Policy Number", tabLabel(s, "Policy Number"));
			assertEquals(l[0], "Date", tabLabel(s, "Date"));
			if (!other && !general)
				openTab(s, "Family Code", Search_family.class);
			openTab(s, "Policy Number", Search_policy.class);
			openTab(s, "Date", Search_date.class);
			// The name tab reads this list's own demo file: all 3 rows, and a name only this file has.
			Search_name n = openTab(s, "Client Name", Search_name.class);
			// Empty text matches all 3 demo rows.
			assertEquals(l[0], T + 3, search(n, ""));
			assertEquals(l[0], T + 1, search(n, l[1]));
		}
	}

	@Test
	public void nameSearchModesListRowsAndTapOpensDetails() throws Exception {
		Search_name n = openTab(openList("Client List"), "Client Name", Search_name.class);
		assertTrue(ShadowToast.showedToast(DEMO));
		// Starts with (the default).
		assertEquals(T + 1, search(n, "an"));
		assertEquals(asList("1. Anand Kumar | Family Code : 1001"), rows(n, 1));
		search(n, "rao");
		assertEquals(NONE, toast());

		chooseMode(n, R.id.start_opt_checkBox, R.id.end_opt_checkBox, "endWith");
		// Ends-with ignores case as well, and "an" now matches nothing.
		assertEquals(T + 1, search(n, "RAO"));
		assertEquals(asList("1. Chetan Rao | Family Code : 1003"), rows(n, 1));
		search(n, "an");
		assertEquals(NONE, toast());

		chooseMode(n, R.id.end_opt_checkBox, R.id.contain_checkBox, "contains");
		// Contains finds "an" at the start of one name and inside another.
		assertEquals(T + 2, search(n, "an"));
		assertEquals(asList("1. Anand Kumar | Family Code : 1001", "2. Chetan Rao | Family Code : 1003"), rows(n, 2));

		// Position 1 is the second result, the one whose details are checked next.
		Presentation v = tap(n, 1);
		assertEquals("Chetan Rao", text(v, R.id.person_txtV));
		assertEquals("1003", text(v, R.id.perDet_tv12));
		assertEquals("88 Brigade Road Bengaluru", text(v, R.id.polDet_tv12));
		// A name that only starts with the text is found too.
		assertEquals(T + 1, search(n, "bin"));

		search(n, "zz");
		assertEquals(NONE, toast());
	}

	@Test
	public void familyAndPolicySearchesAndTheirErrors() throws Exception {
		Search client = openList("Client List");
		Search_family f = openTab(client, "Family Code", Search_family.class);
		// 12345 is refused by a check before any search runs.
		search(f, "12345");
		assertEquals("Please Enter Correct Family Code.", toast());
		assertEquals(T + 1, search(f, "1002"));
		assertEquals(asList("1. Bina Shah | Family Code : 1002"), rows(f, 1));
		// The client list has a policy tab, but searching it only shows this toast.
		search(openTab(client, "Policy Number", Search_policy.class), "823456781");
		assertTrue(ShadowToast.showedToast("Policy Search Not Available!"));

		Search_policy p = openTab(openList("Policy List"), "Policy Number", Search_policy.class);
		search(p, "1234567890");
		assertEquals("Please Enter Correct Policy Number.", toast());
		assertEquals(T + 1, search(p, "823456782"));
		assertEquals(asList("1. Bina Shah | Policy No. : 823456782\t ,Premium : 8100"), rows(p, 1));

		// Other has no family tab; its family search, started anyway, says so.
		Search other = openList("Other Invest\nDue List");
		// Built from a plain intent, since no tab of this list starts it.
		Search_family of = Robolectric.buildActivity(Search_family.class, new Intent(other, Search_family.class)).setup().get();
		search(of, "");
		assertTrue(ShadowToast.showedToast("Family Code Search Not Available!"));
		Search_policy fd = openTab(other, "Policy Number", Search_policy.class);
		assertEquals(T + 1, search(fd, "FD100203"));
		assertEquals(asList("1. Mala Srinivas | FD No. : FD100203"), rows(fd, 1));

		Search_policy mobile = openTab(openList("General Insurance\nList"), "Policy Number", Search_policy.class);
		// Nine digits find three rows, while the ten-digit number below is refused with the policy
		// number toast.
		assertEquals(T + 3, search(mobile, "987650003"));
		search(mobile, "9876500032");
		assertEquals("Please Enter Correct Policy Number.", toast());
	}

	/**
	 * Index 0 of each spinner is its label and matches any value; years start at 1957 on index 1,
	 * so 1975 is index 19.
	 */
	static String date(Search_date d, int day, int month, int year) {
		((Spinner) d.findViewById(R.id.day_spinner)).setSelection(day);
		((Spinner) d.findViewById(R.id.month_spinner)).setSelection(month);
		((Spinner) d.findViewById(R.id.year_spinner)).setSelection(year == 0 ? 0 : year - 1956);
		return pressSearch(d);
	}

	@Test
	public void dateSearchByDayMonthAndYear() throws Exception {
		Search_date d = openTab(openList("Client List"), "Date", Search_date.class);
		android.widget.SpinnerAdapter m = ((Spinner) d.findViewById(R.id.month_spinner)).getAdapter();
		// Thirteen items: the label, then the twelve months from Jan at 1 to Dec at 12.
		assertEquals("13 Month Jan Dec", m.getCount() + " " + m.getItem(0) + " " + m.getItem(1) + " " + m.getItem(12));

		// Year alone finds two clients, and month alone (3, March) one.
		assertEquals(T + 2, date(d, 0, 0, 1975));
		assertEquals(asList("1. Anand Kumar | Family Code : 1001", "2. Chetan Rao | Family Code : 1003"), rows(d, 2));
		assertEquals(T + 1, date(d, 0, 3, 0));
		assertEquals(asList("1. Bina Shah | Family Code : 1002"), rows(d, 1));
		assertEquals(T + 1, date(d, 25, 12, 1975));
		assertEquals(asList("1. Chetan Rao | Family Code : 1003"), rows(d, 1));
		assertEquals(T + 1, date(d, 25, 0, 1975));
		assertEquals(asList("1. Chetan Rao | Family Code : 1003"), rows(d, 1));
		assertEquals(T + 1, date(d, 3, 3, 0));
		assertEquals(asList("1. Bina Shah | Family Code : 1002"), rows(d, 1));
		// Day and month match one client and the year two others, so all three together match
		// none.
		date(d, 3, 3, 1975);
		assertEquals(NONE, toast());

		Search_date o = openTab(openList("Other Invest\nDue List"), "Date", Search_date.class);
		// Month 5 alone finds one row in the other-invest list, which also opens its details.
		assertEquals(T + 1, date(o, 0, 5, 0));
		assertEquals(asList("1. Lokesh Arora | FD No. : FD100202"), rows(o, 1));
		assertEquals("Lokesh Arora", text(tap(o, 0), R.id.person_txtV));
	}

	static void onScreen(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The view's left edge is on screen and its right edge within the display width.
		assertTrue(at[0] >= 0 && at[0] + v.getWidth() <= v.getResources().getDisplayMetrics().widthPixels);
	}

	/** Shown whole at the host's default screen, measured with real glyphs. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void searchScreensFitTheScreen() {
		Search client = openList("Client List");
		Activity[] tabs = { openTab(client, "Client Name", Search_name.class),
				openTab(client, "Family Code", Search_family.class), openTab(client, "Policy Number", Search_policy.class) };
		for (Activity a : tabs) {
			// The input field is at least 150 dp wide.
			assertTrue(a.findViewById(R.id.inputeText).getWidth() >= 150 * a.getResources().getDisplayMetrics().density);
			for (int id : new int[] { R.id.searchBtn, R.id.voiceButton, R.id.optionBtn }) {
				ImageButton b = a.findViewById(id);
				onScreen(b);
				// The button's word is in its image, drawn unscaled and centred: the button holds it whole.
				assertTrue(b.getWidth() >= b.getDrawable().getIntrinsicWidth());
			}
		}
		Search_date d = openTab(client, "Date", Search_date.class);
		onScreen(d.findViewById(R.id.searchBtn));
		for (String shown : new String[] { "Day Month Year", "Day Month 1990" }) {
			if (shown.endsWith("1990"))
				((Spinner) d.findViewById(R.id.year_spinner)).setSelection(1990 - 1956);
			ShadowLooper.idleMainLooper();
			String[] words = shown.split(" ");
			int[] ids = { R.id.day_spinner, R.id.month_spinner, R.id.year_spinner };
			for (int i = 0; i < 3; i++) {
				TextView t = (TextView) ((Spinner) d.findViewById(ids[i])).getSelectedView();
				assertEquals(words[i], t.getText().toString());
				// The text area without padding must hold the measured word, so no glyph is
				// clipped.
				assertTrue(shown, t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight() >= t.getPaint().measureText(words[i]));
			}
		}
	}

	/** Presses the voice button and answers the recognizer it starts with the given guesses. */
	static void speak(Activity a, String... said) {
		// Typed first, to show that pressing voice clears the field.
		type(a, "typed");
		a.findViewById(R.id.voiceButton).performClick();
		assertEquals("", text(a, R.id.inputeText));
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
		// Request code 1 marks the speech result.
		assertEquals(1, r.requestCode);
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(asList(said)));
		// Answered as the recognizer would, with RESULT_OK and its list of guesses.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
		// The first guess fills the field, and the search runs without another press.
		assertEquals(said[0], text(a, R.id.inputeText));
	}

	@Test
	public void voiceResultFillsTheFieldAndSearches() throws Exception {
		// With checkActivities on, starting an intent that no activity handles throws, so a
		// recognizer is registered first.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName rec = new ComponentName("org.speech", "org.speech.Rec");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(rec);
		IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(rec, filter);

		Search client = openList("Client List");
		Search_name n = openTab(client, "Client Name", Search_name.class);
		speak(n, "bina shah", "tina shaw");
		assertEquals(T + 1, status(n));
		assertEquals(asList("1. Bina Shah | Family Code : 1002"), rows(n, 1));

		Search_family f = openTab(client, "Family Code", Search_family.class);
		speak(f, "1003");
		assertEquals(T + 1, status(f));
		assertEquals(asList("1. Chetan Rao | Family Code : 1003"), rows(f, 1));

		Search_policy p = openTab(openList("Policy List"), "Policy Number", Search_policy.class);
		speak(p, "823456781");
		assertEquals(T + 1, status(p));
		assertEquals(asList("1. Anand Kumar | Policy No. : 823456781\t ,Premium : 12500"), rows(p, 1));
		assertEquals("Anand Kumar", text(tap(p, 0), R.id.person_txtV));
	}

	@Test
	public void withoutARecognizerVoiceSearchSaysSo() {
		// No recognizer is registered, so each tab must catch the failed start, show its toast and
		// keep the typed text.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Search client = openList("Client List");
		Activity[] tabs = { openTab(client, "Client Name", Search_name.class),
				openTab(client, "Family Code", Search_family.class), openTab(client, "Policy Number", Search_policy.class) };
		for (Activity a : tabs) {
			ShadowToast.reset();
			type(a, "12");
			a.findViewById(R.id.voiceButton).performClick();
			assertEquals("Ops! Your device doesn't support Speech to Text", toast());
			assertEquals("12", text(a, R.id.inputeText));
			IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			assertFalse(r != null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(r.intent.getAction()));
		}
	}

	@Test
	public void aFileOnExternalStorageIsReadInsteadOfTheDemoData() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "BMA/blissdoc/due/duelist.txt");
		// mkdirs returns false when the folder already exists, hence the second check.
		assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
		try (FileWriter w = new FileWriter(file)) {
			w.write("header row\n"
					+ "P90\t1090\t14\t20\t100000\t999000111\tX\tZoya Qureshi\t9000000090\t07/Jun/2015\t4321\tY\tA9\t07/Jun/2005\n"
					+ "P91\t1091\t75\t25\t200000\t999000112\tX\tYash Vohra\t9000000091\t08/Jul/2015\t1234\tH\tA9\t08/Jul/2010\n");
		}
		Search s = openList("Premium\nDue List");
		Search_name n = openTab(s, "Client Name", Search_name.class);
		// A readable file means no demo toast.
		assertFalse(ShadowToast.showedToast(DEMO));
		assertEquals(T + 2, search(n, ""));
		search(n, "Jaya");
		assertEquals(NONE, toast());
		assertEquals(T + 1, search(n, "zoya"));
		assertEquals(asList("1. Zoya Qureshi | Policy No. : 999000111\t ,Premium : 4321"), rows(n, 1));
		Presentation v = tap(n, 0);
		assertEquals("Zoya Qureshi", text(v, R.id.person_txtV));
		assertEquals("999000111", text(v, R.id.polDet_tv12));
		assertEquals("07/Jun/2015", text(v, R.id.polDet_tv52));
		assertEquals("4321", text(v, R.id.polDet_tv62));

		// Day 8, month 7 and the year match the second row's due date alone.
		assertEquals(T + 1, date(openTab(s, "Date", Search_date.class), 8, 7, 2015));
		// "109" finds both rows, whose family codes both contain it.
		assertEquals(T + 2, search(openTab(s, "Family Code", Search_family.class), "109"));

		// A data file that can't be read (a folder in its place) gives no rows, and says so.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BMA/blissdoc/Client/clientlist.txt").mkdirs());
		Search_name c = openTab(openList("Client List"), "Client Name", Search_name.class);
		assertTrue(ShadowToast.showedToast("Database could not be read!"));
		search(c, "");
		assertEquals(NONE, toast());
	}

	/** Waits until PageAdapter's worker has fetched n rows and had time to publish the last. */
	static void fetched(PageAdapter a, int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// Polls items, which the worker fills off the main thread, for up to 30 seconds.
		while (a.items.size() < n) {
			assertTrue("rows did not load", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// Extra time for the worker's post of the last row to reach the main looper.
		Thread.sleep(100);
	}

	@Test
	public void theListKeepsItsCountWhileRowsLoadAndEmptiesWhenNothingMatches() throws Exception {
		Search_name n = openTab(openList("Client List"), "Client Name", Search_name.class);
		assertEquals(T + 3, search(n, ""));
		ListView list = n.getListView();
		PageAdapter rows = (PageAdapter) list.getAdapter();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		// The list hears of the first row; the worker fetches the second as the user drags the list.
		fetched(rows, 1);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs one queued task, the list's notice of the first row.
		main.runOneTask();
		fetched(rows, 2);
		long t = SystemClock.uptimeMillis();
		// A drag of 50 pixels downward makes the list ask for more rows.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 60, 0));
		assertEquals(3, rows(n, 3).size());

		// A new search while the rows still load: the earlier list's worker must not die on it.
		List<Throwable> thrown = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions from any thread, including the earlier list's worker.
		Thread.setDefaultUncaughtExceptionHandler((th, e) -> thrown.add(e));
		try {
			search(n, "");
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			assertEquals(T + 1, search(n, "bin"));
			rows(n, 1);
			// Time for the abandoned worker to try its remaining rows.
			Thread.sleep(1200);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(asList(), thrown);

		search(n, "zz");
		assertEquals(NONE, toast());
		assertEquals(T + 0, status(n));
		// No rows and no loading row.
		assertEquals(0, list.getChildCount());

		// Handed no rows, the list drops its loading row and stops refreshing.
		PageAdapter none = new PageAdapter(n, new ArrayList<String[]>(), R.layout.list_row, R.layout.loading_row);
		list.setAdapter(none);
		// Runs queued tasks one at a time; a list that kept refreshing would keep posting and
		// never become idle within 100 tasks.
		for (int i = 0; i < 100 && !main.isIdle(); i++)
			main.runOneTask();
		assertEquals(0, none.getCount());
	}
}
