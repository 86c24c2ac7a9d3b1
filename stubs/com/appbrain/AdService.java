// Stand-in for the AppBrain ad service: the ad service is not rebuilt; the interstitial shows nothing.
package com.appbrain;

import android.content.Context;

public class AdService {

	public boolean showInterstitial(Context context) {
		// This always returns false, unlike AppBrain's, which returns true when an interstitial is
		// shown.
		return false;
	}
}
