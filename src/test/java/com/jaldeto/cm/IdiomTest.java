/*
 * Plays the game screen end to end: levels are opened through the menu with a seeded LEVEL, grid
 * cells are tapped by finding which positions hold each character, and results are read back from
 * views, toasts, sounds, vibration and preferences. The expected idioms come from the level asset
 * through a regular expression rather than through IdiomHandler, so a parser fault can't hide
 * itself. Time advances only by idling the main looper, except after a restart, where the test
 * also waits in real time.
 */
package com.jaldeto.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaldeto.cm.activity.BaseWindow;
import com.jaldeto.cm.activity.IdiomActivity;
import com.jaldeto.cm.activity.SettingActivity;
import com.jaldeto.cm.util.IdiomApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdiomTest extends AppTest {

	/** The level file's idioms and meanings, read apart from the game's own parser. */
	private Map<String, String> idioms(int level) throws Exception {
		// The index picks the entry from the running IdiomApp's level list, so the test and the
		// game agree on which asset is which level.
		String name = ((IdiomApp) app).getLevelInfos().get(level).getName();
		// The \A delimiter makes next return the whole stream as one token.
		String xml = new Scanner(app.getAssets().open(name), "UTF-8").useDelimiter("\\A").next();
		// Needs name before meaning in each element and both non-empty; LinkedHashMap keeps file
		// order, and a repeated idiom would collapse into one entry.
		Matcher m = Pattern.compile("name=\"(.+?)\" meaning=\"(.+?)\"").matcher(xml);
		Map<String, String> idioms = new LinkedHashMap<String, String>();
		while (m.find()) {
			idioms.put(m.group(1), m.group(2));
		}
		return idioms;
	}

	private GridView grid(Activity a) {
		return a.findViewById(R.id.gv);
	}

	private View cell(Activity a, int position, int id) {
		// Inflates a fresh cell from the adapter (null convertView) instead of reading an
		// on-screen child, so it shows what the adapter decides for that position now.
		return grid(a).getAdapter().getView(position, null, grid(a)).findViewById(id);
	}

	private int hidden(Activity a) {
		int hidden = 0;
		for (int p = 0; p < grid(a).getCount(); p++) {
			// A solved character's button is INVISIBLE, not GONE, so counting those counts solved
			// characters, four per idiom.
			hidden += cell(a, p, R.id.idiom_lv_bt_item).getVisibility() == View.INVISIBLE ? 1 : 0;
		}
		return hidden;
	}

	/** Taps, for each character, the first shown cell that holds it. */
	private void tap(Activity a, String chars) {
		// Positions are gathered first and clicked afterwards, so a character that repeats in one
		// idiom picks two different cells.
		List<Integer> picks = new ArrayList<Integer>();
		for (char c : chars.toCharArray()) {
			for (int p = 0; p < grid(a).getCount(); p++) {
				// Skips cells already hidden by an earlier solve; a character not on the board is
				// skipped silently, leaving fewer than four clicks.
				if (!picks.contains(p) && grid(a).getItemAtPosition(p).equals(String.valueOf(c))
						&& cell(a, p, R.id.idiom_lv_bt_item).getVisibility() == View.VISIBLE) {
					picks.add(p);
					break;
				}
			}
		}
		for (int p : picks) {
			cell(a, p, R.id.idiom_lv_bt_item).performClick();
		}
	}

	private void solveAll(Activity a, int level) throws Exception {
		for (String idiom : idioms(level).keySet()) {
			tap(a, idiom);
		}
	}

	/** The idiom whose meaning the hint line shows. */
	private String hinted(Activity a, Map<String, String> idioms) {
		for (String idiom : idioms.keySet()) {
			// Matches by meaning text, so two idioms with the same meaning return the first in
			// file order; null when no known meaning is shown.
			if (idioms.get(idiom).equals(text(a, R.id.tv_prompt))) {
				return idiom;
			}
		}
		return null;
	}

	private ShadowSoundPool sounds(Activity a) {
		// Reads the activity's private field sp by reflection, so renaming it in IdiomActivity
		// breaks every sound assertion.
		return shadowOf((SoundPool) ReflectionHelpers.getField(a, "sp"));
	}

	/** Lets the countdown run, a second at a time, down to the given seconds left. */
	private void countDownTo(Activity a, int left) {
		// At most 300 one-second steps, so a label that never matches ends the loop rather than
		// hanging; from 240, countDownTo(a, 230) takes ten steps.
		for (int i = 0; i < 300 && !text(a, R.id.tv_count_down).equals("剩余" + left + "秒"); i++) {
			idle(1);
		}
	}

	/** Waits, in real time, until a restart's thread has started the countdown again. */
	private void awaitRestartedCountdown(Activity a) throws InterruptedException {
		// Real sleeps give the restart's thread time to post its tick, and each round then idles
		// the looper 100 ms to run it; 239 means one tick from a fresh 240, and about ten seconds
		// pass before the assertion gives up.
		for (int i = 0; i < 100 && !text(a, R.id.tv_count_down).equals("剩余239秒"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("剩余239秒", text(a, R.id.tv_count_down));
	}

	private ShadowVibrator vibrator(Activity a) {
		// The shadow keeps the duration of the last vibrate call, so 0 means no vibration at all.
		return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void levelOpensAndFourTapsSolveAnIdiom() throws Exception {
		Activity a = game(0);
		Map<String, String> idioms = idioms(0);
		assertEquals("关卡：初级1", text(a, R.id.tv_level));
		// Level index 0 is in the first group, five idioms and so five columns.
		assertEquals(5, grid(a).getNumColumns());
		assertTrue(grid(a).getHeight() > 0);
		List<String> cells = new ArrayList<String>();
		for (int p = 0; p < grid(a).getCount(); p++) {
			cells.add((String) grid(a).getItemAtPosition(p));
		}
		// split("") yields single characters, so the sorted lists compare the board with every
		// character of every idiom, duplicates included.
		List<String> chars = new ArrayList<String>(Arrays.asList(String.join("", idioms.keySet()).split("")));
		Collections.sort(cells);
		Collections.sort(chars);
		assertEquals(chars, cells);
		String first = hinted(a, idioms);
		String wrong = "";
		for (String idiom : idioms.keySet()) {
			// One first character from each other idiom: four characters from four idioms, which
			// must not form a real idiom, as checked below.
			wrong += idiom.equals(first) ? "" : idiom.substring(0, 1);
		}
		// The same cell is clicked twice here and a third time by the idiom's own taps; four
		// hidden buttons afterwards show the repeat clicks did not spoil the pick.
		tap(a, first.substring(0, 1));
		tap(a, first.substring(0, 1));
		tap(a, first);
		assertEquals(4, hidden(a));
		assertTrue(sounds(a).wasResourcePlayed(R.raw.bl));
		boolean exploded = false;
		for (int p = 0; p < grid(a).getCount(); p++) {
			// A solved cell's image gets an AnimationDrawable background, so at least one cell
			// must carry one.
			exploded |= cell(a, p, R.id.idiom_lv_iv_item).getBackground() instanceof AnimationDrawable;
		}
		assertTrue(exploded);
		// Solving moves the hint line to another idiom's meaning.
		assertFalse(first.equals(hinted(a, idioms)));

		assertFalse(idioms.containsKey(wrong));
		tap(a, wrong);
		assertEquals(app.getString(R.string.idiom_toast_error), ShadowToast.getTextOfLatestToast());
		assertTrue(sounds(a).wasResourcePlayed(R.raw.fail));
		// A wrong guess hides nothing; the newly hinted idiom still solves and brings the count to
		// eight.
		assertEquals(4, hidden(a));
		tap(a, hinted(a, idioms));
		assertEquals(8, hidden(a));
	}

	@Test
	public void clearDropsOnlyTheCurrentPicks() throws Exception {
		Activity a = game(0);
		List<String> idioms = new ArrayList<String>(idioms(0).keySet());
		tap(a, idioms.get(0));
		tap(a, idioms.get(1).substring(0, 2));
		// Eight hidden afterwards shows the first idiom stayed solved and the two half-picks were
		// dropped, because the full tap clicks those same cells again.
		click(a, R.id.bt_clear);
		tap(a, idioms.get(1));
		assertEquals(8, hidden(a));
	}

	@Test
	public void finishingALevelSavesStarsAndOpensTheNext() throws Exception {
		Activity a = game(0);
		solveAll(a, 0);
		// Solving at once earns the top mark of six stars, stored under XING plus the level index.
		assertEquals(6, prefs().getInt("XING0", 0));
		assertEquals(R.drawable.xing6, shadowOf(((ImageView) a.findViewById(R.id.idiom_iv_xing))
				.getBackground()).getCreatedFromResId());
		assertEquals(1, prefs().getInt("LEVEL", 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_next).getVisibility());
		assertEquals(app.getString(R.string.story_0), text(a, R.id.tv_story));
		// Next loads index 1 in the same activity: idle(0) runs the posted load, and one more
		// second moves the fresh 240 to 239.
		click(a, R.id.bt_next);
		idle(0);
		assertEquals("关卡：初级2", text(a, R.id.tv_level));
		idle(1);
		assertEquals("剩余239秒", text(a, R.id.tv_count_down));
		assertEquals(View.GONE, a.findViewById(R.id.ll_next).getVisibility());
		solveAll(a, 1);
		click(a, R.id.idiom_bt_xing_restart);
		idle(0);
		assertEquals("关卡：初级2", text(a, R.id.tv_level));
		assertEquals(0, hidden(a));
		awaitRestartedCountdown(a);

		// Index 39 is the last level; finishing it stores 40, one past the list, which NavTest
		// shows the menu resets to 0.
		Activity last = game(39);
		solveAll(last, 39);
		assertEquals("Pass!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(40, prefs().getInt("LEVEL", 0));
		click(last, R.id.bt_restart);
		idle(0);
		assertEquals("关卡：大师40", text(last, R.id.tv_level));
		assertEquals(0, hidden(last));
		awaitRestartedCountdown(last);
	}

	@Test
	public void starsFollowTheSecondsUsed() throws Exception {
		// Pairs of seconds used and stars expected; countDownTo(a, 240 - c[0]) spends exactly
		// those seconds, e.g. 121 used leaves 119 and earns five stars.
		int[][] cases = { { 120, 6 }, { 121, 5 }, { 140, 5 }, { 160, 4 }, { 180, 3 }, { 181, 2 } };
		for (int[] c : cases) {
			// Clearing all preferences makes each round start at level 0 with default settings.
			prefs().edit().clear().commit();
			Activity a = game(0);
			countDownTo(a, 240 - c[0]);
			solveAll(a, 0);
			assertEquals(c[1], prefs().getInt("XING0", 0));
		}
		// TIMER 0 turns timing off, and a level finished untimed stores one star.
		prefs().edit().putInt("TIMER", 0).commit();
		Activity a = game(0);
		solveAll(a, 0);
		click(a, R.id.bt_next);
		idle(0);
		solveAll(a, 1);
		assertEquals(1, prefs().getInt("XING1", 0));
	}

	@Test
	public void countdownWarnsAndEndsInTheTimeOverDialog() throws Exception {
		Activity a = game(0);
		assertEquals("剩余240秒", text(a, R.id.tv_count_down));
		// At 20 seconds left a warning toast shows and the phone vibrates 1000 ms; a second toast
		// has appeared by 15 left.
		countDownTo(a, 20);
		assertEquals(app.getString(R.string.idiom_toast_time_20), ShadowToast.getTextOfLatestToast());
		assertEquals(1000, vibrator(a).getMilliseconds());
		countDownTo(a, 15);
		assertEquals(2, ShadowToast.shownToastCount());
		countDownTo(a, 8);
		assertEquals(500, vibrator(a).getMilliseconds());
		countDownTo(a, 0);
		// The dialog comes only after the label reaches 0, so two more seconds are idled before it
		// is looked for.
		idle(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button restarts with a full 240 seconds; the negative one below opens
		// settings and finishes the game screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("剩余240秒", text(a, R.id.tv_count_down));
		countDownTo(a, 0);
		idle(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pauseFreezesTheCountdownUntilResumed() throws Exception {
		Activity a = game(0);
		countDownTo(a, 230);
		click(a, R.id.bt_pause);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pause_bg).getVisibility());
		// Pausing calls the cover-ad stub once, which logs under that tag.
		assertEquals(1, ShadowLog.getLogsForTag("CoverAdComponent").size());
		idle(5);
		assertEquals("剩余230秒", text(a, R.id.tv_count_down));
		// While paused, a cell tap only gives the pause toast.
		cell(a, 0, R.id.idiom_lv_bt_item).performClick();
		assertEquals(app.getString(R.string.idiom_toast_pause), ShadowToast.getTextOfLatestToast());
		click(a, R.id.idiom_bt_start);
		assertEquals(View.GONE, a.findViewById(R.id.ll_pause_bg).getVisibility());
		countDownTo(a, 229);
		// Pause then resume at once: the countdown must move one second to 228, neither stopping
		// nor skipping a value.
		click(click(a, R.id.bt_pause), R.id.bt_pause);
		countDownTo(a, 228);
		assertEquals("剩余228秒", text(a, R.id.tv_count_down));
	}

	@Test
	public void restartReloadsTheLevelAndTheCountdown() throws Exception {
		Activity a = game(0);
		// One idiom is solved and ten seconds spent so there is progress to undo; restart must
		// unhide every cell and begin the countdown again.
		tap(a, idioms(0).keySet().iterator().next());
		idle(10);
		click(a, R.id.bt_restart);
		idle(0);
		assertEquals(0, hidden(a));
		awaitRestartedCountdown(a);
	}

	@Test
	public void hintShowsTheAnswerAndItsCountCarriesOver() throws Exception {
		Activity a = game(0);
		click(a, R.id.bt_prompt);
		// The toast names an idiom and the hint line must show that idiom's meaning.
		assertEquals(idioms(0).get(ShadowToast.getTextOfLatestToast()), text(a, R.id.tv_prompt));
		// One use leaves four, saved to PROMPT_COUNT, so a newly opened game shows the same count.
		assertEquals(4, prefs().getInt("PROMPT_COUNT", 0));
		assertEquals("提示(4)", text(a, R.id.bt_prompt));
		assertEquals("提示(4)", text(game(0), R.id.bt_prompt));
	}

	@Test
	public void hintsAreBoughtWithPoints() throws Exception {
		// With no hints left, the hint button opens the points panel instead.
		prefs().edit().putInt("PROMPT_COUNT", 0).commit();
		Activity a = game(0);
		click(a, R.id.bt_prompt);
		assertEquals(app.getString(R.string.idiom_toast_prompt_count_over), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_rl_jifen).getVisibility());
		assertEquals("当前积分：0", text(a, R.id.main_tv_jifen_money));
		click(a, R.id.main_bt_jifen_exit);
		assertEquals(View.GONE, a.findViewById(R.id.main_rl_jifen).getVisibility());
		// The panel is opened a second time, then its more button tapped; two OffersManager log
		// entries are expected by then.
		click(click(click(a, R.id.bt_prompt), R.id.main_rl_jifen), R.id.main_bt_jifen_more);
		assertEquals(2, ShadowLog.getLogsForTag("OffersManager").size());

		((IdiomActivity) a).onPointBalanceChange(200);
		assertEquals("当前积分：200", text(a, R.id.main_tv_jifen_money));
		assertEquals("5", text(a, R.id.main_et_jifen_count));
		// Each pair is the typed count and the toast it gets: empty and 0 ask for a count, 6 is
		// more than 200 points buy, while the prefilled 5 is the most that balance allows.
		String[][] refused = { { "", "请输入帮助次数" }, { "0", "请输入帮助次数" }, { "6", "当前积分不足,请获取更多积分先" } };
		for (String[] c : refused) {
			((EditText) a.findViewById(R.id.main_et_jifen_count)).setText(c[0]);
			click(a, R.id.main_bt_jifen_ok);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		((EditText) a.findViewById(R.id.main_et_jifen_count)).setText("3");
		click(a, R.id.main_bt_jifen_ok);
		// A purchase of three sets the count to 3 and closes the panel.
		assertEquals(3, prefs().getInt("PROMPT_COUNT", 0));
		assertEquals("提示(3)", text(a, R.id.bt_prompt));
		assertEquals(View.GONE, a.findViewById(R.id.main_rl_jifen).getVisibility());
	}

	@Test
	public void moreOpensTheAppWall() throws Exception {
		Activity a = click(game(0), R.id.bt_more);
		assertEquals(1, ShadowLog.getLogsForTag("AppWallManager").size());
		// Builds a BaseWindow directly with an empty adapter; measure(0, 0) uses unspecified
		// specs, and the first child must still take height while the second shows the title
		// argument.
		ViewGroup window = (ViewGroup) new BaseWindow(a, new ArrayAdapter<String>(a, 0), "更多", "标题", true)
				.initWindow();
		window.measure(0, 0);
		assertTrue(window.getChildAt(0).getMeasuredHeight() > 0);
		assertEquals("标题", text(window.getChildAt(1)));
	}

	@Test
	public void settingsReachTheGame() throws Exception {
		Activity setting = follow(click(start(), R.id.nav_bt_setting));
		// Music level 7 plays the bl sound at 0.7 volume, and the vibrator button turns vibration
		// off.
		SettingTest.slide(setting, R.id.setting_sb_music, 7);
		click(setting, R.id.setting_bt_vibrator);
		String idiom = idioms(0).keySet().iterator().next();
		Activity a = game(0);
		tap(a, idiom);
		assertEquals(0.7f, sounds(a).getResourcePlaybacks(R.raw.bl).get(0).leftVolume, 0.001f);
		// Passing the 20-second mark, where the game normally vibrates, must record no vibration.
		countDownTo(a, 15);
		assertEquals(0, vibrator(a).getMilliseconds());

		// Music level 0 mutes the sound: bl is not played at all.
		SettingTest.slide(follow(click(start(), R.id.nav_bt_setting)), R.id.setting_sb_music, 0);
		a = game(0);
		tap(a, idiom);
		assertFalse(sounds(a).wasResourcePlayed(R.raw.bl));
	}

	@Test
	public void everyLevelOpensWithItsGridAndFirstMeaning() throws Exception {
		// Idioms and columns per group of ten levels; the grid holds four cells per idiom, e.g.
		// index 15 has 7 idioms and 28 cells.
		int[] sizes = { 5, 7, 8, 7 };
		Set<String> seen = new HashSet<String>();
		for (int level = 0; level < 40; level++) {
			// A LEVEL extra opens the game directly, skipping the menu.
			Intent intent = new Intent(app, IdiomActivity.class).putExtra("LEVEL", level);
			Activity a = Robolectric.buildActivity(IdiomActivity.class, intent).setup().get();
			Map<String, String> idioms = idioms(level);
			assertEquals(sizes[level / 10], idioms.size());
			assertEquals(sizes[level / 10], grid(a).getNumColumns());
			assertEquals(4 * sizes[level / 10], grid(a).getCount());
			assertTrue(idioms.containsValue(text(a, R.id.tv_prompt)));
			for (String idiom : idioms.keySet()) {
				// Every idiom is four characters long and none repeats across all 40 levels.
				assertTrue(idiom, idiom.length() == 4 && seen.add(idiom));
			}
			assertFalse(app.getString(((IdiomApp) app).getLevelInfos().get(level).getStory()).isEmpty());
		}
		// An extra past the list, 45, falls back to the first level and resets the saved LEVEL
		// from 7 to 0.
		Intent outside = new Intent(app, IdiomActivity.class).putExtra("LEVEL", 45);
		prefs().edit().putInt("LEVEL", 7).commit();
		assertEquals("关卡：初级1", text(Robolectric.buildActivity(IdiomActivity.class, outside).setup().get(), R.id.tv_level));
		assertEquals(0, prefs().getInt("LEVEL", -1));
	}
}
