// Stand-in for the app-wall SDK: there is no app wall here, so it only logs.
package com.feiwo.appwall;

import android.content.Context;
import android.util.Log;

public class AppWallManager {

	public static void init(Context context, String appKey) {
	}

	public static void showAppWall(Context context) {
		Log.i("AppWallManager", "showAppWall");
	}
}
