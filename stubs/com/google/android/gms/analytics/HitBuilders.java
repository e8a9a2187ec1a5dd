package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: builds the parameter map of a screen view hit.
 */
public class HitBuilders {

    static final String HIT_TYPE = "&t";
    static final String HIT_SCREEN_VIEW = "screenview";

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put(HIT_TYPE, HIT_SCREEN_VIEW);
            return hit;
        }
    }
}
