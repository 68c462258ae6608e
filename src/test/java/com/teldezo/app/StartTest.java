/*
 * Checks app start-up: launch resolves the manifest's launcher activity, builds it with that
 * intent and idles the looper, and the other test classes reuse it. The crash test calls the
 * default uncaught exception handler, turns its process exit into an exception, and follows the
 * alarm it leaves to the debug screen.
 */
package com.teldezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the manifest's launcher activity as the host does, after SketchApplication. */
	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest, so no activity class is named here; its class is
		// loaded from the intent's component.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void launcherOpensHomeWithTheDatabaseNews() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SketchApplication);
		Activity home = launch();
		assertTrue(home instanceof MessageActivity);
		assertEquals("أهلا بكم في مكتبة الفيديو", ((TextView) home.findViewById(R.id.news1)).getText().toString());
	}

	@Test
	public void crashSchedulesTheDebugScreenWithTheTrace() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		SecurityManager previous = System.getSecurityManager();
		// System.exit would end the test JVM, so checkExit throws instead and the status is read
		// from the message; checkPermission allows everything else, including restoring the
		// previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			fail("the handler ends the process");
		} catch (SecurityException exit) {
			assertEquals("exit 2", exit.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The handler leaves an alarm whose PendingIntent holds the intent for DebugActivity, with
		// the trace in its error extra.
		Intent crash = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(DebugActivity.class.getName(), crash.getComponent().getClassName());
		assertTrue(crash.getStringExtra("error").contains("java.lang.IllegalStateException: boom"));

		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, crash).setup().get();
		// The debug screen's content is a ScrollView whose first child is the TextView showing the
		// trace.
		TextView shown = (TextView) ((ScrollView) ((ViewGroup) debug.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertTrue(shown.getText().toString().contains("boom"));
	}
}
