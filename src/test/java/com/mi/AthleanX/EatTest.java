/*
 * Robolectric tests for the meal screens: eatMeals drives EatActivity's four-page pager and reads
 * the HTML each page loads into its web view, while mealReminders and
 * bedtimeSupplementFollowsScreen drive EatAlarmActivity and read back both the AlarmManager
 * schedule and the stored reminder row. The helpers html, assertMeal and swipe fetch the last web
 * content, match it against the database meal lists and fake a horizontal drag. The helpers
 * alarms, row and text read scheduled alarms, settings columns and on-screen times. Each reminder
 * test seeds the reminder row with InsertReminder before opening the alarm screen, and a second
 * screen instance checks what the first one saved.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class EatTest {

    /**
     * Application context passed to DatabaseOperation, so the meal lists and settings read here
     * come from the same databases the activities use.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns the data of the most recent loadDataWithBaseURL on the meal web view, so it reflects
     * whichever page or shuffle loaded last.
     */
    private static String html(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_eat_data)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Passes when the HTML has the bold period title and at least one entry of meals appears as a
     * list item; on failure the whole HTML is the assertion message.
     */
    private static void assertMeal(String html, String title, List<String> meals) {
        assertTrue(html.contains("<p class=eatPeriod><b>" + title + "</b></p>"));
        boolean found = false;
        for (String m : meals) {
            // Each entry is cut from index 3 up to its first "</b>", so an entry "<b>Eggs</b> x2"
            // is looked for as "<ul><li>Eggs</ul></li>"; an entry without "</b>" at index 3 or
            // later makes substring throw, and |= keeps found true once any entry matched.
            found |= html.contains("<ul><li>" + m.substring(3, m.indexOf("</b>")) + "</ul></li>");
        }
        assertTrue(html, found);
    }

    /**
     * Sends a down at fromX and an up at toX 50 ms later, both at y 10 and sharing one down time,
     * then drains the main looper so the page change lands before the caller reads the pager; 300
     * to 20 is a leftward drag.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    // A random meal of each tab as HTML; shuffle, swipes, the "message" extra and the alarm icon.
    @Test
    public void eatMeals() {
        // An intent without the "message" extra opens on page 0, the breakfast page.
        Activity a = Robolectric.buildActivity(EatActivity.class, new Intent()).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        String first = html(a);
        assertMeal(first, "Breakfast", DatabaseOperation.GetBreakfastList(ctx));
        // Shuffle reloads the breakfast page; assertNotSame compares references, so it confirms a
        // new load rather than a different menu text.
        a.findViewById(R.id.tv_shuffle).performClick();
        assertNotSame(first, html(a));
        assertMeal(html(a), "Breakfast", DatabaseOperation.GetBreakfastList(ctx));

        // Leftward drags on the outer layout and on the web view each advance one page (0 to 1,
        // then 1 to 2), and the rightward drag goes back to 1.
        swipe(a.findViewById(R.id.linearLayoutEat), 300, 20);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 is checked only for its Snack title, not against a meal list.
        assertTrue(html(a).contains("<b>Snack</b>"));
        swipe(a.findViewById(R.id.wv_eat_data), 300, 20);
        assertEquals(2, pager.getCurrentItem());
        assertMeal(html(a), "Lunch", DatabaseOperation.GetLunchList(ctx));
        swipe(a.findViewById(R.id.linearLayoutEat), 20, 300);
        assertEquals(1, pager.getCurrentItem());

        // The alarm icon starts EatAlarmActivity; getNextStartedActivity consumes that intent.
        a.findViewById(R.id.imageViewAlarm).performClick();
        assertEquals(EatAlarmActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The dinner reminder text as the "message" extra makes a new screen open on page 3 with
        // dinner HTML.
        Intent fromAlarm = new Intent().putExtra("message", "It's time for dinner!");
        Activity d = Robolectric.buildActivity(EatActivity.class, fromAlarm).setup().get();
        assertEquals(3, ((ViewPager) d.findViewById(R.id.pager)).getCurrentItem());
        assertMeal(html(d), "Dinner", DatabaseOperation.GetDinnerList(ctx));
    }

    private Map<Integer, String> alarms() {
        Map<Integer, String> codes = new TreeMap<Integer, String>();
        ShadowAlarmManager am = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms()) {
            PendingIntent pi = s.operation;
            codes.put(shadowOf(pi).getRequestCode(), shadowOf(pi).getSavedIntent().getStringExtra("message")
                    + " @" + new SimpleDateFormat("HH:mm:ss").format(new Date(s.triggerAtTime)));
        }
        return codes;
    }

    /**
     * Reads one column without moving the cursor, so GetAlarmReminderSettings must return it
     * already on the settings row; the cursor is closed before the value is returned.
     */
    private static String row(String column) {
        Cursor c = DatabaseOperation.GetAlarmReminderSettings(RuntimeEnvironment.getApplication());
        String v = c.getString(c.getColumnIndex(column));
        c.close();
        return v;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Toggles enable rows, +/- move times, Save sets/cancels alarms 1-7 and 10-12 and stores the row shown next time.
    @Test
    public void mealReminders() {
        // Seeds the reminder row that the alarm screen loads its times and toggles from.
        DatabaseOperation.InsertReminder(ctx, "08:00", "true", "AM");
        Activity a = Robolectric.buildActivity(EatAlarmActivity.class, new Intent()).setup().get();
        // Turning breakfast on enables its +/- buttons and raises its time text to full opacity.
        a.findViewById(R.id.toggleButtonBreakFast).performClick();
        assertTrue(a.findViewById(R.id.imageButtonBreakFastAddTime).isEnabled());
        assertEquals(1f, a.findViewById(R.id.textViewBreakFastTime).getAlpha(), 0f);
        // Two presses of breakfast's add button end at 07:30, as the breakfast alarm and stored
        // row confirm below.
        a.findViewById(R.id.imageButtonBreakFastAddTime).performClick();
        a.findViewById(R.id.imageButtonBreakFastAddTime).performClick();
        a.findViewById(R.id.toggleButtonDinner).performClick();
        a.findViewById(R.id.imageButtonDinnerMinusTime).performClick();
        // Snack 1 toggled on and off again ends disabled, so its minus button is off and its
        // stored flag is "false".
        a.findViewById(R.id.toggleButtonSnack1).performClick();
        a.findViewById(R.id.toggleButtonSnack1).performClick();
        assertFalse(a.findViewById(R.id.imageButtonSnack1MinusTime).isEnabled());
        a.findViewById(R.id.toggleButtonSupplementReminder).performClick();
        // Save writes the row and the alarms, then finishes the screen.
        a.findViewById(R.id.buttonSave).performClick();
        assertTrue(a.isFinishing());
        Map<Integer, String> set = alarms();
        // Only breakfast (1), dinner (5) and the three supplements (10 to 12) are scheduled; the
        // other meal codes stay unset because their toggles are off.
        assertEquals("[1, 5, 10, 11, 12]", set.keySet().toString());
        assertEquals("It's time for breakfast! @07:30:00", set.get(1));
        assertEquals("It's time for dinner! @18:45:00", set.get(5));
        // Recruit shares breakfast's 07:30, while Rebuild sits at 09:15.
        assertEquals("It\u2019s time for your Recruit supplement @07:30:00", set.get(10));
        assertEquals("It\u2019s time for your Rebuild supplement @09:15:00", set.get(11));
        assertEquals("07:30 AM", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME));
        assertEquals("18:45 AM", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME));
        assertEquals("false", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_ACTIVATED));
        assertEquals("true", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_AX_SUPPLEMENT));

        // A fresh screen shows the saved times and toggle states, so the stored row is what the
        // screen loads on open.
        Activity b = Robolectric.buildActivity(EatAlarmActivity.class, new Intent()).setup().get();
        assertEquals("07:30", text(b, R.id.textViewBreakFastTime));
        assertEquals("18:45", text(b, R.id.textViewDinnerTime));
        assertTrue(((ToggleButton) b.findViewById(R.id.toggleButtonBreakFast)).isChecked());
        assertFalse(((ToggleButton) b.findViewById(R.id.toggleButtonLunch)).isChecked());
        assertTrue(((ToggleButton) b.findViewById(R.id.toggleButtonSupplementReminder)).isChecked());
        // Turning breakfast off and saving cancels code 1 and stores "false", leaving 5 and 10 to
        // 12 in place.
        b.findViewById(R.id.toggleButtonBreakFast).performClick();
        b.findViewById(R.id.buttonSave).performClick();
        assertEquals("[5, 10, 11, 12]", alarms().keySet().toString());
        // Recover stays at 21:59:59 because bedtime was never changed.
        assertEquals("It\u2019s time for your Recover supplement @21:59:59", alarms().get(12));
        assertEquals("false", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_ACTIVATED));
    }

    // The bedtime supplement alarm is set on the first save too, and follows a bedtime changed on screen.
    @Test
    public void bedtimeSupplementFollowsScreen() {
        // Same seed as mealReminders; only the supplement toggle changes before the first save.
        DatabaseOperation.InsertReminder(ctx, "08:00", "true", "AM");
        Activity a = Robolectric.buildActivity(EatAlarmActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.toggleButtonSupplementReminder).performClick();
        a.findViewById(R.id.buttonSave).performClick();
        assertEquals("It\u2019s time for your Recover supplement @21:59:59", alarms().get(12));

        Activity b = Robolectric.buildActivity(EatAlarmActivity.class, new Intent()).setup().get();
        // Bedtime on plus two adds stores 23:00, and Recover moves to 22:30:00, 30 minutes before
        // the new bedtime.
        b.findViewById(R.id.toggleButtonBedTime).performClick();
        b.findViewById(R.id.imageButtonBedTimeAddTime).performClick();
        b.findViewById(R.id.imageButtonBedTimeAddTime).performClick();
        b.findViewById(R.id.buttonSave).performClick();
        assertEquals("23:00 AM", row(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME));
        assertEquals("It\u2019s time for your Recover supplement @22:30:00", alarms().get(12));
    }
}
