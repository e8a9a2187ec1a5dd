/*
 * Robolectric tests for reading and validating the main expansion file, which obb builds on the
 * fly as a real zip in the app's obb folder. readsEntries reads entries back through
 * CommonFunctions streams, an asset file descriptor and EHZipUriProvider. validatesMainFile checks
 * isMainFileAvailable and callMeOnWakeUp against file length and entry contents.
 * checkForDownloadRefused plays a premium user tapping a video with no patch file present. obb is
 * static and also supplies thumbnails in FavoritesTest.
 */
package com.mi.AthleanX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.mi.AthleanX.common.CommonFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFilesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Length obb pads the file to; validatesMainFile shows a file of this length passes both
     * checks while a shorter one fails.
     */
    private static final long MAIN_SIZE = 22682523L;

    /** Writes main.73 to the obb folder: a STORED entry per name holding the name's bytes, padded by a filler entry to size bytes if size > 0. */
    static File obb(Context ctx, long size, String... names) throws IOException {
        if (ctx.getObbDir() == null) {
            ShadowEnvironment.addExternalDir("sdcard"); // the host has no external storage, a device has
        }
        // The "main.73.<package>.obb" name in getObbDir is where the CommonFunctions readers find
        // it, as readsEntries shows.
        File f = new File(ctx.getObbDir(), "main.73." + ctx.getPackageName() + ".obb");
        // The first pass writes an empty filler, then pad adds the missing bytes: a 300-byte first
        // file and size 22682523 give pad 22682223 on the next pass; STORED data adds its own
        // length, and the loop repeats until the length matches, while size 0 runs once with no
        // filler.
        long pad = 0;
        do {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
            for (int i = 0; i < names.length + (size > 0 ? 1 : 0); i++) {
                // The filler length is pad cast to int, so size must stay within int range.
                byte[] data = i < names.length ? names[i].getBytes("UTF-8") : new byte[(int) pad];
                ZipEntry e = new ZipEntry(i < names.length ? names[i] : "filler");
                // STORED entries must have size and CRC set before putNextEntry, and their data
                // lies uncompressed at a fixed offset that getStartOffset can report.
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setCrc(crc.getValue());
                out.putNextEntry(e);
                out.write(data);
                out.closeEntry();
            }
            out.close();
            pad += size - f.length();
        } while (size > 0 && f.length() != size);
        return f;
    }

    private static String text(InputStream in) throws IOException {
        // Reads the whole stream as UTF-8; each entry holds its own name, so the text equals the
        // entry name.
        return new String(in.readAllBytes(), "UTF-8");
    }

    // An entry of main.73 comes out as stream (".jpg" added), as file descriptor and by the provider's content URI.
    @Test
    public void readsEntries() throws Exception {
        obb(ctx, 0, "54.jpg", "1.mp4");
        // GetExpansionFileInputStream appends ".jpg", so "54" reads the "54.jpg" entry.
        assertEquals("54.jpg", text(CommonFunctions.GetExpansionFileInputStream(ctx, "54")));
        assertEquals("1.mp4", text(CommonFunctions.GetExpansionFileAssetsFileDescriptor(ctx, "1.mp4").createInputStream()));
        // Registers the provider under its authority so the content URI path names the zip entry
        // to open.
        Robolectric.setupContentProvider(EHZipUriProvider.class, "com.mi.AthleanX.EHZipUriProvider");
        assertEquals("54.jpg", text(ctx.getContentResolver().openAssetFileDescriptor(
                Uri.parse("content://com.mi.AthleanX.EHZipUriProvider/54.jpg"), "r").createInputStream()));
        // A name with no entry gives null instead of throwing.
        assertNull(CommonFunctions.GetExpansionFileInputStream(ctx, "55"));
    }

    // callMeOnWakeUp needs main.73 at its exact size and every entry matching its CRC.
    @Test
    public void validatesMainFile() throws Exception {
        // Entries are correct but the file is too short, so both checks fail.
        obb(ctx, 0, "54.jpg");
        assertFalse(CommonFunctions.isMainFileAvailable(ctx));
        assertFalse(CommonFunctions.callMeOnWakeUp(ctx));
        File f = obb(ctx, MAIN_SIZE, "54.jpg");
        assertTrue(CommonFunctions.isMainFileAvailable(ctx));
        assertTrue(CommonFunctions.callMeOnWakeUp(ctx));
        // Start offset of the STORED entry's data in the obb; overwriting one byte there changes
        // its CRC but not the file length.
        long at = CommonFunctions.GetExpansionFileAssetsFileDescriptor(ctx, "54.jpg").getStartOffset();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.seek(at);
        raf.write('X');
        raf.close();
        // The length is unchanged, so the false below comes from the CRC check alone.
        assertEquals(MAIN_SIZE, f.length());
        assertFalse(CommonFunctions.callMeOnWakeUp(ctx));
    }

    // A premium user with the main file but no patch file taps a video; the download is refused and the screen says so.
    @Test
    public void checkForDownloadRefused() throws Exception {
        // Main file at its valid size, and no patch file is written.
        obb(ctx, MAIN_SIZE, "54.jpg");
        HashMap<String, String> premium = new HashMap<String, String>();
        premium.put("mIsPremium", "true");
        CommonFunctions.saveToSP(ctx, "InApp", premium);
        // Runs AsyncTasks on the calling thread so the video list loads during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class, new Intent()).setup().get();
        // Drains posted work so the list has its rows before the tap.
        ShadowLooper.idleMainLooper();
        ListView list = a.findViewById(R.id.listViewVideos);
        list.getChildAt(0).findViewById(R.id.rl_thumbnai).performClick();
        // The refusal shows only as the latest toast text.
        assertEquals(a.getString(R.string.expansion_download_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(CommonFunctions.isPatchFileAvailable(ctx));
    }
}
