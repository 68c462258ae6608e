/*
 * Only inflates the ideas layout; the screen has no fields, listeners or logic of its own.
 */
package com.teldezo.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The ideas screen that the admin's statistics tab opens.
 */
public class IdeasActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ideas);
	}
}
