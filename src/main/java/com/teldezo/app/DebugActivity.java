/*
 * Shows the stack trace passed in the "error" extra as selectable text inside a scroll view, so a
 * long trace can be scrolled and copied.
 */
package com.teldezo.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The crash screen that SketchApplication schedules: it shows the stack trace given in the
 * "error" extra.
 */
public class DebugActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		TextView _error = new TextView(this);
		_error.setText(getIntent().getStringExtra("error"));
		_error.setTextIsSelectable(true);
		ScrollView _scroll = new ScrollView(this);
		_scroll.addView(_error);
		setContentView(_scroll);
	}
}
