package com.teldezo.app;

import static com.teldezo.app.Screens.children;
import static com.teldezo.app.Screens.confirm;
import static com.teldezo.app.Screens.entry;
import static com.teldezo.app.Screens.follow;
import static com.teldezo.app.Screens.idle;
import static com.teldezo.app.Screens.publish;
import static com.teldezo.app.Screens.row;
import static com.teldezo.app.Screens.signUp;
import static com.teldezo.app.Screens.started;
import static com.teldezo.app.Screens.tap;
import static com.teldezo.app.Screens.text;
import static com.teldezo.app.Screens.toast;
import static com.teldezo.app.Screens.type;
import static com.teldezo.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

	/**
	 * Serves both the proxy CONNECT and, after the TLS upgrade, the request sent through the
	 * tunnel.
	 */
	private final MockWebServer google = new MockWebServer();
	/**
	 * Kept so that teardown can restore the factory used outside these tests.
	 */
	private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

	/**
	 * The connectivity check's address stays in the code; the JVM's https proxy setting tunnels
	 * it here, and a test certificate for that host is trusted through the default socket factory.
	 */
	@Before
	public void startConnectivityCheck() throws Exception {
		HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("www.google.com").build();
		// The second argument makes the server a tunnelling proxy, which switches the socket to
		// TLS after the CONNECT.
		google.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
		google.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Only the exact tunnel request line gets the upgrade policy; the request that
				// arrives inside the tunnel falls through to the HTML body.
				if (request.getRequestLine().equals("CONNECT www.google.com:443 HTTP/1.1")) {
					return peek();
				}
				return new MockResponse().setBody("<html></html>");
			}

			/** The server asks this to know when a tunnel's CONNECT is done. */
			@Override
			public MockResponse peek() {
				return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
			}
		});
		google.start();
		// The new factory trusts only this test certificate, so any other HTTPS host reached
		// during a test fails its handshake.
		HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
		// HttpsURLConnection reads these properties and sends https requests through the mock
		// server as a proxy.
		System.setProperty("https.proxyHost", google.getHostName());
		System.setProperty("https.proxyPort", String.valueOf(google.getPort()));
	}

	@After
	public void stopConnectivityCheck() throws Exception {
		// Clearing the proxy before shutdown restores direct connections for the tests that run
		// later in the same JVM.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		google.shutdown();
	}

	/**
	 * Goes through the home screen's admin label, so AdminActivity gets the "off" mod extra that
	 * the label sets.
	 */
	private static AdminActivity openFromHome() throws Exception {
		Activity home = StartTest.launch();
		tap(home, R.id.admin);
		return follow(home, AdminActivity.class);
	}

	/** Taps a button that sends the connectivity check, and waits for the answer's message. */
	private static String upload(AdminActivity admin, int button) {
		// Counting first stops a toast left over from an earlier action from ending the wait.
		int shown = ShadowToast.shownToastCount();
		tap(admin, button);
		// The loading toast is skipped; the wait ends on the first message that follows it.
		waitFor(() -> ShadowToast.shownToastCount() > shown && !toast().equals("جاري التحميل"));
		return toast();
	}

	@Test
	public void anAdminPublishesAnEntry() throws Exception {
		// This account passes the upload checks; the app.example accounts can open edit mode from
		// search but are refused uploads, as onlyASignedInAdminMayUpload shows.
		signUp("admin@owner.example");
		AdminActivity admin = openFromHome();
		type(admin, R.id.title, "New Film");
		type(admin, R.id.video, "https://video.example/new");
		type(admin, R.id.image, "https://img.example/new.jpg");
		type(admin, R.id.imagesmall, "https://img.example/new-small.jpg");
		type(admin, R.id.time, "120");
		type(admin, R.id.info, "قصة");
		type(admin, R.id.code, "c1");
		((Spinner) admin.findViewById(R.id.spinner1)).setSelection(2);
		((Spinner) admin.findViewById(R.id.spinner2)).setSelection(1);
		// Section position 2 maps to sort "me" and genre position 1 maps to the horror line, as
		// the assertions below check.
		assertEquals("تم النشر بنجاح 🔥", upload(admin, R.id.up));

		// Only one entry exists, so the first child is the one just published.
		HashMap<String, Object> published = children("firedb").values().iterator().next();
		assertEquals("New Film", published.get("name"));
		assertEquals("me", published.get("sort"));
		// The genre line is appended to the typed info after a blank line.
		assertEquals("قصة\n\nالتصنيف | رعب 👻", published.get("info"));
		assertEquals("https://img.example/new-small.jpg", published.get("img2"));
		// A new entry starts its three counters at the string "0", not at a number.
		assertEquals("0", published.get("count"));
		assertEquals("0", published.get("count2"));
		assertEquals("0", published.get("seen"));
	}

	/** The edit screen as a search admin opens it from the named entry's row. */
	private static AdminActivity edit(String name) throws Exception {
		// This account may open edit mode but may not upload, so tests that save afterwards sign
		// in again as the owner account.
		signUp("admin@app.example");
		Activity home = StartTest.launch();
		tap(home, R.id.search);
		SearchActivity search = follow(home, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview2);
		// Taps the edit control of every row with the given name; confirm then accepts the dialog
		// that the tap raises.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list.getAdapter(), i, list);
			if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
				row.findViewById(R.id.see).performClick();
			}
		}
		confirm();
		return follow(search, AdminActivity.class);
	}

	private static int selected(Activity activity, int spinner) {
		return ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition();
	}

	@Test
	public void anAdminEditsAnEntryAndLeavesEditMode() throws Exception {
		// The first entry's key is read before editing, so the saved map can be looked up under
		// the same key afterwards.
		publish(entry("Old", "an", "قصة\n\nالتصنيف | أكشن 🎭", "v1"), entry("Other", "ma", "", "v2"));
		String key = children("firedb").keySet().iterator().next();
		AdminActivity admin = edit("Old");
		assertEquals("Old", text(admin, R.id.title));
		// Edit mode strips the genre line back off the info and reselects genre 2 and section 17,
		// which is "an" in the section list.
		assertEquals("قصة", text(admin, R.id.info));
		assertEquals(2, selected(admin, R.id.spinner2));
		assertEquals(17, selected(admin, R.id.spinner1));
		assertEquals(key, text(admin, R.id.keys));
		// Tapping the key label puts the key on the clipboard.
		tap(admin, R.id.keys);
		ClipboardManager clipboard = (ClipboardManager) admin.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Switching accounts while the screen is open works because the upload check runs at tap
		// time, not at open time.
		signUp("admin@owner.example");
		type(admin, R.id.title, "Renamed");
		assertEquals("تم التعديل بنجاح 📬", upload(admin, R.id.up));
		// Still two entries: saving in edit mode writes under the existing key instead of adding a
		// new one.
		assertEquals(2, children("firedb").size());
		HashMap<String, Object> saved = children("firedb").get(key);
		assertEquals("Renamed", saved.get("name"));
		// Sort and the genre-suffixed info are kept although only the title changed.
		assertEquals("an", saved.get("sort"));
		assertEquals("قصة\n\nالتصنيف | أكشن 🎭", saved.get("info"));

		// This label leaves edit mode by restarting AdminActivity with mod "off" after a confirm.
		tap(admin, R.id.textview33);
		confirm();
		Intent reopened = started(admin);
		assertEquals(AdminActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("off", reopened.getStringExtra("mod"));
	}

	@Test
	public void deleteRemovesTheEntryAfterTheConfirm() throws Exception {
		publish(entry("Gone", "ma", "", "v1"));
		AdminActivity admin = edit("Gone");
		// Delete asks first; the entry is still there until the dialog is confirmed.
		tap(admin, R.id.delete);
		assertEquals(1, children("firedb").size());
		confirm();
		assertEquals("تم الحذف", toast());
		assertTrue(children("firedb").isEmpty());
	}

	@Test
	public void theSwitchCopiesTheEditedEntryAsANewOne() throws Exception {
		publish(entry("Film", "ma", "", "v1"));
		AdminActivity admin = edit("Film");
		signUp("admin@owner.example");
		((Switch) admin.findViewById(R.id.switch1)).setChecked(true);
		assertEquals("نسخ لقاعدة البيانات", text(admin, R.id.up));
		type(admin, R.id.title, "Film Copy");
		assertEquals("تم النسخ والنشر بنجاح 📚", upload(admin, R.id.up));
		List<HashMap<String, Object>> entries = new ArrayList<>(children("firedb").values());
		assertEquals("Film", entries.get(0).get("name"));
		assertEquals("Film Copy", entries.get(1).get("name"));
		// The copy gets fresh counters, as any newly published entry does.
		assertEquals("0", entries.get(1).get("count"));
	}

	@Test
	public void bannersAndNewsAreSavedToTheAppSettings() throws Exception {
		signUp("admin@owner.example");
		AdminActivity admin = openFromHome();
		// The form opens filled with the stored settings, so fields left untouched are written
		// back unchanged, as news1 below shows.
		assertEquals("أهلا بكم في مكتبة الفيديو", text(admin, R.id.news1));
		type(admin, R.id.banner2, "https://img.example/b2.jpg");
		type(admin, R.id.news2, "جديد اليوم");
		assertEquals("تم التحديث ✅", upload(admin, R.id.ups));
		HashMap<String, Object> settings = children("Vers").get("app");
		assertEquals("https://img.example/b2.jpg", settings.get("banner2"));
		assertEquals("جديد اليوم", settings.get("news2"));
		assertEquals("أهلا بكم في مكتبة الفيديو", settings.get("news1"));
	}

	/**
	 * Takes key and value pairs in turn, so ("users", "12") becomes users=12, then merges them
	 * into Vers/app without removing other keys. An odd number of arguments throws on the last
	 * index.
	 */
	private static void counters(String... pairs) {
		HashMap<String, Object> values = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		FirebaseDatabase.getInstance().getReference("Vers").child("app").updateChildren(values);
	}

	@Test
	public void statisticsShowTheCountersAndFollowTheirChanges() throws Exception {
		counters("users", "12", "signin", "5", "signup", "3", "likes", "40", "views", "900", "comments", "7", "full", "2");
		publish(entry("A", "ma", "", "v1"), entry("B", "ma", "", "v2"), entry("C", "ma", "", "v3"));
		AdminActivity admin = openFromHome();
		// The last value is the number of published entries, three here, not a stored counter.
		assertEquals(List.of("12", "5", "3", "40", "900", "7", "2", "3"), List.of(text(admin, R.id.userss), text(admin, R.id.signin), text(admin, R.id.signup),
				text(admin, R.id.likes), text(admin, R.id.views), text(admin, R.id.comments), text(admin, R.id.full), text(admin, R.id.videos_view)));
		// Changing the counters after the screen has opened checks that the screen keeps listening
		// rather than reading once.
		counters("users", "13", "views", "901");
		idle();
		assertEquals("13", text(admin, R.id.userss));
		assertEquals("901", text(admin, R.id.views));
	}

	@Test
	public void theIdeasLabelOpensIdeas() throws Exception {
		AdminActivity admin = openFromHome();
		tap(admin, R.id.textview1);
		follow(admin, IdeasActivity.class);
	}

	@Test
	public void sectionsAndGenresMapToTheEntryAndBack() throws Exception {
		// Section spinner positions in order; position i publishes sorts[i], so position 16
		// publishes "live".
		List<String> sorts = List.of("nv", "ma", "me", "mi", "sa", "se", "sk", "si", "sd", "ss", "st", "tv", "mm", "eg", "japan", "korea", "live", "an");
		// Genre spinner positions; position 0 adds nothing to the info.
		List<String> genres = List.of("", "\n\nالتصنيف | رعب 👻", "\n\nالتصنيف | أكشن 🎭", "\n\nالتصنيف | رومانسي 💏", "\n\nالتصنيف | حروب ⚔",
				"\n\nالتصنيف | خيال علمي  ⚗", "\n\nالتصنيف | كوميدي 😅", "\n\nالتصنيف | وثائقي 📽");
		signUp("admin@owner.example");
		AdminActivity admin = openFromHome();
		type(admin, R.id.image, "https://img.example/a.jpg");
		type(admin, R.id.imagesmall, "https://img.example/a-small.jpg");
		type(admin, R.id.info, "قصة");
		for (int section = 0; section < sorts.size(); section++) {
			// Each upload gets its own address, v0 to v17, so edit mode can find that entry again.
			type(admin, R.id.video, "v" + section);
			((Spinner) admin.findViewById(R.id.spinner1)).setSelection(section);
			((Spinner) admin.findViewById(R.id.spinner2)).setSelection(section % genres.size());
			// section % 8 cycles through the genres, so section 9 uses genre 1.
			upload(admin, R.id.up);
		}
		// The loop below relies on the children coming back in publishing order, so entry i
		// matches section i.
		List<HashMap<String, Object>> entries = new ArrayList<>(children("firedb").values());
		for (int section = 0; section < sorts.size(); section++) {
			assertEquals(sorts.get(section), entries.get(section).get("sort"));
			assertEquals("قصة" + genres.get(section % genres.size()), entries.get(section).get("info"));

			// Opens edit mode directly with the extras that search would send: mod "on" and the
			// entry's video address.
			AdminActivity edit = Robolectric.buildActivity(AdminActivity.class, new Intent().putExtra("mod", "on").putExtra("video", "v" + section)).setup().get();
			idle();
			assertEquals(section, selected(edit, R.id.spinner1));
			assertEquals(section % genres.size(), selected(edit, R.id.spinner2));
			assertEquals("قصة", text(edit, R.id.info));
		}
	}

	/** Picks a spinner item; the spinner tells its listener on its next layout. */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// 100 ms of main-looper time lets the pending layout deliver the selection to the
		// listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void theSeasonSpinnerReplacesTheSeasonLine() throws Exception {
		AdminActivity admin = openFromHome();
		type(admin, R.id.info, "قصة");
		Spinner seasons = (Spinner) admin.findViewById(R.id.spinner3);
		select(seasons, 1);
		// Season 1 appends its line to the info, season 11 replaces that line instead of adding a
		// second, and position 0 removes it.
		assertEquals("قصة\n▫️الموسم الأول 📺", text(admin, R.id.info));
		select(seasons, 11);
		assertEquals("قصة\n▫️الموسم الحادي عشر 📺", text(admin, R.id.info));
		select(seasons, 0);
		assertEquals("قصة", text(admin, R.id.info));
	}

	@Test
	public void emptyImageFieldsOpenTheUploadSite() throws Exception {
		signUp("admin@owner.example");
		AdminActivity admin = openFromHome();
		type(admin, R.id.image, "https://img.example/a.jpg");
		// Only the large image is filled, so instead of publishing, the screen opens the upload
		// site in a browser.
		assertEquals("إرفع صور العرض", upload(admin, R.id.up));
		Intent site = started(admin);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://up.top4top.net", site.getDataString());
		assertTrue(children("firedb").isEmpty());
	}

	@Test
	public void onlyASignedInAdminMayUpload() throws Exception {
		AdminActivity admin = openFromHome();
		type(admin, R.id.image, "https://img.example/a.jpg");
		type(admin, R.id.imagesmall, "https://img.example/a-small.jpg");
		// Signed out gives one refusal and a non-owner account gives another; neither writes
		// anything.
		assertEquals("عفوآ أنت لم تسجل الدخول !", upload(admin, R.id.up));
		signUp("admin@app.example");
		assertEquals("تأكد من تسجيل الدخول بحساب مشرف !", upload(admin, R.id.up));
		assertTrue(children("firedb").isEmpty());
	}

	@Test
	public void aNetworkErrorShowsItsMessage() throws Exception {
		signUp("admin@owner.example");
		AdminActivity admin = openFromHome();
		// With the proxy shut down the connectivity check fails, and the exception's message is
		// shown instead of a save.
		google.shutdown();
		assertTrue(upload(admin, R.id.ups).contains("Connection refused"));
		assertEquals("", children("Vers").get("app").get("banner1"));
	}
}
