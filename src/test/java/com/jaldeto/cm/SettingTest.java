/*
 * Exercises the settings screen: default labels, saving the timer, sound and vibration choices and
 * reading them back on a new screen, and the intents its update, feedback, about and link entries
 * fire.
 */
package com.jaldeto.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.jaldeto.cm.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

	/**
	 * setProgress fires only the change callback, with fromUser false, and never
	 * onStopTrackingTouch, so the helper calls that by hand as a finished drag would; IdiomTest
	 * uses it too.
	 */
	static void slide(Activity setting, int id, int value) {
		SeekBar bar = setting.findViewById(id);
		bar.setProgress(value);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void settingsShowSaveAndLinkOut() throws Exception {
		Activity setting = follow(click(start(), R.id.nav_bt_setting));
		assertEquals("计时：4分钟", text(setting, R.id.setting_tv_time));
		assertEquals("音效：4档", text(setting, R.id.setting_tv_music));
		assertEquals("震动：开", text(setting, R.id.setting_bt_vibrator));
		// Timer step 0 reads as no timing and is saved as TIMER 0, the value IdiomTest uses to
		// turn the countdown off.
		slide(setting, R.id.setting_sb_time, 0);
		assertEquals("计时：不计时", text(setting, R.id.setting_tv_time));
		slide(setting, R.id.setting_sb_music, 10);
		assertEquals("音效：10档", text(setting, R.id.setting_tv_music));
		click(setting, R.id.setting_bt_vibrator);
		assertEquals("震动：关", text(setting, R.id.setting_bt_vibrator));
		assertEquals(0, prefs().getInt("TIMER", -1));
		assertEquals(10, prefs().getInt("MUSIC", -1));
		assertFalse(prefs().getBoolean("VIBRATOR", true));
		// A fresh settings screen reads the saved music level back.
		setting = follow(click(start(), R.id.nav_bt_setting));
		assertEquals("音效：10档", text(setting, R.id.setting_tv_music));

		click(setting, R.id.setting_tv_update);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		Intent mail = shadowOf(click(setting, R.id.setting_tv_feedback)).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(AboutActivity.class.getName(), shadowOf(click(setting, R.id.setting_tv_about_us))
				.getNextStartedActivity().getComponent().getClassName());
		for (int id : new int[] { R.id.setting_bt_vision, R.id.setting_bt_diamond,
				R.id.setting_bt_guess, R.id.setting_bt_poetry }) {
			Intent link = shadowOf(click(setting, id)).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http", link.getData().getScheme());
		}
		// From here startActivity throws when no activity answers an intent; no mail app is
		// present, so the last feedback tap passes only if the screen handles that failure itself.
		shadowOf(app).checkActivities(true);
		click(setting, R.id.setting_tv_feedback);
	}
}
