/*
 * Robolectric tests for the first-run path: IntroductionActivity's five-page intro,
 * SetReminderTimeActivity's workout reminder, and the intro's state across recreation. The intro
 * saves its current page in Intro_Screen_No/Screen_No so a relaunch resumes there, and once Begin
 * stores "5" later launches go straight to the reminder screen. The reminder screen forwards to
 * SubscribeAfterIntroActivity after saving and to HomeActivity when a reminder already exists.
 * next and assertDots check started screens and the page dots.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class IntroAndReminderTest {

    /**
     * Pops the next activity started through the application, so starts from any activity are seen
     * and each call consumes one.
     */
    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only the dot at page may be activated; reads the activity's dot fields directly.
     */
    private static void assertDots(IntroductionActivity a, int page) {
        TextView[] dots = {a.tv_dot1, a.tv_dot2, a.tv_dot3, a.tv_dot4, a.tv_dot5};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(i == page, dots[i].isActivated());
        }
    }

    // Databases and InApp seeded, five pages with dots, page saved and resumed, Begin, then the skip.
    @Test
    public void firstLaunchIntro() {
        IntroductionActivity a = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        // Setup copies the four databases in and seeds InApp as not premium.
        for (String name : new String[]{"food.sqlite", "exercises.sqlite", "plans.sqlite", "6PP.sqlite"}) {
            assertTrue(name, a.getDatabasePath(name).exists());
        }
        assertEquals("false", CommonFunctions.getFromSP(a, "InApp", "mIsPremium"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertDots(a, 0);
        // Each page change, once the looper is drained, moves the dots and saves the page number.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            ShadowLooper.idleMainLooper();
            assertDots(a, page);
            assertEquals("" + page, CommonFunctions.getFromSP(a, "Intro_Screen_No", "Screen_No"));
        }
        assertTrue(pager.getChildCount() > 0);
        // Leaves page 3 as the saved page that the next instance opens on.
        pager.setCurrentItem(3);

        IntroductionActivity resumed = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager2 = (ViewPager) resumed.findViewById(R.id.viewpager);
        assertEquals(3, pager2.getCurrentItem());
        assertDots(resumed, 3);
        // Begin shows only on the last page, index 4.
        assertEquals(View.GONE, resumed.tv_begin.getVisibility());
        pager2.setCurrentItem(4);
        assertEquals(View.VISIBLE, resumed.tv_begin.getVisibility());
        // Begin saves "5", starts the reminder screen and finishes the intro.
        resumed.tv_begin.performClick();
        assertEquals("5", CommonFunctions.getFromSP(a, "Intro_Screen_No", "Screen_No"));
        next(SetReminderTimeActivity.class);
        assertTrue(resumed.isFinishing());

        // With "5" stored, setup hides the pager and forwards at once.
        IntroductionActivity later = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        next(SetReminderTimeActivity.class);
        assertTrue(later.isFinishing());
        assertEquals(View.GONE, later.findViewById(R.id.viewpager).getVisibility());
    }

    // +/- by 15 min, Done stores the reminder and schedules MyReceiver, then the screen forwards home.
    @Test
    public void setWorkoutReminder() {
        Context c = RuntimeEnvironment.getApplication();
        SetReminderTimeActivity a = Robolectric.buildActivity(SetReminderTimeActivity.class).setup().get();
        // No reminder is stored yet.
        assertEquals(0, DatabaseOperation.CheckReminder(c));
        TextView time = (TextView) a.findViewById(R.id.tv_time);
        assertEquals("07:00", time.getText().toString());
        // Each press moves 15 minutes: 07:00 plus 15 is 07:15, then two minus presses give 06:45.
        a.findViewById(R.id.iv_plus).performClick();
        assertEquals("07:15", time.getText().toString());
        a.findViewById(R.id.iv_minus).performClick();
        a.findViewById(R.id.iv_minus).performClick();
        assertEquals("06:45", time.getText().toString());
        a.findViewById(R.id.tv_done).performClick();

        assertEquals(1, DatabaseOperation.CheckReminder(c));
        // Done stores the time as "06:45 AM".
        assertEquals("06:45 AM", DatabaseOperation.GetReminder(c));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The PendingIntent targets MyReceiver and carries the message plus hour and minute as
        // strings without leading zeros ("6", "45").
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("It’s time for your ab workout!", fired.getStringExtra("message"));
        assertEquals("6", fired.getStringExtra("HOUR_OF_DAY"));
        assertEquals("45", fired.getStringExtra("MINUTE"));
        // The trigger time in the local zone is 06:45.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // A 25-hour bound means the alarm must be the next 06:45, not a later one.
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 25 * 3600 * 1000L);
        // The alarm repeats daily.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        next(SubscribeAfterIntroActivity.class);
        assertTrue(a.isFinishing());

        // With a reminder stored, the screen forwards to HomeActivity and finishes.
        SetReminderTimeActivity again = Robolectric.buildActivity(SetReminderTimeActivity.class).setup().get();
        next(HomeActivity.class);
        assertTrue(again.isFinishing());
    }

    // Recreating the intro (rotation, process restore) rebuilds each page with its own text.
    @Test
    public void introPagesSurviveRecreate() {
        ActivityController<IntroductionActivity> c = Robolectric.buildActivity(IntroductionActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Drains the looper so the page change is applied before recreation.
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity from its saved instance state.
        c.recreate();
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.viewpager)).getCurrentItem());
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the restored page 2.
        Fragment page = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        TextView text = (TextView) ((ViewGroup) page.getView()).getChildAt(0);
        // Page index 2 shows intro_text3 in the first child of its root view.
        assertEquals(c.get().getString(R.string.intro_text3), text.getText().toString());
    }
}
