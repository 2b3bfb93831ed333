/*
 * Lets the player set a timer value and a music value on two seek bars, toggle vibration, and open
 * the feedback, about and outside pages. onCreate reads the three saved values from the shared
 * preferences named by the application object, then initView finds the views and initData puts the
 * values on them, so these steps must stay in this order. Each seek bar updates its field and
 * label while it moves but writes to preferences only when the finger lifts; the vibration toggle
 * writes at once. Every outside link goes out as an intent, and any failure to start it is caught
 * and ignored.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.cm.R;
import com.jaldeto.cm.util.IdiomApp;

public class SettingActivity extends Activity {

	private SeekBar seekBar;
	private SeekBar seekBarMusic;
	private TextView tv_time;
	private TextView tv_music;
	private TextView tv_update;
	private TextView tv_feedback;
	private TextView tv_about_us;
	private Button bt_vision;
	private Button bt_diamond;
	private Button bt_guess;
	private Button bt_vibrator;
	private Button bt_poetry;
	private boolean vibrator = true;

	private int time = 0;
	private int music = 0;

	private IdiomApp idiomApp;

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		idiomApp = (IdiomApp) getApplication();
		sharedPreferences = getSharedPreferences(idiomApp.SP_NAME,
				idiomApp.SP_MODEL);
		// The timer and music values default to 4 when nothing is saved, and vibration defaults to
		// on.
		time = sharedPreferences.getInt(idiomApp.SP_KEY_TIMER, 4);
		music = sharedPreferences.getInt(idiomApp.SP_KEY_MUSIC, 4);
		vibrator = sharedPreferences.getBoolean(idiomApp.SP_KEY_VIBRATOR, true);
		initView();
		initData();
	}

	private void initView() {
		seekBar = findViewById(R.id.setting_sb_time);
		// Both bars run from 0 to 10. Step 0 shows the no-timer or no-music text, and any other
		// step shows its number followed by the unit.
		seekBar.setMax(10);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		
		seekBarMusic = findViewById(R.id.setting_sb_music);
		seekBarMusic.setMax(10);
		seekBarMusic.setOnSeekBarChangeListener(seekBarMusicChangeListener);	
		
		tv_time = findViewById(R.id.setting_tv_time);
		tv_music = findViewById(R.id.setting_tv_music);
		tv_update = findViewById(R.id.setting_tv_update);
		tv_feedback = findViewById(R.id.setting_tv_feedback);
		tv_about_us = findViewById(R.id.setting_tv_about_us);
		bt_vision = findViewById(R.id.setting_bt_vision);
		bt_diamond = findViewById(R.id.setting_bt_diamond);
		bt_guess = findViewById(R.id.setting_bt_guess);
		bt_poetry = findViewById(R.id.setting_bt_poetry);
		bt_vibrator = findViewById(R.id.setting_bt_vibrator);
		if (vibrator) {
			bt_vibrator.setText(R.string.setting_bt_vibrator_on);
		} else {
			bt_vibrator.setText(R.string.setting_bt_vibrator_off);
		}

		tv_update.setOnClickListener(listener);
		tv_feedback.setOnClickListener(listener);
		tv_about_us.setOnClickListener(listener);
		bt_vision.setOnClickListener(listener);
		bt_diamond.setOnClickListener(listener);
		bt_guess.setOnClickListener(listener);
		bt_vibrator.setOnClickListener(listener);
		bt_poetry.setOnClickListener(listener);
	}

	private void initData() {
		
		// A stored 0 leaves the bar at its starting position of 0 and only sets the label. The
		// listeners are already attached in initView, so setProgress here also fires
		// onProgressChanged, which writes the same label again but saves nothing.
		if (time == 0) {
			tv_time.setText(getString(R.string.setting_tv_time,
					getText(R.string.setting_tv_time_no)));
		} else {
			seekBar.setProgress(time);
			tv_time.setText(getString(R.string.setting_tv_time,
					time + getText(R.string.setting_tv_time_unit).toString()));
		}
		if (music == 0) {
			tv_music.setText(getString(R.string.setting_tv_music,
					getText(R.string.setting_tv_music_no)));
		} else {
			seekBarMusic.setProgress(music);
			tv_music.setText(getString(R.string.setting_tv_music,
					music + getText(R.string.setting_tv_music_unit).toString()));
		}
	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Saves whatever onProgressChanged last put in time, so a change made without a touch,
			// as in initData, is not written back.
			sharedPreferences.edit()
					.putInt(idiomApp.SP_KEY_TIMER, time)
					.commit();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Reads the bar instead of the progress argument; both hold the same value here. For
			// example, step 3 shows 3 followed by the unit text.
			time = seekBar.getProgress();
			if (time == 0) {
				tv_time.setText(getString(R.string.setting_tv_time,
						getText(R.string.setting_tv_time_no)));
			} else {
				tv_time.setText(getString(R.string.setting_tv_time,
						time + getText(R.string.setting_tv_time_unit).toString()));
			}
		}
	};
	
	
	private SeekBar.OnSeekBarChangeListener seekBarMusicChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			sharedPreferences.edit()
			.putInt(idiomApp.SP_KEY_MUSIC, music)
			.commit();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Reads seekBarMusic, the only bar this listener is attached to, so the value matches
			// the progress argument.
			music = seekBarMusic.getProgress();
			if (music == 0) {
				tv_music.setText(getString(R.string.setting_tv_music,
						getText(R.string.setting_tv_music_no)));
			} else {
				tv_music.setText(getString(R.string.setting_tv_music,
						music + getText(R.string.setting_tv_music_unit).toString()));
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_bt_vibrator:
				// Flips the flag, relabels the button and commits at once, so the saved value
				// always matches the button text.
				vibrator = !vibrator;
				if (vibrator) {
					bt_vibrator.setText(R.string.setting_bt_vibrator_on);
				} else {
					bt_vibrator.setText(R.string.setting_bt_vibrator_off);
				}
				sharedPreferences.edit()
						.putBoolean(idiomApp.SP_KEY_VIBRATOR, vibrator)
						.commit();
				break;
			case R.id.setting_tv_update:
				// Only shows a message; no update check is made.
				Toast.makeText(getBaseContext(),
						R.string.about_toast_update_msg, Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.setting_tv_feedback:
				toEmail();
				break;
			case R.id.setting_tv_about_us:
				Intent intent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.setting_bt_vision:
				toNET("http://m.wandoujia.com/apps/com.vision.cm");
				break;
			case R.id.setting_bt_diamond:
				toNET("http://m.wandoujia.com/apps/com.diamond.fk");
				break;
			case R.id.setting_bt_guess:
				toNET("http://m.wandoujia.com/apps/com.guess.fk");
				break;
			case R.id.setting_bt_poetry:
				toNET("http://m.wandoujia.com/apps/com.poetry.fk.cm");
				break;	
			default:
				break;
			}
		}
	};

	/**
	 * ACTION_SENDTO with a mailto address limits the choice to apps that handle email, and the
	 * address goes in the intent data rather than in an extra.
	 */
	private void toEmail() {
		Intent email = new Intent(Intent.ACTION_SENDTO);
		email.setData(Uri.parse("mailto:feedback@mail.example"));
		// With no email app to take it, the click does nothing, like the links below.
		try {
			startActivity(email);
		} catch (Exception e) {
		}
	}

	/**
	 * The string is parsed as given, with no check that it is a web address, and sent as a VIEW
	 * intent for the system to route.
	 */
	private void toNET(String uri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(uri);
		intent.setData(content_url);
		try {
			startActivity(intent);
		} catch (Exception e) {
			
		}
	}
}
