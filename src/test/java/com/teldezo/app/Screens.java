package com.teldezo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

/** What the tests do as a user: follow the screens the app opens, tap, wait, read messages. */
final class Screens {

	private Screens() {
	}

	static void idle() {
		// Runs the main looper's tasks that are due now, so posted callbacks complete before the
		// next line.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds; timers and requests answer on it. */
	static void waitFor(BooleanSupplier condition) {
		// A ten-second wall-clock limit; the condition is checked after each idle, so one that
		// already holds returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Sleeping in real time lets work on other threads, such as an HTTP request,
				// finish and post its result for the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that the given one started last, created with that intent. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", next);
		if (!next.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + next.getComponent().getClassName());
		}
		// Built with that very intent so its extras reach the new activity, then idled so its
		// first callbacks run.
		T activity = Robolectric.buildActivity(expected, next).setup().get();
		idle();
		return activity;
	}

	static Intent started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", next);
		return next;
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the positive button of the dialog on screen. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A row as the list shows it. */
	static View row(Adapter adapter, int position, ViewGroup parent) {
		// A null convertView makes the adapter inflate a new row each time, so calling again after
		// a data change shows the new state.
		return adapter.getView(position, null, parent);
	}

	/** The text of the last toast, plain or with the app's own toast layout. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull("no message", toast);
		// A toast built from the app's layout keeps its text in toast_text; otherwise the shadow's
		// recorded text is used.
		if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** A catalogue entry with the keys the screens read. */
	static HashMap<String, Object> entry(String name, String sort, String info, String video) {
		HashMap<String, Object> entry = new HashMap<>();
		entry.put("name", name);
		entry.put("sort", sort);
		entry.put("info", info);
		entry.put("video", video);
		// Image names derive from the video: video clip gives clip.jpg and clip-small.jpg.
		entry.put("img", video + ".jpg");
		entry.put("img2", video + "-small.jpg");
		entry.put("code", "code-" + name);
		entry.put("time", "90");
		entry.put("seen", "0");
		return entry;
	}

	/** Publishes entries to the database stand-in, oldest first. */
	static void publish(HashMap<?, ?>... entries) {
		for (HashMap<?, ?> entry : entries) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> values = (HashMap<String, Object>) entry;
			// Each entry goes under a new push key, in argument order.
			FirebaseDatabase.getInstance().getReference("firedb").push().updateChildren(values);
		}
	}

	/** The children of a database node, by key, as the database stand-in holds them. */
	static LinkedHashMap<String, HashMap<String, Object>> children(String path) {
		final LinkedHashMap<String, HashMap<String, Object>> children = new LinkedHashMap<>();
		// A single read whose callback runs on the main looper, so idle must follow before the map
		// is filled; an empty node or a cancelled read leaves it empty.
		FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				for (DataSnapshot child : snapshot.getChildren()) {
					children.put(child.getKey(), child.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		idle();
		return children;
	}

	static void signUp(String email) {
		// The returned Task is ignored, so an email that already has an account fails unnoticed;
		// with the stub, success also signs that email in.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
	}
}
