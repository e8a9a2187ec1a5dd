/*
 * Initialises the YouTube player view with the app's developer key, and the player reports back to
 * this activity. On success the requested video is cued; on failure the user gets either the
 * library's recovery dialog or a long toast with the error text.
 */
package com.mi.AthleanX;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mi.AthleanX.common.DeveloperKey;

/**
 * Plays one YouTube video whose id comes in the "id" extra; the video is cued, not started.
 */
public class PlayerViewDemoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Request code given to the library's error dialog.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_view_demo);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player already holds its video.
		if (!wasRestored) {
			player.cueVideo(getIntent().getStringExtra("id"));
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		// Only recoverable errors get the dialog; any other error is shown as text.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, getString(R.string.error_player, errorReason.toString()), Toast.LENGTH_LONG).show();
		}
	}
}
