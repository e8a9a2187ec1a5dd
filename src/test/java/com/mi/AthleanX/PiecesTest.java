/*
 * Small Robolectric checks cover the looping demo video activity, TrackFragment inflation, the
 * MyTimerTask countdown and Datasource paging. Media is faked by turning each expansion file
 * descriptor into a string built from its start offset. The player's data source can then be
 * compared with a string built from the offset CommonFunctions reports.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.Datasource;
import com.mi.AthleanX.fragment.TrackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    // The demo screen plays 1.mp4 of the expansion file, looping, once its surface exists; a surface
    // made again (the user left and came back) replaces the player and releases the old one.
    @Test
    public void demoPlaysVideoLooping() throws Exception {
        // Builds an expansion file that holds 1.mp4, so the activity has an entry to open.
        ExpansionFilesTest.obb(ctx, 0, "1.mp4");
        // Every descriptor becomes "obb@" plus its offset, so the assertion below pins the exact
        // entry that was opened.
        DataSource.setFileDescriptorTransform((fd, offset) -> "obb@" + offset);
        // Each source reports a 1000 ms duration and no preparation delay, so prepare completes
        // when the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayerDemo_Video a = Robolectric.buildActivity(MediaPlayerDemo_Video.class).setup().get();
        SurfaceView v = a.findViewById(R.id.videoViewWorkOut);
        // Fires the fake holder's callbacks by hand, standing in for the surface coming into
        // existence.
        for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(v.getHolder());
        }
        ShadowLooper.idleMainLooper();
        long offset = CommonFunctions.GetExpansionFileAssetsFileDescriptor(ctx, "1.mp4").getStartOffset();
        assertEquals(DataSource.toDataSource("obb@" + offset), shadowOf(a.mMediaPlayer).getDataSource());
        assertTrue(a.mMediaPlayer.isPlaying() && a.mMediaPlayer.isLooping());
        // The first player is kept so its state can be checked after the surface is recreated.
        android.media.MediaPlayer first = a.mMediaPlayer;
        a.surfaceDestroyed(v.getHolder());
        a.surfaceCreated(v.getHolder());
        ShadowLooper.idleMainLooper();
        // END means the old player was released when it was replaced.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(a.mMediaPlayer.isPlaying());
    }

    // TrackFragment inflates its layout.
    @Test
    public void trackFragmentInflates() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrackFragment f = new TrackFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(f.getView() instanceof FrameLayout);
    }

    // MyTimerTask counts down in whole seconds and stops when asked.
    @Test
    public void timerShowsWholeSeconds() {
        TextView tv = new TextView(ctx);
        MyTimerTask task = new MyTimerTask(ctx, tv);
        // 2500 ms is shown as "2", so partial seconds are dropped rather than rounded up.
        task.doTimerTask(2500);
        ShadowLooper.idleMainLooper();
        assertEquals("2", tv.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("1", tv.getText().toString());
        // After stopTask, a further second must leave the text unchanged at "1".
        task.stopTask();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("1", tv.getText().toString());
    }

    // Datasource pages its 100 rows and clips a page past the end.
    @Test
    public void datasourcePagesAndClips() {
        Datasource d = Datasource.getInstance();
        assertEquals(100, d.getSize());
        // getData(start, count) is zero-based while labels are one-based, so start 10 with count 2
        // gives rows 11 and 12.
        assertEquals(Arrays.asList("row 11", "row 12"), d.getData(10, 2));
        // Start 98 with count 10 runs past row 100, so only the two remaining rows come back.
        assertEquals(Arrays.asList("row 99", "row 100"), d.getData(98, 10));
    }
}
