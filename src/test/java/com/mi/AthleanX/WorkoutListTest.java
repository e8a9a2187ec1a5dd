/*
 * Checks the workout list screen and its end screen: the day's plan, lengths, lock and rest marks,
 * the extras Start passes on and favourites. It also covers a saved shuffle replayed from
 * favourites and the effect of finishing today's workout on the program. Screens are built from
 * hand-made intents carrying the extras the screens exchange, and an intent started by one screen
 * is fed straight into the next. Results are read from the adapters, the started intents,
 * DatabaseOperation and the WorkoutList table.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseHelper4;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WorkoutListTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds the screen fully through setup, so its list is filled before assertions.
     */
    private WorkoutListActivity open(Intent intent) {
        return Robolectric.buildActivity(WorkoutListActivity.class, intent).setup().get();
    }

    /**
     * isFrom "Home" makes the screen show the current program day.
     */
    private Intent fromHome() {
        return new Intent(ctx, WorkoutListActivity.class).putExtra("isFrom", "Home");
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Day 1 lists plan 1 with lengths, rest marks and the two-sided sound; Start and favourite work.
    @SuppressWarnings("unchecked")
    @Test
    public void todayListShowsThePlanStartsAndSavesFavorite() {
        // With day 1 current there are 11 rows; the first is Crunches at 30 seconds, with
        // bodyweight equipment and unlocked.
        WorkoutListActivity a = open(fromHome());
        assertEquals("Week 1 Day 1", text(a, R.id.textViewHeaderTitle));
        ListView lv = (ListView) a.findViewById(R.id.lv_workout);
        ListAdapter adapter = lv.getAdapter();
        assertEquals(11, adapter.getCount());
        WorkoutListModel first = (WorkoutListModel) adapter.getItem(0);
        assertEquals("Crunches", first.getVideoName());
        assertEquals("30", first.getVideoLength());
        assertEquals("bodyweight", first.getEquipImage());
        assertFalse(first.isLocked());
        // Row 9 is a rest row showing "45 sec" with its mark visible, while the ordinary first row
        // keeps the mark invisible.
        assertTrue(((WorkoutListModel) adapter.getItem(9)).isRestDay());
        View rest = adapter.getView(9, null, lv);
        assertEquals("45 sec", ((TextView) rest.findViewById(R.id.tv_workout_length)).getText().toString());
        assertEquals(View.VISIBLE, rest.findViewById(R.id.iv_workout_mark).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(0, null, lv).findViewById(R.id.iv_workout_mark).getVisibility());

        // Start passes the whole 11-row list and marks it as a new Workout run from the list. The
        // 2side map has one entry, key "6" to "6_side2.mp3".
        a.findViewById(R.id.tv_start).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StartWorkOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("workout", next.getStringExtra("isFrom"));
        assertEquals("Workout", next.getStringExtra("type"));
        assertEquals("true", next.getStringExtra("isNew"));
        assertEquals(11, ((ArrayList<WorkoutListModel>) next.getSerializableExtra("workoutList")).size());
        HashMap<String, String> twoSide = (HashMap<String, String>) next.getSerializableExtra("2side");
        assertEquals(1, twoSide.size());
        assertEquals("6_side2.mp3", twoSide.get("6"));

        // Favouriting disables the button and stores one favourite titled "Week 1 Day 1" holding
        // all 11 exercises.
        a.findViewById(R.id.tv_favorite).performClick();
        assertFalse(a.findViewById(R.id.tv_favorite).isEnabled());
        ArrayList<FavoritesModel> favorites = DatabaseOperation.GetFavoriteList(ctx);
        assertEquals(1, favorites.size());
        assertEquals("Week 1 Day 1", favorites.get(0).getWeek());
        assertEquals(11, DatabaseOperation.GetSelectedFavoriteList(ctx, favorites.get(0).getFavorite_id(), "Workout").size());
    }

    // A rest day starts nothing; week 2 rows are locked without the full version and Start refuses.
    @Test
    public void restDayAndLockedWeek() {
        // ChangeDayLabel(1, 3) makes day 3, a rest day, current, so the rest label shows and Start
        // is gone.
        DatabaseOperation.ChangeDayLabel(ctx, 1, 3);
        WorkoutListActivity rest = open(fromHome());
        assertEquals(View.VISIBLE, rest.findViewById(R.id.tv_rest_day).getVisibility());
        assertEquals(View.GONE, rest.findViewById(R.id.tv_start).getVisibility());

        // Day 9 is Week 2 Day 2 (7 + 2). Without the full version its rows are locked with the
        // mark shown. Start starts nothing but shows the workout_locked toast.
        DatabaseOperation.ChangeDayLabel(ctx, 3, 9);
        WorkoutListActivity locked = open(fromHome());
        assertEquals("Week 2 Day 2", text(locked, R.id.textViewHeaderTitle));
        ListAdapter adapter = ((ListView) locked.findViewById(R.id.lv_workout)).getAdapter();
        assertTrue(((WorkoutListModel) adapter.getItem(0)).isLocked());
        assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(R.id.iv_workout_mark).getVisibility());
        locked.findViewById(R.id.tv_start).performClick();
        assertNull(shadowOf(locked).getNextStartedActivity());
        assertEquals(ctx.getString(R.string.workout_locked), ShadowToast.getTextOfLatestToast());
    }

    // A new shuffle saved at its end is listed as FavoritesAdapter passes it and replays without marking a day.
    @SuppressWarnings("unchecked")
    @Test
    public void savedShuffleReplaysFromFavorite() {
        // A shuffle row is inserted. The end screen of a new shuffle with two played exercises
        // then saves it as favourite "Shuffle 1", and the program day stays 1.
        DatabaseOperation.InsertShuffle(ctx);
        ArrayList<ShuffleListModel> played = new ArrayList<ShuffleListModel>();
        played.add(new ShuffleListModel("Crunches", "30", "54", "", false, false, "bodyweight", "1", 30, 1));
        played.add(new ShuffleListModel("Side Plank Dips", "30", "6", "", false, false, "bodyweight", "2", 30, 1));
        EndWorkoutActivity end = Robolectric.buildActivity(EndWorkoutActivity.class, new Intent()
                .putExtra("isFrom", "shuffle").putExtra("isNew", "true")
                .putExtra("workoutList", played).putExtra("title", "Shuffle 1 workout")).setup().get();
        end.findViewById(R.id.tv_save_shuffle).performClick();
        assertEquals(1, DatabaseOperation.GetCurrentDayID(ctx));
        FavoritesModel saved = DatabaseOperation.GetFavoriteList(ctx).get(0);
        assertEquals("Shuffle 1", saved.getWeek());
        // Today's workout, day id 1, is not taken for saved by the shuffle's favourite.
        assertTrue(open(fromHome()).findViewById(R.id.tv_favorite).isEnabled());

        // Replaying from favourites passes the favourite's stored rows, and the screen shows its 2
        // rows with favourite disabled. Start marks the run as not new, with count "1" and the
        // side sound under key "1".
        WorkoutListActivity a = open(new Intent().putExtra("isFrom", "Favorite").putExtra("type", "Shuffle")
                .putExtra("count", saved.getFavorite_id()).putExtra("2side", "Shuffle")
                .putExtra("favoriteWorkout", DatabaseOperation.GetSelectedFavoriteList(ctx, saved.getFavorite_id(), "Shuffle")));
        assertEquals("Shuffle 1", text(a, R.id.textViewHeaderTitle));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_workout)).getAdapter().getCount());
        assertFalse(a.findViewById(R.id.tv_favorite).isEnabled());
        a.findViewById(R.id.tv_start).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("workout", next.getStringExtra("isFrom"));
        assertEquals("Shuffle", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("count"));
        assertEquals("false", next.getStringExtra("isNew"));
        assertEquals("6_side2.mp3", ((HashMap<String, String>) next.getSerializableExtra("2side")).get("1"));

        // Ending the replayed shuffle leaves the current day id at 1.
        Robolectric.buildActivity(EndWorkoutActivity.class, next.putExtra("title", "Shuffle 1 workout")).setup();
        assertEquals(1, DatabaseOperation.GetCurrentDayID(ctx));
    }

    // Finishing today's workout passes the day, updates LastDay, adds a WorkoutList row and goes home.
    @Test
    public void endOfTodayWorkoutPassesTheDay() {
        // The intent Start produced, with a title added, is what the end screen receives.
        WorkoutListActivity a = open(fromHome());
        a.findViewById(R.id.tv_start).performClick();
        Intent played = shadowOf(a).getNextStartedActivity().putExtra("title", "Day 1 workout");
        EndWorkoutActivity end = Robolectric.buildActivity(EndWorkoutActivity.class, played).setup().get();
        // Ending today's run moves the current day id from 1 to 2, while LastDay keeps day 1 with
        // today's date.
        assertEquals(2, DatabaseOperation.GetCurrentDayID(ctx));
        assertEquals("1", CommonFunctions.getFromSP(ctx, "LastDay", "TodayDay"));
        assertEquals(CommonFunctions.GetCurrentDate(), CommonFunctions.getFromSP(ctx, "LastDay", "TodayDate"));
        // Read straight from the WorkoutList table: exactly one row, day 1 of week 1.
        Cursor row = new DatabaseHelper4(ctx).getReadableDatabase().rawQuery("select day, week from WorkoutList", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("1", row.getString(0));
        assertEquals("1", row.getString(1));
        row.close();
        // The run is not a shuffle, so the save-shuffle button is hidden; all 11 exercises are
        // listed.
        assertEquals(View.GONE, end.findViewById(R.id.tv_save_shuffle).getVisibility());
        assertEquals(11, ((ListView) end.findViewById(R.id.lv_end_workout)).getAdapter().getCount());

        // Back home starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the end screen.
        end.findViewById(R.id.tv_back_home).performClick();
        Intent home = shadowOf(end).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(end.isFinishing());
    }
}
