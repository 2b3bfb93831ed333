/*
 * Runs the start menu. onCreate initialises the AdManager and OffersManager singletons, opens the
 * shared preferences named by the application object, calls startService on a JMPManager, and
 * wires four menu buttons to one click listener. The story button reads the saved level: level 0
 * opens the game screen at once, and any later level shows a popup that asks whether to go on or
 * start again. The popup's two buttons go through the same listener and send the level field that
 * the story branch just set, so that field carries state from one click to the next.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fk.cm.uti.JMPManager;
import com.jaldeto.cm.R;
import com.jaldeto.cm.util.IdiomApp;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

public class NavActivity extends Activity {

	private Button bt_story;
	private Button bt_setting;
	private Button bt_about;
	private Button bt_help;
	private Intent intent;
	private PopupWindow popupWindow;
	private AlertDialog clearDialog;
	private AlertDialog exitDialog;
	private TextView tv_lv;
	private SharedPreferences sharedPreferences;
	private IdiomApp idiomApp;
	/**
	 * Holds the level read on the last story click; the go-on and again branches send this value,
	 * so it must be set before the popup is shown.
	 */
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation);
		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		OffersManager.getInstance(this).onAppLaunch();

		idiomApp = (IdiomApp) getApplication();
		// The file name and mode come from the application object, so this screen and the settings
		// screen read and write the same store.
		sharedPreferences = getSharedPreferences(idiomApp.SP_NAME,
				idiomApp.SP_MODEL);
		JMPManager manager = new JMPManager();
		manager.startService(this, 1);
		initView();
	}

	private void initView() {
		bt_story = findViewById(R.id.nav_bt_story);
		bt_setting = findViewById(R.id.nav_bt_setting);
		bt_about = findViewById(R.id.nav_bt_about);
		bt_help = findViewById(R.id.nav_bt_help);
		bt_story.setOnClickListener(listener);
		bt_setting.setOnClickListener(listener);
		bt_about.setOnClickListener(listener);
		bt_help.setOnClickListener(listener);
	}

	/**
	 * Built lazily on the first story click that finds a saved level above 0; tv_lv is assigned
	 * only here, so it stays null until then.
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.new_goon, null);
		Button bt_continue = view.findViewById(R.id.nav_bt_go_on);
		Button bt_again = view.findViewById(R.id.nav_bt_again);
		tv_lv = view.findViewById(R.id.nav_tv_lv);
		bt_again.setOnClickListener(listener);
		bt_continue.setOnClickListener(listener);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tbg));
		// An alpha of 200 out of 255 lets the screen show faintly through the popup; because a
		// background is set, a touch outside can dismiss it.
		popupWindow.getBackground().setAlpha(200);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * The positive button closes the popup if it is up, sets the level back to 0, commits it and
	 * opens the game screen at level 0; the dialog can be left only through its buttons.
	 */
	private void initClearDialog() {
		clearDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.nav_dialog_msg_clear)
				.setPositiveButton(R.string.nav_bt_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
								level = 0;
								sharedPreferences
										.edit()
										.putInt(idiomApp.SP_KEY_USER_LEVEL,
												level).commit();
								intent = new Intent(NavActivity.this,
										IdiomActivity.class);
								intent.putExtra(idiomApp.INTENT_KEY_LEVEL, level);
								startActivity(intent);
							}

						})
				.setNegativeButton(R.string.nav_bt_cancle,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).create();
		clearDialog.setCanceledOnTouchOutside(false);
		clearDialog.setCancelable(false);
	}

	private long OPEN = 1393685896165L;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_bt_story:
				// A saved level at or past the size of the level list has no entry, so it is reset
				// to 0 and saved back before it is used.
				level = sharedPreferences.getInt(idiomApp.SP_KEY_USER_LEVEL, 0);
				if (level >= idiomApp.getLevelInfos().size()) {
					level = 0;
					sharedPreferences.edit()
							.putInt(idiomApp.SP_KEY_USER_LEVEL, level).commit();
				}
				if (level > 0) {
					if (popupWindow == null) {
						initPopupWindow();
					}
					// The label group depends on the zero-based level, but the number shown is
					// level + 1. For example, level 10 gives the first label with 11, level 11
					// gives the second label with 12, and anything above 30 gives the fourth
					// label.
					if (level <= 10) {
						tv_lv.setText(getString(
								R.string.nav_tv_lv,
								getText(R.string.idiom_level_1).toString()
										+ (level + 1)));
					} else if (level <= 20) {
						tv_lv.setText(getString(
								R.string.nav_tv_lv,
								getText(R.string.idiom_level_2).toString()
										+ (level + 1)));
					} else if (level <= 30) {
						tv_lv.setText(getString(
								R.string.nav_tv_lv,
								getText(R.string.idiom_level_3).toString()
										+ (level + 1)));
					} else {
						tv_lv.setText(getString(
								R.string.nav_tv_lv,
								getText(R.string.idiom_level_4).toString()
										+ (level + 1)));
					}
					// Centre gravity with zero offsets places the popup in the middle of the
					// window; bt_story only provides the window token.
					popupWindow.showAtLocation(bt_story, Gravity.CENTER, 0, 0);
				} else {
					intent = new Intent(NavActivity.this, IdiomActivity.class);
					intent.putExtra(idiomApp.INTENT_KEY_LEVEL, level);
					startActivity(intent);
				}
				break;
			case R.id.nav_bt_setting:
				intent = new Intent(NavActivity.this, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.nav_bt_help:
				intent = new Intent(NavActivity.this, HelpActivity.class);
				startActivity(intent);
				break;
			case R.id.nav_bt_about:
				intent = new Intent(NavActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.nav_bt_go_on:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				intent = new Intent(NavActivity.this, IdiomActivity.class);
				intent.putExtra(idiomApp.INTENT_KEY_LEVEL, level);
				startActivity(intent);
				break;
			// Starting again passes on the same saved level and does not reset it.
			case R.id.nav_bt_again:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				intent = new Intent(NavActivity.this, SpacebridgeActivity.class);
				intent.putExtra(idiomApp.INTENT_KEY_LEVEL, level);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
