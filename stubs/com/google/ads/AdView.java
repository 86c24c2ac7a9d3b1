// Stand-in for the Google AdMob banner view: the ad service is not rebuilt; it loads and shows nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing here, unlike AdMob's, which fetches an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
