package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: keeps the screen name set and records it for each
 * screen view hit it is sent; no network.
 */
public class Tracker {

    private String mScreenName;
    private final List<String> mScreenViews = new ArrayList<String>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        if (HitBuilders.HIT_SCREEN_VIEW.equals(params.get(HitBuilders.HIT_TYPE))) {
            mScreenViews.add(mScreenName);
        }
    }

    /** The screen names of the screen views sent so far, oldest first. */
    public synchronized List<String> getScreenViews() {
        return Collections.unmodifiableList(new ArrayList<String>(mScreenViews));
    }
}
