package com.mi.AthleanX.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.EndWorkoutActivity;
import com.mi.AthleanX.R;
import com.mi.AthleanX.StartWorkOutActivity;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.VideoControllerView;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The lint suppression covers the argument constructor below; a fragment the system re-creates
 * goes through the empty constructor, so every value that constructor would set stays at its
 * default.
 */
@SuppressLint("ValidFragment")
public class StartWorkOutFragment extends Fragment implements VideoControllerView.MediaPlayerControl, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener {

    Context context;
    /**
     * Only brPlay posts to this handler, for its delayed playVideo call; onDestroy and
     * onDestroyView drop everything still queued on it.
     */
    Handler handler_video = new Handler();
    public ImageView iv_play;
    public TextView textViewVideoName;
    private SurfaceView videoViewWorkOut;
    private ImageView iv_reset;

    /**
     * Created in surfaceCreated and set to null by releaseMediaPlayer. The MediaPlayerControl
     * methods below call it directly, so they need a live surface.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Set when the play button pauses the page. A second pause while this is still true takes one
     * second off progress.
     */
    public boolean isPaused = false;
    String TAG = "SWOFA";
    long startTime;

    /**
     * Milliseconds left at the last tick. Resuming after a pause restarts the timer from this
     * value; reset puts it back to videoLength.
     */
    long swapTime;
    /**
     * The same Handler is also stored on the activity as handler1, and all cue and timer-start
     * runnables are posted on it.
     */
    Handler handler1;

    ViewPager viewPagerWorkOut;

    TextView tv_seconds;
    /**
     * Used as the expansion asset name (videoId + ".mp4") and in the sound lookups, and parsed
     * with Integer.parseInt when a non-two-side cue is picked, so those paths need numeric text.
     */
    String videoId;
    /**
     * Item length in milliseconds. Divided by 1000 it gives the seconds label, the sound lookup
     * key and the cue choices in Initialize.
     */
    long videoLength;
    String videoName = "";
    /**
     * This page's index in the pager. It is compared with getCurrentItem to decide whether this
     * page drives the shared widgets, and it builds the broadcast action and the hm2side key.
     */
    int position;
    int total;
    boolean isVideoCompleted = false;
    MediaMetadataRetriever mediaMetadataRetriever;
    boolean _hasLoadedOnce = false;
    /**
     * Each runnable is built in onCreateView and also assigned to the activity field of the same
     * name.
     */
    Runnable runnable1, runnable2, runnable3, runnable4, runnable5, runnable6, runnable7, runnable8,
            sendData;
    /**
     * progressBarWorkOut and textViewTimeRemains are found in the activity's layout, not in this
     * page's view, so every page writes to the same two widgets.
     */
    ProgressBar progressBarWorkOut;
    TextView textViewTimeRemains;
    /**
     * Both are in milliseconds. The code uses totalTimeUptoThis - videoLength as the elapsed
     * workout time at the start of this item, and totalTime as the full workout length.
     */
    long totalTime, totalTimeUptoThis;
    /**
     * Seconds counted by this page's ticks. It is added to the item's start time as progress *
     * 1000 to get elapsed workout time, and set back to 0 on reset, at each new start and at the
     * end of onFinish.
     */
    int progress;
    /**
     * Remaining whole seconds of the item, truncated from the tick's milliseconds.
     */
    int timeLeft;
    /**
     * Cleared on each new view; playVideo reads it next to the current-page check.
     */
    boolean isPreparedListenerCalled = false;
    SurfaceHolder holder;
    public StartWorkOutFragment() {
    }

    /**
     * All lengths are in milliseconds. For example, a 60 s item ending two minutes into a
     * ten-minute workout passes videoLen 60000, totalTimeUptoThis 120000 and timeduration 600000.
     */
    public StartWorkOutFragment(String video_name, int position, String videoId, long videoLen,
                                long totalTimeUptoThis, long timeduration, int totalCount) {
        videoName = video_name;
        videoLength = videoLen;
        this.videoId = videoId;
        totalTime = timeduration;
        this.totalTimeUptoThis = totalTimeUptoThis;
        this.position = position;
        total = totalCount;
    }

    VideoControllerView controller;

