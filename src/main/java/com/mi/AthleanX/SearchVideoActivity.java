/*
 * Builds a searchable list of exercise videos from the local database and checks the in-app
 * purchase state that decides which videos are locked. arrListSearchFinal holds every loaded row
 * and arrListSearch, which the adapter shows, is rebuilt from it on each reload or text change.
 * The list is first built in the background from the premium flag stored in shared preferences.
 * The billing helper set up afterwards can update that flag and rebuild the list when the
 * inventory query or a purchase reports the full-version product.
 */
package com.mi.AthleanX;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.AthleanX.adapter.SearchVideoAdapter;
import com.mi.AthleanX.common.BaseActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.TransparentProgressDialog;
import com.mi.AthleanX.model.SearchVideoModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.mi.inapp.utils.IabHelper;
import com.mi.inapp.utils.IabResult;
import com.mi.inapp.utils.Inventory;
import com.mi.inapp.utils.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchVideoActivity extends BaseActivity implements TextWatcher {

    private EditText editTextSearch;

    /**
     * Visible rows backing the adapter; cleared and refilled from arrListSearchFinal, which keeps
     * every row read from the database.
     */
    ArrayList<SearchVideoModel> arrListSearch = new ArrayList<SearchVideoModel>();
    ArrayList<SearchVideoModel> arrListSearchFinal = new ArrayList<SearchVideoModel>();

    private ListView listViewVideos;
    SearchVideoAdapter listViewAdapter = null;

    /**
     * Created in onPreExecute and dismissed after loading or when the activity is destroyed.
     */
    TransparentProgressDialog tpd;

    IabHelper mHelper;            // The helper object
    static final String TAG = "SearchVideoAct";                    // For logging
    static final String TAGap = "already purchased";
    static final String TAGb = "Buy button clicked.";
    static final String TAGcpf = "Consumption finished. Purchase: ";
    static final String TAGf = "Setup finished.";
    static final String TAGo = "onActivityResult";
    static final String TAGpf = "Purchase finished: ";
    static final String TAGps = "Purchase successful.";
    static final String TAGq = "Setup. Querying inventory.";
    static final String TAGqf = "Query inventory finished";
    static final String TAGs = "Starting setup.";
    static final String TAGui = "enabling main UI.";
    /**
     * Set by the billing callbacks only; list loading reads the "InApp"/"mIsPremium" preference
     * rather than this field.
     */
    boolean mIsPremium = false;  // Tracks premium in-app purchases

    boolean isStarted = false;

    /* Base64-encoded public key used to verify in-app purchase signatures */
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    //Product Id
    static final String SKU_INAPPITEM = "athlenxpurchase.fullversion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);

        try {
            initView();
            listViewAdapter = new SearchVideoAdapter(SearchVideoActivity.this, arrListSearch);
            // Billing setup starts after initView has already launched the background load, so the
            // first list uses the stored flag and may be rebuilt later by the inventory callback.
            CheckBillingService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the activity, as is onTextChanged, so a reload from the background task or a
     * billing callback cannot interleave with filtering of the same two lists.
     */
    private synchronized void SetVideoList(boolean premium) {
        arrListSearchFinal.clear();
        arrListSearch.clear();
        Cursor curTemp = DatabaseOperation.GetAllEX(getApplicationContext());
        if (curTemp.moveToFirst()) {
            do {
                SearchVideoModel searchVideoModel;
                boolean videoLocked = false;
                String videoTime = "30 seconds";
                // A value of "NA" in any letter case gives the "30 seconds" label, and any other
                // value gives "60 seconds".
                String strTime = curTemp.getString(curTemp.getColumnIndex("60 Seconds"));
                if (strTime.equalsIgnoreCase("NA")) {
                    videoTime = "30 seconds";
                } else {
                    videoTime = "60 seconds";
                }
                String equipmentName = curTemp.getString(curTemp.getColumnIndex("EQUIPMENT"));
                // Lower-cases the equipment name and joins words with underscores, e.g. "Pull Up
                // Bar" becomes "pull_up_bar".
                String equipment = equipmentName.toLowerCase().replace(" ", "_");

                // A VIDEO value that is not an integer throws NumberFormatException, which is not
                // caught here and escapes to the caller.
                int vId = Integer.parseInt(curTemp.getString(curTemp.getColumnIndex("VIDEO")));
                // Only these videos are free; all others are locked for non-premium users
                if (vId != 54 && vId != 20 && vId != 92 && vId != 94 && vId != 58 && vId != 77 && vId != 66 && vId != 79 && vId != 89 && vId != 91 && vId != 73 && vId != 37 && vId != 65 && vId != 101 && vId != 55 && vId != 76 && vId != 102) {
                    videoLocked = true;
                }
                // Premium users get every row unlocked; otherwise the lock comes from the id check
                // above, e.g. id 54 stays open and id 1 is locked.
                if (premium) {
                    searchVideoModel = new SearchVideoModel(curTemp.getString(curTemp.getColumnIndex("NAME")),
                            videoTime, vId + "", "", false,
                            equipment);
                } else {
                    searchVideoModel = new SearchVideoModel(curTemp.getString(curTemp.getColumnIndex("NAME")),
                            videoTime, vId + "", "", videoLocked,
                            equipment);
                }

                arrListSearchFinal.add(searchVideoModel);

            } while (curTemp.moveToNext());
        }
        curTemp.close();
        // The visible list becomes the full list, so any search text already typed is not
        // reapplied until the text changes again.
        arrListSearch.addAll(arrListSearchFinal);
    }

    /**
     * Loads the list off the UI thread, showing a spinner dialog from before the load until the
     * adapter is attached.
     */
    class SearchVideos extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tpd = new TransparentProgressDialog(SearchVideoActivity.this, R.drawable.spinner_0, "");
            tpd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Any stored value other than "false" (ignoring case) is treated as premium.
            if (CommonFunctions.getFromSP(getApplicationContext(),
                    "InApp", "mIsPremium").equalsIgnoreCase("false")) {
                SetVideoList(false);
            } else {
                SetVideoList(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            listViewAdapter.notifyDataSetChanged();
            listViewVideos.setAdapter(listViewAdapter);
            // Blocking focus on row children lets the ListView rows themselves receive focus and
            // clicks.
            listViewVideos.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tpd.dismiss();
        }
    }

    private void CheckBillingService() {

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Debug logging is disabled.
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAGf, TAGf);
                // On setup failure no inventory query runs, so the stored premium flag stays as it
                // was.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAGq, "Setup successful. Querying inventory.");
                // The inventory result arrives later through mGotInventoryListener; the purchase
                // list read next is only logged, and a RemoteException leaves it null, logged as
                // "null".
                mHelper.queryInventoryAsync(mGotInventoryListener);
                String AllPurch = null;
                try {
                    AllPurch = mHelper.getAllPurchases().toString();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Log.d("Purchases: ", "" + AllPurch);
                System.out.println("-------==========" + AllPurch);
            }
        });
    }

    /**
     * init screen elements
     */
    private void initView() {
        editTextSearch = ((EditText) findViewById(R.id.editTextSearch));

        TextView textViewCancel = ((TextView) findViewById(R.id.textViewCancel));
        listViewVideos = ((ListView) findViewById(R.id.listViewVideos));

        listViewAdapter = new SearchVideoAdapter(SearchVideoActivity.this, arrListSearch);
        // Starts the background load once the list view is found, so onPostExecute can attach the
        // adapter to it.
        new SearchVideos().execute();

        editTextSearch.addTextChangedListener(this);

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs onTextChanged, restoring the full list before the screen
                // closes.
                if (editTextSearch.getText().toString().length() > 0) {
                    editTextSearch.setText("");
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Case-insensitive substring match on the video name, e.g. typing "PUSH" keeps "Push Up";
     * empty text restores every row.
     */
    @Override
    public synchronized void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            arrListSearch.clear();
            if (s.length() > 0) {
                for (SearchVideoModel searchModel : arrListSearchFinal) {
                    if (searchModel.getVideoName().toLowerCase().contains(s.toString().toLowerCase())) {
                        arrListSearch.add(searchModel);
                    }
                }
            } else {
                arrListSearch.addAll(arrListSearchFinal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refreshes the adapter once onTextChanged has rebuilt the visible list for the new text.
        listViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAGo, "onActivityResult handled by IABUtil.");
        }
    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            if (result.isSuccess()) {
                mIsPremium = true;

                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("mIsPremium", "true");
                CommonFunctions.saveToSP(getApplicationContext(), "InApp", hmap);

                SetVideoList(true);
                listViewAdapter.notifyDataSetChanged();
                checkForDownload();
            } else {
                complain("Error while consuming: " + result);
            }
        }
    };

    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                mIsPremium = true;

                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("mIsPremium", "true");
                CommonFunctions.saveToSP(getApplicationContext(), "InApp", hmap);

                SetVideoList(true);
                listViewAdapter.notifyDataSetChanged();
            } else {
                complain("Error while consuming: " + result);
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * All billing errors funnel through here to alert.
     */
    void complain(String message) {
        alert(message);
    }

    void alert(String message) {
    }

    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @SuppressLint("ShowToast")
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Purchase ADPurchase = inventory.getPurchase(SKU_INAPPITEM);
            mIsPremium = (ADPurchase != null && verifyDeveloperPayload(ADPurchase));
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

            //set flag
            if (CommonFunctions.getFromSP(getApplicationContext(), "InApp", "mIsPremium").equalsIgnoreCase("false")) {
                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("mIsPremium", String.valueOf(mIsPremium));
                CommonFunctions.saveToSP(getApplicationContext(), "InApp", hmap);
            } else {
                return;
            }

            if (mIsPremium) {
                SetVideoList(true);
                listViewAdapter.notifyDataSetChanged();
            }
        }
    };

    public void InAppCall() {
        try {
            // Request code 10000 identifies the result in onActivityResult; the developer payload
            // is empty, and any exception is printed and the flow is not started.
            mHelper.launchPurchaseFlow(this, SKU_INAPPITEM, 10000, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A list still loading finds its dialog already closed.
        if (tpd != null) {
            tpd.dismiss();
        }
    }

}
