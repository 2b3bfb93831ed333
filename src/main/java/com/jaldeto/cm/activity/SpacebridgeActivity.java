/*
 * Shows the application's level list, marking each row locked or unlocked by comparing its
 * position with the level number kept in shared preferences. The adapter reads that number and the
 * per-row star counts while it binds rows. The click listener applies the same position test. A
 * tap on an unlocked row starts IdiomActivity with the row position as an extra. onRestart reads
 * the stored level again and refreshes the list, so progress saved by the launched activity shows
 * when the user comes back.
 */
package com.jaldeto.cm.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldeto.cm.R;
import com.jaldeto.cm.util.IdiomApp;
import com.jaldeto.cm.vo.LevelInfo;

import java.util.List;

public class SpacebridgeActivity extends Activity {
	private BaseAdapter lvAdapter;
	private ListView lv;
	private IdiomApp idiomApp;
	private Resources resources;
	private SharedPreferences sharedPreferences;
	private Intent intent;
	private List<LevelInfo> level_items; 
	/**
	 * Highest unlocked zero-based position: with level 2, rows 0, 1 and 2 are open and row 3
	 * onward is locked.
	 */
	private int level = 0;
	/**
	 * Scratch value holding the star count of whichever row getView is binding at the moment.
	 */
	private int xing = 0;
	@Override
	protected void onRestart() {
		// Another activity may have raised the stored level while this one was stopped, so the
		// value is read again and notifyDataSetChanged makes the list rebind every visible row
		// with it.
		super.onRestart();
		if (lvAdapter != null) {
			level = sharedPreferences.getInt(idiomApp.SP_KEY_USER_LEVEL, 0);
			lvAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spacebridge);
		resources = getResources();
		idiomApp= (IdiomApp) getApplication();
		sharedPreferences = getSharedPreferences(idiomApp.SP_NAME, idiomApp.SP_MODEL);
		
		level_items= idiomApp.getLevelInfos();
		lv = findViewById(R.id.spacebridge_lv);

		 lvAdapter = new LvAdapter();
		lv.setAdapter(lvAdapter);

		intent = new Intent();
		lv.setOnItemClickListener(itemClickListener);
		level = sharedPreferences.getInt(idiomApp.SP_KEY_USER_LEVEL, 0);
	}


	/**
	 * Rows are backed by the shared level list from IdiomApp, and each row's id is simply its
	 * position.
	 */
	private class LvAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ViewHolder holder;

		@Override
		public int getCount() {
			return level_items.size();
		}

		@Override
		public Object getItem(int position) {
			return level_items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when the list has none to recycle; its child views are
			// cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				inflater = LayoutInflater.from(getBaseContext());
				convertView = inflater.inflate(R.layout.lv_item, null);
				holder.iv_item = convertView.findViewById(R.id.lv_iv);
				holder.tv_item = convertView.findViewById(R.id.lv_tv);
				holder.iv_xing = convertView.findViewById(R.id.lv_iv_xing);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Locked branch; the same position > level test gates clicks in itemClickListener.
			if(position>level){
				holder.iv_item.setBackgroundResource(R.drawable.vision_lock);
				holder.tv_item.setTextColor(resources.getColor(R.color.black));
				// The label prefix is chosen by tens, and the same split is used in the unlocked
				// branch: positions 0–9 use idiom_level_1, 10–19 idiom_level_2, 20–29
				// idiom_level_3, and 30 or more idiom_level_4; position 12 gets the idiom_level_2
				// text followed by 13.
				if (position<10){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_3,getText(R.string.idiom_level_1).toString() + (position + 1)));
				}
				else if (position<20){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_3,getText(R.string.idiom_level_2).toString() + (position + 1)));
				}
				else if (position<30){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_3,getText(R.string.idiom_level_3).toString() + (position + 1)));
				}
				else {
					holder.tv_item.setText(getString(R.string.nav_tv_lv_3,getText(R.string.idiom_level_4).toString() + (position + 1)));
				}
				holder.iv_xing.setVisibility(View.GONE);
				}
			else{
				holder.iv_item.setBackgroundResource(R.drawable.vision_unlock);
				holder.tv_item.setTextColor(resources.getColor(R.color.blue));
				if (position<10){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_2,getText(R.string.idiom_level_1).toString() + (position + 1)));
				}
				else if (position<20){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_2,getText(R.string.idiom_level_2).toString() + (position + 1)));
				}
				else if (position<30){
					holder.tv_item.setText(getString(R.string.nav_tv_lv_2,getText(R.string.idiom_level_3).toString() + (position + 1)));
				}
				else {
					holder.tv_item.setText(getString(R.string.nav_tv_lv_2,getText(R.string.idiom_level_4).toString() + (position + 1)));
				}
				// Set visible again explicitly because a recycled view may still be hidden from a
				// locked row or a zero-star row.
				holder.iv_xing.setVisibility(View.VISIBLE);
				// The key is the star prefix joined with the position, so row 5 reads "XING5" and
				// defaults to 0 when nothing is stored.
				xing=sharedPreferences.getInt(idiomApp.SP_KEY_USER_LEVEL_XING + position, 0);
				// Counts 1 to 6 pick the matching drawable, 0 hides the star view, and any other
				// value falls back to the one-star image.
				switch (xing) {
				case 1:
					holder.iv_xing.setBackgroundResource(R.drawable.xing1);
					break;
				case 2:
					holder.iv_xing.setBackgroundResource(R.drawable.xing2);
					break;
				case 3:
					holder.iv_xing.setBackgroundResource(R.drawable.xing3);
					break;
				case 4:
					holder.iv_xing.setBackgroundResource(R.drawable.xing4);
					break;
				case 5:
					holder.iv_xing.setBackgroundResource(R.drawable.xing5);
					break;
				case 6:
					holder.iv_xing.setBackgroundResource(R.drawable.xing6);
					break;
				case 0:
					holder.iv_xing.setVisibility(View.GONE);
					break;
				default:
					holder.iv_xing.setBackgroundResource(R.drawable.xing1);
					break;
				}
			}
			return convertView;
		}
	}

	private class ViewHolder {
		private ImageView iv_item;
		private TextView tv_item;
		private ImageView iv_xing;

	}
	/**
	 * Locked rows only show a short toast; open rows launch IdiomActivity.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position>level){
				Toast.makeText(getBaseContext(), "还未解锁", Toast.LENGTH_SHORT).show();
			}
			else{
				intent = new Intent(SpacebridgeActivity.this,IdiomActivity.class);
				// The zero-based list position is passed, matching the index into the level list.
				intent.putExtra(idiomApp.INTENT_KEY_LEVEL, position);
				startActivity(intent);
			}
			
		}
	};
}
