/*
 * Robolectric tests drive the learn-videos screen and the selfies screen through real clicks,
 * dialogs and activity results, then check the intents started, the database rows and the views.
 * The learn tests read the expected videos back through DatabaseOperation. Each tapped video is
 * cued in a freshly built player activity, and its cued id is compared with the stored URL. The
 * selfie tests first store a "LastDay" preference, then open the add-selfie chooser and feed a
 * picked or captured image back with receiveResult. They check both the stored paths for the week
 * and the files on disk, idling the main looper after each result or confirmation so posted work
 * has run.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.LearnMoreVideoModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LearnAndSelfiesTest {

    /**
     * Runs the tasks already queued on the main looper, so work the activity posted has happened
     * before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First stored video large, the others listed; taps cue the tapped video; footer opens the channel. */
    @Test
    public void learnOpensVideosAndChannel() {
        // Picasso takes its context from this provider, so it has to be set up before the screen's
        // adapter loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        LearnActivity a = Robolectric.buildActivity(LearnActivity.class, new Intent()).setup().get();
        // The expected videos come from the same DatabaseOperation call, so the test follows
        // whatever the table holds rather than fixed titles.
        ArrayList<LearnMoreVideoModel> videos = DatabaseOperation.getAllVideos(a);
        ListView list = a.findViewById(R.id.lv_learn_video);
        // The adapter has as many rows as there are videos, although video 0 is not among the
        // titled rows; the spare row is the footer checked below.
        assertEquals(videos.size(), list.getAdapter().getCount());
        // Row i-1 shows video i, because the first video takes the large image. For example, row 0
        // holds video 1 and row 1 holds video 2.
        for (int i = 1; i < videos.size(); i++) {
            TextView title = list.getAdapter().getView(i - 1, null, list).findViewById(R.id.tv_video_title);
            assertEquals(videos.get(i).getTitle(), title.getText().toString());
        }
        a.findViewById(R.id.iv_learn_image).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap is checked against its
        // own start only.
        assertEquals(videos.get(0).getUrl(), cuedId(shadowOf(a).getNextStartedActivity()));
        // Row 1 is video 2 by the same offset, so its cued id must be video 2's URL.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_video_title).performClick();
        assertEquals(videos.get(2).getUrl(), cuedId(shadowOf(a).getNextStartedActivity()));

        // Rows 0 to size-2 carry titles, which leaves index size-1 as the footer row with the
        // checkout link.
        list.getAdapter().getView(videos.size() - 1, null, list).findViewById(R.id.tv_checkout).performClick();
        Intent channel = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertTrue(channel.getDataString().startsWith("https://www.youtube.com/user/"));
    }

    /**
     * Fails unless the intent targets PlayerViewDemoActivity, then runs that activity and returns
     * the id its player view was asked to cue. The intent must not be null.
     */
    static String cuedId(Intent intent) {
        assertEquals(PlayerViewDemoActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(PlayerViewDemoActivity.class, intent).setup().get();
        // The cue happens in posted work, so the looper is idled before the view is read.
        idle();
        return ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getCuedVideoId();
    }

    /**
     * A "TodayDay" of 9 is the stored day for which the gallery test expects cureentWeek to be 1.
     * The add-selfie click leaves the source chooser open for the caller to pick from.
     */
    static SelfiesActivity selfies() {
        HashMap<String, String> day = new HashMap<>();
        day.put("TodayDay", "9");
        CommonFunctions.saveToSP(org.robolectric.RuntimeEnvironment.getApplication(), "LastDay", day);
        SelfiesActivity a = Robolectric.buildActivity(SelfiesActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.tv_add_selfie).performClick();
        return a;
    }

    static ArrayList<String> weekPhotos(SelfiesActivity a) {
        // The week number is turned into a string key, since that is how selfie rows are looked
        // up.
        return DatabaseOperation.SelectSelfiesData(a, "" + a.cureentWeek);
    }

    /** A gallery photo is copied and stored for the week, shown in the pager, and deleted after confirmation. */
    @Test
    public void gallerySelfieShownAndDeleted() throws Exception {
        SelfiesActivity a = selfies();
        assertEquals(1, a.cureentWeek);
        // Item 1 of the chooser is the gallery path, as the GET_CONTENT check that follows shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 8 by 8 JPEG in the cache dir gives the screen a readable file to copy from the
        // returned Uri.
        File picked = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        ArrayList<String> photos = weekPhotos(a);
        assertEquals(1, photos.size());
        File stored = new File(photos.get(0));
        // Equal lengths show the stored file holds all of the picked bytes.
        assertEquals(picked.length(), stored.length());
        // The pager with id viewPagerTrack is looked up inside the view with id viewPagerSelfies.
        ViewPager pages = ((ViewPager) a.findViewById(R.id.viewPagerSelfies)).findViewById(R.id.viewPagerTrack);
        assertEquals(1, pages.getAdapter().getCount());

        // Deleting takes two steps: the icon opens a confirmation dialog, and only its positive
        // button removes the photo.
        pages.findViewById(R.id.iv_photo_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the database row, the stored file and the page view must all be gone.
        assertTrue(weekPhotos(a).isEmpty());
        assertFalse(stored.exists());
        assertEquals(0, pages.getChildCount());
    }

    /** Camera: asks for the permission first, a cancelled shot stores nothing, a thumbnail-only result is saved. */
    @Test
    public void cameraSelfieAfterPermission() {
        SelfiesActivity a = selfies();
        // Item 0 is the camera path, which must first request the CAMERA permission instead of
        // starting the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded in the shadow application and then delivered with request code 1,
        // the way the system would answer.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
        Intent shot = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The capture intent must name an output location.
        assertNotNull(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancelled shot with null data must not add a row.
        shadowOf(a).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertTrue(weekPhotos(a).isEmpty());
        // This OK result carries only a "data" thumbnail and nothing at the output location. The
        // non-empty stored file therefore shows the thumbnail itself was saved.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, data);
        idle();
        assertEquals(1, weekPhotos(a).size());
        assertTrue(new File(weekPhotos(a).get(0)).length() > 0);
    }

    /** Deleting the first of two photos leaves one page, the other photo's. */
    @Test
    public void deleteOneOfTwoPhotos() throws Exception {
        // Two real JPEGs are inserted under week key "2" before the screen starts, so the pager is
        // built from existing rows instead of through the chooser.
        HashMap<String, String> day = new HashMap<>();
        day.put("TodayDay", "9");
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        CommonFunctions.saveToSP(ctx, "LastDay", day);
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            try (FileOutputStream out = new FileOutputStream(new File(ctx.getCacheDir(), name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DatabaseOperation.InsertSelfiesData(ctx, new File(ctx.getCacheDir(), name).getPath(), "2");
        }
        SelfiesActivity a = Robolectric.buildActivity(SelfiesActivity.class, new Intent()).setup().get();
        ViewPager pages = ((ViewPager) a.findViewById(R.id.viewPagerSelfies)).findViewById(R.id.viewPagerTrack);
        assertEquals(2, pages.getAdapter().getCount());
        // Child 0 is the first page, so this confirms deletion of a.jpg.
        pages.getChildAt(0).findViewById(R.id.iv_photo_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(1, pages.getChildCount());
        // Only b.jpg's path may remain for the week.
        assertEquals(weekPhotos(a), java.util.Arrays.asList(new File(ctx.getCacheDir(), "b.jpg").getPath()));
    }

    /** With no videos stored, the list is empty and the more-videos label does not crash the screen. */
    @Test
    public void moreVideosWithNoVideos() {
        // Empties the learn-videos table through a fresh helper, so LearnActivity opens with
        // nothing stored.
        new com.mi.AthleanX.sqlite.DatabaseHelper4(org.robolectric.RuntimeEnvironment.getApplication())
                .getWritableDatabase().delete(DatabaseOperation.TABLE_LEARN_VIDEOS, null, null);
        LearnActivity a = Robolectric.buildActivity(LearnActivity.class, new Intent()).setup().get();
        // The test passes only if this click returns without throwing while the list is empty.
        a.findViewById(R.id.tv_more_videos).performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_learn_video)).getCount());
    }
}
