package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the expansion-file downloader's client side. The store's licence check and download
 * service are not part of this build, so every request to start a download is refused.
 */
public class DownloaderClientMarshaller {

    public static final int DOWNLOAD_REFUSED = -1;

    /** Starts the download of the app's missing expansion files; returns DOWNLOAD_REFUSED here. */
    public static int startDownloadServiceIfRequired(Context context) {
        Log.w("DownloaderClient", "No licence or download service for " + context.getPackageName()
                + "; download refused.");
        return DOWNLOAD_REFUSED;
    }
}
