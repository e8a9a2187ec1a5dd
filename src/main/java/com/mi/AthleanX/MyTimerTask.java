/*
 * Runs a countdown that writes the whole seconds left into a text view about once per second. The
 * constructor stores the context and view in static fields shared by every instance and cancels
 * any countdown already running. doTimerTask then starts a new countdown, and stopTask cancels it.
 */
package com.mi.AthleanX;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;

public class MyTimerTask {

	static final Handler handler = new Handler();
	static Timer t = new Timer();
	static int timeLeft = 0;

	Boolean isInternetPresent = false;

	static CountDownTimer countDownTimer;
	static TextView textView;
	static Context c;

	public MyTimerTask(Context c, TextView textView) {
		MyTimerTask.c = c;
		MyTimerTask.textView = textView;
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	public void doTimerTask(final long pMillisInFuture) {
		countDownTimer = new CountDownTimer(pMillisInFuture, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				try {

					// Integer division truncates, so 59999 ms left shows as 59.
					timeLeft = (int) (millisUntilFinished / 1000);
					textView.setText("" + timeLeft);
					if (pMillisInFuture / 1000 == 60) {
						if ((millisUntilFinished / 1000) == (30)) {
						}
						if ((millisUntilFinished / 1000) == 0) {
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
			}
		};
		countDownTimer.start();
	}

	public void stopTask() {
		if (countDownTimer != null)
			countDownTimer.cancel();
	}
}
