/*
 * Plays one clip from the expansion file inside a dialog with an on-screen controller. onCreate
 * sizes the frame and sets the data source, surfaceCreated binds the surface and prepares
 * asynchronously, and onPrepared anchors the controller and starts playback. The dialog is the
 * controller's MediaPlayerControl and forwards each call to the player. The clip ending, or a
 * switch to full screen, dismisses the dialog, and onStop then releases the player.
 */
package com.mi.AthleanX.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.mi.AthleanX.R;
import com.mi.AthleanX.VideoPlayerActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.VideoControllerView;

public class Mydialog extends Dialog implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, SurfaceHolder.Callback {

	Context context;
	String path;

	public VideoView videoSurface;
	public MediaPlayer player;
	VideoControllerView controller;
	public ImageView img_cancel;
	/**
	 * 0 while the clip plays here; the first toggleFullScreen call sets it to 1.
	 */
	int fullScreenState=0;


	public Mydialog(Context context,String path) {
		super(context);
		this.context=context;
		this.path=path;
		player = new MediaPlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_preview_video_clip);


		float scale = getContext().getResources().getDisplayMetrics().density;
		FrameLayout rl_video= (FrameLayout)findViewById(R.id.rl_video);
		ViewGroup.LayoutParams pm=rl_video.getLayoutParams();
		videoSurface = (VideoView) findViewById(R.id.videoViewPreview);
		ViewGroup.LayoutParams pm1=videoSurface.getLayoutParams();
		img_cancel = (ImageView) findViewById(R.id.img_cancel);

		videoSurface.getHolder().addCallback(this);


		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) 
				context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int widthDp = Math.round(displayMetrics.widthPixels / displayMetrics.density);
		int heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);

		// Size the video frame to the screen width in dp at a 16:9 ratio
		pm.width=(int) (Math.round(widthDp - 20) * scale + 0.5f);

		// Worked through for a 1080-pixel-wide screen at density 3: widthDp is 360, so width is
		// (360-20)*3+0.5 = 1020; height uses integer division, 360*9/16 = 202, so (202-20)*3+0.5 =
		// 546.
		pm.height = (int) ((Math.round(widthDp*9/16) - 20) * scale + 0.5f);

		pm1.width=pm.width-10;
		pm1.height=pm.height;
		rl_video.setLayoutParams(pm);
		Log.e("mydialog",widthDp+" : "+pm.width+" : "+pm1.width);
		Log.e("mydialog",heightDp+" : "+pm.height+" : "+pm1.height);

		controller = new VideoControllerView(context);

		// The video view is given new params that fill its parent.
		videoSurface.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// The clip, named by path plus .mp4, is a slice of the expansion file, so the player
			// needs the start offset and length as well as the descriptor; MediaPlayer lets the
			// caller close the descriptor once setDataSource returns.
			AssetFileDescriptor afd = CommonFunctions.GetExpansionFileAssetsFileDescriptor(context,path+".mp4");

			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setOnPreparedListener(this);
			controller.show(0);


		} catch (Exception e) {
			// A failed load is only printed; the dialog still shows.
			e.printStackTrace();
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				dismiss();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// However the dialog goes (cancel, back, full screen or the clip's end), its player goes too.
		closeDialog();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch brings the controller back; returning true consumes the event.
		controller.show(0);
		return true;
	}



	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface exists only from here on, so the display is set and preparation starts here;
		// onPrepared follows.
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
	public void onPrepared(final MediaPlayer arg0) {
		// The controller is bound to this dialog, so its commands pass through the forwarding
		// methods below.
		controller.setMediaPlayer(this);
		controller.setAnchorView((ViewGroup) findViewById(R.id.rl_video));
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

		return  player.getCurrentPosition();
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
		return true;
	}

	@Override
	public void toggleFullScreen() {
		// The first call opens VideoPlayerActivity with the same path and dismisses this dialog,
		// whose onStop then releases the player.
		if(fullScreenState==0){
			fullScreenState=1;
			Intent intent = new Intent(context, VideoPlayerActivity.class);
			intent.putExtra("path", path);
			context.startActivity(intent);
			dismiss();
		}else{
			fullScreenState=0;
			videoSurface.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getInteger(R.dimen.video_dilaog_height)));
		}
	}




	/**
	 * Stops playback if running, detaches the controller, releases the player and clears the
	 * field; a second call finds player null and does nothing.
	 */
	public void closeDialog(){
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			if (controller != null) {
				controller.setMediaPlayer(null);
			}
			player.release();
			player = null;
		}
	}

}
