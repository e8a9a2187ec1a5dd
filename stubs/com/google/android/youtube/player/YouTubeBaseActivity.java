package com.google.android.youtube.player;

// Stand-in for the YouTube Android Player API's base activity: a plain Activity.

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
