/*
 * Classifies a touch gesture on a ListView row as a horizontal or vertical swipe. It stores the
 * point from ACTION_DOWN, and on each ACTION_MOVE compares the distance from that point with fixed
 * pixel thresholds. Callers read the result through swipeDetected and getAction once the gesture
 * is over.
 */
package com.mi.AthleanX.common;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeDetector implements View.OnTouchListener{
	  public static enum Action
	  {
	    LR, // Left to Right
	    RL, // Right to Left
	    TB, // Top to bottom
	    BT, // Bottom to Top
	    None // when no action was detected
	  }

	  private static final String logTag = "SwipeDetector";
	  /**
	   * Distances are in raw pixels from MotionEvent, not density-independent units.
	   */
	  private static final int HORIZONTAL_MIN_DISTANCE = 50;
	  private static final int VERTICAL_MIN_DISTANCE = 40;
	  private float downX, downY, upX, upY;
	  private Action mSwipeDetected = Action.None;
	  ListView swipeListView;
	  public SwipeDetector(ListView Listvw) {
		  swipeListView = Listvw;
		}
	  public boolean swipeDetected() {
	    return mSwipeDetected != Action.None;
	  }

	  public Action getAction() {
	    return mSwipeDetected;
	  }

	  public boolean onTouch(View v, MotionEvent event) {
	    switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN: {
	        downX = event.getX();
	        downY = event.getY();
	        // Each new touch clears the previous result, so a plain tap reads as Action.None.
	        mSwipeDetected = Action.None;
	        return false; // allow other events like Click to be processed
	      }
	      case MotionEvent.ACTION_MOVE: {
	        upX = event.getX();
	        upY = event.getY();

	        float deltaX = downX - upX;
	        float deltaY = downY - upY;

	        // horizontal swipe detection
	        if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
	        	// Stops the ListView from taking over the gesture as a vertical scroll once a
	        	// horizontal swipe is recognized.
	        	swipeListView.requestDisallowInterceptTouchEvent(true);
	          // left or right
	          if (deltaX < 0) {
	            Log.i(logTag, "Swipe Left to Right");
	            mSwipeDetected = Action.LR;
	            // Horizontal is tested first: down at x=200 and move to x=260 gives deltaX=-60,
	            // past 50, so the result is LR even if the y movement is larger.
	            return true;
	          }
	          if (deltaX > 0) {
	            Log.i(logTag, "Swipe Right to Left");
	            mSwipeDetected = Action.RL;
	            
	            return true;
	          }
	        } else

	        // vertical swipe detection
	        if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE) {
	          // top or down
	          if (deltaY < 0) {
	            Log.i(logTag, "Swipe Top to Bottom");
	            mSwipeDetected = Action.TB;
	            // Vertical swipes are recorded but not consumed, so the list can still scroll.
	            return false;
	          }
	          if (deltaY > 0) {
	            Log.i(logTag, "Swipe Bottom to Top");
	            mSwipeDetected = Action.BT;
	            return false;
	          }
	        }
	        
	        // Movement below both thresholds, such as 30 px across and 20 px down, is consumed
	        // while the result stays None.
	        return true;
	      }
	    }
	    // ACTION_UP and other actions are not consumed and leave the last detected action in place
	    // for the caller to read.
	    return false;
	  }
	}
