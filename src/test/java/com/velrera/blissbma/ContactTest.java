/*
 * Robolectric tests for the agent signature setting, for the share, SMS and dial intents built
 * from a record, and for the guide, about and shop entries, each reached by its position in the
 * menu grid. Every test launches the app through StartTest.launch and accepts the terms dialog
 * first. pick clicks a grid position and returns the intent the menu started, and the helpers
 * build that intent into a live activity to drive. The signature is expected in the app's private
 * files and in every message a record sends.
 */
package com.velrera.blissbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private MenuActivity menu;
	private File agentFile, sharedFile;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A phone's external storage always holds Android/data, which other apps can read.
		sharedFile = new File(Environment.getExternalStorageDirectory(), "Android/data/Agent.dll");
		sharedFile.getParentFile().mkdirs();
		agentFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Agent.dll");
		menu = StartTest.launch();
		// The menu asks for the terms at every start, so they are accepted before any grid entry
		// is clicked.
		StartTest.press(StartTest.latestDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/** Clicks a menu entry and returns the intent of the screen that it started. */
	private Intent pick(int position) {
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		// No cell view is passed; position and id are the same number because getItemId returns
		// the position.
		grid.performItemClick(null, position, position);
		return shadowOf(menu).getNextStartedActivity();
	}

	private Signature openSetting() {
		// Position 24 is the signature setting entry.
		return Robolectric.buildActivity(Signature.class, pick(24)).setup().get();
	}

	private void save(String name, String mobile) {
		Signature setting = openSetting();
		((EditText) setting.findViewById(R.id.name_eTxt)).setText(name);
		((EditText) setting.findViewById(R.id.no_eTxt)).setText(mobile);
		setting.findViewById(R.id.save_button).performClick();
		// Both a saved and a refused entry finish the screen, so callers tell them apart by the
		// toast and the file.
		assertTrue(setting.isFinishing());
	}

	/** Opens a list from the menu, searches its names for the text and opens the first result. */
	private Presentation openRecord(int position, String name) throws Exception {
		Search search = Robolectric.buildActivity(Search.class, pick(position)).setup().get();
		Search_name byName = SearchTest.openTab(search, "Client Name", Search_name.class);
		SearchTest.search(byName, name);
		SearchTest.rows(byName, 1);
		return SearchTest.tap(byName, 0);
	}

	private static Intent press(Activity screen, int button) {
		screen.findViewById(button).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void settingSignsTheMessagesSharedSentAndDialled() throws Exception {
		save("Ravi Agent", "9800000001");
		assertEquals("Signature Saved Successfully!", ShadowToast.getTextOfLatestToast());
		// Name and mobile are joined by a single tab, with no line end.
		assertEquals("Ravi Agent\t9800000001", new String(Files.readAllBytes(agentFile.toPath())));
		assertFalse(sharedFile.exists());
		// Reopening the setting fills both fields with the saved values.
		Signature again = openSetting();
		assertEquals("Ravi Agent", SearchTest.text(again, R.id.name_eTxt));
		assertEquals("9800000001", SearchTest.text(again, R.id.no_eTxt));

		// Every message built from a record ends with this line: a newline, the saved name, then
		// the mobile in brackets.
		String signed = "\nContact Person:Ravi Agent(9800000001)";
		// Position 3 opens the premium due list, whose matching demo row holds the policy number,
		// due date and premium used below.
		Presentation due = openRecord(3, "Jaya");
		assertEquals("Jaya Menon", SearchTest.text(due, R.id.person_txtV));
		Intent share = press(due, R.id.sms_button);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertEquals("text/plain", text.getType());
		// The spacing inside this text is part of the expected message; the same text must reach
		// both the share chooser and the SMS.
		String message = "Mr/Mrs.Jaya Menon, for your policy number 123456789, The fup date is 10/Mar/2015  and premium is 12500 " + signed;
		assertEquals(message, text.getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = press(due, R.id.email_button);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS and the dial intent both use the record's phone number.
		assertEquals("smsto:9876500010", sms.getDataString());
		assertEquals(message, sms.getStringExtra("sms_body"));
		Intent dial = press(due, R.id.call_button);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:9876500010", dial.getDataString());

		// Position 21 opens the birthday list; its SMS starts with a greeting and ends with the
		// name and the signature.
		Presentation birthday = openRecord(21, "Deepa");
		Intent wish = press(birthday, R.id.email_button);
		assertEquals("smsto:9876500004", wish.getDataString());
		String body = wish.getStringExtra("sms_body");
		assertTrue(body, body.startsWith("A Birthday is A Million Moments"));
		assertTrue(body, body.endsWith("B'day Mr/Mrs.Deepa Iyer " + signed));

		// Other investments hold no phone: the dialer opens empty, not on the deposit date.
		Search_name other = SearchTest.openTab(SearchTest.openList("Other Invest\nDue List"), "Client Name", Search_name.class);
		SearchTest.search(other, "Kavita");
		SearchTest.rows(other, 1);
		assertEquals("tel:", press(SearchTest.tap(other, 0), R.id.call_button).getDataString());
	}

	@Test
	public void settingRefusesAnEmptyNameWithAShortMobile() {
		save("", "98000");
		assertEquals("Please Enter Correct Values!", ShadowToast.getTextOfLatestToast());
		// A refused entry writes no signature file.
		assertFalse(agentFile.exists());
	}

	@Test
	public void guideAboutUsAndShop() {
		UserGuide guide = Robolectric.buildActivity(UserGuide.class, pick(26)).setup().get();
		String text = SearchTest.text(guide, R.id.guideline_txtView);
		assertTrue(text.startsWith("User Guidelines to Use BLISS MOBILE AGENT:"));

		About_us about = Robolectric.buildActivity(About_us.class, pick(27)).setup().get();
		assertTrue(SearchTest.text(about, R.id.about_txtView).contains("software solution provider"));
		assertTrue(SearchTest.text(about, R.id.Contact_txtView).startsWith("Telephone / Mobile :"));
		assertEquals("BLISS MOBILE AGENT ver 15.01.15\n", SearchTest.text(about, R.id.Version_txtView));
		// Each updates line opens a store page through ACTION_VIEW.
		Intent tab = press(about, R.id.Updates_txtView);
		assertEquals(Intent.ACTION_VIEW, tab.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.velrera.bliss_tab&hl=en", tab.getDataString());
		assertEquals("https://play.google.com/store/apps/details?id=com.bim.bliss_idea_mix&hl=en", press(about, R.id.Updates2_txtView).getDataString());

		// Position 25 opens no screen of the app, only a store search through ACTION_VIEW.
		Intent shop = pick(25);
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("https://play.google.com/store/search?q=acme%20softworks&hl=en", shop.getDataString());
	}
}
