/*
 * Lists the saved favorites read through DatabaseOperation. Each onResume and each Reset_List call
 * starts a GetFavorites task. onPreExecute shows a progress dialog, doInBackground reads the list
 * and posts an adapter to the ListView, and onPostExecute dismisses the dialog and shows the empty
 * message when nothing was found. getFavorites and tpd hold the running task and its dialog so
 * they can be cancelled and dismissed.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.AthleanX.adapter.FavoritesAdapter;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.TransparentProgressDialog;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {

    /**
     * Replaced by a new empty list before each load, then by the database result in
     * doInBackground.
     */
    ArrayList<FavoritesModel> arrListFavorites;
    ListView lv_favorites;
    ImageView imageViewAlarm;
    TextView textViewHeaderTitle, tv_no_favorites;
    RelativeLayout rl_back;
    TextView textViewBack;
    FavoritesAdapter adapterFavorites;
    TransparentProgressDialog tpd;
    GetFavorites getFavorites;
    boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        // Find weidget and listeners
        try {
            initView();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initView() {

        imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);
        imageViewAlarm.setVisibility(View.GONE);


        // Textview
        textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);
        textViewHeaderTitle.setText(R.string.favorites);

        // Textview
        tv_no_favorites = (TextView) findViewById(R.id.tv_no_favorites);

        // Listview
        lv_favorites = (ListView) findViewById(R.id.lv_favorites);

        // Set Header previous page name
        textViewBack = (TextView) findViewById(R.id.textViewBack);
        textViewBack.setText(CommonFunctions
                .GetPreviousPage(getApplicationContext()));

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoritesActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        arrListFavorites = new ArrayList<FavoritesModel>();
        // execute runs onPreExecute at once on the UI thread, so tpd exists by the time onPause or
        // Reset_List dismisses it.
        getFavorites = (GetFavorites) new GetFavorites().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A load still running is dropped with its dialog while the window exists; onResume
        // starts it again.
        getFavorites.cancel(false);
        tpd.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void Reset_List() {
        // A load still running is dropped with its dialog, so only the new one shows and sets the list.
        getFavorites.cancel(false);
        tpd.dismiss();
        // Empty until doInBackground replaces it with the database result.
        arrListFavorites = new ArrayList<FavoritesModel>();
        getFavorites = (GetFavorites) new GetFavorites().execute();
    }

    class GetFavorites extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, so the views below are touched only through
            // runOnUiThread.
            arrListFavorites = DatabaseOperation.GetFavoriteList(getApplicationContext());
            if (arrListFavorites.size() > 0) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Once the empty label has been shown, it is hidden again only here, when
                        // a later load finds entries.
                        tv_no_favorites.setVisibility(View.GONE);
                    }
                });

            }
            // The adapter is built off the main thread but attached on it, and it gets the
            // activity and the ListView.
            adapterFavorites = new FavoritesAdapter(FavoritesActivity.this, arrListFavorites, lv_favorites);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    lv_favorites.setAdapter(adapterFavorites);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread and only for a task that was not cancelled, because AsyncTask
            // calls onCancelled instead. A cancelled load's dialog is dismissed by onPause or
            // Reset_List.
            tpd.dismiss();

            // A size of 0 shows the "no favorites" label. runOnUiThread runs the action at once
            // here, since this is already the UI thread.
            if (arrListFavorites.size() == 0) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tv_no_favorites.setVisibility(View.VISIBLE);
                    }
                });
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is made for each load and replaces the tpd reference, so only the
            // latest one can be dismissed through it.
            tpd = new TransparentProgressDialog(FavoritesActivity.this, R.drawable.spinner_0, "");
            tpd.show();
        }

    }

}
