package com.mi.inapp.utils;

/**
 * Stand-in for an in-app billing purchase: the SKU bought and the developer payload sent with it.
 */
public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + mSku + ", payload: " + mDeveloperPayload + ")";
    }
}
