/*
 * Shows the reminder text from the "title" extra in a frameless custom Dialog and routes the user
 * on from it. The main view reads keywords in the title to pick the next screen, and the cancel
 * view only closes. Both paths dismiss the dialog and finish this activity, which sets no content
 * view of its own, so the dialog is its only UI.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog extends Activity {
    /**
     * Read once in onCreate and then used by the click handler to choose the destination.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Dialog dialog = new Dialog(this);
        // The feature request comes before setContentView, because window features must be set
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reminder);

        Window window = dialog.getWindow();
        // A transparent window background lets only the layout's own drawing show, instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title = getIntent().getStringExtra("title");
        TextView tv_reminder_dilog = (TextView) dialog.findViewById(R.id.tv_reminder_dilog);
        tv_reminder_dilog.setText(title);

        LinearLayout ll_view = (LinearLayout) dialog.findViewById(R.id.ll_view);
        ll_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent iEat;
                // Checks run in order and the first match wins, so any title containing a meal
                // word opens EatActivity with the title passed as "message", and a bedtime title
                // opens HomeActivity.
                if (title.contains("breakfast")||
                        title.contains("snack")||
                        title.contains("lunch")||
                        title.contains("dinner")){
                    iEat = new Intent(AlertDialog.this, EatActivity.class);
                    iEat.putExtra("message", title);
                    AlertDialog.this.startActivity(iEat);
                }
                else if (title.contains("bedtime")){
                    iEat = new Intent(AlertDialog.this, HomeActivity.class);
                    AlertDialog.this.startActivity(iEat);
                }else if(title.contains("rest")){
                    iEat = new Intent(AlertDialog.this, LearnActivity.class);
                    AlertDialog.this.startActivity(iEat);
                } else {
                    // Fallback for any other title: the track screen, marked as opened from a
                    // workout notification.
                    Intent iTrack = new Intent(AlertDialog.this, TrackActivity.class);
                    iTrack.putExtra("message", "notification");
                    iTrack.putExtra("isFrom", "workout");
                    AlertDialog.this.startActivity(iTrack);
                }
                // Finishing removes the host activity, so going back from the new screen skips
                // this empty one.
                finish();
            }
        });

        LinearLayout ll_cancle = (LinearLayout) dialog.findViewById(R.id.ll_cancle);
        ll_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // Until show() runs, the activity is blank.
        dialog.show();
    }
}