    /**
     * brPlay may already have been unregistered in onDestroyView; Android then throws
     * IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            getActivity().unregisterReceiver(brPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The flags and progress are cleared on every view creation because a pager keeps the
        // fragment instance while its view is destroyed and rebuilt.
        View v = inflater.inflate(R.layout.start_workout_fragment, container, false);
        initView(v);
        isPrepared = false;
        isPaused = false;
        isFromBackground = false;
        isReset = false;
        progress = 0;

        // Restarts the item from its full length, as posted after reset. It stops all shared
        // timers, puts the display back at the item's start, and starts a fresh timer that also
        // cancels this page's previous one.
        runnable1 = ((StartWorkOutActivity) getActivity()).runnable1 = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "Runnable 1 - run - 1");
                if (ApplicationClass.countDownTimer_array.size() > 0) {
                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                        ApplicationClass.countDownTimer_array.get(i).cancel();
                    }
                    ApplicationClass.countDownTimer_array.clear();
                }
                // With totalTime 600000, totalTimeUptoThis 120000, videoLength 60000 and progress
                // 0, the current time is 60000, the text reads "9:00" and the bar is set to 60.
                setProgressValuesInitial(totalTime, totalTimeUptoThis - videoLength + (progress * 1000), true, true);
                Initialize(videoLength, true, true);
                isRunning = true;
                isReset = false;

            }
        };

        // Ends the workout. Posted after compl.mp3 has had time to play, it forwards the
        // activity's isFrom and isNew flags, the title text and the workout list to
        // EndWorkoutActivity.
        runnable2 = ((StartWorkOutActivity) getActivity()).runnable2 = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "Runnable 2 - run - 1");
                if (ApplicationClass.countDownTimer_array.size() > 0) {
                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                        ApplicationClass.countDownTimer_array.get(i).cancel();
                    }
                    ApplicationClass.countDownTimer_array.clear();
                    }
                Intent i = new Intent(getActivity(), EndWorkoutActivity.class);
                i.putExtra("isFrom", ((StartWorkOutActivity) getActivity()).isFrom);
                i.putExtra("isNew", ((StartWorkOutActivity) getActivity()).isNew);
                // A "shuffle" session sends shuffleWorkoutList; any other isFrom value sends
                // workoutList.
                if (((StartWorkOutActivity) getActivity()).isFrom.equalsIgnoreCase("shuffle")) {
                    i.putExtra("workoutList", ((StartWorkOutActivity) getActivity()).shuffleWorkoutList);
                } else {
                    i.putExtra("workoutList", ((StartWorkOutActivity) getActivity()).workoutList);
                }
                i.putExtra("title",
                        ((StartWorkOutActivity) getActivity()).textViewDayWorkout.getText()
                                .toString());
                startActivity(i);
                // The workout activity is finished after starting the end screen, then the slide
                // transition runs.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);

            }
        };
        // Runs after the first item's cue once the welcome sound is done. It re-enables the
        // controls, counts progress from 0, starts the full-length timer and marks the welcome as
        // played so that later calls to playVideo on page 0 go straight to the cue.
        runnable4 = ((StartWorkOutActivity) getActivity()).runnable4 = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Runnable 4 - run - 1");
                if (ApplicationClass.countDownTimer_array.size() > 0) {
                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                        ApplicationClass.countDownTimer_array.get(i).cancel();
                    }
                    ApplicationClass.countDownTimer_array.clear();
                }
                iv_play.setAlpha(1f);
                iv_play.setClickable(true);
                iv_reset.setClickable(true);
                ((StartWorkOutActivity) getActivity()).tv_end_workout.setClickable(true);
                progress = 0;

                Initialize(videoLength, true, true);
                isRunning = true;
                ((StartWorkOutActivity) getActivity()).isWelcomSoundPlayed = true;
            }
        };

        // Posted by playVideo on page 0 after the activity's soundLength while the welcome has not
        // played yet. It plays this item's cue and posts runnable4 after the cue's length; if the
        // welcome is already marked played, it only removes pending copies of runnable3 and
        // runnable4.
        runnable3 = ((StartWorkOutActivity) getActivity()).runnable3 = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "Runnable 3 - run - 1");
                if (ApplicationClass.countDownTimer_array.size() > 0) {
                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                        ApplicationClass.countDownTimer_array.get(i).cancel();
                    }
                    ApplicationClass.countDownTimer_array.clear();
                }
                try {
                    if (!((StartWorkOutActivity) getActivity()).isWelcomSoundPlayed) {
                        long sound_len = 0;

                        String sound = "";


                            // hm2side is keyed by the position as text. When a key is present, its
                            // value is the sound played, but the delay comes from the length of
                            // the file that Select2SideSound returns for videoId.
                            if (((StartWorkOutActivity) getActivity()).hm2side
                                    .containsKey("" + position)) {
                                sound =
                                        ((StartWorkOutActivity) getActivity()).hm2side
                                                .get("" + position);
                                ((StartWorkOutActivity) getActivity()).playSound(sound);
                                try {
                                    sound_len =
                                            ((StartWorkOutActivity) getActivity()).sound_length(
                                                    DatabaseOperation.Select2SideSound(getActivity()
                                                            .getApplicationContext(), videoId)
                                                            + ".mp3");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }



                            } else {

                                // Otherwise the cue is looked up by video id and item length in
                                // whole seconds, for example 45 for 45000 ms, and ".mp3" is
                                // appended.
                                sound =
                                        DatabaseOperation.SelectSound(getActivity()
                                                .getApplicationContext(), videoId, (videoLength / 1000)) + ".mp3";

                                Log.d(TAG, "SELECTED : " + sound);

                                ((StartWorkOutActivity) getActivity()).playSound(sound);
                                try {
                                    sound_len =
                                            ((StartWorkOutActivity) getActivity()).sound_length(
                                                    sound);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ((StartWorkOutActivity) getActivity()).prevVideoId =
                                        Integer.parseInt(videoId);
                            }


                        // If sound_length threw, sound_len stays 0 and runnable4 runs immediately.
                        handler1.postDelayed(runnable4, sound_len);
                    } else {
                        handler1.removeCallbacks(runnable3);
                        handler1.removeCallbacks(runnable4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts page 0's timer after its cue when the welcome had already played. progress was
        // cleared by playVideo, so it is not touched here.
        runnable5 = ((StartWorkOutActivity) getActivity()).runnable5 = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "Runnable 5 - run - 1");
                iv_play.setAlpha(1f);
                iv_play.setClickable(true);
                iv_reset.setClickable(true);
                ((StartWorkOutActivity) getActivity()).tv_end_workout.setClickable(true);
                Initialize(videoLength, true, true);
                isRunning = true;
                ((StartWorkOutActivity) getActivity()).isWelcomSoundPlayed = true;
            }
        };

        // Starts the timer for a later exercise page after its cue.
        runnable6 = ((StartWorkOutActivity) getActivity()).runnable6 = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Runnable 6 - run - 1");
                iv_play.setAlpha(1f);
                iv_play.setClickable(true);
                iv_reset.setClickable(true);
                ((StartWorkOutActivity) getActivity()).tv_end_workout.setClickable(true);
                Initialize(videoLength, true, true);
                isRunning = true;
            }
        };
        // Starts the timer for a later "Rest" page after the rest cue.
        runnable7 = ((StartWorkOutActivity) getActivity()).runnable7 = new Runnable() {
            public void run() {
                Log.d(TAG, "Runnable 7 - run - 1");
                iv_play.setAlpha(1f);
                iv_play.setClickable(true);
                iv_reset.setClickable(true);
                ((StartWorkOutActivity) getActivity()).tv_end_workout.setClickable(true);
                Initialize(videoLength, true, true);
                isRunning = true;
            }
        };
        // Only stops and clears the shared timers; posted with no delay when this instance builds
        // a new view.
        runnable8 = ((StartWorkOutActivity) getActivity()).runnable8 = new Runnable() {
            public void run() {
                Log.d(TAG, "Runnable 8 - run - 1");
                if (ApplicationClass.countDownTimer_array.size() > 0) {
                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                        ApplicationClass.countDownTimer_array.get(i).cancel();
                    }
                    ApplicationClass.countDownTimer_array.clear();
                }
            }
        };
        // handler1 is non-null only when this instance has made a view before. In that case the
        // shared timers are stopped and runnable8 is posted on the old handler before it is
        // replaced.
        if (handler1 != null) {
            if (ApplicationClass.countDownTimer_array.size() > 0) {
                for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                    ApplicationClass.countDownTimer_array.get(i).cancel();
                }
                ApplicationClass.countDownTimer_array.clear();
            }
            handler1.removeCallbacks(runnable1);
            handler1.removeCallbacks(runnable2);
            handler1.removeCallbacks(runnable3);
            handler1.removeCallbacks(runnable4);
            handler1.removeCallbacks(runnable5);
            handler1.removeCallbacks(runnable6);
            handler1.removeCallbacks(runnable7);
            handler1.postDelayed(runnable8, 0);
        }
        // A fresh Handler for this view, also stored on the activity.
        handler1 = ((StartWorkOutActivity) getActivity()).handler1 = new Handler();
        progressBarWorkOut = (ProgressBar) getActivity().findViewById(R.id.progressBarWorkOut);
        textViewTimeRemains = (TextView) getActivity().findViewById(R.id.textViewTimeRemains);
        isPreparedListenerCalled = false;

        // Each page listens only for its own index; page 3, for example, registers for
        // "VideoPlay3".
        getActivity().registerReceiver(brPlay, new IntentFilter("VideoPlay" + position));
        return v;
    }

    ImageView imageViewRest;

    /**
     * Stops any running shared timers, then sizes the surface to the screen width at 16:9 and
     * wires the play and reset buttons.
     */
    private void initView(View v) {
        int previousSize = ApplicationClass.countDownTimer_array.size();
        if (previousSize > 0) {
            for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                ApplicationClass.countDownTimer_array.get(i).cancel();
            }
            ApplicationClass.countDownTimer_array.clear();
        }
        videoViewWorkOut = (SurfaceView) v.findViewById(R.id.videoViewWorkOut);
        holder = videoViewWorkOut.getHolder();
        holder.addCallback(this);


