/*
 * Assembles a screen section in code rather than from a layout file. The constructor keeps the
 * context, adapter, texts and icon flag and caches the context's resources, and initWindow builds
 * a new view tree from them on each call. Every size comes from a dimension resource cast to whole
 * pixels, so the look follows the dimens files. The no-argument constructor sets no context, so
 * initWindow needs an instance made with the five-argument one.
 */
package com.jaldeto.cm.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldeto.cm.R;

/**
 * Builds a vertical view with a horizontal row on top (an optional icon, then the heading text),
 * the title below it, and a list backed by the given adapter under the title.
 */
public class BaseWindow {

	private Context mContext;
	private Resources resources;
	private BaseAdapter mAdapter;
	private String heading = "";
	private String title = "";
	private boolean icon = false;

	public BaseWindow() {
	}

	/**
	 * Context must not be null, since its resources are read at once.
	 */
	public BaseWindow(Context context, BaseAdapter adapter, String heading,
			String title, boolean icon) {
		super();
		this.mContext = context;
		this.mAdapter = adapter;
		this.heading = heading;
		this.title = title;
		this.icon = icon;
		// Resources are cached so that initWindow can read every dimension without going back
		// through the context.
		this.resources = this.mContext.getResources();
	}

	/**
	 * Creates new views on each call, so the result can have only one parent; a second call gives
	 * a separate tree that shares the same adapter.
	 */
	public View initWindow() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		ListView lv_item = new ListView(mContext);
		lv_item.setAdapter(mAdapter);
		// A transparent cache hint stops the list from painting a solid colour behind its rows
		// while scrolling, so the parent background shows through.
		lv_item.setCacheColorHint(Color.TRANSPARENT);

		LinearLayout layoutHeading = new LinearLayout(mContext);
		layoutHeading.setOrientation(LinearLayout.HORIZONTAL);

		// The icon is added before the heading text, so it sits at the left of the row, with 8 dp
		// margins on the top, right and bottom and none on the left.
		if (icon) {
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(R.drawable.ic_launcher);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) resources.getDimension(R.dimen.public_34_dp),
					(int) resources.getDimension(R.dimen.public_30_dp));
			params.setMargins(0, (int) resources
					.getDimension(R.dimen.public_8_dp), (int) resources
					.getDimension(R.dimen.public_8_dp), (int) resources
					.getDimension(R.dimen.public_8_dp));
			iv.setLayoutParams(params);
			layoutHeading.addView(iv);
		}

		TextView tv_heading = new TextView(mContext);
		tv_heading.setText(heading);

		// These params are set on the heading row itself, not on the text, and give the row 10 dp
		// side margins inside the outer vertical layout.
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tlp.setMargins(
				(int) resources.getDimension(R.dimen.public_10_dp), 0,
				(int) resources.getDimension(R.dimen.public_10_dp), 0);
		layoutHeading.setLayoutParams(tlp);
		layoutHeading.addView(tv_heading);

		TextView tv_title = new TextView(mContext);
		tv_title.setText(title);
		// getDimension already returns pixels, so the unit must be PX; passing SP here would scale
		// the value a second time.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.public_10_sp));
		LinearLayout.LayoutParams tlp_title = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_title.setPadding(
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_4_dp),
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_6_dp));
		tv_title.setLayoutParams(tlp_title);
		tv_title.setBackgroundColor(Color.BLACK);

		// The list uses the same 12 dp sides as the title so that its rows line up with the title
		// text, but it has a 10 dp bottom.
		lv_item.setPadding(
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_4_dp),
				(int) resources.getDimension(R.dimen.public_12_dp),
				(int) resources.getDimension(R.dimen.public_10_dp));
		
		// The order of these calls sets the stacking: the row first, then the title, the list below.
		layout.addView(layoutHeading);
		layout.addView(tv_title);
		layout.addView(lv_item);
		return layout;
	}

}
