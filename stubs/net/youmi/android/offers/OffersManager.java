// Stand-in for the offer wall: there is no offer wall here, so it only logs.
package net.youmi.android.offers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OffersManager {
	private static final OffersManager INSTANCE = new OffersManager();

	public static OffersManager getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppLaunch() {
	}

	public void showOffersWallDialog(Activity activity) {
		Log.i("OffersManager", "showOffersWallDialog");
	}
}
