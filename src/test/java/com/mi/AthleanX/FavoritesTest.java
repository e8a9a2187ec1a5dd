/*
 * Robolectric tests for FavoritesActivity. saveTwoAndOpen stores two favourites: day 1's workout
 * through WorkoutListActivity's favourite button and shuffle 1 directly through DatabaseOperation.
 * It then opens the screen with AsyncTasks run inline. The tests tap a row, swipe it open and
 * delete it, count file handles on the obb while a row binds its thumbnails, and pause the screen
 * during a load. touch feeds raw MotionEvents and idle advances the main looper clock so posted
 * work and animations finish.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Created afresh by saveTwoAndOpen before every test, together with lv.
     */
    private FavoritesActivity favorites;
    private ListView lv;

    // Day 1's workout saved from its list and shuffle 1 saved at its end, then the Favorites screen.
    @Before
    public void saveTwoAndOpen() throws Exception {
        // Opened from Home, the workout list shows day 1, and its favourite button stores it; the
        // tap below shows it carries 11 workout rows.
        Robolectric.buildActivity(WorkoutListActivity.class, new Intent().putExtra("isFrom", "Home"))
                .setup().get().findViewById(R.id.tv_favorite).performClick();
        // The shuffle favourite is inserted by hand: a shuffle row, a favourite titled "Shuffle 1"
        // with id "1", and one video detail, which is what GetSelectedFavoriteList(ctx, "1",
        // "Shuffle") counts.
        DatabaseOperation.InsertShuffle(ctx);
        DatabaseOperation.InsertFavorite(ctx, "Shuffle", "Shuffle 1", "1");
        DatabaseOperation.InsertVideoDetails(ctx, "Crunches", "30", "54", "", "1", "Shuffle", "false", "false");
        // The inline executor makes the favourites load finish inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        lv = (ListView) favorites.findViewById(R.id.lv_favorites);
        idle();
    }

    private void idle() {
        // Advances the paused main looper by one second, running anything posted within it, such
        // as delayed handler work and view animations.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Takes (action, x) pairs: ACTION_DOWN, 200, ACTION_UP, 200 is a tap, and DOWN 300, MOVE 100,
     * UP 100 is a 200-pixel leftward drag; all events share time t and y 20, and an odd count of
     * ints reads past the array.
     */
    private void touch(View v, int... actionAndX) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actionAndX.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actionAndX[i], actionAndX[i + 1], 20, 0));
        }
        idle();
    }

    // Both favourites listed, no thumbnail without the expansion file; a tap opens the workout list.
    @SuppressWarnings("unchecked")
    @Test
    public void listsFavoritesAndTapOpensTheirList() {
        // Two favourites in the adapter hide the empty-list message.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.tv_no_favorites).getVisibility());
        View row = lv.getChildAt(0);
        assertEquals("Week 1 Day 1", ((TextView) row.findViewById(R.id.tv_favorite_title)).getText().toString());
        // No obb exists in this test, so no thumbnail drawable is set.
        assertNull(((ImageView) row.findViewById(R.id.iv_thumb1)).getDrawable());

        // A tap with no horizontal movement opens the favourite instead of swiping the row.
        touch(row.findViewById(R.id.rl_favorite_item), MotionEvent.ACTION_DOWN, 200, MotionEvent.ACTION_UP, 200);
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(WorkoutListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Favorite", next.getStringExtra("isFrom"));
        assertEquals("Workout", next.getStringExtra("type"));
        // count carries the favourite id, and favoriteWorkout holds that favourite's 11 workout
        // rows.
        assertEquals(((FavoritesModel) lv.getAdapter().getItem(0)).getFavorite_id(), next.getStringExtra("count"));
        assertEquals(11, ((ArrayList<WorkoutListModel>) next.getSerializableExtra("favoriteWorkout")).size());
        // Opening also records Favorite as the previous page, which the list screen shows as its
        // back label.
        assertEquals("Favorite", CommonFunctions.GetPreviousPage(ctx));
        WorkoutListActivity list = Robolectric.buildActivity(WorkoutListActivity.class, next).setup().get();
        assertEquals("Favorite", ((TextView) list.findViewById(R.id.textViewBack)).getText().toString());
        assertEquals(11, ((ListView) list.findViewById(R.id.lv_workout)).getAdapter().getCount());
    }

    // A left swipe opens the row, delete asks first, then removes only that favourite and reloads.
    @Test
    public void swipeLeftThenDeleteAfterConfirmation() {
        View item = lv.getChildAt(0).findViewById(R.id.rl_favorite_item);
        // The leftward drag opens the row instead of starting an activity; state 1 marks it open.
        touch(item, MotionEvent.ACTION_DOWN, 300, MotionEvent.ACTION_MOVE, 100, MotionEvent.ACTION_UP, 100);
        assertNull(shadowOf(favorites).getNextStartedActivity());
        assertEquals(1, ((FavoritesModel) lv.getAdapter().getItem(0)).getState());
        View delete = lv.getChildAt(0).findViewById(R.id.iv_delete_cart);
        assertTrue(delete.getWidth() > 0);
        // The row is shifted left by exactly the delete button's width, within half a pixel.
        assertEquals(-delete.getWidth(), item.getTranslationX(), 0.5f);

        // Delete first asks in a dialog; cancelling leaves both favourites stored.
        delete.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.ll_sure_cancle).performClick();
        assertEquals(2, DatabaseOperation.GetFavoriteList(ctx).size());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes_sure).performClick();
        // Confirming deletes row 0 only; idle lets the reload reach the adapter.
        idle();
        ArrayList<FavoritesModel> left = DatabaseOperation.GetFavoriteList(ctx);
        assertEquals(1, left.size());
        // The shuffle favourite and its video detail row survive the delete.
        assertEquals("Shuffle 1", left.get(0).getWeek());
        assertEquals(1, DatabaseOperation.GetSelectedFavoriteList(ctx, "1", "Shuffle").size());
        assertEquals(1, lv.getAdapter().getCount());
    }

    // Binding a row reads its three thumbnails from the expansion file and leaves none of them open.
    @Test
    public void thumbnailsLeaveNoFileOpen() throws Exception {
        FavoritesModel first = (FavoritesModel) lv.getAdapter().getItem(0);
        // Row 0's three thumbnail names become the entries of the obb built here, so binding finds
        // all three.
        File obb = ExpansionFilesTest.obb(ctx, 0, first.getThumbnail1() + ".jpg", first.getThumbnail2() + ".jpg", first.getThumbnail3() + ".jpg");
        int before = openFiles(obb);
        // A null convertView makes getView inflate and bind a new row, reading each thumbnail from
        // the obb.
        lv.getAdapter().getView(0, null, lv);
        assertTrue(openFiles(obb) <= before); // other tests' leftovers may be collected meanwhile
    }

    /**
     * Counts entries of /proc/self/fd that resolve to f, so it needs a host exposing that
     * directory, as Linux does.
     */
    private static int openFiles(File f) throws Exception {
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += f.getCanonicalPath().equals(fd.getCanonicalPath()) ? 1 : 0;
        }
        return open;
    }

    // Leaving while favourites still load drops the load and its busy dialog; on return they load again.
    @Test
    public void leavingWhileLoadingDropsTheDialog() {
        ArrayList<Runnable> loads = new ArrayList<Runnable>();
        // Captures AsyncTask runnables instead of running them, so each load can be released after
        // pause or resume.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        org.robolectric.android.controller.ActivityController<FavoritesActivity> c =
                Robolectric.buildActivity(FavoritesActivity.class).setup();
        // The busy dialog shown while the first load is still queued.
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        // Pausing dismisses the dialog before its load has run.
        c.pause();
        org.junit.Assert.assertFalse(busy.isShowing());
        // The first load runs only after the pause; resume queues a second load at index 1.
        loads.get(0).run();
        c.resume();
        loads.get(1).run();
        idle();
        // After both loads the latest dialog is hidden and the list shows both favourites.
        org.junit.Assert.assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ((ListView) c.get().findViewById(R.id.lv_favorites)).getAdapter().getCount());
    }
}
