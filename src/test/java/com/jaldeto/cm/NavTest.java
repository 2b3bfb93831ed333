/*
 * Checks the start menu: its four buttons, how the story button acts with and without saved
 * progress, how a saved index maps to a tier and number in the popup, and that help, about and the
 * settings' about link show their texts.
 */
package com.jaldeto.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.jaldeto.cm.activity.SpacebridgeActivity;

import org.junit.Test;

public class NavTest extends AppTest {

	@Test
	public void startShowsTheMenu() {
		Activity nav = start();
		assertEquals("闯关", text(nav, R.id.nav_bt_story));
		assertEquals("设置", text(nav, R.id.nav_bt_setting));
		assertEquals("帮助", text(nav, R.id.nav_bt_help));
		assertEquals("关于", text(nav, R.id.nav_bt_about));
	}

	@Test
	public void newPlayerStartsAtTheFirstLevel() throws Exception {
		// With no saved level the story button starts the game at once, with no popup.
		assertEquals("关卡：初级1", text(follow(click(start(), R.id.nav_bt_story)), R.id.tv_level));
	}

	@Test
	public void savedProgressOffersGoOnOrAgain() throws Exception {
		// Index 12 shows as 13 in the middle tier; go on opens that level and again opens the
		// level list.
		prefs().edit().putInt("LEVEL", 12).commit();
		Activity nav = click(start(), R.id.nav_bt_story);
		assertEquals("当前进度：中级13", text(popup(R.id.nav_tv_lv)));
		popup(R.id.nav_bt_go_on).performClick();
		assertEquals("关卡：中级13", text(follow(nav), R.id.tv_level));
		click(nav, R.id.nav_bt_story);
		popup(R.id.nav_bt_again).performClick();
		assertTrue(follow(nav) instanceof SpacebridgeActivity);
	}

	@Test
	public void popupTierFollowsTheLevelRanges() {
		// The popup takes its tier from the saved index with each boundary one higher than the
		// level list: index 10 still reads 初级11, while SpacebridgeTest's row 10 reads 中级11.
		String[] expected = { "初级11", "中级12", "中级21", "高级22", "高级31", "大师32", "大师40" };
		int[] levels = { 10, 11, 20, 21, 30, 31, 39 };
		for (int i = 0; i < levels.length; i++) {
			prefs().edit().putInt("LEVEL", levels[i]).commit();
			click(start(), R.id.nav_bt_story);
			assertEquals("当前进度：" + expected[i], text(popup(R.id.nav_tv_lv)));
		}
	}

	@Test
	public void savedLevelPastTheListIsReset() throws Exception {
		// 40 is one past the last index 39, so the story button starts level 1 and stores 0.
		prefs().edit().putInt("LEVEL", 40).commit();
		assertEquals("关卡：初级1", text(follow(click(start(), R.id.nav_bt_story)), R.id.tv_level));
		assertEquals(0, prefs().getInt("LEVEL", -1));
	}

	@Test
	public void helpAndAboutShowTheirTexts() throws Exception {
		Activity nav = start();
		assertEquals(app.getString(R.string.help_text), shown(follow(click(nav, R.id.nav_bt_help))));
		assertEquals(app.getString(R.string.about_text), shown(follow(click(nav, R.id.nav_bt_about))));
		Activity setting = follow(click(nav, R.id.nav_bt_setting));
		assertEquals(app.getString(R.string.about_text),
				shown(follow(click(setting, R.id.setting_tv_about_us))));
	}

	/**
	 * Reads the first child of the content frame, which on these screens must be a TextView
	 * holding the text.
	 */
	private String shown(Activity activity) {
		return text(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}
}
