/*
 * Robolectric tests that call DatabaseOperation against the databases built from the asset SQL,
 * checking program day progress, the shipped exercises, meals and learn videos, round trips
 * through the user tables, and the shuffle counter. Each test assumes the data starts as freshly
 * created, with day 1 current and no reminders, favorites, settings or shuffles.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.model.LearnMoreVideoModel;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The runner supplies the Android classes on the JVM, so Context, Cursor and SQLite work without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context c = RuntimeEnvironment.getApplication();

    // The program days: day 1 first, day 3 a rest day, ChangeDayLabel forwards and back, reset.
    @Test
    public void programDays() {
        assertEquals(1, DatabaseOperation.GetCurrentDayID(c));
        assertFalse(DatabaseOperation.IsRestDay(c));
        // Completing days 1 and 2 moves the current day to 3, which the shipped days table marks
        // as a rest day; the last completed day is then 2.
        DatabaseOperation.UpdateDaysTabel(c, 1);
        DatabaseOperation.UpdateDaysTabel(c, 2);
        assertEquals(3, DatabaseOperation.GetCurrentDayID(c));
        assertTrue(DatabaseOperation.IsRestDay(c));
        assertEquals(2, DatabaseOperation.GetCurrentCompletedDayID(c));

        // ChangeDayLabel moves the current day from 3 to 6, whose training number in the shipped
        // data is 5, and can move it back again to 2.
        DatabaseOperation.ChangeDayLabel(c, 3, 6);
        assertEquals(6, DatabaseOperation.GetCurrentDayID(c));
        assertEquals(5, DatabaseOperation.GetTrainingNumber(c, "6"));
        DatabaseOperation.ChangeDayLabel(c, 6, 2);
        assertEquals(2, DatabaseOperation.GetCurrentDayID(c));
        // After the reset the current day is day 1 again.
        DatabaseOperation.ResetDaysTable(c);
        assertEquals(1, DatabaseOperation.GetCurrentDayID(c));
    }

    // The shipped data: exercises by name, four meal lists, the learn videos.
    @Test
    public void shippedData() {
        List<String> names = new ArrayList<>();
        // The exercises are expected in name order: the list read from the cursor must equal a
        // copy sorted by String's case-sensitive natural order.
        Cursor ex = DatabaseOperation.GetAllEX(c);
        while (ex.moveToNext()) {
            names.add(ex.getString(ex.getColumnIndex("NAME")));
        }
        ex.close();
        assertTrue(names.contains("Crunches"));
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted);
        assertEquals(sorted, names);

        assertFalse(DatabaseOperation.GetBreakfastList(c).isEmpty());
        assertFalse(DatabaseOperation.GetLunchList(c).isEmpty());
        assertFalse(DatabaseOperation.GetDinnerList(c).isEmpty());
        assertFalse(DatabaseOperation.GetSnackList(c).isEmpty());

        // Four learn videos are shipped; the first one's url field holds this id and its title.
        ArrayList<LearnMoreVideoModel> videos = DatabaseOperation.getAllVideos(c);
        assertEquals(4, videos.size());
        assertEquals("Qm7xT2pLk9A", videos.get(0).getUrl());
        assertEquals("Breathing Through Every Rep", videos.get(0).getTitle());
    }

    // The user tables take rows and give them back: reminder, favorite with its videos, selfie, alarm settings.
    @Test
    public void userTables() {
        // An empty string, not null, is expected while no reminder is stored.
        assertEquals("", DatabaseOperation.GetReminder(c));
        DatabaseOperation.InsertReminder(c, "07:00", "false", "AM");
        // Only the latest insert counts: its "false" flag gives 0, the next one's "true" gives 1,
        // and GetReminder joins time and period with a space.
        assertEquals(0, DatabaseOperation.CheckReminder(c));
        DatabaseOperation.InsertReminder(c, "08:15", "true", "AM");
        assertEquals(1, DatabaseOperation.CheckReminder(c));
        assertEquals("08:15 AM", DatabaseOperation.GetReminder(c));

        DatabaseOperation.InsertFavorite(c, "Workout", "Day 1", "7");
        DatabaseOperation.InsertVideoDetails(c, "Crunches", "30", "54", "Abs", "7", "Workout", "false", "false");
        DatabaseOperation.InsertVideoDetails(c, "Rest", "15", "rest", "", "7", "Workout", "true", "false");
        assertTrue(DatabaseOperation.CheckFavoriteExist(c, "7"));
        ArrayList<FavoritesModel> favorites = DatabaseOperation.GetFavoriteList(c);
        assertEquals(1, favorites.size());
        // Both rows inserted under id "7" come back in insert order; the first reads as equipment
        // image "bodyweight" and the second, the Rest row, as a rest day.
        ArrayList<WorkoutListModel> list = DatabaseOperation.GetSelectedFavoriteList(c, "7", "Workout");
        assertEquals(2, list.size());
        assertEquals("bodyweight", list.get(0).getEquipImage());
        assertTrue(list.get(1).isRestDay());
        // Deleting the favorite leaves neither the id check nor the list with anything.
        DatabaseOperation.DeleteFavorite(c, "7");
        assertFalse(DatabaseOperation.CheckFavoriteExist(c, "7"));
        assertTrue(DatabaseOperation.GetFavoriteList(c).isEmpty());

        // TodayDay 9 is put in the LastDay preferences before the insert, and the path stored with
        // "2" is then expected from SelectSelfiesData(c, "1").
        HashMap<String, String> day = new HashMap<>();
        day.put("TodayDay", "9");
        CommonFunctions.saveToSP(c, "LastDay", day);
        DatabaseOperation.InsertSelfiesData(c, "/x/selfie.jpg", "2");
        assertEquals(Arrays.asList("/x/selfie.jpg"), DatabaseOperation.SelectSelfiesData(c, "1"));
        DatabaseOperation.deleteSelfieData(c, "/x/selfie.jpg");
        assertTrue(DatabaseOperation.SelectSelfiesData(c, "1").isEmpty());

        // Null is expected while no settings are stored.
        assertNull(DatabaseOperation.GetAlarmReminderSettings(c));
        DatabaseOperation.updateAlarmReminderSettings(c, "07:00", "true", "10:00", "false", "13:00", "true",
                "16:00", "false", "19:00", "true", "21:00", "false", "22:30", "true", "1");
        DatabaseOperation.updateAlarmReminderSettings(c, "07:30", "true", "10:00", "false", "13:00", "true",
                "16:00", "false", "19:00", "true", "21:00", "false", "22:30", "true", "0");
        // The second update replaces the row instead of adding one: a single row holds the new
        // breakfast time 07:30 and the last argument "0" in the AX_SUPPLEMENT column.
        Cursor settings = DatabaseOperation.GetAlarmReminderSettings(c);
        assertEquals(1, settings.getCount());
        assertEquals("07:30", settings.getString(settings.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME)));
        assertEquals("22:30", settings.getString(settings.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME)));
        assertEquals("0", settings.getString(settings.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_AX_SUPPLEMENT)));
        settings.close();
    }

    // The shuffle count: 1 while no shuffle is saved yet, then the latest shuffle's id.
    @Test
    public void latestShuffleCount() {
        // 1 is expected while no shuffle is saved; after two inserts the latest id is 2.
        assertEquals(1, DatabaseOperation.GetLatestShuffleCount(c));
        DatabaseOperation.InsertShuffle(c);
        DatabaseOperation.InsertShuffle(c);
        assertEquals(2, DatabaseOperation.GetLatestShuffleCount(c));
    }
}
