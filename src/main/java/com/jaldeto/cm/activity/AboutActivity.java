/*
 * Inflates the about layout when the activity is created; it keeps no state and sets no listeners
 * in code.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldeto.cm.R;

/**
 * Gives the app's name and what it is.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
