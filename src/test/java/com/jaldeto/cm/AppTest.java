/*
 * Base class for the Robolectric screen tests, sharing the app's preferences file as the
 * saved-game store. A test usually seeds preferences, calls start or game, clicks views by id,
 * then follows the intent that the click fired to build the next screen. Popups, toasts and the
 * main looper are read through Robolectric shadows, and simulated time moves only when idle is
 * called.
 */
package com.jaldeto.cm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldeto.cm.activity.NavActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app from its start, as a user would: the menu first, then each screen that a click
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Application app = RuntimeEnvironment.getApplication();

	protected SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; values written here before start set up a saved game.
		return app.getSharedPreferences("IDIOM_SP", 0);
	}

	protected Activity start() {
		// setup runs the whole creation lifecycle through resume, so the menu is laid out and
		// clickable.
		return Robolectric.buildActivity(NavActivity.class).setup().get();
	}

	/** Builds the activity that the app started last. */
	protected Activity follow(Activity from) throws Exception {
		// Takes the intent off the shadow's queue, so a second follow for the same click gets null
		// and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	protected <T extends Activity> T click(T activity, int id) {
		activity.findViewById(id).performClick();
		return activity;
	}

	protected View popup(int id) {
		// Reads the most recent popup window in the app, so call it right after the click that
		// opened it.
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Opens the game from the menu's story button, with the given level saved. */
	protected Activity game(int level) throws Exception {
		// commit writes synchronously, so the menu sees the level when created; at level 0 no
		// popup appears and the story button starts the game directly.
		prefs().edit().putInt("LEVEL", level).commit();
		Activity nav = click(start(), R.id.nav_bt_story);
		if (level > 0) {
			popup(R.id.nav_bt_go_on).performClick();
		}
		return follow(nav);
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected void idle(int seconds) {
		// Runs main-looper tasks due within that many simulated seconds; idle(0) runs only what is
		// due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
