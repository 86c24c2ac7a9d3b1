/*
 * Countdown timer whose callbacks only log. Each tick logs whole seconds left by integer division,
 * e.g. 4500 ms logs "Left: 4".
 */
package com.norvino.mdev;

import android.os.CountDownTimer;
import android.util.Log;

public class MyCount extends CountDownTimer {
	
	private static final String TAG = "Timer";
	
	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
		
	@Override
	public void onFinish() {
			Log.v(TAG,"Timeout!" );
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		Log.v(TAG,"Left: "+ millisUntilFinished/1000 );
	}
	
	/**
	 * This is not a CountDownTimer callback, and it only logs without stopping the countdown.
	 */
	public void onPause(){
 		Log.v(TAG,"Pause" );
	}
}
