/*
 * Robolectric tests run StartWorkOutActivity through whole workouts on the main looper clock.
 * clips() packs audio and video names into an expansion file, so that each played data source
 * reads as its clip name. start() builds the workout list from id and seconds pairs and launches
 * the activity. Each test then advances time with idle(ms) and checks the audio player a.m, the
 * page countdowns, the pager position, the dots, the total-time label, the progress bar and the
 * EndWorkoutActivity intent. Every clip reports a 1000 ms duration to both the retriever and the
 * player, and the idle amounts are set around that length.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.fragment.StartWorkOutFragment;
import com.mi.AthleanX.model.WorkoutListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayWorkoutTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The default set of clips holds all the audio and video that the workouts built with ids 54,
     * 20 and rest open.
     */
    private void clips() throws Exception {
        clips("1_WelcomeToSixPackPromise.mp3", "No Equipment.mp3", "54_30.mp3", "20_30.mp3",
                "10_30SecondsRest.mp3", "compl.mp3", "54.mp4", "rest.mp4");
    }

    private void clips(String... names) throws Exception {
        // Every name is packed into one expansion file, so each one gets its own start offset
        // there.
        ExpansionFilesTest.obb(ctx, 0, names);
        // Maps each entry's start offset back to its name. Two entries sharing an offset would
        // overwrite each other here.
        final Map<Long, String> byOffset = new HashMap<Long, String>();
        for (String n : names) {
            byOffset.put(CommonFunctions.GetExpansionFileAssetsFileDescriptor(ctx, n).getStartOffset(), n);
            // A 1000 ms duration under each name sets how long every clip is taken to last.
            ShadowMediaMetadataRetriever.addMetadata(n, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Items alternate id and seconds. For example, "54","3","rest","3" gives "Ex 54" for 3 s, then
     * a rest item titled "Rest" for 3 s. The id "rest" is what flags an item as rest.
     */
    private StartWorkOutActivity start(String... items) {
        ArrayList<WorkoutListModel> list = new ArrayList<WorkoutListModel>();
        for (int i = 0; i < items.length; i += 2) {
            boolean rest = items[i].equals("rest");
            list.add(new WorkoutListModel(rest ? "Rest" : "Ex " + items[i], items[i + 1], items[i], "", false, rest, ""));
        }
        Intent in = new Intent(ctx, StartWorkOutActivity.class).putExtra("isFrom", "workout")
                .putExtra("type", "Workout").putExtra("count", "1").putExtra("isNew", "true")
                .putExtra("workoutList", list).putExtra("2side", new HashMap<String, String>());
        return Robolectric.buildActivity(StartWorkOutActivity.class, in).setup().get();
    }

    /**
     * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
     * fragment, so position i finds page i.
     */
    private static StartWorkOutFragment page(StartWorkOutActivity a, int i) {
        return (StartWorkOutFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerWorkOut + ":" + i);
    }

    private static String text(StartWorkOutActivity a, int page, int id) {
        // A negative page reads the view from the activity itself instead of from a page fragment.
        return ((TextView) (page < 0 ? a.findViewById(id) : page(a, page).getView().findViewById(id))).getText().toString();
    }

    private static void playing(MediaPlayer m, String clip) {
        assertEquals(DataSource.toDataSource(clip), shadowOf(m).getDataSource());
    }

    private static void idle(long ms) {
        // Moves the main looper clock forward by ms, running every task that falls due on the way.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    // Pages, dots, total and progress; welcome, equipment and item cues, then each countdown; the last item opens EndWorkoutActivity; the music dialog once.
    @Test
    public void playsWorkoutToTheEnd() throws Exception {
        HashMap<String, String> day = new HashMap<String, String>();
        // Day 1 is stored so the end intent's title reads "Day 1 workout".
        day.put("TodayDay", "1");
        CommonFunctions.saveToSP(ctx, "LastDay", day);
        clips();
        // Three items of 3 s make 9 s, hence a total of 0:09 and a bar maximum of 9.
        StartWorkOutActivity a = start("54", "3", "rest", "3", "20", "3");
        LinearLayout dots = a.findViewById(R.id.ll_dots);
        ProgressBar bar = a.findViewById(R.id.progressBarWorkOut);
        assertEquals(3, a.viewPagerWorkOut.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isActivated());
        assertEquals("Total Time Remaining: 0:09", text(a, -1, R.id.textViewTimeRemains));
        assertEquals(9, bar.getMax());
        // The music dialog opens at start, and its OK must close it before any assertion about
        // audio.
        Dialog music = ShadowDialog.getLatestDialog();
        music.findViewById(R.id.ll_ok).performClick();
        assertFalse(music.isShowing());
        // The welcome clip comes first, then the equipment clip after 1500 ms, then item 54's cue
        // after a further 1300 ms.
        playing(a.m, "1_WelcomeToSixPackPromise.mp3");
        idle(1500);
        playing(a.m, "No Equipment.mp3");
        idle(1300);
        playing(a.m, "54_30.mp3");
        assertEquals("3", text(a, 0, R.id.tv_seconds));
        // After 2000 ms the page shows 2, while the total has dropped from 0:09 to 0:07.
        idle(2000);
        assertEquals("2", text(a, 0, R.id.tv_seconds));
        assertEquals("Total Time Remaining: 0:07", text(a, -1, R.id.textViewTimeRemains));
        idle(2000);
        // Two more seconds end the first item, which moves the pager to page 1 and moves the
        // active dot with it.
        assertEquals(1, a.viewPagerWorkOut.getCurrentItem());
        assertFalse(dots.getChildAt(0).isActivated());
        assertTrue(dots.getChildAt(1).isActivated());
        idle(1300);
        playing(a.m, "10_30SecondsRest.mp3");
        // A progress of 3 equals the 3 s of the finished first item.
        assertEquals(3, bar.getProgress());
        idle(5000);
        assertEquals(2, a.viewPagerWorkOut.getCurrentItem());
        idle(4000);
        playing(a.m, "compl.mp3");
        // EndWorkoutActivity must wait until the 1000 ms completion clip has run.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(1000);
        Intent end = shadowOf(a).getNextStartedActivity();
        assertEquals(EndWorkoutActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("workout", end.getStringExtra("isFrom"));
        assertEquals("true", end.getStringExtra("isNew"));
        assertEquals(3, ((ArrayList<?>) end.getSerializableExtra("workoutList")).size());
        assertEquals("Day 1 workout", end.getStringExtra("title"));
        assertTrue(a.isFinishing());
        // A second workout started later must not show the music dialog again, so the count of
        // shown dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        start("54", "3");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // The video loops on its page; pause holds the countdown and the video, play resumes, reset restarts the item; the end dialog cancels or ends.
    @Test
    public void pauseResetAndEnd() throws Exception {
        clips();
        // A 5 s item and a 3 s rest give a full total of 8 s, the 0:08 that reset brings back.
        StartWorkOutActivity a = start("54", "5", "rest", "3");
        // Surfaces are created for both pages, so each page fragment's own player loads its video.
        for (int i = 0; i < 2; i++) {
            SurfaceView v = page(a, i).getView().findViewById(R.id.videoViewWorkOut);
            for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(v.getHolder());
            }
        }
        // By 6000 ms the first item's countdown has gone from 5 to 3, per the assertion below.
        idle(6000);
        StartWorkOutFragment f = page(a, 0);
        playing(f.mMediaPlayer, "54.mp4");
        playing(page(a, 1).mMediaPlayer, "rest.mp4");
        assertTrue(f.mMediaPlayer.isPlaying() && f.mMediaPlayer.isLooping());
        assertEquals("3", text(a, 0, R.id.tv_seconds));
        // The first click pauses: after 3000 ms the countdown still reads 3 and the video has
        // stopped.
        f.iv_play.performClick();
        idle(3000);
        assertFalse(f.mMediaPlayer.isPlaying());
        assertEquals("3", text(a, 0, R.id.tv_seconds));
        // The second click resumes, and 1100 ms later the countdown has moved from 3 to 2.
        f.iv_play.performClick();
        idle(1100);
        assertTrue(f.mMediaPlayer.isPlaying());
        assertEquals("2", text(a, 0, R.id.tv_seconds));
        // Reset restarts the item at its full 5 s and restores the full 0:08 total.
        f.getView().findViewById(R.id.iv_reset).performClick();
        assertEquals("5", text(a, 0, R.id.tv_seconds));
        assertEquals("Total Time Remaining: 0:08", text(a, -1, R.id.textViewTimeRemains));
        idle(2100);
        assertEquals("4", text(a, 0, R.id.tv_seconds));

        a.findViewById(R.id.tv_end_workout).performClick();
        // Cancel in the end dialog must leave the activity running.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        assertFalse(a.isFinishing());
        final boolean[] ended = {false};
        // Records whether an "endWorkOut" local broadcast is sent.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                ended[0] = true;
            }
        }, new IntentFilter("endWorkOut"));
        a.findViewById(R.id.tv_end_workout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonEndWorkout).performClick();
        // Ending must finish the activity, send the broadcast, null the audio player and start no
        // end screen.
        idle(10000);
        assertTrue(a.isFinishing() && ended[0]);
        assertNull(a.m);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Leaving the workout once an item is done does not run that finished page again (pager stays, nothing crashes).
    @Test
    public void leavingAfterAnItemMovesNothing() throws Exception {
        clips();
        ArrayList<WorkoutListModel> list = new ArrayList<WorkoutListModel>();
        // Three items of 3 s are built by hand and launched without the "count" extra.
        for (String id : new String[]{"54", "20", "54"}) {
            list.add(new WorkoutListModel("Ex " + id, "3", id, "", false, false, ""));
        }
        ActivityController<StartWorkOutActivity> c = Robolectric.buildActivity(StartWorkOutActivity.class,
                new Intent(ctx, StartWorkOutActivity.class).putExtra("isFrom", "workout").putExtra("type", "Workout")
                        .putExtra("isNew", "true").putExtra("workoutList", list).putExtra("2side", new HashMap<String, String>())).setup();
        // After 8000 ms the first item is over: the pager shows page 1 and page 0 reads "0".
        idle(8000);
        assertEquals(1, c.get().viewPagerWorkOut.getCurrentItem());
        assertEquals("0", text(c.get(), 0, R.id.tv_seconds));
        // Once the activity is destroyed, 3000 more ms must not move the pager off page 1.
        c.pause().stop().destroy();
        idle(3000);
        assertEquals(1, c.get().viewPagerWorkOut.getCurrentItem());
    }

    // A workout over an hour shows its minutes past 60 and is not ended at its first tick.
    @Test
    public void hourLongWorkoutRuns() throws Exception {
        clips();
        String[] items = new String[124];
        // i steps over even indexes, so i == 122 writes items[123], the last item's seconds.
        // Sixty-one items of 59 s plus one of 2 s total 3601 s, one second past an hour.
        for (int i = 0; i < items.length; i += 2) {
            items[i] = "54";
            items[i + 1] = i == 122 ? "2" : "59";
        }
        StartWorkOutActivity a = start(items);
        // After 6000 ms the workout must still be running, with 3598 s, shown as 59:58, left on
        // the label.
        idle(6000);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals("Total Time Remaining: 59:58", text(a, -1, R.id.textViewTimeRemains));
    }

    // A swipe while equipment clips are still queued after the welcome drops them, so none cuts off the next exercise's cue.
    @Test
    public void swipeDropsQueuedEquipmentClips() throws Exception {
        // The two equipment clips queue one after the other following the welcome, which leaves
        // time to swipe while the second is still pending.
        clips("1_WelcomeToSixPackPromise.mp3", "Dumbbells.mp3", "Chinup or Hanging Bar.mp3", "28_30.mp3", "40_30.mp3");
        StartWorkOutActivity a = start("28", "5", "40", "5");
        idle(1300);
        playing(a.m, "Dumbbells.mp3");
        // Swiping to item 1 during the first equipment clip must drop the second one, so item 40's
        // cue is what plays 2000 ms later.
        a.viewPagerWorkOut.setCurrentItem(1);
        idle(2000);
        playing(a.m, "40_30.mp3");
    }
}
