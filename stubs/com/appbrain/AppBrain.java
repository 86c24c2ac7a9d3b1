// Stand-in for the AppBrain ad SDK's entry point: the ad service is not rebuilt.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	private static final AdService ADS = new AdService();

	/**
	 * This does nothing here, while AppBrain's init starts its SDK.
	 */
	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ADS;
	}
}
