package com.mi.AthleanX.common;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.mi.AthleanX.R;

/**
 * Base of the screens that sell the full version, whose videos come in the patch expansion file.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Called after a purchase, or when a premium user's patch file is missing: starts its download
     * unless the file is already there, and tells the user when the download cannot start.
     */
    public void checkForDownload() {
        if (CommonFunctions.isPatchFileAvailable(this)) {
            return;
        }
        if (DownloaderClientMarshaller.startDownloadServiceIfRequired(this)
                == DownloaderClientMarshaller.DOWNLOAD_REFUSED) {
            Toast.makeText(this, R.string.expansion_download_refused, Toast.LENGTH_LONG).show();
        }
    }
}
