/*
 * Holds shared settings that activities read through the application instance: the shared
 * preferences file name and mode, preference keys, the intent extra key and handler message codes.
 * It also builds the fixed table of 40 levels on first request. Because activities reach one
 * Application object through getApplication, every later call returns that same list.
 */
package com.jaldeto.cm.util;

import android.app.Application;
import android.content.Context;

import com.jaldeto.cm.R;
import com.jaldeto.cm.vo.LevelInfo;

import java.util.ArrayList;
import java.util.List;

public class IdiomApp extends Application {
	public String SP_NAME="IDIOM_SP";
	public int SP_MODEL=Context.MODE_PRIVATE;
	/**
	 * Holds the same text as INTENT_KEY_LEVEL, but one names a preference entry and the other an
	 * intent extra.
	 */
	public String SP_KEY_USER_LEVEL="LEVEL";
	/**
	 * Prefix for per-level star counts; the stored key is this prefix followed by the zero-based
	 * level index.
	 */
	public String SP_KEY_USER_LEVEL_XING="XING";
	public String SP_KEY_TIMER="TIMER";
	public String SP_KEY_MUSIC="MUSIC";
	public String SP_KEY_VIBRATOR="VIBRATOR";
	public String SP_KEY_PROMPT_COUNT="PROMPT_COUNT";
	public String INTENT_KEY_LEVEL="LEVEL";
	/**
	 * Message codes, kept distinct so a handler can tell the two cases apart.
	 */
	public int HANDLER_INIT_DATA=0;
	public int HANDLER_COUNT_DOWN=1;
	/**
	 * Stays null until the first getLevelInfos call fills it.
	 */
	private List<LevelInfo> passInfos = null;
	
	
	/**
	 * Builds the list only on the first call and returns that same list object afterwards, so
	 * every caller shares one instance and sees any change made to it.
	 */
	public List<LevelInfo> getLevelInfos() {
		if(passInfos == null){
			passInfos = new ArrayList<LevelInfo>();
			// Entries follow one pattern: the first argument runs 1–4 in blocks of ten, the second
			// 0–9 within the block, the file name joins those two digits, and the story resource
			// number equals the list index; entry (3, 4) sits at index 24 with "300004.xml" and
			// story_24.
			passInfos.add(new LevelInfo(1, 0, "100000.xml", R.string.story_0));
			passInfos.add(new LevelInfo(1, 1, "100001.xml", R.string.story_1));
			passInfos.add(new LevelInfo(1, 2, "100002.xml", R.string.story_2));
			passInfos.add(new LevelInfo(1, 3, "100003.xml", R.string.story_3));
			passInfos.add(new LevelInfo(1, 4, "100004.xml", R.string.story_4));
			passInfos.add(new LevelInfo(1, 5, "100005.xml", R.string.story_5));
			passInfos.add(new LevelInfo(1, 6, "100006.xml", R.string.story_6));
			passInfos.add(new LevelInfo(1, 7, "100007.xml", R.string.story_7));
			passInfos.add(new LevelInfo(1, 8, "100008.xml", R.string.story_8));
			passInfos.add(new LevelInfo(1, 9, "100009.xml", R.string.story_9));
			passInfos.add(new LevelInfo(2, 0, "200000.xml", R.string.story_10));
			passInfos.add(new LevelInfo(2, 1, "200001.xml", R.string.story_11));
			passInfos.add(new LevelInfo(2, 2, "200002.xml", R.string.story_12));
			passInfos.add(new LevelInfo(2, 3, "200003.xml", R.string.story_13));
			passInfos.add(new LevelInfo(2, 4, "200004.xml", R.string.story_14));
			passInfos.add(new LevelInfo(2, 5, "200005.xml", R.string.story_15));
			passInfos.add(new LevelInfo(2, 6, "200006.xml", R.string.story_16));
			passInfos.add(new LevelInfo(2, 7, "200007.xml", R.string.story_17));
			passInfos.add(new LevelInfo(2, 8, "200008.xml", R.string.story_18));
			passInfos.add(new LevelInfo(2, 9, "200009.xml", R.string.story_19));
			passInfos.add(new LevelInfo(3, 0, "300000.xml", R.string.story_20));
			passInfos.add(new LevelInfo(3, 1, "300001.xml", R.string.story_21));
			passInfos.add(new LevelInfo(3, 2, "300002.xml", R.string.story_22));
			passInfos.add(new LevelInfo(3, 3, "300003.xml", R.string.story_23));
			passInfos.add(new LevelInfo(3, 4, "300004.xml", R.string.story_24));
			passInfos.add(new LevelInfo(3, 5, "300005.xml", R.string.story_25));
			passInfos.add(new LevelInfo(3, 6, "300006.xml", R.string.story_26));
			passInfos.add(new LevelInfo(3, 7, "300007.xml", R.string.story_27));
			passInfos.add(new LevelInfo(3, 8, "300008.xml", R.string.story_28));
			passInfos.add(new LevelInfo(3, 9, "300009.xml", R.string.story_29));
			passInfos.add(new LevelInfo(4, 0, "400000.xml", R.string.story_30));
			passInfos.add(new LevelInfo(4, 1, "400001.xml", R.string.story_31));
			passInfos.add(new LevelInfo(4, 2, "400002.xml", R.string.story_32));
			passInfos.add(new LevelInfo(4, 3, "400003.xml", R.string.story_33));
			passInfos.add(new LevelInfo(4, 4, "400004.xml", R.string.story_34));
			passInfos.add(new LevelInfo(4, 5, "400005.xml", R.string.story_35));
			passInfos.add(new LevelInfo(4, 6, "400006.xml", R.string.story_36));
			passInfos.add(new LevelInfo(4, 7, "400007.xml", R.string.story_37));
			passInfos.add(new LevelInfo(4, 8, "400008.xml", R.string.story_38));
			passInfos.add(new LevelInfo(4, 9, "400009.xml", R.string.story_39));
			
		}
		
		// Its size of 40 sets the row count in SpacebridgeActivity's adapter.
		return passInfos;
	}
}
