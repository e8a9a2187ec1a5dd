/*
 * Robolectric tests call MyReceiver.onReceive directly with reminder messages. They check whether
 * it posts notifications or starts the AlertDialog activity, depending on the faked foreground
 * state. topTask fakes both the ActivityManager task list and the importance of the app's own
 * process, and alarm builds the receiver intent. The tests then read the notification content
 * intents or the started activities to see which screen each message leads to.
 * DatabaseOperation.ChangeDayLabel is used to turn the workout day into a rest day. AlertDialog is
 * not imported from android.app, so it resolves to the app's own activity in this package.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The workout text uses a right single quotation mark rather than an apostrophe, and must
     * match the receiver's text exactly.
     */
    private static final String WORKOUT = "It\u2019s time for your ab workout!";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app's own package counts as foreground and any other package as cached.
     */
    private void topTask(String pkg) {
        topTask(pkg, pkg.equals(app.getPackageName()) ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /** The top task of the task list, and the importance of the app's own process. */
    private void topTask(String pkg, int importance) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        // The fake top activity is simply the package name plus ".Main".
        t.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(t));
        // A single process record for the app's own package and pid carries the importance that is
        // being tested.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        p.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    private void alarm(String message) {
        // Hour and minute go in as strings; only the message changes between calls.
        Intent i = new Intent(app, MyReceiver.class).putExtra("HOUR_OF_DAY", "7").putExtra("MINUTE", "30");
        new MyReceiver().onReceive(app, i.putExtra("message", message));
    }

    // In the background: one notification per alarm, new ids, leading to Eat/Home/Track/Learn.
    @Test
    public void backgroundNotifications() {
        topTask("com.other.launcher");
        alarm("It's time for breakfast!");
        alarm("It's time for bedtime!");
        alarm(WORKOUT);
        alarm("It\u2019s time for your Recruit supplement");
        // Changing day 1's label makes the next workout alarm produce the rest-day text that leads
        // to LearnActivity.
        DatabaseOperation.ChangeDayLabel(app, 1, 3);
        alarm(WORKOUT);
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Five alarms must leave five notifications, so each must have been posted under its own
        // id rather than replacing an earlier one.
        assertEquals(5, all.size());
        // Keyed by content text; the two workout alarms give different texts, because the second
        // one falls on the rest day.
        Map<String, Intent> byText = new HashMap<String, Intent>();
        for (Notification n : all) {
            // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
            byText.put(shadowOf(n).getContentText().toString(), shadowOf(n.contentIntent).getSavedIntent());
        }
        Intent eat = byText.get("It's time for breakfast!");
        assertEquals(EatActivity.class.getName(), eat.getComponent().getClassName());
        assertEquals("It's time for breakfast!", eat.getStringExtra("message"));
        assertEquals(HomeActivity.class.getName(), byText.get("It's time for bedtime!").getComponent().getClassName());
        Intent track = byText.get(WORKOUT);
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("notification", track.getStringExtra("message"));
        assertEquals(TrackActivity.class.getName(),
                byText.get("It\u2019s time for your Recruit supplement").getComponent().getClassName());
        assertEquals(LearnActivity.class.getName(), byText.get(
                "Today is a rest day! Open the app to increase your knowledge with Today\u2019s video!").getComponent().getClassName());
    }

    /**
     * Fires an alarm, checks that the AlertDialog activity starts with the message as its title
     * and shows it in its dialog, then taps View. The finished activity is returned so the caller
     * can read what it started.
     */
    private Activity alertFor(String message) {
        alarm(message);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), i.getComponent().getClassName());
        assertEquals(message, i.getStringExtra("title"));
        Activity a = Robolectric.buildActivity(AlertDialog.class, i).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_reminder_dilog)).getText().toString());
        d.findViewById(R.id.ll_view).performClick();
        assertTrue(a.isFinishing());
        return a;
    }

    // In the foreground: the AlertDialog activity, whose View opens the matching screen and Cancel closes; no workout alert on rest days.
    @Test
    public void foregroundAlert() {
        topTask(app.getPackageName());
        Intent eat = shadowOf(alertFor("It's time for lunch!")).getNextStartedActivity();
        assertEquals(EatActivity.class.getName(), eat.getComponent().getClassName());
        assertEquals("It's time for lunch!", eat.getStringExtra("message"));
        Intent track = shadowOf(alertFor(WORKOUT)).getNextStartedActivity();
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("notification", track.getStringExtra("message"));

        // Cancel must finish the alert activity without starting any screen.
        alarm("It's time for snack!");
        Activity a = Robolectric.buildActivity(AlertDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancle).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once day 1 is a rest day, a workout alarm in the foreground starts nothing.
        DatabaseOperation.ChangeDayLabel(app, 1, 3);
        alarm(WORKOUT);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // On Android 5+: the task list holds only the app's own task, also in the background; the process importance decides.
    @Test
    public void ownTaskListedButAppInBackground() {
        // The only listed task is the app's own, yet a cached importance must still lead to a
        // notification rather than an alert.
        topTask(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        alarm("It's time for dinner!");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // In the foreground the same message starts the alert, and the notification count stays at
        // the 1 left by the cached case.
        topTask(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        alarm("It's time for dinner!");
        assertEquals(AlertDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    // In the foreground: the bedtime alert's View opens HomeActivity, as the bedtime notification does.
    @Test
    public void bedtimeAlertOpensHome() {
        topTask(app.getPackageName());
        // The bedtime alert's View must open HomeActivity, matching the bedtime notification's
        // target.
        Intent home = shadowOf(alertFor("It's time for bedtime!")).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
