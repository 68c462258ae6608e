/*
 * Installs a process-wide crash handler when the application starts. On any uncaught exception it
 * captures the whole cause chain as text and arranges, through a one-shot alarm, for DebugActivity
 * to open with that text. It then lets the previously installed handler run and ends the process.
 */
package com.teldezo.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SketchApplication extends Application {
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	
	@Override
	public void onCreate() {
		// The earlier default handler is saved before the replacement is installed, so it can
		// still be chained to.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		// On a crash, schedule DebugActivity with the stack trace, pass the crash on to the previous
		// handler, then kill the process
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread _thread, Throwable _ex) {
				Intent _intent = new Intent(getApplicationContext(), DebugActivity.class);
				_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				_intent.putExtra("error", getStackTrace(_ex));
				
				
				int _pendingId = 11111;
				PendingIntent _pendingIntent = PendingIntent.getActivity(getApplicationContext(), _pendingId, _intent, PendingIntent.FLAG_ONE_SHOT);
				AlarmManager _alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The trigger time is 1000 ms after boot on the elapsed-realtime clock, which has
				// already passed, so the alarm fires as soon as possible.
				_alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, _pendingIntent);
				if (uncaughtExceptionHandler != null) {
					uncaughtExceptionHandler.uncaughtException(_thread, _ex);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(2);
			}
		});
		super.onCreate();
	}
	
	private String getStackTrace(final Throwable _throwable) {
		final Writer _writer = new StringWriter();
		final PrintWriter _printWriter = new PrintWriter(_writer);
		Throwable _cause = _throwable;
		
		// Walks the getCause links, appending each throwable's printed trace to one string.
		while (_cause != null) {
			_cause.printStackTrace(_printWriter);
			_cause = _cause.getCause();
		}
		
		final String _result = _writer.toString();
		_printWriter.close();
		return _result;
	}
}
