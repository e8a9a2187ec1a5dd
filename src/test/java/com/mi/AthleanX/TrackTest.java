/*
 * Exercises the Track screen's day grid: today's marks and colours, opening today's list and
 * moving the program to another day after confirmation. It also covers swiping between week pages,
 * the upgrade dialog for later weeks, rest days, premium later weeks and the reminder entry point.
 * Program position is prepared through DatabaseOperation and the LastDay preferences before the
 * screen is built, and results are read back from both. Taps and swipes are raw touch events
 * dispatched to the views, not performClick, so the screen's own touch handling decides between a
 * tap and a swipe.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * LastDay holds the day shown as today and the date it was recorded; the day is stored as a
     * string.
     */
    private void lastDay(int day, String date) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("TodayDay", "" + day);
        hm.put("TodayDate", date);
        CommonFunctions.saveToSP(ctx, "LastDay", hm);
    }

    /**
     * Sends a down at fromX and an up at toX 50 ms later, both at y 10. Equal x values give a tap,
     * 300 to 20 a leftward swipe and 20 to 300 a rightward one. The looper is drained so any
     * dialog or page change is in place.
     */
    private static void touch(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity a, int id) {
        touch(a.findViewById(id), 10, 10);
    }

    /**
     * Assumes the background is a plain ColorDrawable; any other drawable fails the cast.
     */
    private int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Resource id the image's drawable was loaded from, compared with R.drawable ids.
     */
    private int mark(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Passes only if the latest dialog is a new one, not the dialog passed in, is showing and has
     * an unlock button.
     */
    private void assertUpgradeDialog(Dialog shown) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != shown && d.isShowing());
        assertNotNull(d.findViewById(R.id.btn_unlock));
    }

    // Marks from LastDay/days, today opens its list, another day moves the program, later weeks need the full version.
    @Test
    public void trackProgram() {
        // With day 1 done and today recorded as day 1, the pager has 8 pages, the first circle is
        // selected and day 1 is red.
        DatabaseOperation.UpdateDaysTabel(ctx, 1);
        lastDay(1, CommonFunctions.GetCurrentDate());
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, new Intent()).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPagerTrack);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(R.drawable.round_select, mark(a, R.id.imageViewTrackCircle1));
        assertEquals(R.drawable.round, mark(a, R.id.imageViewTrackCircle2));
        int red = a.getResources().getColor(R.color.home_red);
        assertEquals(red, color(a.findViewById(R.id.rl_day_1)));

        // Tapping today opens WorkoutListActivity with isFrom "Home" and records Track as the
        // previous page.
        tap(a, R.id.rl_day_1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkoutListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("isFrom"));
        assertEquals("Track", CommonFunctions.GetPreviousPage(ctx));

        // Another day asks first. Confirming moves the current day id and LastDay's TodayDay to 4,
        // turns day 4 red and selects the second circle.
        tap(a, R.id.rl_day_4);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sure.findViewById(R.id.tv_sure_dilog)).getText().toString().contains("Week 1, Day 4"));
        sure.findViewById(R.id.ll_yes_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, DatabaseOperation.GetCurrentDayID(ctx));
        assertEquals("4", CommonFunctions.getFromSP(ctx, "LastDay", "TodayDay"));
        assertEquals(red, color(a.findViewById(R.id.rl_day_4)));
        assertEquals(R.drawable.round_select, mark(a, R.id.imageViewTrackCircle2));

        // Swiping left shows page 1. Without the full version, a day there opens the upgrade
        // dialog instead of the confirm dialog, and the day id stays 4. Cancelling starts nothing.
        touch(a.findViewById(R.id.linearLayoutTrackDays), 300, 20);
        assertEquals(1, pager.getCurrentItem());
        tap(a, R.id.rl_day_2);
        assertUpgradeDialog(sure);
        assertEquals(4, DatabaseOperation.GetCurrentDayID(ctx));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        upgrade.findViewById(R.id.img_cancel).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The endWorkOut broadcast brings up another upgrade dialog, and a rightward swipe returns
        // to page 0.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("endWorkOut"));
        ShadowLooper.idleMainLooper();
        assertUpgradeDialog(upgrade);
        touch(a.findViewById(R.id.rl_day_5), 20, 300);
        assertEquals(0, pager.getCurrentItem());
    }

    // Full version (obb folder as on a device, no main file): today's rest day 7 asks nothing, moving back clears days, later weeks add 7 days.
    @Test
    public void restDaysAndLaterWeeks() {
        // The full version is set through mIsPremium and external storage is created.
        // ChangeDayLabel(1, 7) and LastDay 7 make today the rest day 7, shown red with the sixth
        // circle selected. Tapping it shows no dialog.
        ShadowEnvironment.addExternalDir("sdcard");
        HashMap<String, String> premium = new HashMap<String, String>();
        premium.put("mIsPremium", "true");
        CommonFunctions.saveToSP(ctx, "InApp", premium);
        DatabaseOperation.ChangeDayLabel(ctx, 1, 7);
        lastDay(7, CommonFunctions.GetCurrentDate());
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, new Intent()).setup().get();
        assertEquals(a.getResources().getColor(R.color.home_red), color(a.findViewById(R.id.rl_day_7)));
        assertEquals(R.drawable.round_select, mark(a, R.id.imageViewTrackCircle6));
        tap(a, R.id.rl_day_7);
        assertNull(ShadowDialog.getLatestDialog());

        // Confirming day 3 sets id 3. Tapping the current day 3 again shows no further dialog and
        // starts nothing.
        tap(a, R.id.rl_day_3);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes_sure).performClick();
        assertEquals(3, DatabaseOperation.GetCurrentDayID(ctx));
        int shown = ShadowDialog.getShownDialogs().size();
        tap(a, R.id.rl_day_3);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(a).getNextStartedActivity());

        // On page 1, day 5 is Week 2, Day 5, so confirming sets id 7 + 5 = 12 and
        // CalculateCurrentWeek gives "2".
        touch(a.findViewById(R.id.rl_day_1), 300, 20);
        tap(a, R.id.rl_day_5);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sure.findViewById(R.id.tv_sure_dilog)).getText().toString().contains("Week 2, Day 5"));
        sure.findViewById(R.id.ll_yes_sure).performClick();
        assertEquals(12, DatabaseOperation.GetCurrentDayID(ctx));
        assertEquals("2", CommonFunctions.CalculateCurrentWeek(ctx));
        assertEquals(a.getResources().getColor(R.color.home_red), color(a.findViewById(R.id.rl_day_5)));
    }

    // Opened from the workout reminder: a new day takes the current program day; a day tap moves once,
    // without asking, and leaves no confirm dialog on screen to move it again.
    @Test
    public void fromNotification() {
        // Day 1 is done but LastDay is dated long ago. Opening from the notification records the
        // new today as current day 2 without asking. Day 4 is then moved to at once, with no
        // dialog left showing.
        DatabaseOperation.UpdateDaysTabel(ctx, 1);
        lastDay(1, "01-01-2000");
        Intent i = new Intent().putExtra("message", "notification").putExtra("isFrom", "workout");
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, i).setup().get();
        assertEquals("2", CommonFunctions.getFromSP(ctx, "LastDay", "TodayDay"));
        assertEquals(a.getResources().getColor(R.color.home_red), color(a.findViewById(R.id.rl_day_2)));
        tap(a, R.id.rl_day_4);
        assertEquals(4, DatabaseOperation.GetCurrentDayID(ctx));
        Dialog left = ShadowDialog.getLatestDialog();
        assertTrue(left == null || !left.isShowing());
    }
}
