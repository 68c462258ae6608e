/*
 * Runs the home test through JUnitCore from a main method and prints, depth first, the text of
 * every visible, non-empty TextView on the launcher's window.
 */
package com.teldezo.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): does what the host does, creating SketchApplication and then
 * the manifest's launcher activity, under Robolectric with the stand-ins in stubs/, and prints
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Each failure's trace is printed first; the exit code is 0 only when the test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void home() throws Exception {
		View screen = StartTest.launch().getWindow().getDecorView();
		System.out.println("Home screen:");
		print(screen);
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
