/*
 * Gathers static helpers shared across screens: email checks, EXIF-based bitmap rotation, date
 * formatting, loading from assets and the expansion zip, and progress tracking kept in
 * SharedPreferences. Progress lives in the "LastDay" preference file under "TodayDay" (a day
 * count) and "TodayDate" (a dd-MM-yyyy string). CalculateCurrentWeek and CheckLastDayCompleted
 * read those keys, and GetCurrentDate produces the format the latter parses. saveToSP and
 * getFromSP are the path the page-tracking helpers use to reach preferences. The expansion helpers
 * describe the main and patch files in two static tables and check that they exist with the
 * downloader Helpers, and validateXAPKZipFiles CRC-checks every entry of the main file.
 */
package com.mi.AthleanX.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.util.Log;
import android.util.Patterns;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.CRC32;

public class CommonFunctions {


    /**
     * Returns Unix time in seconds, truncating the milliseconds; for example 1500999 ms gives
     * 1500.
     */
    public static long getCurrentGMT() {
        return System.currentTimeMillis() / 1000;
    }


    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // Null is rejected before reaching the matcher; matches() requires the whole sequence
            // to be an address, not just to contain one.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Rotates bmp to match the EXIF orientation tag of the file at filepath. Only the 90, 180 and
     * 270 rotate cases are handled, so flipped orientations and any read failure return bmp
     * unchanged.
     */
    public static Bitmap OrientationCHK(String filepath, Bitmap bmp) {
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // A missing tag reads as 1, which falls through to the default case.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1); // 1 - default
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return RotateBitmap(bmp, 180);
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return RotateBitmap(bmp, 90);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return RotateBitmap(bmp, 270);
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Builds a new bitmap rotated by angle degrees over the full source rectangle, with filtering
     * to smooth resampled pixels; for 90 or 270 the width and height come out swapped.
     */
    private static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * timeStamp is in milliseconds because it goes straight to Date, unlike getCurrentGMT which
     * gives seconds. The hh pattern is a 12-hour clock with no AM/PM marker, so 13:05 and 01:05
     * print the same.
     */
    public static String TimestampToDate(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm");

        return convertedDate.format(date);
    }

    /**
     * Opens images/<strName>.jpg from the APK assets; an IOException is swallowed and leaves the
     * result null.
     */
    public static Bitmap getBitmapFromAsset(Context mContext, String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open("images/" + strName + ".jpg");
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Maps the completed-day count to a week number: a multiple of 7 gives day/7, anything else
     * rounds up. Day 7 gives "1", day 8 gives 8/7+1 = "2", and an unset value becomes 0 and gives
     * "0".
     */
    public static String CalculateCurrentWeek(Context mContext) { // to calculate the current week
        int i = 0;
        String strWeek = "1";
        String tempLastCompletedDay = CommonFunctions.getFromSP(mContext, "LastDay", "TodayDay");
        if (tempLastCompletedDay.equals("")) {
            tempLastCompletedDay = "0";
        }
        i = Integer.parseInt(tempLastCompletedDay);
        int result = i % 7;
        if (result == 0) {
            strWeek = (i / 7) + "";
        } else if (result != 0) { // could be 1 to 6
            strWeek = ((i / 7) + 1) + "";
        }


        return strWeek;
    }

    /**
     * Writes every entry of dataMap as a string into the named preference file. Each put is
     * committed on its own, so an exception partway leaves the earlier keys saved. An empty map
     * writes nothing.
     */
    public static void saveToSP(final Context mContext, String strPreferenceName, HashMap<String, String> dataMap) {
        try {
            Set<String> hashSetMap = dataMap.keySet();
            Iterator<String> iteratorMap = hashSetMap.iterator();

            while (iteratorMap.hasNext()) {
                String key = iteratorMap.next();
                String value = dataMap.get(key);
                // commit() writes to disk synchronously on the calling thread.
                mContext.getSharedPreferences(strPreferenceName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for a missing key and the literal "Exception" if reading fails.
     */
    public static String getFromSP(final Context mContext, String strPreferenceName, String strKeyValue) {
        // get from Shared Preferences
        String strReturn = "";
        try { // catch it in order to avoid crashing
            strReturn = mContext.getSharedPreferences(strPreferenceName, Context.MODE_PRIVATE).getString(strKeyValue, "");
        } catch (Exception e) {
            e.printStackTrace();
            strReturn = "Exception";
        }
        return strReturn;
    }

    /**
     * Stores strPage under key "page" in the "PreviousPage" file, which GetPreviousPage reads
     * back. That read gives "" if nothing was ever stored.
     */
    public static void SetPreviousPage(final Context mContext, String strPage) {
        // save to Shared Preferences
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("page", strPage);
        saveToSP(mContext, "PreviousPage", mapData);
    }


    public static String GetPreviousPage(final Context mContext) {
        // get from Shared Preferences
        return CommonFunctions.getFromSP(mContext, "PreviousPage", "page");
    }


    /**
     * Returns true only when today is strictly later than the saved "TodayDate", comparing the
     * year, then the month, then the day. For example, a saved day 5 and a current day 6 in the
     * same month and year give true, and the same day gives false.
     */
    public static boolean CheckLastDayCompleted(final Context mContext) {
        // get from Shared Preferences

        String strLastCompletedDate = CommonFunctions.getFromSP(mContext, "LastDay", "TodayDate");

        // Index 0 is the day and index 2 the year, following the dd-MM-yyyy order.
        String[] LastDate = strLastCompletedDate.split("-");
        int year = Integer.parseInt(LastDate[2]);
        int month = Integer.parseInt(LastDate[1]);
        int date = Integer.parseInt(LastDate[0]);


        String strCurrentCompletedDate = CommonFunctions.GetCurrentDate();

        String[] CurrentDate = strCurrentCompletedDate.split("-");
        int yearNew = Integer.parseInt(CurrentDate[2]);
        int monthNew = Integer.parseInt(CurrentDate[1]);
        int dateNew = Integer.parseInt(CurrentDate[0]);


        if (yearNew == year) {
            if (monthNew == month) {
                if (dateNew <= date) {
                    return false;
                } else {
                    return true;
                }
            } else if (monthNew <= month) {
                return false;
            } else {
                return true;
            }
        } else if (yearNew <= year) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Formats the current time as dd-MM-yyyy in the default time zone, the shape
     * CheckLastDayCompleted splits on '-'.
     */
    public static String GetCurrentDate() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date(time);
        return format.format(date);
    }

    // Expansion package read
    public static InputStream GetExpansionFileInputStream(Context mContext, String strFileName) { // returns input stream
        InputStream inputStream = null;
        try {
            // Opens main expansion version 73 with patch 0. The entry name always gets ".jpg"; on
            // failure null is returned.
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(mContext, 73, 0);
            inputStream = expansionFile.getInputStream(strFileName + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Unlike GetExpansionFileInputStream, strFileName is used as the full entry name with no
     * extension added; any failure returns null.
     */
    public static AssetFileDescriptor GetExpansionFileAssetsFileDescriptor(Context mContext, String strFileName) {
        AssetFileDescriptor afd = null;
        try {
            ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(mContext, 73, 0);
            afd = expansionFile.getAssetFileDescriptor(strFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afd;
    }


    /**
     * This element stores the file size, file version, and whether the file is the main or patch file.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }


    /**
     * Describes the main expansion file. mFileSize is the exact byte length doesFileExist checks,
     * and the version must match the one passed to getAPKExpansionZipFile above.
     */
    private static final XAPKFile[] xAPKS = {
            new XAPKFile(true, 73, 22682523L)
    };

    /**
     * Describes the patch file. validateXAPKZipFiles iterates only xAPKS, so the patch is only
     * checked for existence.
     */
    private static final XAPKFile[] xAPKS_patch = {
            new XAPKFile(false, 0, 101461218L) // patch =0
    };

    // / this function is checking whether expansion files are there or not

    public static boolean isMainFileAvailable(Context mContext) {

        // Builds the expected expansion file name from the main flag and version, then checks that
        // the file exists with exactly mFileSize bytes; the false flag keeps a mismatched file on
        // disk.
        XAPKFile mainFile = xAPKS[0];
        String fileName = Helpers.getExpansionAPKFileName(mContext, mainFile.mIsMain, mainFile.mFileVersion);
        Log.d("isMainFile", fileName);
        return Helpers.doesFileExist(mContext, fileName, mainFile.mFileSize, false);

    }


    public static boolean isPatchFileAvailable(Context mContext) {

        XAPKFile patchFile = xAPKS_patch[0];
        String fileName = Helpers.getExpansionAPKFileName(mContext, patchFile.mIsMain, patchFile.mFileVersion);
        Log.d("isPatchFile", fileName);
        // The true flag asks the downloader to delete a patch whose size does not match.
        return Helpers.doesFileExist(mContext, fileName, patchFile.mFileSize, true);

    }


    /**
     * Runs the CRC validation and turns any unchecked exception into false.
     */
    public static boolean callMeOnWakeUp(Context mContext) {

        try {
            return validateXAPKZipFiles(mContext);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Checked after each block is read; when set, validation stops at once and reports success.
     */
    private static boolean mCancelValidation;
    /**
     * Weight of each new speed sample in the moving average: 0.5% new and 99.5% previous.
     */
    private static final float SMOOTHING_FACTOR = 0.005f;


    /**
     * For each main descriptor this checks existence and size, resolves the on-disk path, opens it
     * as a zip and recomputes each entry's CRC32 from its uncompressed bytes. It returns false on
     * a missing file, a CRC mismatch or an IOException, and true when all match or cancellation is
     * seen.
     */
    private static boolean validateXAPKZipFiles(Context mContext) {


        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(mContext, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(mContext, fileName, xf.mFileSize, false))
                return false; // file is not available
            // doesFileExist takes the bare name, but ZipResourceFile needs the full path from
            // generateSaveFileName.
            fileName = Helpers.generateSaveFileName(mContext, fileName);
            ZipResourceFile zrf;
            // A single 256 KiB buffer is reused for every entry.
            byte[] buf = new byte[1024 * 256];
            try {
                zrf = new ZipResourceFile(fileName);
                ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
                /**
                 * First calculate the total compressed length
                 */
                long totalCompressedLength = 0;
                for (ZipResourceFile.ZipEntryRO entry : entries) {
                    totalCompressedLength += entry.mCompressedLength;
                }
                float averageVerifySpeed = 0;
                for (ZipResourceFile.ZipEntryRO entry : entries) {
                    // Entries whose CRC field is -1 are skipped rather than failed.
                    if (-1 != entry.mCRC32) {
                        long length = entry.mUncompressedLength;
                        CRC32 crc = new CRC32();
                        DataInputStream dis = null;
                        try {
                            dis = new DataInputStream(zrf.getInputStream(entry.mFileName));
                            long startTime = SystemClock.uptimeMillis();

                            int seek = 0;
                            while (length > 0) {
                                // Reads the smaller of the remaining length and the buffer size; a
                                // 600000-byte entry is read as 262144, 262144, then 75712.
                                seek =
                                        (int) ((length > buf.length) ? buf.length : length);
                                // readFully throws EOFException, an IOException, if the entry ends
                                // early, which makes the method return false.
                                dis.readFully(buf, 0, seek);
                                crc.update(buf, 0, seek);
                                length -= seek;
                                long currentTime = SystemClock.uptimeMillis();
                                long timePassed = currentTime - startTime;
                                // Blocks finished within the same millisecond give no sample,
                                // which avoids dividing by zero.
                                if (timePassed > 0) {
                                    float currentSpeedSample = (float) seek / (float)
                                            timePassed;
                                    if (0 != averageVerifySpeed) {
                                        // For example, a previous average of 100 bytes/ms and a
                                        // sample of 300 give 0.005*300 + 0.995*100 = 101.
                                        averageVerifySpeed =
                                                SMOOTHING_FACTOR * currentSpeedSample
                                                        + (1 - SMOOTHING_FACTOR) *
                                                        averageVerifySpeed;
                                    } else {
                                        // The first sample seeds the average directly.
                                        averageVerifySpeed = currentSpeedSample;
                                    }
                                }
                                // Resets the clock so the next sample times only the next block.
                                startTime = currentTime;
                                if (mCancelValidation)
                                    return true;
                            }
                            // A mismatch in any entry fails the whole check at once, and the
                            // finally block still closes the stream.
                            if (crc.getValue() != entry.mCRC32) {
                                return false;
                            }
                        } finally {
                            if (null != dis) {
                                dis.close();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;

    }

}
