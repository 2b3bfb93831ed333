// Stand-in for the offer wall's points listener.
package net.youmi.android.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int balance);
}
