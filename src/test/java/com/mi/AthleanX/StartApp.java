/*
 * Renders one screen off-device at 360x640 dp xhdpi, that is 720x1280 px, with native graphics so
 * the drawn bitmap holds real pixels, then lists the visible texts.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches one activity the way Android does (IntroductionActivity, or the one named
 * by -Dactivity=Name), writes a PNG of its screen under target/ and prints the texts it shows.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "IntroductionActivity");
        // Registers Picasso's provider, which gives Picasso its context, before any screen loads
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The name is resolved inside com.mi.AthleanX. An unknown name throws
        // ClassNotFoundException, and a class that is not an Activity throws ClassCastException
        // from asSubclass.
        Class<? extends Activity> type = Class.forName("com.mi.AthleanX." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, new Intent()).setup().get();
        // Drains work the screen posted while starting, so the drawing reflects it.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // Setup has laid out the decor view, so its size is the configured screen size; the whole
        // tree is drawn into an ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " (" + png + "):");
        printTexts(root);
    }

    /**
     * Depth-first walk that prints the text of each non-empty TextView, including subclasses such
     * as buttons and edit fields. It skips a view and all its children unless that view is
     * VISIBLE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
