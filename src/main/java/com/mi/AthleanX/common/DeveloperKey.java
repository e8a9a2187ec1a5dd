package com.mi.AthleanX.common;

/**
 * Static container class for holding a reference to the developer key.
 */
public class DeveloperKey {

    /**
     * A compile-time constant, so classes that use it inline it and must be recompiled after a
     * change.
     */
    public static final String DEVELOPER_KEY = "YOUR_API_KEY";

}
