/*
 * Drives the comments screen as a user would: each test seeds accounts, a saved name or chatdb
 * children, opens ChatActivity from the home screen, then checks both the stored children and the
 * rows the list adapter builds. The country lookup goes out through the JVM's HTTP proxy settings
 * to a local MockWebServer with one fixed reply, so each chat settles on Egypt before a test acts.
 * The proxy properties and the server live for one test only.
 */
package com.teldezo.app;

import static com.teldezo.app.Screens.children;
import static com.teldezo.app.Screens.confirm;
import static com.teldezo.app.Screens.follow;
import static com.teldezo.app.Screens.idle;
import static com.teldezo.app.Screens.row;
import static com.teldezo.app.Screens.signUp;
import static com.teldezo.app.Screens.tap;
import static com.teldezo.app.Screens.text;
import static com.teldezo.app.Screens.toast;
import static com.teldezo.app.Screens.type;
import static com.teldezo.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * A new server for every test, as JUnit builds a new instance per test method; it is started
	 * in startLookup and shut down in stopLookup.
	 */
	private final MockWebServer lookup = new MockWebServer();

	/** The country lookup's address stays in the code; the JVM's proxy setting sends it here. */
	@Before
	public void startLookup() throws Exception {
		lookup.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// A request sent to a proxy carries the absolute URL in its request line, so only
				// a plain GET for that exact lookup matches; anything else gets a 404.
				if (request.getRequestLine().equals("GET http://ip-api.com/json/ HTTP/1.1")) {
					return new MockResponse().setBody("{\"status\":\"success\",\"country\":\"Egypt\",\"countryCode\":\"EG\"}");
				}
				return new MockResponse().setResponseCode(404);
			}
		});
		lookup.start();
		// These cover plain HTTP only; HTTPS connections read the separate https.proxyHost and
		// https.proxyPort properties.
		System.setProperty("http.proxyHost", lookup.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(lookup.getPort()));
	}

	@After
	public void stopLookup() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		lookup.shutdown();
	}

	/**
	 * Opens the chat the way a user does: launch the launcher activity, tap its comment button,
	 * build the ChatActivity it started, then run the looper until the country view shows the
	 * lookup's answer, or fail after ten seconds.
	 */
	private static ChatActivity openComments() throws Exception {
		Activity home = StartTest.launch();
		tap(home, R.id.comment);
		ChatActivity chat = follow(home, ChatActivity.class);
		waitFor(() -> text(chat, R.id.country).equals("Egypt"));
		return chat;
	}

	private static void send(ChatActivity chat, String comment) {
		type(chat, R.id.edittext1, comment);
		// the user typed in the field, so it holds the focus
		shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.edittext1));
		tap(chat, R.id.send);
	}

	private static List<HashMap<String, Object>> comments() {
		// Values come in the order the single read delivered them; tests that call get(0) store
		// only one comment.
		return new ArrayList<>(children("chatdb").values());
	}

	private static void saveName(String name) {
		// commit writes synchronously, unlike apply, so the name is stored before the test goes
		// on.
		RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE).edit().putString("name", name).commit();
	}

	/** A comment as it stands in the database, written "minutes" ago. */
	private static void comment(String email, String name, String text, double minutes) {
		HashMap<String, Object> comment = new HashMap<>();
		comment.put("name", name);
		comment.put("email", email);
		comment.put("comment", text);
		// The age becomes milliseconds before the current time, kept as a decimal string: minutes
		// 1.5 gives now minus 90000, and the cast drops any fraction.
		comment.put("time", String.valueOf(System.currentTimeMillis() - (long) (minutes * 60000)));
		comment.put("flag", "");
		comment.put("country", "Egypt");
		comment.put("reply", "");
		comment.put("verify", "user");
		comment.put("profile", "");
		FirebaseDatabase.getInstance().getReference("chatdb").push().updateChildren(comment);
	}

	/** The comments each row shows, "" for a hidden row. */
	private static List<String> rows(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.listview1);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list.getAdapter(), i, list);
			TextView text = (TextView) row.findViewById(row.findViewById(R.id.linear_mine).getVisibility() == View.VISIBLE ? R.id.text_mine : R.id.text_user);
			// The comment sits in the mine or the user block, whichever is visible; a hidden
			// linear1 records an empty string, so list positions still match adapter positions.
			shown.add(row.findViewById(R.id.linear1).getVisibility() == View.VISIBLE ? text.getText().toString() : "");
		}
		return shown;
	}

	@Test
	public void aSignedInUserPostsACommentAndSeesIt() throws Exception {
		signUp("user@mail.example");
		saveName("Sara");
		ChatActivity chat = openComments();
		send(chat, "Nice film");

		// The only stored comment carries the saved name, the signed-in email, the looked-up
		// country and a flag address containing the code EG.
		HashMap<String, Object> posted = comments().get(0);
		assertEquals("Sara", posted.get("name"));
		assertEquals("user@mail.example", posted.get("email"));
		assertEquals("Egypt", posted.get("country"));
		assertEquals("https://www.countryflags.io/EG/flat/64.png", posted.get("flag"));
		assertEquals("user", posted.get("verify"));
		assertEquals("", text(chat, R.id.edittext1));
		ListView list = (ListView) chat.findViewById(R.id.listview1);
		View row = row(list.getAdapter(), 0, list);
		assertEquals("Nice film", ((TextView) row.findViewById(R.id.text_mine)).getText().toString());
		assertEquals("منذ لحظات", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void aVisitorSignsUpNamesHimselfAndPosts() throws Exception {
		// No one is signed in, so sending shows a message and starts LoginActivity instead of
		// posting.
		ChatActivity chat = openComments();
		send(chat, "Hello");
		assertEquals("يجب تسجيل الدخول أولآ !", toast());
		LoginActivity login = follow(chat, LoginActivity.class);
		type(login, R.id.email, "new@mail.example");
		type(login, R.id.password, "secret1");
		tap(login, R.id.signup);
		assertTrue(login.isFinishing());

		// Now signed in but with no saved name, the send opens a dialog whose view is an EditText
		// for the name.
		send(chat, "Hello");
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Omar");
		confirm();
		assertEquals("مرحبآ بك Omar", toast());
		// This second message comes later on the main thread, so the test polls for it.
		waitFor(() -> toast().equals("يمكنك التعليق الآن 💬"));
		assertTrue(comments().isEmpty());
		send(chat, "Hello");
		assertEquals("Omar", comments().get(0).get("name"));
		assertEquals("new@mail.example", comments().get(0).get("email"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		signUp("user@mail.example");
		saveName("Sara");
		ChatActivity chat = openComments();
		send(chat, "");
		assertEquals("أكتب تعليق مناسب ❗", toast());
		assertTrue(comments().isEmpty());
	}

	@Test
	public void visitorsSeeAdminsUsersAlsoTheirOwnAndAdminsAll() throws Exception {
		comment("admin@chat.example", "Admin", "Welcome", 1);
		comment("one@mail.example", "One", "First user", 1);
		comment("two@mail.example", "Two", "Second user", 1);
		ChatActivity chat = openComments();
		assertEquals(List.of("Welcome", "", ""), rows(chat));
		signUp("one@mail.example");
		// rows builds every view anew, so signing in takes effect without reopening the screen;
		// user One now also sees its own comment.
		assertEquals(List.of("Welcome", "First user", ""), rows(chat));
		signUp("admin3@chat.example");
		assertEquals(List.of("Welcome", "First user", "Second user"), rows(chat));
	}

	@Test
	public void anAdminRepliesUnderAUsersComment() throws Exception {
		comment("one@mail.example", "One", "Is part 2 coming?", 1);
		signUp("admin@chat.example");
		ChatActivity chat = openComments();
		ListView list = (ListView) chat.findViewById(R.id.listview1);
		View row = row(list.getAdapter(), 0, list);
		assertEquals("الرد ع One", ((TextView) row.findViewById(R.id.replay)).getText().toString());
		// The click opens a text dialog; confirming it stores the reply on that comment.
		row.findViewById(R.id.replay).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Next week");
		confirm();
		assertEquals("Next week", comments().get(0).get("reply"));
		row = row(list.getAdapter(), 0, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.reply_linear).getVisibility());
		assertEquals("Next week", ((TextView) row.findViewById(R.id.replying)).getText().toString());
		assertEquals("تعديل الرد ✏", ((TextView) row.findViewById(R.id.replay)).getText().toString());
	}

	@Test
	public void aRemovedCommentLeavesTheListAndRepliesGoToTheShownOne() throws Exception {
		comment("one@mail.example", "One", "Spam", 1);
		comment("two@mail.example", "Two", "A question", 1);
		signUp("admin@chat.example");
		ChatActivity chat = openComments();
		// Deletes the first key the single read returns, the Spam comment as the next assertion
		// shows; idle then delivers the removal to the screen.
		FirebaseDatabase.getInstance().getReference("chatdb").child(children("chatdb").keySet().iterator().next()).removeValue();
		idle();
		assertEquals(List.of("A question"), rows(chat));
		ListView list = (ListView) chat.findViewById(R.id.listview1);
		row(list.getAdapter(), 0, list).findViewById(R.id.replay).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("An answer");
		confirm();
		// One child left shows the reply went to the shown comment's key rather than bringing back
		// the removed one.
		assertEquals(1, comments().size());
		assertEquals("An answer", comments().get(0).get("reply"));
	}

	@Test
	public void aClosedChatStopsListening() throws Exception {
		comment("admin@chat.example", "Admin", "Welcome", 1);
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
		idle();
		// Kept because the activity is destroyed next; a listener left attached would add the
		// later comment as a second row.
		ListView list = (ListView) controller.get().findViewById(R.id.listview1);
		controller.pause().stop().destroy();
		comment("admin@chat.example", "Admin", "Later", 1);
		idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void timeAgoLabelsFollowTheCommentsAge() throws Exception {
		// Ages in minutes, from three minutes to twenty days: 5 * 60 is five hours, 30 * 60 thirty
		// hours, 60 * 60 two and a half days.
		double[] minutes = {3, 7, 20, 45, 90, 150, 5 * 60, 15 * 60, 30 * 60, 60 * 60, 5 * 24 * 60, 20 * 24 * 60};
		for (double age : minutes) {
			comment("admin@chat.example", "Admin", "Age " + age, age);
		}
		ChatActivity chat = openComments();
		ListView list = (ListView) chat.findViewById(R.id.listview1);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < minutes.length; i++) {
			// Rows come in the order the ages were seeded; each label compares the stored time
			// with the clock when the row is built, moments later.
			labels.add(((TextView) row(list.getAdapter(), i, list).findViewById(R.id.time2)).getText().toString());
		}
		assertEquals(List.of("منذ لحظات", "منذ ربع ساعة", "منذ نصف ساعة", "أقل من ساعة", "منذ ساعة مضت", "منذ ساعتين",
				"منذ 5 ساعات", "منذ 15 ساعة", "منذ يوم", "منذ يومين", "منذ 5 أيام", "منذ 20 يوم"), labels);
	}

	@Test
	public void signInNeedsBothFieldsAndShowsARefusal() throws Exception {
		signUp("user@mail.example");
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.email, "user@mail.example");
		tap(login, R.id.signin);
		assertEquals("أدخل البريد الإلكتروني وكلمة المرور", toast());
		type(login, R.id.password, "wrong");
		tap(login, R.id.signin);
		// A wrong password shows the message of the failed Task, here the stub's own text.
		assertEquals("The password is wrong.", toast());
		assertFalse(login.isFinishing());
		type(login, R.id.password, "secret1");
		tap(login, R.id.signin);
		assertTrue(login.isFinishing());
	}
}
