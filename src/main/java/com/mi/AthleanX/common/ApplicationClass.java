package com.mi.AthleanX.common;

import android.app.Application;
import android.os.CountDownTimer;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.R;

import java.util.ArrayList;

/**
 * The app's Application. It starts the Facebook SDK, so FacebookSdk.getApplicationContext() works
 * everywhere, and holds the state shared across screens.
 */
public class ApplicationClass extends Application {

	// Id of the next notification MyReceiver posts; it is post-incremented on each use.
	public static int noification = 0;
	// The workout timers that are running, on all pages; StartWorkOutFragment cancels and clears them.
	public static ArrayList<CountDownTimer> countDownTimer_array = new ArrayList<CountDownTimer>();

	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	/**
	 * The app's one analytics tracker, made on the first call.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
		}
		return mTracker;
	}
}
