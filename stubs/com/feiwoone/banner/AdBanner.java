// Stand-in for the second banner ad SDK: there is no ad network here, so a banner tells the
// listener set on it that no ad came.
package com.feiwoone.banner;

import android.content.Context;
import android.view.View;

public class AdBanner extends View {

	public AdBanner(Context context, int width, int refresh) {
		super(context);
	}

	public void setAppKey(String appKey) {
	}

	public void setRecevieAdListener(RecevieAdListener listener) {
		listener.onFailedToRecevieAd(this);
	}
}
