/*
 * Inflates the bar once and wires its buttons and seek bar to the player given by setMediaPlayer;
 * setAnchorView attaches it to a parent and calls show, which does nothing until both anchor and
 * player are set, so set the player first or the refresh loop will not start until the next show.
 * While shown, mUpdate reposts itself every second to refresh the seek bar, times and play icon,
 * and mHide hides the bar after a timeout. Seek bar progress is kept on a 0 to 1000 scale of the
 * duration.
 */
package com.mi.AthleanX.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mi.AthleanX.R;

import java.util.Locale;

/**
 * Playback bar laid over the bottom of an anchor view: play/pause, a seek bar with the current and
 * total time, and a full-screen button. It drives whatever MediaPlayerControl it is given.
 */
public class VideoControllerView extends FrameLayout {

	public interface MediaPlayerControl {
		void start();
		void pause();
		int getDuration();
		int getCurrentPosition();
		void seekTo(int pos);
		boolean isPlaying();
		int getBufferPercentage();
		boolean canPause();
		boolean canSeekBackward();
		boolean canSeekForward();
		boolean isFullScreen();
		void toggleFullScreen();
	}

	private MediaPlayerControl mPlayer;
	private ViewGroup mAnchor;
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private TextView mCurrentTime, mEndTime;
	private boolean mDragging;

	/**
	 * Stops rescheduling itself once the bar is hidden or has no player, so a single post keeps
	 * refreshing only while visible; skipping setProgress while dragging keeps the thumb from
	 * jumping back under the finger.
	 */
	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null && getVisibility() == VISIBLE) {
				if (!mDragging) {
					setProgress();
				}
				postDelayed(this, 1000);
			}
		}
	};

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public VideoControllerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
		mPauseButton = (ImageButton) findViewById(R.id.mc_pause);
		mProgress = (SeekBar) findViewById(R.id.mc_progress);
		mCurrentTime = (TextView) findViewById(R.id.mc_time_current);
		mEndTime = (TextView) findViewById(R.id.mc_time_total);

		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				updatePausePlay();
			}
		});
		findViewById(R.id.mc_fullscreen).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer != null) {
					mPlayer.toggleFullScreen();
				}
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser && mPlayer != null) {
					// Maps 0..1000 back to milliseconds, e.g. progress 250 of a 90000 ms video
					// seeks to 22500; the long cast keeps duration * 1000 from overflowing int for
					// long videos.
					int position = (int) ((long) mPlayer.getDuration() * progress / 1000);
					mPlayer.seekTo(position);
					mCurrentTime.setText(stringForTime(position));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				mDragging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mDragging = false;
				// Resyncs the thumb and times with the player as soon as the drag ends, without
				// waiting for the next tick.
				setProgress();
			}
		});
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Puts the bar over the bottom of the anchor and shows it.
	 */
	public void setAnchorView(ViewGroup view) {
		// A view may have only one parent, so it is removed from the old one first, or addView
		// would throw when re-anchoring.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		mAnchor = view;
		mAnchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		show(0);
	}

	/**
	 * Shows the bar for timeout ms, or until hide() when timeout is 0. Does nothing before both
	 * the anchor and the player are set.
	 */
	public void show(int timeout) {
		if (mAnchor == null || mPlayer == null) {
			return;
		}
		setVisibility(VISIBLE);
		mPauseButton.setEnabled(mPlayer.canPause());
		mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
		// Removing before posting stops repeated show calls from stacking several update loops.
		removeCallbacks(mUpdate);
		post(mUpdate);
		// A pending hide is cancelled so each show restarts the timeout; with timeout 0 none is
		// posted and the bar stays.
		removeCallbacks(mHide);
		if (timeout != 0) {
			postDelayed(mHide, timeout);
		}
	}

	public void hide() {
		setVisibility(GONE);
		removeCallbacks(mUpdate);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops both runnables so neither runs against a view that has left the window.
		removeCallbacks(mUpdate);
		removeCallbacks(mHide);
	}

	private void setProgress() {
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			// e.g. 30000 of 120000 ms gives 250; a duration of 0 is skipped to avoid dividing by
			// zero.
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// Buffer percentage 0..100 times 10 matches the 0..1000 scale.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mCurrentTime.setText(stringForTime(position));
		mEndTime.setText(stringForTime(duration));
		updatePausePlay();
	}

	private void updatePausePlay() {
		mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	private String stringForTime(int timeMs) {
		// 3725000 ms gives 3725 s, 1 hour, so "1:02:05"; 65000 ms gives "01:05". Locale.US keeps
		// the digits ASCII.
		int seconds = timeMs / 1000;
		int hours = seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
