// Stand-in for the offer wall's points account. Points are paid currency, so it answers unpaid:
// the balance starts at 0 and nothing here raises it.
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
	private static final PointsManager INSTANCE = new PointsManager();
	private int balance = 0;
	private List<PointsChangeNotify> notifies = new ArrayList<PointsChangeNotify>();

	public static PointsManager getInstance(Context context) {
		return INSTANCE;
	}

	public int queryPoints() {
		return balance;
	}

	public void registerNotify(PointsChangeNotify notify) {
		notifies.add(notify);
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
		notifies.remove(notify);
	}

	/**
	 * Takes the points only where the balance covers them, then tells the listeners.
	 */
	public void spendPoints(int points) {
		if (points > balance) {
			return;
		}
		balance -= points;
		for (PointsChangeNotify notify : notifies) {
			notify.onPointBalanceChange(balance);
		}
	}
}
