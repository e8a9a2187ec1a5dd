package com.mi.AthleanX.common;

import com.facebook.FacebookSdk;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application Robolectric makes for each test in place of ApplicationClass. The Facebook SDK
 * keeps the first application it is given in a static field, which outlives a test here: point it
 * at this test's application, as in one process of the app.
 */
public class TestApplicationClass extends ApplicationClass {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", this);
        super.onCreate();
    }
}
