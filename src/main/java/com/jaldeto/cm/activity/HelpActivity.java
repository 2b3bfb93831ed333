/*
 * Inflates the help layout on creation; it keeps no state and registers nothing in code.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldeto.cm.R;

/**
 * Tells how to play.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
