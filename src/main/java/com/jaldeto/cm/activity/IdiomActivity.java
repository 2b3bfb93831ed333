/*
 * Runs one level of an idiom puzzle in which the characters of the level's idioms are shuffled
 * into tiles and the player rebuilds each idiom by picking four tiles. initData sets the level
 * label and parses the level's XML asset with a SAX parser whose IdiomHandler is given mHandler;
 * the HANDLER_INIT_DATA branch of mHandler then takes the idiom list from the message, builds and
 * shuffles the tiles, resets the picks and, in timed mode, starts a one-second HANDLER_COUNT_DOWN
 * chain. GvAdapter's tile clicks add to listChecked and listPosition, check every fourth pick
 * against the idioms, and on a full board save a star rating and advance level. Hints are limited
 * by a stored count and are bought back with points shown in the rl_jifen panel. Settings, hint
 * count, highest level and ratings all live in sharedPreferences.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.feiwo.appwall.AppWallManager;
import com.feiwofour.coverscreen.CoverAdComponent;
import com.feiwoone.banner.AdBanner;
import com.feiwoone.banner.RecevieAdListener;
import com.jaldeto.cm.R;
import com.jaldeto.cm.controler.IdiomHandler;
import com.jaldeto.cm.util.IdiomApp;
import com.jaldeto.cm.vo.IdiomInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class IdiomActivity extends Activity implements PointsChangeNotify{

	

	/**
	 * Holds the explosion animation last started by GvAdapter.getView for a correctly guessed
	 * tile.
	 */
	public AnimationDrawable animationDrawable;
	/******************************可调节变量***************************************/
	private String TAG = "fuck";
	//成语列表原始数据
	private List<IdiomInfo> listIdiomInfos;
	//需要显示的按钮列表
	private List<String> listSource;
	//选中的按钮列表
	private ArrayList<String> listChecked;
	//选中的按钮位置
	private ArrayList<Integer> listPosition;
	//进入下一关
	private boolean next = false;
	//prompt 为true 显示的是说明，false显示答案
	private boolean prompt = true;
	//每次游戏提示次数
	private int prompt_count = 6;
	//当前闯到第几关了
	private int level = 0;
	//GridView每行显示个数
	private int numColumns = 8;
	//定义倒计时分钟数
	private int count_down_min = 4;
	//当前剩余时间
	private int count_down_s = 0;
	//当前用时
	private int xing_s = 0;
	//游戏是否在暂停中
	private boolean pause = false;
	//从设置中读取，是否开启了计时模式
	private boolean count_down_model = false;
	//音乐是否开启
	private boolean musicOn = true;
	//音乐音量
	private int music_value_int = 4;
	/**
	 * Volume passed for both channels to SoundPool.play; onCreate sets it to the stored music
	 * level divided by ten, so a stored 4 gives 0.4.
	 */
	private float music_value_float = 0.4f;
	//是否开启震动
	private boolean vibratorOn = true;
	//帮助提示需要积分值
	private int count_points = 40;
	//音效
	private SoundPool sp;
	/**
	 * Sound ids returned by SoundPool.load in initSoundPool; music plays on a correct guess and
	 * music_fail on a wrong one.
	 */
	private int music;
	private int music_fail;
	//答对的动画
	private boolean animation = false;
	//Appkey
	private String appKey = "YOUR_FEIWO_APP_KEY";
	//积分墙剩余积分
	private int pointsBalance;
	
	/**更多界面****/
	private PopupWindow pwMore;
	/**
	 * The popup built by initMoreView wraps the view from moreWindowView.initWindow(), whose rows
	 * come from MoreAdapter over more_items.
	 */
	private BaseWindow moreWindowView;
	private BaseAdapter moreAdapter;
	private String[] more_items;
	/**
	 * GridView Adapter
	 */
	private GvAdapter gvAdapter;
	/**
	 * 答对提示
	 */
	private List<String> list_answer_ok;
	/**
	 * 错误提示
	 */
	private List<String> list_answer_faild;
	
	/************************界面变量组件**********************/
	//当前关卡
	private TextView tv_level;
	//当前关卡故事
	private TextView tv_story;
	//下一关组件
	private LinearLayout ll_next;
	//提示区域
	private LinearLayout ll_prompt;
	//GridView容器
	private GridView gv;
	//下一关按钮&继续闯关
	private Button bt_next;
	//提示按钮
	private Button bt_prompt;
	//清除按钮
	private Button bt_clear;
	//暂停按钮
	private Button bt_pause;
	//暂停GridView遮罩层
	private LinearLayout ll_pause_bg;
	//暂停状态按钮
	private ImageView iv_bt_start;
	//提示文本
	private TextView tv_prompt;
	//出错按钮
	private Button bt_error;
	//从新开始按钮
	private Button bt_restart;
	//评级界面的重新开始按钮
	private Button bt_xing_restart;
	//更多按钮
	private Button bt_more;
	//倒计时&时间到对话框
	private TextView tv_count_down;
	private PopupWindow pw_time_over;
	/**
	 * Time-over dialog; initView creates it only when timed mode is on, and the countdown shows it
	 * only if it exists.
	 */
	private AlertDialog alertDialog;
	private AlertDialog errorDialog;
	//过关评级图片
	private ImageView iv_xing;
	//积分墙图层
	private RelativeLayout rl_jifen;
	/**
	 * Buttons of the points panel: ok buys hints with points, exit hides the panel, more opens the
	 * offers wall.
	 */
	private Button bt_jifen_ok,bt_jifen_exit,bt_jifen_more;
	private TextView tv_jifen;
	/**
	 * Prefilled with how many hints the current balance affords, balance divided by count_points.
	 */
	private EditText et_jifen_count;

	/***************中介者*********************/
	private IdiomApp idiomApp;
	/**
	 * Stores the timer setting, remaining hints, highest reached level, the star rating per level,
	 * the music level and vibration.
	 */
	private SharedPreferences sharedPreferences;
	
	/*************************广告位组件**********/
	private AdBanner myAdView;
	private RelativeLayout myAdonContainerView;
	/**
	 * Answer of the first idiom not yet solved; the hint button toasts it and More item 3 searches
	 * for it.
	 */
	private String prompt_idiom;
	//guanggao
	RelativeLayout mAdContainer;
    // 这是一个典型的320x50 的广告浮层
    DomobAdView mAdview320x50;
	
	/***********Listener**************/
	private View.OnClickListener listener = new View.OnClickListener() {
		
		// One listener serves every button and panel; the view id picks the action.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.idiom_pw_more_bt_share:
				pwMore.dismiss();
				toShare(getText(R.string.idiom_pw_share_msg).toString());
				break;
			// The message uses the current prompt text, or, when that is empty, the meaning of the
			// first unsolved idiom.
			case R.id.idiom_pw_more_bt_help_friend:
				pwMore.dismiss();
				String s = tv_prompt.getText().toString();
				if(s==null || s.equals("")){
					for (int i = 0; i < listIdiomInfos.size(); i++) {
						if(!listIdiomInfos.get(i).isState()){
							s = listIdiomInfos.get(i).getMeaning();
							break;
						}
					}
			}
				toShare(getString(R.string.idiom_pw_bt_help_friend_msg, s));
				break;
			// Resume button on the pause overlay; it does the same as the resume half of bt_pause.
			case R.id.idiom_bt_start:
				bt_pause.setText(R.string.idiom_bt_pause_1);
				ll_pause_bg.setVisibility(View.GONE);
				bt_pause.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.idiom_bt_pause), null, null);
				pause = false;
				break;
			// Replays the level just finished; completion has already moved level one ahead, so it
			// steps back by one before reloading.
			case R.id.idiom_bt_xing_restart:
				ll_next.setVisibility(View.GONE);
				count_down_model = false;
				level = level - 1;
				initData(level,idiomApp.getLevelInfos().get(level).getName());
				// Timed mode is off while initData runs so HANDLER_INIT_DATA does not start a
				// countdown; after 1.5 s this thread turns it back on from the setting, resets the
				// clocks and starts one tick chain. mHandler was created with the activity, so its
				// ticks still run on the main thread.
				new Thread(){
					
					public void run() {
						super.run();
						try {
							sleep(1500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(sharedPreferences.getInt(idiomApp.SP_KEY_TIMER, 4)==0){
							count_down_model = false;
						}else{
							count_down_model = true;
						}
						count_down_s = count_down_min * 60 ;
						xing_s = 0;
						mHandler.removeMessages(idiomApp.HANDLER_COUNT_DOWN);
						mHandler.sendEmptyMessageDelayed(idiomApp.HANDLER_COUNT_DOWN, 100);
					};
					
				}.start();
				break;
			// Loads level, which completion already advanced to the next one; timed mode is
			// restored from the setting first so HANDLER_INIT_DATA starts the countdown.
			case R.id.bt_next:
				if(sharedPreferences.getInt(idiomApp.SP_KEY_TIMER, 4)==0){
					count_down_model = false;
				}else{
					count_down_model = true;
				}
				ll_next.setVisibility(View.GONE);
				initData(level, idiomApp.getLevelInfos().get(level).getName());
				bt_prompt.setText(R.string.idiom_bt_prompt_on);
				prompt = false;
				break;
			case R.id.bt_prompt:
				// With no hints left the points panel opens instead; a balance of 130 with
				// count_points 40 suggests 3 hints.
				if(prompt_count<=0){
					//提示次数到了，显示积分墙
					Toast.makeText(getBaseContext(), R.string.idiom_toast_prompt_count_over, Toast.LENGTH_SHORT).show();
					tv_jifen.setText(getString(R.string.idiom_tv_jifen_money, pointsBalance));
					et_jifen_count.setText(String.valueOf(pointsBalance/count_points));
					rl_jifen.setVisibility(View.VISIBLE);
					break;
				}else{
					rl_jifen.setVisibility(View.GONE);
				// One hint is spent and the new count is saved, so it carries into later sessions
				// and levels.
				prompt_count = prompt_count -1;
				sharedPreferences.edit().putInt(idiomApp.SP_KEY_PROMPT_COUNT, prompt_count).commit();
				bt_prompt.setText(getString(R.string.idiom_bt_prompt_on, prompt_count));
				
				// The hint is the answer itself, the idiom whose meaning is in tv_prompt.
				Toast.makeText(getBaseContext(), prompt_idiom, Toast.LENGTH_SHORT).show();
				prompt = !prompt;
				break;
				}
			case R.id.bt_clear:
				// The unsolved picks are always the last listChecked.size() entries of
				// listPosition, because solved tiles were added earlier; with 8 solved tiles and 2
				// picks, 2 entries are removed and the 8 remain.
				if(listPosition!=null && listChecked!=null){
					int size = listChecked.size();
					for (int i = 0; i < size; i++) {
						listPosition.remove(listPosition.size()-1);
					}
					listChecked.clear();
					next = false;
					gvAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.bt_pause:
				// Pausing shows the overlay over the grid and a cover ad; the countdown keeps
				// ticking but stops counting down while pause is true.
				if(pause){
					bt_pause.setText(R.string.idiom_bt_pause_1);
					ll_pause_bg.setVisibility(View.GONE);
					bt_pause.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.idiom_bt_pause), null, null);
				}else{
					bt_pause.setText(R.string.idiom_bt_pause_2);
					ll_pause_bg.setVisibility(View.VISIBLE);
					bt_pause.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.idiom_bt_start), null, null);
					// 调用展示Cover的代码
					CoverAdComponent.showAd(IdiomActivity.this);
				}
				pause = !pause;
				break;
			// Reloads the current level without changing level, with the same delayed timer
			// restart as the replay button.
			case R.id.bt_restart:
				ll_next.setVisibility(View.GONE);
				count_down_model = false;
				initData(level, idiomApp.getLevelInfos().get(level).getName());
				new Thread(){
					
					public void run() {
						super.run();
						try {
							sleep(1500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(sharedPreferences.getInt(idiomApp.SP_KEY_TIMER, 4)==0){
							count_down_model = false;
						}else{
							count_down_model = true;
						}
						count_down_s = count_down_min * 60 ;
						xing_s = 0;
						mHandler.removeMessages(idiomApp.HANDLER_COUNT_DOWN);
						mHandler.sendEmptyMessageDelayed(idiomApp.HANDLER_COUNT_DOWN, 100);
					};
					
				}.start();
				break;
			case R.id.bt_error:
				if(errorDialog==null){
					errorDialog = new AlertDialog.Builder(IdiomActivity.this).setTitle(R.string.app_name).create();
					errorDialog.setCanceledOnTouchOutside(false);
					errorDialog.setCancelable(false);
				}
				break;
			case R.id.bt_more:
				// The popup is built on first tap, but this button shows the app wall.
				if(pwMore==null){
					initMoreView();
				}
				AppWallManager.showAppWall(IdiomActivity.this);
				break;
			case R.id.main_rl_jifen:
				// 显示积分墙
				OffersManager.getInstance(IdiomActivity.this).showOffersWallDialog(IdiomActivity.this);
				break;
			case R.id.main_bt_jifen_more:
				// 显示积分墙
				OffersManager.getInstance(IdiomActivity.this).showOffersWallDialog(IdiomActivity.this);
				break;
			case R.id.main_bt_jifen_ok:
				if(et_jifen_count.getText().toString()==null || et_jifen_count.getText().toString().equals("")){
					Toast.makeText(getBaseContext(), "请输入帮助次数", Toast.LENGTH_SHORT).show();
					break;
				}else{
					// Each hint costs count_points, so 3 hints cost 120 points. The entered count
					// replaces the remaining hints rather than adding to them.
					// A count too large for an int costs more than any balance.
					int count;
					try {
						count = Integer.parseInt(et_jifen_count.getText().toString());
					} catch (NumberFormatException e) {
						count = Integer.MAX_VALUE;
					}
					if(count==0){
						Toast.makeText(getBaseContext(), "请输入帮助次数", Toast.LENGTH_SHORT).show();
						break;
					}else{
						// The cost is multiplied as a long, so a huge count such as
						// Integer.MAX_VALUE times 40 cannot wrap to a small or negative price.
						if((long)count_points*count>pointsBalance){
							Toast.makeText(getBaseContext(), "当前积分不足,请获取更多积分先", Toast.LENGTH_SHORT).show();
							break;
						}else{
							prompt_count = count;
							sharedPreferences.edit().putInt(idiomApp.SP_KEY_PROMPT_COUNT, prompt_count).commit();
							// After the entered count is stored as the new hint count,
							// count_points times the count is deducted from the points balance.
							PointsManager.getInstance(IdiomActivity.this).spendPoints(count_points*count);
							bt_prompt.setText(getString(R.string.idiom_bt_prompt_on, prompt_count));
							rl_jifen.setVisibility(View.GONE);
							break;
						}
					}
				}
			// Hides the points panel without spending anything.
			case R.id.main_bt_jifen_exit:
				rl_jifen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};
	
	/*****************Handler****************/
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The parsed idiom list of the level arrives as msg.obj; an empty or null list leaves
			// the board as it was.
			if(msg.what==idiomApp.HANDLER_INIT_DATA){
				listIdiomInfos = (List<IdiomInfo>)msg.obj;
				if(listIdiomInfos!=null && listIdiomInfos.size()>0){
					// Every character of every idiom becomes one tile, so three four-character
					// idioms give 12 tiles.
					listSource = new ArrayList<String>();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < listIdiomInfos.size(); i++) {
						sb.append(listIdiomInfos.get(i).getIdiom());
					}
					for (int i = 0; i < sb.length(); i++) {
						listSource.add(String.valueOf(sb.charAt(i)));
					}
					// Shuffling the tiles scrambles the board, shuffling the idioms changes which
					// unsolved one is prompted first, and the answer text lists are shuffled too.
					Collections.shuffle(listSource);
					Collections.shuffle(listIdiomInfos);
					Collections.shuffle(list_answer_ok);
					Collections.shuffle(list_answer_faild);
					gv.setNumColumns(numColumns);
					// The adapter reads the listSource field on each call, so after the first load
					// a refresh is enough to show the new tiles.
					if(gvAdapter==null){
						gvAdapter = new GvAdapter();
						gv.setAdapter(gvAdapter);
					}else{
						gvAdapter.notifyDataSetChanged();
					}
					Log.d("path", "<----initData----------->"+count_down_model);
					// A new timed level starts at count_down_min minutes, 4 giving 240 s, with the
					// elapsed seconds for the rating set back to 0.
					if(count_down_model){
						tv_count_down.setVisibility(View.VISIBLE);
						count_down_s = count_down_min * 60 ;
						xing_s = 0;
						tv_count_down.setText(getString(R.string.idiom_tv_count_down, count_down_s));
						// A tick still pending from the level before is removed, so only one
						// one-second chain runs.
						mHandler.removeMessages(idiomApp.HANDLER_COUNT_DOWN);
						mHandler.sendEmptyMessageDelayed(idiomApp.HANDLER_COUNT_DOWN, 1000);
					}
					// Picks from the previous level are dropped so tile positions refer to the new
					// board.
					if(listChecked==null){
						listChecked = new ArrayList<String>();
					}else{
						listChecked.clear();
					}
					if(listPosition==null){
						listPosition = new ArrayList<Integer>();
					}else{
						listPosition.clear();
					}
					tv_prompt.requestFocus();
					// The prompt shows the meaning of the first unsolved idiom in the shuffled
					// list.
					for (int i = 0; i < listIdiomInfos.size(); i++) {
						if(!listIdiomInfos.get(i).isState()){
							tv_prompt.setText(listIdiomInfos.get(i).getMeaning());
							prompt_idiom = listIdiomInfos.get(i).getIdiom();
							break;
						}
					}
					bt_prompt.setText(getString(R.string.idiom_bt_prompt_on, prompt_count));
					return;
				}
			}else if(msg.what == idiomApp.HANDLER_COUNT_DOWN){
				//滴滴倒计数
				if(count_down_model){
					// At zero the time-over dialog is shown and no further tick is posted, so the
					// chain ends there.
					if(count_down_s==0){
						Log.d("path", "<----count_down_s----------->"+count_down_s);
						if(alertDialog!=null){
							alertDialog.show();
						}
						xing_s = 0;
					}else{
						// While paused neither clock changes, but the tick is still reposted so
						// counting resumes when pause is cleared.
						if(!pause){
							count_down_s = count_down_s - 1 ;
							xing_s = xing_s +1;
							// Warnings come at 20 and 15 s left with a 1 s vibration and a toast,
							// then at 8 s and below with a 0.5 s vibration on every tick.
							if(count_down_s==20){
								if(vibratorOn){
									vibrator.vibrate(1000);
								}
								Toast.makeText(getBaseContext(), R.string.idiom_toast_time_20, Toast.LENGTH_SHORT).show();
							}else if(count_down_s==15){
								if(vibratorOn){
									vibrator.vibrate(1000);
								}
								Toast.makeText(getBaseContext(), R.string.idiom_toast_time_20, Toast.LENGTH_SHORT).show();
							}else if(count_down_s<=8){
								if(vibratorOn){
									vibrator.vibrate(500);
								}
							}
							tv_count_down.setText(getString(R.string.idiom_tv_count_down, count_down_s));
						}
						// Each tick posts the next one a second later; removeMessages before each
						// restart keeps a single chain.
						mHandler.sendEmptyMessageDelayed(idiomApp.HANDLER_COUNT_DOWN, 1000);
					}
				}
			}
		}
		
	};

	/**
	 * 刷新积分显示
	 */
	final Runnable mUpdateResults = new Runnable() {

		// Refreshes the points panel in the same way onPointBalanceChange does.
		@Override
		public void run() {
			tv_jifen.setText(getString(R.string.idiom_tv_jifen_money, pointsBalance));
			et_jifen_count.setText(String.valueOf(pointsBalance/count_points));
		}
	};

	/****************震动*********************/
	private Vibrator vibrator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Keeps the screen on while the level is played.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        //Adview
        // 获取该Activity里面的layout,用来放置广告view
		mAdContainer = findViewById(R.id.adcontainer_dm);
       
		// 创建广告View
		mAdview320x50 = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "YOUR_DOMOB_PLACEMENT_ID", "320x50");
		mAdview320x50.setKeyword("game"); 
		mAdview320x50.setUserGender("male"); 
		mAdview320x50.setUserBirthdayStr("2000-08-08");
		mAdview320x50.setUserPostcode("123456");
		mAdview320x50.setAdEventListener(new DomobAdEventListener() {

			@Override
			public void onDomobAdReturned(DomobAdView adView) {
				Log.i("DomobSDKDemo", "onDomobAdReturned");
			}

			@Override
			public void onDomobAdOverlayPresented(DomobAdView adView) {
				Log.i("DomobSDKDemo", "overlayPresented");
			}

			@Override
			public void onDomobAdOverlayDismissed(DomobAdView adView) {
				Log.i("DomobSDKDemo", "Overrided be dismissed");
			}

			@Override
			public void onDomobAdClicked(DomobAdView adView) {
				Log.i("DomobSDKDemo", "onDomobAdClicked");
			}

			@Override
			public void onDomobAdFailed(DomobAdView adView,
					DomobAdManager.ErrorCode errorCode) {
				Log.i("DomobSDKDemo", "onDomobAdFailed");
			}

			@Override
			public void onDomobLeaveApplication(DomobAdView adView) {
				Log.i("DomobSDKDemo", "onDomobLeaveApplication");
			}

			@Override
			public Context onDomobAdRequiresCurrentContext() {
				return IdiomActivity.this;
			}
		});
		// 创建 Layout 对象, 定义其长宽属性
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mAdview320x50.setLayoutParams(layout);
		// 在Layout上面加起来
		mAdContainer.addView(mAdview320x50);
        // The starting balance is read once; later changes arrive through onPointBalanceChange
        // after registering.
        pointsBalance = PointsManager.getInstance(this).queryPoints();
        // 注册积分变化通知
        PointsManager.getInstance(this).registerNotify(this);
        // 获取屏幕属性信息
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();
        // 创建广告容器，设置广告容器的大小
        myAdonContainerView = findViewById(R.id.adcontainer);
		// The banner width is the shorter side of the display, so it fits in either orientation.
		myAdView = new AdBanner(this, Math.min(display.getWidth(), display.getHeight()),
				10);
		myAdonContainerView.addView(myAdView);
		myAdView.setAppKey(appKey);
		RecevieAdListener adListener = new RecevieAdListener() {
	
			@Override
			public void onSucessedRecevieAd(AdBanner adView) {
				// The banner area is only shown when an ad arrives, and removed from layout when
				// none does.
				myAdonContainerView.setVisibility(View.VISIBLE);	
			}
			@Override
			public void onFailedToRecevieAd(AdBanner adView) {
				myAdonContainerView.setVisibility(View.GONE);
			}
	
		};
		myAdView.setRecevieAdListener(adListener);
		
		// SDK初始化
		CoverAdComponent.init(this, appKey);
		
		AppWallManager.init(getApplicationContext(), appKey); 
		
		// IdiomApp supplies the preference name and keys, message codes and the list of levels.
		idiomApp = (IdiomApp)getApplication();
		sharedPreferences = getSharedPreferences(idiomApp.SP_NAME, idiomApp.SP_MODEL);
		count_down_min = sharedPreferences.getInt(idiomApp.SP_KEY_TIMER, 4);
		// The timer length ends at 4 minutes, so count_down_model is set true below.
		count_down_min = 4;
		// Hints left from earlier play; 5 on first run.
		prompt_count = sharedPreferences.getInt(idiomApp.SP_KEY_PROMPT_COUNT, 5);
		more_items = getResources().getStringArray(R.array.idiom_more_items);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if(count_down_min == 0){
			count_down_model = false;
		}else{
			count_down_model = true;
		}
		// initView runs before initData because initData and the handler write into the views, and
		// it reads count_down_model to decide whether to build the time-over dialog.
		initView();
		level = getIntent().getIntExtra(idiomApp.INTENT_KEY_LEVEL, 0);
		// A level index from the intent past the last level falls back to the first level, which
		// is also saved as the user level.
		if(level>=idiomApp.getLevelInfos().size()){
			level = 0;
			sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL, level).commit();
		}
		// The answer lists must exist before initData, because HANDLER_INIT_DATA shuffles them.
		list_answer_ok = Arrays.asList(getResources().getStringArray(R.array.idiom_answer_ok));
		list_answer_faild = Arrays.asList(getResources().getStringArray(R.array.idiom_answer_faild));
		initData(level,idiomApp.getLevelInfos().get(level).getName());
		music_value_int = sharedPreferences.getInt(idiomApp.SP_KEY_MUSIC, 4);
		// A stored music level of 0 turns sounds off; any other level becomes the play volume.
		if(music_value_int == 0){
			musicOn = false;
		}else{
			music_value_float = music_value_int/10f;
		}
		vibratorOn = sharedPreferences.getBoolean(idiomApp.SP_KEY_VIBRATOR, true);
		initSoundPool();
	}
	
	/**
	 * 监听积分变化
	 */
	@Override
	public void onPointBalanceChange(int balance) {
		// Called when the points balance changes; the panel text and the affordable hint count
		// follow the new balance.
		pointsBalance = balance;
		tv_jifen.setText(getString(R.string.idiom_tv_jifen_money, pointsBalance));
		et_jifen_count.setText(String.valueOf(pointsBalance/count_points));
	}
	
	
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_next = findViewById(R.id.ll_next);
		ll_prompt = findViewById(R.id.ll_prompt);
		// Drawable alpha runs from 0 to 255, so 120 leaves the prompt area about half see-through
		// and 200 the overlays mostly opaque.
		ll_prompt.getBackground().setAlpha(120);
		ll_pause_bg = findViewById(R.id.ll_pause_bg);
		ll_pause_bg.getBackground().setAlpha(200);
		rl_jifen = findViewById(R.id.main_rl_jifen);
		rl_jifen.getBackground().setAlpha(200);
		tv_jifen = findViewById(R.id.main_tv_jifen_money);
		bt_jifen_exit = findViewById(R.id.main_bt_jifen_exit);
		bt_jifen_ok = findViewById(R.id.main_bt_jifen_ok);
		bt_jifen_more = findViewById(R.id.main_bt_jifen_more);
		et_jifen_count = findViewById(R.id.main_et_jifen_count);
		gv = findViewById(R.id.gv);
		tv_prompt = findViewById(R.id.tv_prompt);
		tv_level = findViewById(R.id.tv_level);
		tv_story = findViewById(R.id.tv_story);
		tv_count_down = findViewById(R.id.tv_count_down);
		iv_xing = findViewById(R.id.idiom_iv_xing);
		bt_prompt = findViewById(R.id.bt_prompt);
		bt_next = findViewById(R.id.bt_next);
		bt_clear = findViewById(R.id.bt_clear);
		bt_pause = findViewById(R.id.bt_pause);
		iv_bt_start = findViewById(R.id.idiom_bt_start);
		bt_error = findViewById(R.id.bt_error);
		bt_restart = findViewById(R.id.bt_restart);
		bt_more = findViewById(R.id.bt_more);
		bt_xing_restart = findViewById(R.id.idiom_bt_xing_restart);
		bt_xing_restart.setOnClickListener(listener);
		rl_jifen.setOnClickListener(listener);
		bt_jifen_exit.setOnClickListener(listener);
		bt_jifen_more.setOnClickListener(listener);
		bt_jifen_ok.setOnClickListener(listener);
		bt_prompt.setOnClickListener(listener);
		bt_next.setOnClickListener(listener);
		bt_clear.setOnClickListener(listener);
		bt_pause.setOnClickListener(listener);
		iv_bt_start.setOnClickListener(listener);
		bt_error.setOnClickListener(listener);
		bt_restart.setOnClickListener(listener);
		bt_more.setOnClickListener(listener);
		
		// The pause button, countdown text and time-over dialog exist only in timed mode.
		if(count_down_model){
			bt_pause.setVisibility(View.VISIBLE);
			tv_count_down.setVisibility(View.VISIBLE);
			initTimeOverView();
		}else{
			bt_pause.setVisibility(View.GONE);
			tv_count_down.setVisibility(View.GONE);
		}
	}
	
	private void initTimeOverView() {
		// Replay reloads the same level; the other button opens settings and closes this activity.
		alertDialog = new AlertDialog.Builder(this).setMessage(R.string.idiom_toast_time_over)
				.setPositiveButton(R.string.idiom_bt_time_over_start, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						initData(level,idiomApp.getLevelInfos().get(level).getName());
					}
				}).setNegativeButton(R.string.idiom_bt_time_over_setting, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(IdiomActivity.this,SettingActivity.class));
						dialog.dismiss();
						finish();
					}
				}).create();
		// The dialog cannot be dismissed by touch or back, so the player has to pick one of its
		// two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
	}

	
	/**
	 * Builds a time-over layout in code, with a next and a settings button routed to the shared
	 * listener by id.
	 */
	private View getPWOverView() {
		LinearLayout layout = new LinearLayout(getBaseContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(getBaseContext());
		tv.setText(R.string.idiom_toast_time_over);
		tv.setTextColor(getResources().getColor(R.color.snow));
		layout.addView(tv);
		LinearLayout layout_button = new LinearLayout(getBaseContext());
		layout_button.setOrientation(LinearLayout.HORIZONTAL);
		Button bt_next = new Button(getBaseContext());
		bt_next.setId(R.id.idiom_pw_bt_time_over_next);
		bt_next.setText(R.string.idiom_bt_next);
		Button bt_setting = new Button(getBaseContext());
		bt_setting.setText(R.string.nav_bt_setting);
		bt_setting.setId(R.id.idiom_pw_bt_time_over_setting);
		bt_next.setOnClickListener(listener);
		bt_setting.setOnClickListener(listener);
		layout_button.addView(bt_next);
		layout_button.addView(bt_setting);
		layout.addView(layout_button);
		return layout;
		
	}

	/**
	 * Builds a popup holding the help-friend and share buttons, closed by touching outside.
	 */
	private void initPWMore() {
		LinearLayout layout = new LinearLayout(getBaseContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		Button bt_share = new Button(getBaseContext());
		bt_share.setId(R.id.idiom_pw_more_bt_share);
		bt_share.setOnClickListener(listener);
		bt_share.setBackgroundResource(R.drawable.idiom_bt_share);
		Button bt_help_friend = new Button(getBaseContext());
		bt_help_friend.setId(R.id.idiom_pw_more_bt_help_friend);
		bt_help_friend.setOnClickListener(listener);
		bt_help_friend.setBackgroundResource(R.drawable.idiom_bt_help_friend);
		layout.setPadding(8, 8, 8, 8);
		layout.addView(bt_help_friend);
		layout.addView(bt_share);
		pwMore = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.idiom_more_bg));
		pwMore.setOutsideTouchable(true);
		
	}
	
	/**
	 * Adapter and window are made once and reused; each call wraps them in a new popup.
	 */
	private void initMoreView() {
		if(moreAdapter==null){
			moreAdapter = new MoreAdapter();
		}
		if(moreWindowView==null){
			moreWindowView = new BaseWindow(getBaseContext(), moreAdapter,
					getString(R.string.idiom_more_window_length), "",false);
		}
		pwMore = new PopupWindow(moreWindowView.initWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.idiom_more_bg));
		pwMore.setOutsideTouchable(true);
	}
	
	/**
	 * 初始化数据...
	 */
	private void initData(final int levelIndex, String name) {
		// The level label and grid column count are set first, then the asset named by the level
		// is parsed; any failure is printed and the board is left unchanged.
		try {
			setLevel(levelIndex);
			InputStream is = getAssets().open(name);
			InputStreamReader isr = new InputStreamReader(is);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			// IdiomHandler is given mHandler, whose HANDLER_INIT_DATA branch receives the parsed
			// list.
			DefaultHandler handler = new IdiomHandler(mHandler);
			reader.setContentHandler(handler);
			InputSource source = new InputSource(isr);
			reader.parse(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Lists the More items; each row's view id is set to its position, which the row click
	 * switches on.
	 */
	private class MoreAdapter extends BaseAdapter{
		private MoreViewHolder holder;
		@Override
		public int getCount() {
			return more_items.length;
		}

		@Override
		public Object getItem(int position) {
			return more_items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is a padded TextView tagged with its holder; a reused row gets its holder
			// back from the tag.
			if(convertView==null){
				holder = new MoreViewHolder();
				holder.tv_item = new TextView(getBaseContext());
				holder.tv_item.setPadding(0, (int)getResources().getDimension(R.dimen.public_6_dp), 
						0, (int)getResources().getDimension(R.dimen.public_4_dp));
				convertView = holder.tv_item;
				convertView.setBackgroundResource(R.drawable.bt_null_bg);
				convertView.setTag(holder);
			}else{
				holder = (MoreViewHolder)(convertView.getTag());
			}
			holder.tv_item.setText(more_items[position]);
			convertView.setId(position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Positions map to share, search the prompt meaning, ask a friend with the
					// meaning, search the prompted idiom, and the app wall.
					case 0:
						toShare(getText(R.string.idiom_pw_share_msg).toString());
						break;
					case 1:
						String s = tv_prompt.getText().toString();
						if(s==null || s.equals("")){
							for (int i = 0; i < listIdiomInfos.size(); i++) {
								if(!listIdiomInfos.get(i).isState()){
									s = listIdiomInfos.get(i).getMeaning();
									break;
								}
							}
					}
						toSearch(s);
						break;
					case 2:
						String s1 = tv_prompt.getText().toString();
						if(s1==null || s1.equals("")){
							for (int i = 0; i < listIdiomInfos.size(); i++) {
								if(!listIdiomInfos.get(i).isState()){
									s1 = listIdiomInfos.get(i).getMeaning();
									break;
								}
							}
					}
						toShare(getString(R.string.idiom_pw_bt_help_friend_msg, s1));
						break;
					case 3:
						if(prompt_idiom==null || prompt_idiom.equals("")){
							for (int i = 0; i < listIdiomInfos.size(); i++) {
								if(!listIdiomInfos.get(i).isState()){
									prompt_idiom = listIdiomInfos.get(i).getIdiom();
									break;
								}
							}
					}
						toSearch(prompt_idiom);
						break;
					case 4:
						  AppWallManager.showAppWall(IdiomActivity.this);
					break;
					default:
						break;
					}
					
				}
			});
			return convertView;
		}
	}
	/**
	 * Sends the text through the system share chooser; if no activity can take it the exception is
	 * ignored.
	 */
	private void toShare(String msg){
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	private class MoreViewHolder{
		private TextView tv_item;
	}
	
	/****************GridView Adapter***********************/
	private class GvAdapter extends BaseAdapter{
		/**
		 * One holder field is reused for every row; it is reset from the row's tag at each
		 * getView.
		 */
		private IdiomViewHolder holder;
		private LayoutInflater inflater;
		
		@Override
		public int getCount() {
			return listSource.size();
		}

		@Override
		public Object getItem(int position) {
			return listSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Tiles in listPosition are blue; once it holds more than three entries they are hidden,
		 * since after each fourth pick only solved tiles remain listed.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new IdiomViewHolder();
				inflater = LayoutInflater.from(getBaseContext());
				convertView = inflater.inflate(R.layout.idiom_lv_item, null);
				holder.bt_item = convertView.findViewById(R.id.idiom_lv_bt_item);
				holder.iv_item = convertView.findViewById(R.id.idiom_lv_iv_item);
				convertView.setTag(holder);
			}else{
				holder = (IdiomViewHolder)convertView.getTag();
			}
			holder.bt_item.setText(listSource.get(position));
			holder.bt_item.setTextColor(Color.BLACK);
			holder.bt_item.setVisibility(View.VISIBLE);
			holder.bt_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Picking is blocked only when paused in timed mode.
					if(pause && count_down_model){
						Toast.makeText(getBaseContext(), R.string.idiom_toast_pause, Toast.LENGTH_SHORT).show();
						return;
					}
					// Tapping a picked tile unpicks it, removing its position and the first equal
					// character from listChecked.
					for (int i = 0; i < listPosition.size(); i++) {
						if(position==listPosition.get(i)){
							((Button)v).setTextColor(Color.BLACK);
							listPosition.remove(i);
							listChecked.remove(listSource.get(position));
							return;
						}
					}
					((Button)v).setTextColor(Color.BLUE);
					listPosition.add(position);
					// The first three picks are only recorded; the fourth joins all four
					// characters in pick order and checks them against every idiom.
					if(listChecked.size()<3){
						listChecked.add(listSource.get(position));
					}else{
						listChecked.add(listSource.get(position));
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < listChecked.size(); i++) {
							sb.append(listChecked.get(i));
						}
						for (int j = 0; j < listIdiomInfos.size(); j++) {
							// A match marks that idiom solved, so its four positions stay in
							// listPosition and the tiles disappear on refresh.
							if(sb.toString().equals(listIdiomInfos.get(j).getIdiom())){
								animation = true;
								if(musicOn){
									sp.play(music, music_value_float, music_value_float, 0, 0, 1f);
								}
								next = true;
								listIdiomInfos.get(j).setState(true);
								break;
							}
						}
						// The prompt moves on to the next unsolved idiom, or stays unchanged if
						// all are solved.
						for (int i = 0; i < listIdiomInfos.size(); i++) {
							if(!listIdiomInfos.get(i).isState()){
								tv_prompt.setText(listIdiomInfos.get(i).getMeaning());
								prompt_idiom = listIdiomInfos.get(i).getIdiom();
								break;
							}
						}
						// A wrong guess removes the last four positions, which are exactly this
						// guess's picks.
						if(!next){
							animation = false;
							if(musicOn){
								sp.play(music_fail, music_value_float, music_value_float, 0, 0, 1f);
							}
							Toast.makeText(getBaseContext(), R.string.idiom_toast_error, Toast.LENGTH_SHORT).show();
								for (int j2 = 0; j2 < 4; j2++) {
									listPosition.remove(listPosition.size()-1);
								}
							
						}
						next = false;
						listChecked.clear();
						
						
						// The board is done when every tile's position is in listPosition.
						if(listPosition.size()==listSource.size()){
							Log.d("path", "---xing_s--------------->"+xing_s);
							if(count_down_model){
							// The rating counts seconds used: up to 120 gives 6 stars, 140 gives
							// 5, 160 gives 4, 180 gives 3, 240 gives 2, more gives 1; 150 s gives
							// 4. Untimed play always gets 1 star.
							if(xing_s<=120){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 6).commit();
								iv_xing.setBackgroundResource(R.drawable.xing6);
							}else if(xing_s<=140){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 5).commit();
								iv_xing.setBackgroundResource(R.drawable.xing5);
							}else if(xing_s<=160){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 4).commit();
								iv_xing.setBackgroundResource(R.drawable.xing4);
							}else if(xing_s<=180){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 3).commit();
								iv_xing.setBackgroundResource(R.drawable.xing3);
							}else if(xing_s<=240){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 2).commit();
								iv_xing.setBackgroundResource(R.drawable.xing2);
							}else{
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 1).commit();
								iv_xing.setBackgroundResource(R.drawable.xing1);
							}
							}else{
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL_XING+level, 1).commit();
								iv_xing.setBackgroundResource(R.drawable.xing1);
							}
							xing_s = 0;
							// From here on level points at the next level, which bt_next loads and
							// which idiom_bt_xing_restart steps back from; after the last level it
							// steps back below. The saved highest level only ever grows.
							level = level+1;
							if(level>sharedPreferences.getInt(idiomApp.SP_KEY_USER_LEVEL, 0)){
								sharedPreferences.edit().putInt(idiomApp.SP_KEY_USER_LEVEL, level).commit();
							}
							if(level<idiomApp.getLevelInfos().size()){
								tv_story.setText(idiomApp.getLevelInfos().get(level-1).getStory());
								ll_next.setVisibility(View.VISIBLE);
								count_down_model = false;
							}else{
								Toast.makeText(getBaseContext(), "Pass!!!", Toast.LENGTH_LONG).show();
								// There is no next level, so level steps back to the last one,
								// which restart and the time-over replay then reload.
								level = level-1;
							}
						}
						// Redraws the grid so solved tiles hide and wrong picks turn black again.
						gvAdapter.notifyDataSetChanged();
					}
				}
			});
			for (int i = 0; i < listPosition.size(); i++) {
				if(position==listPosition.get(i)){
					holder.bt_item.setTextColor(Color.BLUE);
					if(listPosition.size()>3){
						holder.bt_item.setVisibility(View.INVISIBLE);
						// The explosion plays only for the last four entries of listPosition after
						// a correct guess; with 8 entries that is indices 4 to 7.
						if((i+3)>=(listPosition.size()-1) && animation){
							// 获取资源并设置为布局文件的背景
							holder.iv_item.setBackgroundResource(R.anim.widget_task_manager_explosion);
							// 代码里要通过动画，首先要获取该背景返回为一个AnimationDrawable对象
							animationDrawable = (AnimationDrawable) holder.iv_item.getBackground();
							// 如果前一动画已经执行，则停止执行
							animationDrawable.stop();
							// 开始动画
							animationDrawable.start();
						}
					}
				}
			}
			return convertView;
		}
		
	}
	/*********************GridView ViewHolder*******************/
	private class IdiomViewHolder{
		private Button bt_item;
		private ImageView iv_item;
	}
	
	/**
	 * The level type picks the label suffix and column count, type 1 giving 5 columns; another
	 * type keeps the previous count. The label ends with levelIndex + 1, so index 0 shows as 1.
	 */
	private void setLevel(int levelIndex) {
		StringBuffer lev = new StringBuffer(getString(R.string.idiom_level));
		switch (idiomApp.getLevelInfos().get(levelIndex).getType()) {
		case 1:
			lev.append(getString(R.string.idiom_level_1));
			numColumns = 5;
			break;
		case 2:
			lev.append(getString(R.string.idiom_level_2));
			numColumns = 7;
			break;
		case 3:
			lev.append(getString(R.string.idiom_level_3));
			numColumns = 8;
			break;
		case 4:
			lev.append(getString(R.string.idiom_level_4));
			numColumns = 7;
			break;

		default:
			lev.append(getString(R.string.idiom_level_4));
			break;
		}
		lev.append(levelIndex+1);
		tv_level.setText(lev);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Turning timed mode off and removing pending ticks stops the countdown from running after
		// the activity is gone.
		count_down_model = false;
		if(mHandler!=null){
			mHandler.removeMessages(idiomApp.HANDLER_COUNT_DOWN);
		}
		// Stops balance change callbacks to this activity and frees the loaded sounds.
		PointsManager.getInstance(this).unRegisterNotify(this);
		sp.release();
	}
	
	/**
	 * Opens a web search for the URI-encoded keyword in a browser; a failure to start it is
	 * ignored.
	 */
	private void toSearch(String keyword) {
    	String uri = "http://www.baidu.com/s?wd="+Uri.encode(keyword);
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	Uri content_url = Uri.parse(uri);   
    	intent.setData(content_url);
    	try {
    		startActivity(intent);
    	} catch (Exception e) {
    	}
    }
	
	private void initSoundPool() {
		// Up to 10 sounds can play at once on the system stream; both sounds load with priority 1.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.bl, 1);
		music_fail = sp.load(this, R.raw.fail, 1);
	}
}
