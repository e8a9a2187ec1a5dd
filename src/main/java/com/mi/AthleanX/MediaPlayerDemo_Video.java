/*
 * Plays the "1.mp4" asset from the expansion file, looped, on a SurfaceView. onCreate registers
 * the activity as the surface callback, and surfaceCreated builds the player, binds it to the new
 * surface and prepares it. releaseMediaPlayer frees any current player before a new surface gets
 * one, on a failed setup and in onDestroy.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mi.AthleanX.common.CommonFunctions;

public class MediaPlayerDemo_Video  extends Activity 
implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	
	public MediaPlayer mMediaPlayer;
	private SurfaceView mPreview;
	private SurfaceHolder holder;
	private static final String TAG = "MediaPlayerDemo";
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.start_workout_fragment);
		mPreview = (SurfaceView) findViewById(R.id.videoViewWorkOut);
		holder = mPreview.getHolder();
		holder.addCallback(this);
	}
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.d(TAG, "onCompletion called");
	}
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		Log.d(TAG, "onPrepared called");
		mMediaPlayer.start();
		}
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		Log.d(TAG, "surfaceChanged called");
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Log.d(TAG, "surfaceDestroyed called");
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surfaceCreated called");
		// The player is built only once the surface exists, since setDisplay needs a live holder.
		// A surface made again replaces the player built for the one before.
		releaseMediaPlayer();
		AssetFileDescriptor afd = CommonFunctions.GetExpansionFileAssetsFileDescriptor(this,"1.mp4");
		try
		{
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed once setDataSource has returned, since the player has
			// taken its file, offset and length.
			afd.close();
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.setLooping(true);
			// prepare blocks the calling thread, here the surface callback, until the player is
			// ready.
			mMediaPlayer.prepare();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);

		} catch (Exception e) 
		{
			e.printStackTrace();
			// Drops the half-built player so the field is null again after a failed setup.
			releaseMediaPlayer();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		releaseMediaPlayer();
	}

	private void releaseMediaPlayer() 
	{
		// The null check lets surfaceCreated, the error path and onDestroy all call this without
		// releasing one player twice.
		if (mMediaPlayer != null) 
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
