/*
 * Covers the level list opened by the menu's again button: forty rows, unlocked up to and
 * including the saved index, star images from stored XING values, tier names per group of ten,
 * taps that start a level or refuse a locked one, and a refresh on restart.
 */
package com.jaldeto.cm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SpacebridgeTest extends AppTest {

	private Activity open(int level) throws Exception {
		prefs().edit().putInt("LEVEL", level).commit();
		Activity nav = click(start(), R.id.nav_bt_story);
		// Again is offered only when LEVEL is above 0, so callers pass at least 1.
		popup(R.id.nav_bt_again).performClick();
		return follow(nav);
	}

	private View row(Activity list, int position) {
		ListView lv = list.findViewById(R.id.spacebridge_lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	private int image(View row, int id) {
		// getCreatedFromResId tells which drawable resource the background was inflated from.
		return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void rowsUpToTheSavedLevelOpenAndTheRestAreLocked() throws Exception {
		prefs().edit().putInt("XING0", 3).commit();
		// With LEVEL 2, rows 0 to 2 are open and row 3 is the first locked one; row 0 shows three
		// stars from XING0, and row 2, with no XING2 stored, shows none.
		Activity list = open(2);
		ListView lv = list.findViewById(R.id.spacebridge_lv);
		assertEquals(40, lv.getAdapter().getCount());
		View open = row(list, 0);
		assertEquals("初级1　已解锁", text(open.findViewById(R.id.lv_tv)));
		assertEquals(app.getColor(R.color.blue), ((TextView) open.findViewById(R.id.lv_tv)).getCurrentTextColor());
		assertEquals(R.drawable.vision_unlock, image(open, R.id.lv_iv));
		assertEquals(R.drawable.xing3, image(open, R.id.lv_iv_xing));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.lv_iv_xing).getVisibility());
		View locked = row(list, 3);
		assertEquals("初级4　未解锁", text(locked.findViewById(R.id.lv_tv)));
		assertEquals(app.getColor(R.color.black), ((TextView) locked.findViewById(R.id.lv_tv)).getCurrentTextColor());
		assertEquals(R.drawable.vision_lock, image(locked, R.id.lv_iv));
		assertEquals(View.GONE, locked.findViewById(R.id.lv_iv_xing).getVisibility());

		// performItemClick goes through the list's item listener, which only toasts for a locked
		// row.
		lv.performItemClick(locked, 3, 3);
		assertEquals("还未解锁", ShadowToast.getTextOfLatestToast());
		lv.performItemClick(row(list, 2), 2, 2);
		assertEquals("关卡：初级3", text(follow(list), R.id.tv_level));

		prefs().edit().putInt("LEVEL", 3).commit();
		// onRestart is protected, so reflection calls it; the list must reread LEVEL and unlock
		// row 3.
		ReflectionHelpers.callInstanceMethod(list, "onRestart");
		assertEquals("初级4　已解锁", text(row(list, 3).findViewById(R.id.lv_tv)));
	}

	@Test
	public void rowTiersAndStarsFollowTheirRules() throws Exception {
		// Stored values 1 to 6 show xing1 to xing6, and a stored 7 shows xing1 too.
		int[] stars = { R.drawable.xing1, R.drawable.xing2, R.drawable.xing3, R.drawable.xing4,
				R.drawable.xing5, R.drawable.xing6, R.drawable.xing1 };
		for (int i = 0; i < stars.length; i++) {
			prefs().edit().putInt("XING" + i, i + 1).commit();
		}
		Activity list = open(39);
		for (int i = 0; i < stars.length; i++) {
			assertEquals(stars[i], image(row(list, i), R.id.lv_iv_xing));
		}
		String[] texts = { "初级10", "中级11", "中级20", "高级21", "高级30", "大师31" };
		// Rows 0 to 9 are 初级, 10 to 19 中级, 20 to 29 高级 and 30 on 大师, numbered row plus one
		// throughout.
		int[] rows = { 9, 10, 19, 20, 29, 30 };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(texts[i] + "　已解锁", text(row(list, rows[i]).findViewById(R.id.lv_tv)));
		}
	}
}
