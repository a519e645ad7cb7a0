/*
 * Robolectric tests for downloading the agent's data archive from the menu's Data Online screen at
 * position 23. setUp writes a small archive into a temporary folder, starts the local DataServer
 * through reflection with a loopback proxy socket, points the JVM's HTTPS proxy properties at that
 * socket, and installs an SSL factory that trusts the server's PKCS12 certificate; tearDown undoes
 * each of these so later tests see the default network settings. A test fills mobile and pin,
 * presses download and pumps the main looper until the background tasks end, then checks the
 * toasts, the unpacked files on external storage and the lists that read them.
 */
package com.velrera.blissbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Data Online, run from the menu against the stand-in data server (stubs/DataServer). */
@RunWith(RobolectricTestRunner.class)
public class OnlineDataTest {

	/**
	 * Written to details.txt; after import the Data Online screen shows it back.
	 */
	static final String DATE = "20/Feb/2025";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HttpServer server;
	ServerSocket proxy;
	/**
	 * The field is initialized before setUp replaces the default factory, so tearDown can restore
	 * the original.
	 */
	SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
	File dir;
	MenuActivity menu;
	File ext;

	@Before
	public void setUp() throws Exception {
		dir = tmp.newFolder();
		// The archive is named by mobile then pin, 9876543210 and 1234, the pair the first test
		// types.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "98765432101234.zip")))) {
			// Entries sit under blissdoc/, so unpacking into BMA gives
			// BMA/blissdoc/Client/clientlist.txt; below the header are two clients.
			entry(z, "Client/clientlist.txt", "PersonCode\tFamilyCode\tX\tName\tAddress\tPhone\tEmail\tDOB\tMarriageDate\n"
					+ "Q01\t7001\tX\tZoya Online\t1 Net Lane\t9000000001\tz@example.com\t01/Jan/1980\t02/Feb/2005\n"
					+ "Q02\t7002\tX\tYash Online\t2 Net Lane\t9000000002\ty@example.com\t03/Mar/1982\t04/Apr/2008\n");
			entry(z, "Details/details.txt", DATE + "\n");
		}
		// DataServer is in the default package, which a named package can't import: reflection.
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		server = (HttpServer) Class.forName("DataServer").getMethod("start", File.class, ServerSocket.class)
				.invoke(null, dir, proxy);
		// From here the app's HTTPS connections go through the proxy socket whatever host they
		// name.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		// The app trusts the stand-in's certificate, as it trusts the real server's.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// The keystore is read from dir after the server has started; the test itself writes no
		// keystore there.
		try (InputStream in = new FileInputStream(new File(dir, "dataserver.p12"))) {
			keys.load(in, "dataserver".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, tmf.getTrustManagers(), null);
		// Every HttpsURLConnection opened after this uses the factory, until tearDown puts the
		// saved one back.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ext = Environment.getExternalStorageDirectory();
		menu = StartTest.launch();
		// The terms are accepted so the grid's entries can be clicked.
		StartTest.press(StartTest.latestDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		if (server != null)
			server.stop(0);
		if (proxy != null)
			proxy.close();
	}

	static void entry(ZipOutputStream z, String name, String text) throws Exception {
		z.putNextEntry(new ZipEntry("blissdoc/" + name));
		z.write(text.getBytes("UTF-8"));
		z.closeEntry();
	}

	/** Taps a menu entry and starts the activity it asks for. */
	<T extends Activity> T open(int position, Class<T> type) {
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(menu).getNextStartedActivity();
		// A wrong position fails here instead of building the wrong activity.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static void download(OnlineData online, String mobile, String pin) {
		((EditText) online.findViewById(R.id.phone_etxt)).setText(mobile);
		((EditText) online.findViewById(R.id.pin_etxt)).setText(pin);
		online.findViewById(R.id.btn_download).performClick();
	}

	/** Lets the AsyncTasks' background work finish and their onPostExecute run, bounded. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds; each round runs the main looper, where
		// onPostExecute is posted.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// A condition still false after the last round fails the test.
		assertTrue(done.getAsBoolean());
	}

	static BooleanSupplier toast(String text) {
		// showedToast looks at every toast since the last reset, not only the latest one.
		return () -> ShadowToast.showedToast(text);
	}

	@Test
	public void downloadUnpacksTheDataAndTheListsReadIt() throws Exception {
		OnlineData online = open(23, OnlineData.class);
		download(online, "9876543210", "1234");
		// The screen finishes after an import, whether it succeeds or, as the next test shows,
		// fails.
		waitFor(online::isFinishing);
		assertTrue(ShadowToast.showedToast("Database Import Successfully!"));
		assertTrue(new File(ext, "BMA/blissdoc/Client/clientlist.txt").isFile());
		assertTrue(new File(ext, "BMA/blissdoc/Details/details.txt").isFile());
		// The download is saved as blissdoc.zip at the storage root and removed once unpacked.
		assertFalse(new File(ext, "blissdoc.zip").exists());

		// A new Data Online screen reads the import date back from details.txt.
		assertEquals(DATE, SearchTest.text(open(23, OnlineData.class), R.id.date_txtView));

		Search search = open(0, Search.class);
		Search_name names = SearchTest.openTab(search, "Client Name", Search_name.class);
		// Searching with empty text matches every client.
		names.findViewById(R.id.searchBtn).performClick();
		assertEquals("Total Search Result : 2", SearchTest.status(names));
		List<String> found = new ArrayList<>();
		// Column 3 of each row holds the name, as in the header.
		for (String[] row : ((PageAdapter) names.getListView().getAdapter()).searchItems)
			found.add(row[3]);
		assertEquals(Arrays.asList("Zoya Online", "Yash Online"), found);
	}

	@Test
	public void corruptOrCutOffDownloadsAreNotReportedAsImported() throws Exception {
		// the good archive's first 80 bytes end inside its first entry
		byte[] part = Arrays.copyOf(Files.readAllBytes(new File(dir, "98765432101234.zip").toPath()), 80);
		// Served in full under pin 5555, so the transfer succeeds and only unpacking fails.
		Files.write(new File(dir, "98765432105555.zip").toPath(), part);
		OnlineData online = open(23, OnlineData.class);
		download(online, "9876543210", "5555");
		waitFor(online::isFinishing);
		assertTrue(ShadowToast.showedToast("Database Import Failed, Please Try Again!"));
		assertFalse(ShadowToast.showedToast("Database Import Successfully!"));

		// the connection drops after the same 80 bytes
		server.createContext("/bmauploads/98765432107777.zip", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(part);
			x.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		// Cleared so the toasts of the first download can't satisfy the checks below.
		ShadowToast.reset();
		online = open(23, OnlineData.class);
		download(online, "9876543210", "7777");
		// A broken transfer is reported like a missing file, and the screen stays open for another
		// try.
		waitFor(toast("File Not Found. Please Enter Correct Details."));
		assertFalse(ShadowToast.showedToast("File Downloaded Successfully."));
		assertFalse(online.isFinishing());
	}

	/** The press shows only this message, and no download starts (the progress bar stays hidden). */
	static void refusedAtOnce(OnlineData online, String mobile, String pin, String message) throws InterruptedException {
		// Cleared so shownToastCount below counts only this press.
		ShadowToast.reset();
		download(online, mobile, pin);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, online.findViewById(R.id.progressBar).getVisibility());
		// Time and a looper pass for any background task started by mistake to show a second
		// toast.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void wrongPinShortMobileAndNoNetworkAreRefused() throws Exception {
		OnlineData online = open(23, OnlineData.class);
		View progress = online.findViewById(R.id.progressBar);
		File bma = new File(ext, "BMA");

		// No archive exists for this mobile and pin.
		download(online, "9876543210", "4321");
		waitFor(toast("File Not Found. Please Enter Correct Details."));
		assertFalse(online.isFinishing());
		assertEquals(View.GONE, progress.getVisibility());
		assertFalse(bma.exists());

		// Nine digits are refused before any connection, and nothing is written.
		refusedAtOnce(online, "987654321", "1234", "Pleas Enter Correct Mobile Number and Pin Number.");
		assertFalse(bma.exists());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active, Wi-Fi or mobile network, the press is refused before a download starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		refusedAtOnce(online, "9876543210", "1234", "Pleas Connect With Internet Connection.");
		assertFalse(online.isFinishing());
		assertFalse(bma.exists());
	}
}
