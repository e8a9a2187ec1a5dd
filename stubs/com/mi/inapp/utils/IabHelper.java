package com.mi.inapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the in-app billing client. The store's billing service is not part of this build,
 * so the answers are those of an unpaid user: setup succeeds, the inventory holds no purchase and
 * every purchase flow ends in failure.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String TAG = "IabHelper";

    // Filled only by setPurchasesForTest; the app never adds a purchase.
    private static final List<Purchase> sOwnedPurchases = new ArrayList<Purchase>();

    private boolean mDebugLog = false;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** Test-only: the purchases the stand-in store reports as owned; no arguments clears them. */
    public static synchronized void setPurchasesForTest(Purchase... purchases) {
        sOwnedPurchases.clear();
        sOwnedPurchases.addAll(Arrays.asList(purchases));
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup successful.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (Purchase purchase : ownedPurchases()) {
            inventory.addPurchase(purchase);
        }
        logDebug("Inventory refreshed.");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public List<Purchase> getAllPurchases() throws RemoteException {
        return ownedPurchases();
    }

    private static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<Purchase>(sOwnedPurchases);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Purchase of " + sku + " refused: no billing service.");
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable, cannot buy " + sku), null);
    }

    /** No store screen is ever started, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
