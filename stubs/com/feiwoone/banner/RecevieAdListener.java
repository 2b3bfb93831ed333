// Stand-in for the second banner ad SDK's listener.
package com.feiwoone.banner;

public interface RecevieAdListener {
	void onSucessedRecevieAd(AdBanner adView);

	void onFailedToRecevieAd(AdBanner adView);
}
