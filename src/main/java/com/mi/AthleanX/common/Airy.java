package com.mi.AthleanX.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns taps and sideways swipes into gesture ids for onGesture:
 * 0 = tap, 3 / 8 = swipe to the left with one / two fingers, 4 / 9 = swipe to the right with one /
 * two fingers. It consumes every touch, so the views' clicks come only through onGesture.
 */
public class Airy implements View.OnTouchListener {

	private final float mSwipeMin;
	private final float mTapSlop;
	private int mPointerId;
	private int mFingers;
	private float mDownX, mDownY, mLastX, mLastY;

	public Airy(Activity activity) {
		float density = activity.getResources().getDisplayMetrics().density;
		mSwipeMin = 50 * density;
		mTapSlop = 10 * density;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPointerId = event.getPointerId(0);
			mFingers = 1;
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mFingers = Math.max(mFingers, event.getPointerCount());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_UP:
			// Only the first finger's path counts.
			int index = event.findPointerIndex(mPointerId);
			if (index >= 0) {
				mLastX = event.getX(index);
				mLastY = event.getY(index);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (event.getPointerId(0) == mPointerId) {
				mLastX = event.getX();
				mLastY = event.getY();
			}
			float dx = mLastX - mDownX;
			float dy = mLastY - mDownY;
			if (Math.abs(dx) >= mSwipeMin && Math.abs(dx) > Math.abs(dy)) {
				int id = dx < 0 ? 3 : 4;
				onGesture(v, mFingers > 1 ? id + 5 : id);
			} else if (mFingers == 1 && Math.abs(dx) < mTapSlop && Math.abs(dy) < mTapSlop) {
				onGesture(v, 0);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Called with the view touched and the gesture id; does nothing here.
	 */
	public void onGesture(View pView, int pGestureId) {
	}
}
