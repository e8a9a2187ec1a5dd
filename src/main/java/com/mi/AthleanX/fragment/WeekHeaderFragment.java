/*
 * Holds the details of one workout clip in a pager (its name, position, id, length and running
 * totals) and shows the start-workout layout for it. onActivityCreated and onStop only call
 * through to the superclass.
 */
package com.mi.AthleanX.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.mi.AthleanX.R;

@SuppressLint("ValidFragment")
public class WeekHeaderFragment extends Fragment{
	
	ProgressBar progressBarWorkOut;
	TextView tv_seconds;
    MediaPlayer player;
    private ImageView iv_reset;
    private VideoView videoViewWorkOut; 
    private TextView textViewVideoName;
    ViewPager viewPagerWorkOut;
    String videoName = "";
    boolean isVideoCompleted = false;
    boolean _hasLoadedOnce = false;
    boolean isPreparedListenerCalled = false;
    CountDownTimer cdt = null;
    boolean isRunning = false;
    int progress = 0;
    int timeLeft;
    TextView textViewTimeRemains;
    
    long videoLength;
    long totalTime;
    long totalTimeUptoThis;
    int position;
    int videoId;
    int total;
    
    /**
     * Values are kept only in fields, not in arguments, so an instance rebuilt through the no-arg
     * constructor has an empty name and zero numbers.
     */
    public WeekHeaderFragment(String videoName, int position, int videoId, long videoLength, long totalTimeUptoThis, long totalTime, int total) {
    	this.videoName = videoName;
    	this.videoLength = videoLength;
    	this.videoId = videoId;
    	this.totalTime = totalTime;
    	this.totalTimeUptoThis = totalTimeUptoThis;
    	this.position =position;
    	this.total =total;
	}

    public WeekHeaderFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the view to the container.
		return inflater.inflate(R.layout.start_workout_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Passes true to the superclass whatever the pager reports, so the fragment is always
		// treated as visible to the user.
		super.setUserVisibleHint(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
 }
