/*
 * Robolectric tests for HomeActivity's navigation, day tracking and full-version gate.
 * homeOpensEachSectionAndKeepsToday taps each entry and checks the started screen and the
 * previous-page record. weekTwoWithoutFullVersionAsksToUpgrade rolls the stored day into week 2 on
 * a new date for a user without the full version. shuffleAsksEquipmentOnceThenLevelAndStarts
 * follows the shuffle dialogs through to the player intent. save writes single SharedPreferences
 * keys through CommonFunctions so each test sets state before HomeActivity is created.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Writes one key into the named preferences file through saveToSP.
     */
    private void save(String prefs, String key, String value) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put(key, value);
        CommonFunctions.saveToSP(ctx, prefs, hm);
    }

    // Each entry opens its screen with the back label "Home"; a first visit stores today as day 1.
    @Test
    public void homeOpensEachSectionAndKeepsToday() {
        // The first creation stores day "1" and today's date under LastDay.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("1", CommonFunctions.getFromSP(ctx, "LastDay", "TodayDay"));
        assertEquals(CommonFunctions.GetCurrentDate(), CommonFunctions.getFromSP(ctx, "LastDay", "TodayDate"));
        // ids and screens pair by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.tv_home_workout, R.id.tv_home_track, R.id.tv_home_eat, R.id.tv_home_learn,
                R.id.tv_home_selfies, R.id.tv_home_favorites, R.id.tv_home_search, R.id.tv_home_settings};
        Class<?>[] screens = {WorkoutListActivity.class, TrackActivity.class, EatActivity.class, LearnActivity.class,
                SelfiesActivity.class, FavoritesActivity.class, SearchVideoActivity.class, SettingsActivity.class};
        Intent workout = null;
        for (int i = 0; i < ids.length; i++) {
            // Clearing the previous page first shows that each tap itself writes "Home".
            CommonFunctions.SetPreviousPage(ctx, "");
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes the intent, so each iteration sees only its own
            // start.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("Home", CommonFunctions.GetPreviousPage(ctx));
            // The workout intent is kept to check its extra and open the list screen with it.
            if (i == 0) {
                workout = next;
            }
        }
        assertEquals("Home", workout.getStringExtra("isFrom"));
        WorkoutListActivity list = Robolectric.buildActivity(WorkoutListActivity.class, workout).setup().get();
        assertEquals("Home", ((TextView) list.findViewById(R.id.textViewBack)).getText().toString());
    }

    // On a new calendar day in week 2 without the full version, workout and shuffle ask to upgrade; the purchase is refused.
    @Test
    public void weekTwoWithoutFullVersionAsksToUpgrade() {
        save("InApp", "mIsPremium", "false");
        DatabaseOperation.ChangeDayLabel(ctx, 1, 9);
        // TodayDay "8" dated one day (86400000 ms) earlier, in dd-MM-yyyy, makes Home advance to
        // day 9, which falls in week 2.
        save("LastDay", "TodayDay", "8");
        save("LastDay", "TodayDate", new SimpleDateFormat("dd-MM-yyyy")
                .format(new Date(System.currentTimeMillis() - 86400000L)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("9", CommonFunctions.getFromSP(ctx, "LastDay", "TodayDay"));
        assertEquals("2", CommonFunctions.CalculateCurrentWeek(ctx));
        // For workout and shuffle alike, a tap shows the upgrade dialog and starts nothing; unlock
        // closes the dialog and tries a purchase.
        for (int id : new int[]{R.id.tv_home_workout, R.id.tv_home_shuffle}) {
            home.findViewById(id).performClick();
            Dialog upgrade = ShadowDialog.getLatestDialog();
            assertTrue(upgrade.isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
            upgrade.findViewById(R.id.btn_unlock).performClick();
            assertFalse(upgrade.isShowing());
        }
        // The refused purchases leave mIsPremium at "false".
        assertEquals("false", CommonFunctions.getFromSP(ctx, "InApp", "mIsPremium"));
        // Each refused purchase logs "Error purchasing" under "IN APP TEST", so two taps give two
        // lines.
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IN APP TEST")) {
            refused += item.msg.contains("Error purchasing") ? 1 : 0;
        }
        assertEquals(2, refused);
    }

    // Full version: equipment once a day, level, a Bodyweight-only list, a new ShuffleList row, then the player.
    @SuppressWarnings("unchecked")
    @Test
    public void shuffleAsksEquipmentOnceThenLevelAndStarts() {
        // The first launch stores the installation row that holds the once-a-day flag.
        Robolectric.buildActivity(IntroductionActivity.class).setup();
        save("InApp", "mIsPremium", "true");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first shuffle of the day shows the equipment dialog.
        home.findViewById(R.id.tv_home_shuffle).performClick();
        Dialog equipment = ShadowDialog.getLatestDialog();
        ViewGroup choices = (ViewGroup) equipment.findViewById(R.id.ll_equipment);
        // Child 1 toggles Chinup Bar: one click selects it and a second deselects it, so only
        // Bodyweight exercises qualify.
        choices.getChildAt(1).performClick();
        assertTrue(DatabaseOperation.CheckEquipmentIsSelected(ctx, "Chinup Bar"));
        choices.getChildAt(1).performClick();
        assertFalse(DatabaseOperation.CheckEquipmentIsSelected(ctx, "Chinup Bar"));
        equipment.findViewById(R.id.ll_equipment_next).performClick();
        // Level 1 creates ShuffleList row 1 and starts the player with count "1" and isNew "true".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_level_1).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StartWorkOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shuffle", next.getStringExtra("isFrom"));
        assertEquals("true", next.getStringExtra("isNew"));
        assertEquals("1", next.getStringExtra("count"));
        assertEquals(1, DatabaseOperation.GetLatestShuffleCount(ctx));
        ArrayList<ShuffleListModel> list = (ArrayList<ShuffleListModel>) next.getSerializableExtra("workoutList");
        HashMap<String, String> twoSide = (HashMap<String, String>) next.getSerializableExtra("2side");
        // Six exercises, each Bodyweight; 2side has the index as a string key for every exercise
        // with sides "2" and none for the rest.
        assertEquals(6, list.size());
        for (int i = 0; i < list.size(); i++) {
            String ex = list.get(i).getVideoPath();
            assertEquals("Bodyweight", DatabaseOperation.SelectEquipment(ctx, ex));
            assertEquals("2".equals(list.get(i).getSides()), twoSide.containsKey("" + i));
        }

        // A second shuffle the same day skips equipment and opens the level dialog with the last
        // level, 1, in home_red.
        home.findViewById(R.id.tv_home_shuffle).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getResources().getColor(R.color.home_red),
                ((ColorDrawable) level.findViewById(R.id.tv_level_1).getBackground()).getColor());
        // Level 2 is stored and a new shuffle row, count "2", is started.
        level.findViewById(R.id.tv_level_2).performClick();
        assertEquals("2", DatabaseOperation.GetShuffleLevel(ctx));
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("count"));
    }
}