        final float scale = getContext().getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = videoViewWorkOut.getLayoutParams();
        int width;
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Converts the width to dp and back to px. With 1080 px at density 3: widthf 360,
        // params.width 1080, and height (9*360/16 = 202 by integer division) * 3 rounds to 606.
        float widthf = (displayMetrics.widthPixels / displayMetrics.density);
        width = Math.round(widthf);
        params.width = (int) (width * scale + 0.5f);
        params.height = (int) ((Math.round(9 * width / 16) * scale) + 0.5f);
        videoViewWorkOut.setLayoutParams(params);

        textViewVideoName = (TextView) v.findViewById(R.id.textViewVideoName);

        iv_reset = (ImageView) v.findViewById(R.id.iv_reset);
        tv_seconds = (TextView) v.findViewById(R.id.tv_seconds);

        imageViewRest = (ImageView) v.findViewById(R.id.imageViewRest);

        // The seconds label starts at the item length in whole seconds.
        tv_seconds.setText((videoLength / 1000) + "");

        if (ApplicationClass.countDownTimer_array.size() > 0) {
            for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                ApplicationClass.countDownTimer_array.get(i).cancel();
            }
            ApplicationClass.countDownTimer_array.clear();
        }

        textViewVideoName.setText(videoName);
        viewPagerWorkOut = ((StartWorkOutActivity) getActivity()).viewPagerWorkOut;
        iv_play = (ImageView) v.findViewById(R.id.iv_play);
        // The tag records the state: "play" while the page runs, "pause" while it is paused.
        iv_play.setTag("play");
        mediaMetadataRetriever = new MediaMetadataRetriever();

        controller = new VideoControllerView(getActivity());

        try {


            timeLeft = (int)(videoLength / 1000);
            // Toggles between paused and running. Pausing stops the shared timers; resuming either
            // restarts the item after a reset or continues from swapTime. "OLDRest" items have no
            // player, so their branch skips all player calls.
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.d(TAG, "iv_play onClick(View) - 1");
                        if (!videoName.equalsIgnoreCase("OLDRest")) {
                            if (iv_play.getTag().toString().equalsIgnoreCase("play")) {
                                // Pausing again after an earlier pause, or after a return from
                                // background, takes one second off progress before the timer is
                                // stopped.
                                if (isPaused) {
                                    progress--;
                                } else {
                                    if (isFromBackground) {
                                        progress--;
                                    }
                                }
                                isPaused = true;
                                isReset = false;
                                mMediaPlayer.pause();
                                if (ApplicationClass.countDownTimer_array.size() > 0) {
                                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                                        ApplicationClass.countDownTimer_array.get(i).cancel();
                                    }
                                    ApplicationClass.countDownTimer_array.clear();
                                }
                                isRunning = false;
                                iv_play.setImageDrawable(getResources().getDrawable(
                                        R.drawable.video_icon_3));
                                iv_play.setTag("pause");
                            } else {
                                if (!videoName.equalsIgnoreCase("OLDRest")) {
                                    mMediaPlayer.start();
                                    iv_play.setTag("play");
                                    isRunning = true;
                                    imageViewRest.setVisibility(View.GONE);
                                } else {
                                    imageViewRest.setVisibility(View.VISIBLE);
                                    imageViewRest.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(), "rest"));
                                }
                                // After a reset, resuming restarts the item from its full length
                                // one second later through runnable1.
                                if (isReset) {
                                    if (ApplicationClass.countDownTimer_array.size() > 0) {
                                        for (int i = 0; i < ApplicationClass.countDownTimer_array
                                                .size(); i++) {
                                            ApplicationClass.countDownTimer_array.get(i).cancel();
                                        }
                                        ApplicationClass.countDownTimer_array.clear();
                                    }
                                    handler1.postDelayed(runnable1, 1000);
                                } else {
                                    if (ApplicationClass.countDownTimer_array.size() > 0) {
                                        for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                                            ApplicationClass.countDownTimer_array.get(i).cancel();
                                        }
                                        ApplicationClass.countDownTimer_array.clear();
                                    }
                                    // Continues from the last tick. For example, paused with about
                                    // 23000 ms left, it counts down from that. cancelPrev is
                                    // false, so the stopped timer's onFinish is not run by hand,
                                    // which could otherwise advance the page.
                                    Initialize(swapTime, true, false);
                                    isRunning = true;
                                }
                                iv_play.setImageDrawable(getResources().getDrawable(
                                        R.drawable.play_button));
                            }
                        }//end of if !videoName
                        else {
                            // Same toggling as above for an "OLDRest" item, without any player
                            // calls.
                            if (iv_play.getTag().toString().equalsIgnoreCase("play")) {
                                if (isPaused) {
                                    progress--;
                                }
                                isPaused = true;
                                isReset = false;

                                if (ApplicationClass.countDownTimer_array.size() > 0) {
                                    for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                                        ApplicationClass.countDownTimer_array.get(i).cancel();
                                    }
                                    ApplicationClass.countDownTimer_array.clear();
                                }
                                isRunning = false;
                                iv_play.setImageDrawable(getResources().getDrawable(
                                        R.drawable.video_icon_3));
                                iv_play.setTag("pause");
                            } else {

                                iv_play.setTag("play");
                                if (isReset) {
                                    if (ApplicationClass.countDownTimer_array.size() > 0) {
                                        for (int i = 0; i < ApplicationClass.countDownTimer_array
                                                .size(); i++) {
                                            ApplicationClass.countDownTimer_array.get(i).cancel();
                                        }
                                        ApplicationClass.countDownTimer_array.clear();
                                    }
                                    handler1.postDelayed(runnable1, 1000);
                                } else {

                                    Initialize(swapTime, true, false);
                                    isRunning = true;

                                }
                                iv_play.setImageDrawable(getResources().getDrawable(
                                        R.drawable.play_button));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Puts every counter back to the item's start and redraws the labels. Only while the
            // page is running does it restart the timer one second later; a paused page waits for
            // the play button, which sees isReset and posts runnable1.
            iv_reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "iv_reset onClick(View) - 1");

                    isRunning = false;
                    progress = 0;
                    timeLeft = (int)(videoLength / 1000);
                    swapTime = videoLength;
                    isReset = true;
                    isPaused = false;
                    isFromBackground = false;
                    progress = 0;
                    setProgressValuesInitial(totalTime, (totalTimeUptoThis - videoLength)
                            + (progress * 1000), true, true);
                    tv_seconds.setText("" + (videoLength / 1000));
                    if (iv_play.getTag().toString().equalsIgnoreCase("play")) {
                        if (ApplicationClass.countDownTimer_array.size() > 0) {
                            for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                                ApplicationClass.countDownTimer_array.get(i).cancel();
                            }
                            ApplicationClass.countDownTimer_array.clear();
                        }
                        handler1.postDelayed(runnable1, 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a drawable from the expansion file stream named video_id. It returns null if opening
     * or decoding fails, including on OutOfMemoryError.
     */
    public Drawable LoadThumbnail(String video_id) {

        Drawable d;
        try {
            InputStream ims = CommonFunctions.GetExpansionFileInputStream(getActivity(), video_id);
            try {
                d = Drawable.createFromStream(ims, null);
            } catch (OutOfMemoryError e) {

                e.printStackTrace();
                d = null;
            }
            ims.close();
        } catch (Exception e) {
            e.printStackTrace();
            d = null;
        }

        return d;
    }

    /**
     * Starts this page only when it is the pager's current item. It locks the play and reset
     * buttons, plays the matching spoken cue, and posts a runnable after the cue's length that
     * unlocks them and calls Initialize. Three cases follow: page 0, a later exercise page and a
     * later "Rest" page.
     */
    public void playVideo() {
        try {
            if (position == viewPagerWorkOut.getCurrentItem()) {
                if (position == viewPagerWorkOut.getCurrentItem() || isPreparedListenerCalled) {

                    progress = 0;
                    iv_play.setAlpha(0.5f);
                    iv_play.setClickable(false);
                    ((StartWorkOutActivity) getActivity()).tv_end_workout.setClickable(true);
                    iv_reset.setClickable(false);
                    tv_seconds.setText("" + (videoLength / 1000));

                    // Page 0 either waits for the activity's welcome sound through runnable3 or
                    // plays its own cue at once.
                    if (viewPagerWorkOut.getCurrentItem() == 0) {
                        setProgressValuesInitial(totalTime, totalTimeUptoThis - videoLength + (progress * 1000),
                                true, true);

                        if (!((StartWorkOutActivity) getActivity()).isWelcomSoundPlayed) {
                            handler1.postDelayed(runnable3, ((StartWorkOutActivity) getActivity()).soundLength);
                        } else {

                            String sound = "";
                            long sound_len = 0;

                                if (((StartWorkOutActivity) getActivity()).hm2side
                                        .containsKey("" + position)) {
                                    sound =
                                            ((StartWorkOutActivity) getActivity()).hm2side
                                                    .get("" + position);
                                    ((StartWorkOutActivity) getActivity()).playSound(sound);
                                    try {
                                        sound_len =
                                                ((StartWorkOutActivity) getActivity()).sound_length(
                                                        DatabaseOperation.Select2SideSound(
                                                                getActivity().getApplicationContext(),
                                                                videoId) + ".mp3");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }



                                } else {
                                    sound =
                                            DatabaseOperation.SelectSound(getActivity()
                                                    .getApplicationContext(), videoId, (videoLength / 1000))
                                                    + ".mp3";
                                    ((StartWorkOutActivity) getActivity()).playSound(sound);
                                    try {
                                        sound_len =
                                                ((StartWorkOutActivity) getActivity()).sound_length(
                                                        DatabaseOperation.SelectSound(getActivity()
                                                                .getApplicationContext(), videoId, (videoLength / 1000))
                                                                + ".mp3");
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    ((StartWorkOutActivity) getActivity()).prevVideoId =
                                            Integer.parseInt(videoId);
                                }

                            handler1.postDelayed(runnable5, sound_len);
                        }

                    } else {
                        // Later pages first stop whatever timer the previous page left running.
                        if (ApplicationClass.countDownTimer_array.size() > 0) {
                            for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                                ApplicationClass.countDownTimer_array.get(i).cancel();
                            }
                            ApplicationClass.countDownTimer_array.clear();
                        }
                        setProgressValuesInitial(totalTime, totalTimeUptoThis - videoLength + (progress * 1000),
                                true, true);

                        if (!videoName.equalsIgnoreCase("Rest")) {
                            long sound_len = 0;

                            String sound = "";



                                if (((StartWorkOutActivity) getActivity()).hm2side
                                        .containsKey("" + position)) {
                                    sound =
                                            ((StartWorkOutActivity) getActivity()).hm2side
                                                    .get("" + position);
                                    ((StartWorkOutActivity) getActivity()).playSound(sound);
                                    try {
                                        sound_len =
                                                ((StartWorkOutActivity) getActivity()).sound_length(
                                                        DatabaseOperation.Select2SideSound(getActivity()
                                                                .getApplicationContext(), videoId)
                                                                + ".mp3");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    ((StartWorkOutActivity) getActivity())
                                            .playSound(DatabaseOperation.SelectSound(getActivity()
                                                    .getApplicationContext(), videoId, (videoLength / 1000))
                                                    + ".mp3");
                                    try {
                                        sound_len =
                                                ((StartWorkOutActivity) getActivity()).sound_length(
                                                        DatabaseOperation.SelectSound(getActivity()
                                                                .getApplicationContext(), videoId, (videoLength / 1000))
                                                                + ".mp3");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    ((StartWorkOutActivity) getActivity()).prevVideoId =
                                            Integer.parseInt(videoId);
                                }


                            handler1.postDelayed(runnable6, sound_len);
                        } else {

                            long sound_len = 0;
                            // A 45 s rest gets the 45-second cue; any other length gets the
                            // 30-second one. For example, a rest with videoLength 20000 gets
                            // "10_30SecondsRest.mp3".
                            if ((videoLength / 1000) == 45) {
                                ((StartWorkOutActivity) getActivity())
                                        .playSound("9_45SecondRest.mp3");

                                try {
                                    sound_len =
                                            ((StartWorkOutActivity) getActivity())
                                                    .sound_length("9_45SecondRest.mp3");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((StartWorkOutActivity) getActivity())
                                        .playSound("10_30SecondsRest.mp3");
                                try {
                                    sound_len =
                                            ((StartWorkOutActivity) getActivity())
                                                    .sound_length("10_30SecondsRest.mp3");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            handler1.postDelayed(runnable7, sound_len);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the total remaining text and the shared progress bar on each tick; currentTime is
     * the elapsed workout time in milliseconds.
     */
    protected void setProgressValues(long totalTime, long currentTime, boolean isLeft,
                                     boolean subtractOne) {
        long newTotalTime;
        if (subtractOne) {
            // Taking off one millisecond shows the second in progress. With totalTime 600000 and
            // currentTime 65000, the result 534999 prints "8:54" instead of "8:55".
            newTotalTime = totalTime - currentTime - 1;
        } else {
            newTotalTime = totalTime - currentTime;
        }

        long newCurrentTime = videoLength - currentTime - 1;
        // Formatting a duration as a Date in GMT turns the millisecond count into ":ss"; the whole
        // minutes go in front, so 62 min 5 s shows as "62:05".
        SimpleDateFormat dateFormat_time_remaining = new SimpleDateFormat(":ss");
        dateFormat_time_remaining.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time_remaining = "";
        try {
            time_remaining = (newTotalTime / 60000) + dateFormat_time_remaining.format(new Date(newTotalTime));
            dateFormat_time_remaining.format(new Date(newCurrentTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLeft) {
            textViewTimeRemains.setText("Total Time Remaining: " + time_remaining);
        }
        // The bar is in whole seconds of elapsed workout; 65000 ms sets it to 65.
        progressBarWorkOut.setProgress((int) (currentTime / 1000));

    }

    /**
     * Same display as setProgressValues but without the millisecond, whatever subtractOne is, so
     * 540000 ms left reads exactly "9:00". It is used when an item is (re)started.
     */
    protected void setProgressValuesInitial(long totalTime, long currentTime, boolean isLeft,
                                            boolean subtractOne) {
        long newTotalTime;
        if (subtractOne) {
            newTotalTime = totalTime - currentTime;
        } else {
            newTotalTime = totalTime - currentTime;
        }

        long newCurrentTime = videoLength - currentTime;
        SimpleDateFormat dateFormat_time_remaining = new SimpleDateFormat(":ss");
        dateFormat_time_remaining.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time_remaining = "";
        try {
            time_remaining = (newTotalTime / 60000) + dateFormat_time_remaining.format(new Date(newTotalTime));
            dateFormat_time_remaining.format(new Date(newCurrentTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLeft) {
            textViewTimeRemains.setText("Total Time Remaining: " + time_remaining);
        }
        progressBarWorkOut.setProgress((int) (currentTime / 1000));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first page starts itself; the other pages wait for their "VideoPlay" broadcast.
        if (position == 0) {
            playVideo();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The argument is ignored, and the base class is always told the page is visible.
        super.setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending delayed playVideo from brPlay before the shared timers are stopped and
        // the player is released.
        handler_video.removeCallbacksAndMessages(null);

        if (ApplicationClass.countDownTimer_array.size() > 0) {
            for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                ApplicationClass.countDownTimer_array.get(i).cancel();
            }
            ApplicationClass.countDownTimer_array.clear();
        }
        releaseMediaPlayer();
        // Only cancelled: the page is going away, so its end-of-workout and page-advance checks
        // must not run again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Setting the field to null lets surfaceChanged and brPlay detect that there is no player, and
     * lets surfaceCreated build a new one.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * The MediaPlayerControl methods for VideoControllerView; those that touch mMediaPlayer pass
     * straight through and need it non-null.
     */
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
    public int getBufferPercentage() {

        return 0;
    }

    @Override
    public int getCurrentPosition() {

        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {

        return mMediaPlayer.getDuration();
    }

    @Override
    public boolean isFullScreen() {

        return true;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void seekTo(int pos) {
        mMediaPlayer.seekTo(pos);

    }

    /**
     * "OLDRest" items show the rest image instead of starting the player.
     */
    @Override
    public void start() {

        if (!videoName.equalsIgnoreCase("OLDRest")) {
            mMediaPlayer.start();
            isRunning = true;
            imageViewRest.setVisibility(View.GONE);
        } else {
            imageViewRest.setVisibility(View.VISIBLE);
            imageViewRest.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(), "rest"));
        }
    }

    @Override
    public void toggleFullScreen() {

    }

    /**
     * This page's most recent timer, which Initialize can cancel and finish by hand when it starts
     * a new one.
     */
    CountDownTimer countDownTimer;
    CountDownTimer cdt = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler_video.removeCallbacksAndMessages(null);
        // onCreateView registers the receiver and builds the retriever again for the new view.
        try {
            getActivity().unregisterReceiver(brPlay);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pending cue and timer-start runnables are removed so that none of them fires into the
        // discarded view.
        handler1.removeCallbacks(runnable1);
        handler1.removeCallbacks(runnable2);
        handler1.removeCallbacks(runnable3);
        handler1.removeCallbacks(runnable4);
        handler1.removeCallbacks(runnable5);
        handler1.removeCallbacks(runnable6);
        handler1.removeCallbacks(runnable7);
    }

    /**
     * Starts a countdown of millisInFuture ms ticking every second, and registers it in the shared
     * list. isnew is passed on to setProgressValues as subtractOne. With cancelPrev, the previous
     * timer is cancelled and its onFinish runs at once: if the seconds label then reads 0, or 1 on
     * the current page, the pager moves on.
     */
    public void Initialize(long millisInFuture, final boolean isnew, boolean cancelPrev) {

        if (cancelPrev && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Ticks only change the widgets while this page is the one shown.
                    if (viewPagerWorkOut.getCurrentItem() == position) {

                        // For example, totalTimeUptoThis 120000, videoLength 60000 and progress 5
                        // give a current time of 65000, which reads "8:54" of 600000; progress
                        // then becomes 6.
                        setProgressValues(totalTime, totalTimeUptoThis - videoLength
                                + (progress * 1000), true, isnew);

                        // Kept so that a pause and resume continues from here.
                        swapTime = millisUntilFinished;
                        progress = progress + 1;
                        timeLeft = (int)(millisUntilFinished / 1000);
                        tv_seconds.setText(timeLeft + "");
                        // The item length, not the length this timer was started with, so a 60 s
                        // item resumed with 45 s left still gets the 30 s cue.
                        if ((videoLength / 1000) == 60) {
                            // On a 60 s item the 30 s cue plays when the truncated seconds reach
                            // 30, and the 10 s cue at 10; any other length gets only the 10 s cue.
                            if ((millisUntilFinished / 1000) == 30) {

                                ((StartWorkOutActivity) getActivity())
                                        .playSound("11_30SecondsLeft.mp3");
                            }
                            if ((millisUntilFinished / 1000) == 10) {
                                ((StartWorkOutActivity) getActivity())
                                        .playSound("13_10SecondsLeft.mp3");
                            }
                        } else {
                            if ((millisUntilFinished / 1000) == 10) {
                                ((StartWorkOutActivity) getActivity())
                                        .playSound("13_10SecondsLeft.mp3");
                            }
                        }
                        // End of workout is detected by reading back the text setProgressValues
                        // just wrote. On a final 30 s item ending at 600000, tick 30 gives 600000
                        // - 599000 - 1 = 999, which prints "0:00".
                        if (textViewTimeRemains.getText().toString().split(": ")[1]
                                .equalsIgnoreCase("0:00")) {
                            tv_seconds.setText("0");
                            textViewTimeRemains.setText("Total Time Remaining: 0:00");
                            ((StartWorkOutActivity) getActivity()).playSound("compl.mp3");
                            long sound_len2 = 0;
                            try {
                                sound_len2 =
                                        ((StartWorkOutActivity) getActivity())
                                                .sound_length("compl.mp3");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // runnable2 waits for compl.mp3's length; if that length could not be
                            // read, it runs at once.
                            handler1.postDelayed(runnable2, sound_len2);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    Log.d(TAG, "CDT onFinish - tv_Seconds - " + tv_seconds.getText().toString());
                    // A timer that finishes while the text still reads "0:01" or "0:02" is also
                    // treated as the workout's end.
                    if (textViewTimeRemains.getText().toString().split(": ")[1]
                            .equalsIgnoreCase("0:01")
                            || textViewTimeRemains.getText().toString().split(": ")[1]
                            .equalsIgnoreCase("0:02")) {

                        tv_seconds.setText("0");
                        textViewTimeRemains.setText("Total Time Remaining: 0:00");
                        ((StartWorkOutActivity) getActivity()).playSound("compl.mp3");
                        long sound_len2 = 0;
                        try {
                            sound_len2 =
                                    ((StartWorkOutActivity) getActivity()).sound_length("compl.mp3");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        handler1.postDelayed(runnable2, sound_len2);

                    } else {
                        // Otherwise the item is over when the label reads 0, or 1 on the current
                        // page. It then beeps and shows the next page.
                        if (tv_seconds.getText().toString().equalsIgnoreCase("0")
                                || (tv_seconds.getText().toString().equalsIgnoreCase("1") && (viewPagerWorkOut
                                .getCurrentItem() == position))) {
                            tv_seconds.setText("0");
                            // The tone generator is released on handler1 500 ms later, after the
                            // tone's duration.
                            final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 500);
                            toneG.startTone(ToneGenerator.TONE_PROP_PROMPT, 500); // 500 is duration in ms
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toneG.release();
                                }
                            }, 500);

                            viewPagerWorkOut.setCurrentItem(viewPagerWorkOut.getCurrentItem() + 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // progress is cleared even when no page change happened.
                progress = 0;

            }
        };
        // Registering the timer in the shared list lets any cancel-all loop, on this page or
        // another, stop it.
        countDownTimer.start();
        ApplicationClass.countDownTimer_array.add(countDownTimer);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // "Rest" shows the rest image; anything else hides it.
        if (!videoName.equalsIgnoreCase("Rest")) {
            isRunning = true;
            imageViewRest.setVisibility(View.GONE);
        } else {
            imageViewRest.setVisibility(View.VISIBLE);
            imageViewRest.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(), "rest"));
        }
    }

    /**
     * Builds a new player each time the surface appears. "Rest" plays the "rest.mp4" asset and any
     * other name plays videoId + ".mp4" from the expansion file; the prepared listener starts
     * playback.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (!videoName.equalsIgnoreCase("OLDRest")) {
            try {
                String assetPath = videoId;
                if (videoName.equalsIgnoreCase("Rest")) {
                    assetPath = "rest";
                }
                AssetFileDescriptor afd = CommonFunctions
                        .GetExpansionFileAssetsFileDescriptor(getActivity(), assetPath + ".mp4");
                // Any earlier player is released before a new one takes the field.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = new MediaPlayer();
                } else {
                    mMediaPlayer = new MediaPlayer();
                }
                mMediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                mMediaPlayer.setDisplay(holder);
                // The video repeats while the timer, not the clip, decides how long the item
                // lasts.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.prepare();
                // The retriever reads the same descriptor range; afd is closed only after both the
                // player and the retriever are set up.
                mediaMetadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                controller.show(0);
                afd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //end of videoName != old rest
            else {
                if (videoName.equalsIgnoreCase("Rest")) {
                    videoViewWorkOut.setVisibility(View.GONE);
                    imageViewRest.setVisibility(View.VISIBLE);
                    imageViewRest.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(), "rest"));
                }
            }
        Log.d(TAG, "Surface Created");
        ((StartWorkOutActivity) getActivity()).playID.add(iv_play.getId());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d(TAG, "surface changed");
        // The new holder is kept, and a live player is pointed at it.
        holder = surfaceholder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(surfaceholder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // The player cannot outlive its surface; surfaceCreated builds it again.
        releaseMediaPlayer();
    }
    boolean isPrepared = false;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer go on to call onCompletion after an error.
        return false;
    }

    boolean isRunning = false;

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        mediaplayer.start();

    }

    boolean isReset = false;

    /**
     * Cleared on each new view and on reset; the play button reads it when pausing.
     */
    boolean isFromBackground = false;

    /**
     * Handles this page's "VideoPlay" broadcast. It restarts a stopped player, and if this page is
     * the current item it stops the shared timers, shows the running icon and full seconds, then
     * calls playVideo one second later through handler_video.
     */
    BroadcastReceiver brPlay = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (mMediaPlayer != null) {
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                        iv_play.setTag("play");
                        isRunning = true;
                        imageViewRest.setVisibility(View.GONE);
                    }
                }
                // Only the shown page restarts its countdown; other pages just resume their video.
                if (position == viewPagerWorkOut.getCurrentItem()) {
                    if (ApplicationClass.countDownTimer_array.size() > 0) {
                        for (int i = 0; i < ApplicationClass.countDownTimer_array.size(); i++) {
                            ApplicationClass.countDownTimer_array.get(i).cancel();
                        }
                        ApplicationClass.countDownTimer_array.clear();
                    }

                    iv_play.setImageDrawable(getResources().getDrawable(R.drawable.play_button));

                    if (!videoName.equalsIgnoreCase("OLDRest")) {
                        isRunning = true;
                        imageViewRest.setVisibility(View.GONE);
                    } else {
                        imageViewRest.setVisibility(View.VISIBLE);
                        imageViewRest.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(), "rest"));
                    }


                    tv_seconds.setText("" + (videoLength / 1000));
                    handler_video.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            playVideo();
                        }
                    }, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
