/*
 * The data source is set at creation, but the clip is prepared only once the surface exists,
 * asynchronously. onPrepared then attaches the controller and starts playback. The controller
 * drives playback through the MediaPlayerControl methods here, each of which forwards to player.
 * Touches bring up the controller, onPause pauses, and onDestroy releases the player.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.VideoControllerView;

/**
 * Full-screen player for the clip previewed in Mydialog; the "path" extra is the clip name without
 * its extension. Leaving full screen finishes this screen.
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, SurfaceHolder.Callback {

	SurfaceView videoSurface;
	MediaPlayer player;
	VideoControllerView controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);

		videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
		// surfaceCreated calls prepareAsync, so the data source below is set before the surface appears.
		videoSurface.getHolder().addCallback(this);

		player = new MediaPlayer();
		controller = new VideoControllerView(this);
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The clip is read from the expansion file by name plus ".mp4"; any failure here is
			// only printed.
			AssetFileDescriptor afd = CommonFunctions.GetExpansionFileAssetsFileDescriptor(this, getIntent().getStringExtra("path")+".mp4");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.setOnPreparedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The screen closes itself when playback ends.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed and brings up the controller.
		controller.show(0);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only a clip that is playing.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// The controller is detached before the player is released, so it no longer calls into
			// a released player.
			controller.setMediaPlayer(null);
			player.release();
			player = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display is attached before preparing starts.
		player.setDisplay(holder);
		try {
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		controller.setMediaPlayer(this);
		controller.setAnchorView((ViewGroup) findViewById(R.id.videoSurfaceContainer));
		player.start();
	}

	@Override
	public void start() {
		player.start();
	}

	@Override
	public void pause() {
		player.pause();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		player.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// Buffering is always reported as 0 percent.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		// Always full screen, so the controller's toggle can only lead out of the screen.
		return true;
	}

	@Override
	public void toggleFullScreen() {
		finish();
	}
}
