/*
 * Checks both subscribe screens against a local SubscribeServer: email validation, the posted
 * request, the stored "isAlready" flag and the offline toast. It also covers the
 * already-subscribed radio button, tracker screen views and leaving mid-request. Each test starts
 * a server on a free port and stops it afterwards. Every opened screen has its private
 * subscribeURL pointed at that server through reflection. The subscribe helper runs the screen's
 * AsyncTask on a real background thread and waits, so results are checked after the request has
 * completed.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.TransparentProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import subscribe.SubscribeServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Recreated for each test, so received() holds only requests from the current test.
     */
    private SubscribeServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url() then gives the address the screens are
        // pointed at.
        server = SubscribeServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent nextStarted() {
        // Read from the application's shadow, where Robolectric records activity starts; null when
        // nothing was started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String subscribed() {
        // Empty string when the flag was never written, as the offline case asserts.
        return CommonFunctions.getFromSP(RuntimeEnvironment.getApplication(), "Subscribe", "isAlready");
    }

    // Types the email, taps Subscribe and lets the AsyncTask run on its own thread to the end.
    private static void subscribe(Activity a, String email) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ((EditText) a.findViewById(R.id.et_email_hint)).setText(email);
        a.findViewById(R.id.btn_sub).performClick();
        // shutdown lets the single worker finish the submitted task, and awaitTermination blocks
        // up to 30 seconds for it. When validation rejects the email no task is submitted, so the
        // wait returns at once. Idling the main looper afterwards delivers onPostExecute.
        background.shutdown();
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    private void rejectsInvalidThenSends(Activity a) throws Exception {
        subscribe(a, "not-an-email");
        // An invalid address sets the field error, sends nothing and opens no dialog.
        assertEquals("Please enter valid email !", ((EditText) a.findViewById(R.id.et_email_hint)).getError().toString());
        assertTrue(server.received().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        subscribe(a, "me@example.com");
        // A valid address is posted once with type "PAID". The progress dialog shown during the
        // request is dismissed, the flag becomes "true" and the screen finishes.
        assertEquals(1, server.received().size());
        assertEquals("me@example.com", server.received().get(0).email);
        assertEquals("PAID", server.received().get(0).type);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("true", subscribed());
        assertTrue(a.isFinishing());
    }

    // Unreachable server: a closed loopback port gives the toast and stores nothing; then the radio button.
    private void offlineThenRadio(Activity a) throws Exception {
        // The server is stopped and the same URL set again, so the request hits a closed port and
        // fails.
        server.stop();
        setUrl(a, server.url());
        subscribe(a, "me@example.com");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", subscribed());
        assertFalse(a.isFinishing());
        // The radio button alone stores the flag and finishes the screen, without any request.
        a.findViewById(R.id.radio_btn).performClick();
        assertEquals("true", subscribed());
        assertTrue(a.isFinishing());
    }

    private static void setUrl(Activity a, String url) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so each screen must declare
        // subscribeURL; setAccessible allows writing the private field.
        java.lang.reflect.Field f = a.getClass().getDeclaredField("subscribeURL");
        f.setAccessible(true);
        f.set(a, url);
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        // Sets the screen up and redirects it to this test's server before any click.
        T a = Robolectric.buildActivity(type).setup().get();
        setUrl(a, server.url());
        return a;
    }

    // Invalid email blocked, valid one posted and stored, then HomeActivity.
    @Test
    public void subscribeAfterIntro() throws Exception {
        rejectsInvalidThenSends(open(SubscribeAfterIntroActivity.class));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("You have successfully subscribed to the newsletter", ShadowToast.getTextOfLatestToast());
    }

    // No server, then "already subscribed" opens HomeActivity.
    @Test
    public void subscribeAfterIntroOfflineAndRadio() throws Exception {
        offlineThenRadio(open(SubscribeAfterIntroActivity.class));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // From the settings a sent subscription only finishes the screen.
    @Test
    public void subscribeFromSettings() throws Exception {
        rejectsInvalidThenSends(open(SubscribeActivity.class));
        assertNull(nextStarted());
    }

    // No server, then "already subscribed" only finishes the screen.
    @Test
    public void subscribeFromSettingsOfflineAndRadio() throws Exception {
        offlineThenRadio(open(SubscribeActivity.class));
        assertNull(nextStarted());
    }

    // A screen's view is recorded by the app's tracker.
    @Test
    public void screenViewsReachTracker() {
        // Setting up each screen records one screen view, so the tracker's list follows creation
        // order.
        Robolectric.buildActivity(SubscribeAfterIntroActivity.class).setup();
        Robolectric.buildActivity(SubscribeActivity.class).setup();
        ApplicationClass app = (ApplicationClass) RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("SubscribeAfterIntroActivity", "SubscribeActivity"), app.getDefaultTracker().getScreenViews());
    }

    // Leaving the screen while the request runs: its end finds the dialog closed and still stores the flag.
    @Test
    public void subscribeLeftWhileSending() throws Exception {
        // Both screens are checked in turn. The request is queued, so the progress dialog is still
        // showing when the screen is destroyed and must be closed by it. Running the queued task
        // afterwards still reaches the server and stores the flag, and idling must not fail on the
        // closed dialog.
        for (Class<? extends Activity> screen : Arrays.asList(SubscribeActivity.class, SubscribeAfterIntroActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            setUrl(c.get(), server.url());
            java.util.List<Runnable> queued = new java.util.ArrayList<Runnable>();
            ShadowPausedAsyncTask.overrideExecutor(queued::add);
            ((EditText) c.get().findViewById(R.id.et_email_hint)).setText("me@example.com");
            c.get().findViewById(R.id.btn_sub).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            c.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            queued.get(0).run();
            ShadowLooper.idleMainLooper();
            assertEquals("me@example.com", server.received().get(server.received().size() - 1).email);
            assertEquals("true", subscribed());
        }
    }
}
