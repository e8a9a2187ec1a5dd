/*
 * Drives the search, track and settings screens under Robolectric and checks what they show,
 * store, schedule and start. Each test begins unpaid, with AsyncTask background work run inline on
 * the calling thread. Each test ends with the store's owned purchases cleared, so the next test
 * starts with none. Screens are built with Robolectric.buildActivity and their views are clicked
 * directly. idle() drains the main looper so posted work such as onPostExecute lands before
 * assertions. Results are read back from shared preferences, the database and Robolectric's
 * dialog, alarm, log and started-activity records.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.dialog.Mydialog;
import com.mi.AthleanX.model.SearchVideoModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.mi.inapp.utils.IabHelper;
import com.mi.inapp.utils.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SearchAndSettingsTest {

    /**
     * Application context used for every preference and database call, so screens built in a test
     * see the state the test wrote through it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, and purchaseFollowsStore calls it again to reset the flag. It writes
     * mIsPremium = "false" under InApp and makes AsyncTask work run inline, so a screen's loading
     * task completes while the screen is set up.
     */
    @Before
    public void unpaid() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("mIsPremium", "false");
        CommonFunctions.saveToSP(ctx, "InApp", hm);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * With no purchases passed, the store owns nothing afterwards, so a purchase added in one test
     * does not carry into the next.
     */
    @After
    public void clearStore() {
        IabHelper.setPurchasesForTest();
    }

    /**
     * Runs everything queued on the paused main looper, such as onPostExecute and posted UI
     * updates, before the test asserts on it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stored premium flag as a string; tests compare it with "true" or "false".
     */
    private String premium() {
        return CommonFunctions.getFromSP(ctx, "InApp", "mIsPremium");
    }

    /**
     * Builds the search screen through create, start and resume, then drains the looper so the
     * list filled by its loading task is in place.
     */
    private SearchVideoActivity search() {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class, new Intent()).setup().get();
        idle();
        return a;
    }

    /**
     * Finds the adapter position whose model has exactly this video name and asks the adapter for
     * a new row view there. Its click targets can then be used without the ListView laying out
     * children. An absent name fails the test with that name as the message.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SearchVideoModel) list.getAdapter().getItem(i)).getVideoName().equals(name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(name);
    }

    /** All exercises, filtered while typing and erasing; a locked one offers the purchase, a free one previews and goes full screen. */
    @Test
    public void searchFilterLockedAndPreview() throws Exception {
        // The expected total comes from the database itself rather than a fixed number, and the
        // cursor is closed once counted.
        Cursor all = DatabaseOperation.GetAllEX(ctx);
        int count = all.getCount();
        all.close();
        SearchVideoActivity a = search();
        ListView list = a.findViewById(R.id.listViewVideos);
        assertEquals(count, list.getAdapter().getCount());

        EditText field = a.findViewById(R.id.editTextSearch);
        // Filtering follows each text change: "CRUNCH" leaves 5 rows, and deleting the last
        // character to give "CRUNC" still leaves 5. Clearing the text restores the full count.
        field.setText("CRUNCH");
        assertEquals(5, list.getAdapter().getCount());
        field.getText().delete(5, 6);
        assertEquals(5, list.getAdapter().getCount());
        field.setText("");
        assertEquals(count, list.getAdapter().getCount());

        // Side Plank Dips is a locked row for an unpaid user, so tapping its thumbnail opens the
        // upgrade dialog rather than a preview.
        View locked = row(list, "Side Plank Dips");
        locked.findViewById(R.id.rl_thumbnai).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // Tapping unlock closes the dialog, but no purchase completes, so the premium flag stays
        // "false".
        upgrade.findViewById(R.id.btn_unlock).performClick();
        assertFalse(upgrade.isShowing());
        assertEquals("false", premium());

        // External storage is created and 54.mp4 is prepared through ExpansionFilesTest.obb. The
        // media info provider then lets any source prepare with a 1000 ms duration and no
        // preparation delay.
        ShadowEnvironment.addExternalDir("sdcard");
        ExpansionFilesTest.obb(a, 0, "54.mp4");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(list, "Crunches").findViewById(R.id.rl_thumbnai).performClick();
        Mydialog preview = (Mydialog) ShadowDialog.getLatestDialog();
        VideoView surface = preview.findViewById(R.id.videoViewPreview);
        // The surface callback is invoked directly with the VideoView's holder so the dialog can
        // attach its player; idling lets preparation finish and playback start.
        preview.surfaceCreated(surface.getHolder());
        idle();
        assertTrue(preview.isPlaying());
        // Full screen starts VideoPlayerActivity with path "54", the same name as the prepared
        // file. It also closes the preview and leaves its player field null.
        preview.findViewById(R.id.mc_fullscreen).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("54", full.getStringExtra("path"));
        assertFalse(preview.isShowing());
        assertNull(preview.player);
        // The started intent is replayed into a real VideoPlayerActivity, whose surface callback
        // is again invoked directly so it plays as well.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, full).setup().get();
        player.surfaceCreated(((SurfaceView) player.findViewById(R.id.videoSurface)).getHolder());
        idle();
        assertTrue(player.isPlaying());
    }

    /** The stand-in refuses a purchase from Track's upgrade dialog; an owned full version turns both screens premium. */
    @Test
    public void purchaseFollowsStore() {
        // LastDay is set to day 1, dated today, so Track opens on the current day before the
        // end-of-workout broadcast.
        HashMap<String, String> day = new HashMap<>();
        day.put("TodayDay", "1");
        day.put("TodayDate", CommonFunctions.GetCurrentDate());
        CommonFunctions.saveToSP(ctx, "LastDay", day);
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, new Intent()).setup().get();
        // The endWorkOut local broadcast makes Track show its upgrade dialog; idling delivers it
        // on the main looper.
        LocalBroadcastManager.getInstance(track).sendBroadcast(new Intent("endWorkOut"));
        idle();
        // With no owned purchase the unlock attempt fails: the flag stays "false" and Track logs
        // an "Error purchasing" message under its TAG.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        assertEquals("false", premium());
        assertTrue(ShadowLog.getLogsForTag(TrackActivity.TAG).stream().anyMatch(l -> l.msg.contains("Error purchasing")));

        // Once the store reports the full-version SKU as owned, merely setting up a new Track
        // screen turns the stored flag to "true".
        IabHelper.setPurchasesForTest(new Purchase("athlenxpurchase.fullversion", ""));
        Robolectric.buildActivity(TrackActivity.class, new Intent()).setup();
        assertEquals("true", premium());

        // Resetting the flag to "false" shows that the search screen also reads ownership from the
        // store: it sets the flag back to "true" and leaves no row locked.
        unpaid();
        ListView list = search().findViewById(R.id.listViewVideos);
        assertEquals("true", premium());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(((SearchVideoModel) list.getAdapter().getItem(i)).isLocked());
        }
    }

    /** +/- moves the time, Save stores it and schedules the workout alarm (a full hour one second early). */
    @Test
    public void settingsReminderSaved() {
        // The reminder starts at 07:15 AM and each + or - moves it 15 minutes. 07:15 + 15 gives
        // 07:30, then two steps back give 07:00. Save writes that as "07:00 AM" and then finishes
        // the screen.
        DatabaseOperation.InsertReminder(ctx, "07:15", "true", "AM");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        TextView time = a.findViewById(R.id.textViewTime);
        a.findViewById(R.id.imageButtonAddTime).performClick();
        assertEquals("07:30", time.getText().toString());
        a.findViewById(R.id.imageButtonMinusTime).performClick();
        a.findViewById(R.id.imageButtonMinusTime).performClick();
        a.findViewById(R.id.textViewSave).performClick();

        assertEquals("07:00 AM", DatabaseOperation.GetReminder(ctx));
        // Save schedules an alarm whose PendingIntent targets MyReceiver with HOUR_OF_DAY "6" and
        // MINUTE "59" for a 07:00 reminder. Its trigger falls at 6:59:59 local time, 6*3600 +
        // 59*60 + 59 = 25199 seconds into the day, and lies in the future.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("6", fired.getStringExtra("HOUR_OF_DAY"));
        assertEquals("59", fired.getStringExtra("MINUTE"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6 * 3600 + 59 * 60 + 59, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(a.isFinishing());
    }

    /** Subscribe, contact chooser, about link, and the program reset after both confirmations. */
    @Test
    public void settingsLinksAndReset() {
        // UpdateDaysTabel for days 1 and 2 moves the current day id to 3, so the reset has
        // something to undo.
        DatabaseOperation.UpdateDaysTabel(ctx, 1);
        DatabaseOperation.UpdateDaysTabel(ctx, 2);
        assertEquals(3, DatabaseOperation.GetCurrentDayID(ctx));
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        // Subscribe opens SubscribeActivity. Contact us starts an ACTION_CHOOSER whose
        // EXTRA_INTENT is an ACTION_SEND with exactly one address. About starts an ACTION_VIEW
        // intent.
        a.findViewById(R.id.buttonSubscribe).performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.buttonContactUs).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        a.findViewById(R.id.buttonAbout).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // Reset needs two confirmations. Yes on the first dialog only closes it and leaves day 3;
        // ll_reset on the next dialog resets the program to day id 1.
        a.findViewById(R.id.buttonReset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes_dailog).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(3, DatabaseOperation.GetCurrentDayID(ctx));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_reset).performClick();
        assertEquals(1, DatabaseOperation.GetCurrentDayID(ctx));
    }

    /** Saving a changed time again gives the scheduled alarm the new hour and minute. */
    @Test
    public void settingsReminderResavedCarriesNewTime() {
        // A first save schedules the 07:15 alarm, then a second screen adds 15 minutes and saves.
        // The alarm manager then holds exactly one alarm, carrying hour "7" and minute "30".
        DatabaseOperation.InsertReminder(ctx, "07:15", "true", "AM");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.textViewSave).performClick();
        SettingsActivity b = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        b.findViewById(R.id.imageButtonAddTime).performClick();
        b.findViewById(R.id.textViewSave).performClick();
        ShadowAlarmManager am = shadowOf((AlarmManager) b.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, am.getScheduledAlarms().size());
        Intent fired = shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("7", fired.getStringExtra("HOUR_OF_DAY"));
        assertEquals("30", fired.getStringExtra("MINUTE"));
    }

    /** Leaving the search while its list still loads closes the loading dialog with the screen. */
    @Test
    public void searchLeftWhileLoading() {
        // Background work is queued instead of run, so the loading dialog is still showing when
        // the screen is paused, stopped and destroyed. Destruction must dismiss it. Running the
        // queued task and draining the looper afterwards must then finish without throwing.
        java.util.List<Runnable> queued = new java.util.ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        org.robolectric.android.controller.ActivityController<SearchVideoActivity> c =
                Robolectric.buildActivity(SearchVideoActivity.class, new Intent()).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        queued.get(0).run();
        idle();
    }
}
