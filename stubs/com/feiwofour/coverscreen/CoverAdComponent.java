// Stand-in for the cover (full-screen) ad SDK: there is no ad network here, so it only logs.
package com.feiwofour.coverscreen;

import android.content.Context;
import android.util.Log;

public class CoverAdComponent {

	public static void init(Context context, String appKey) {
	}

	public static void showAd(Context context) {
		Log.i("CoverAdComponent", "showAd");
	}
}
