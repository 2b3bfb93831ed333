// Stand-in for the push-service SDK that the menu starts: there is no push service here.
package com.fk.cm.uti;

import android.content.Context;

public class JMPManager {

	public void startService(Context context, int mode) {
	}
}
