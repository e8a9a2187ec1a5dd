/*
 * Lets the user pick a daily workout reminder time on first run, or forwards straight to the home
 * screen when the database reports a reminder already exists. The time text is moved in 15-minute
 * steps by the plus and minus buttons. Done schedules a daily repeating alarm that broadcasts to
 * MyReceiver, stores the time as confirmed, saves intro screen number "6" and opens the subscribe
 * screen.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SetReminderTimeActivity extends Activity implements View.OnClickListener {

    ImageView iv_plus, iv_minus;
    TextView tv_done, tv_time;
    /**
     * Static, so the last scheduled PendingIntent survives across instances; AlarmManager replaces
     * an earlier alarm set with an equal PendingIntent.
     */
    static PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder_time);

        // Go straight to the home screen if a reminder has already been set
        if (DatabaseOperation.CheckReminder(getApplicationContext()) == 1) {
            startActivity(new Intent(SetReminderTimeActivity.this, HomeActivity.class));
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            try {
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * declare objects and call the functions
     */
    void initView() {

        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        iv_minus = (ImageView) findViewById(R.id.iv_minus);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // The "AM" tag is stored with the time in each InsertReminder call; nothing here changes
        // it.
        tv_time.setTag("AM");
        tv_done = (TextView) findViewById(R.id.tv_done);

        iv_plus.setOnClickListener(this);
        iv_minus.setOnClickListener(this);
        tv_done.setOnClickListener(this);

        // Saves the layout's initial time with "false" before the user confirms anything.
        DatabaseOperation.InsertReminder(getApplicationContext(), tv_time.getText().toString(), "false", tv_time.getTag().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                tv_time.setText(AddTime(tv_time.getText().toString()));
                break;

            case R.id.iv_minus:
                tv_time.setText(MinusTime(tv_time.getText().toString()));
                break;

            case R.id.tv_done:
                // schedule the reminder and move on to the subscribe screen
                setReminder(Integer.parseInt(tv_time.getText().toString().split(":")[0]), Integer.parseInt(tv_time.getText()
                        .toString().split(":")[1]));
                // Saves the chosen time again, this time with "true".
                DatabaseOperation.InsertReminder(getApplicationContext(), tv_time.getText().toString(), "true", tv_time.getTag().toString());

                HashMap<String, String> hmap = new HashMap<>();
                hmap.put("Screen_No", "6");
                CommonFunctions.saveToSP(this, "Intro_Screen_No",
                        hmap);
                Intent iBio = new Intent(SetReminderTimeActivity.this, SubscribeAfterIntroActivity.class);
                startActivity(iBio);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                break;

            default:
                break;
        }
    }


    /**
     * Parses with "kk:mm", adds 15 × 60000 ms and formats back, e.g. "23:50" becomes "24:05"
     * because kk shows midnight as 24. Sets the label itself and also returns the same text.
     */
    public String AddTime(String time) {
        SimpleDateFormat date_format = null;
        Date date = null;
        try {
            date_format = new SimpleDateFormat("kk:mm");
            date = date_format.parse(time);

            date = new Date(date.getTime() + 15 * 60000);
            tv_time.setText(date_format.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_format.format(date);

    }

    /**
     * Subtracts 15 minutes the same way, e.g. "01:05" becomes "24:50".
     */
    public String MinusTime(String time) {
        SimpleDateFormat date_format = null;
        Date date = null;
        try {
            date_format = new SimpleDateFormat("kk:mm");
            date = date_format.parse(time);

            date = new Date(date.getTime() - 15 * 60000);
            tv_time.setText(date_format.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_format.format(date);
    }

    public void setReminder(int HOUR_OF_DAY, int MINUTE) {

        Intent myIntent = new Intent(SetReminderTimeActivity.this, MyReceiver.class);

        Calendar calendar = Calendar.getInstance();

        // A whole hour fires one second before it, e.g. 07:00 schedules 06:59:59. Hour 1 becomes
        // 24, which the lenient Calendar rolls to 00:59:59 of the next day.
        if (MINUTE == 0) {

            if (HOUR_OF_DAY == 1) {
                HOUR_OF_DAY = 24;
            } else {
                HOUR_OF_DAY -= 1;
            }

            calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);

            // The hour and minute travel to the receiver as strings, matching the adjusted time.
            myIntent.putExtra("HOUR_OF_DAY", String.valueOf(HOUR_OF_DAY));
            myIntent.putExtra("MINUTE", "59");

        } else {

            calendar.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
            calendar.set(Calendar.MINUTE, MINUTE);
            calendar.set(Calendar.SECOND, 0);

            myIntent.putExtra("HOUR_OF_DAY", String.valueOf(HOUR_OF_DAY));
            myIntent.putExtra("MINUTE", String.valueOf(MINUTE));
        }

        // A non-negative difference means the target is not after now, e.g. at 08:00 a 07:30
        // target moves to 07:30 tomorrow.
        long difference = System.currentTimeMillis() - calendar.getTimeInMillis();

        // If the time has already passed today, schedule it for tomorrow
        if (difference >= 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        myIntent.putExtra("message", "It’s time for your ab workout!");
        pendingIntent = PendingIntent.getBroadcast
                (getApplicationContext(), 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Wall-clock alarm that wakes the device and repeats every 24 hours from the first
        // trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }


    /**
     * Closes with the right-slide animation, the reverse of the left-slide used for forward moves.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity being restarted from stopped state
    }

    @Override
    public void onStop() {
        super.onStop();
        // Activity being stopped
    }
}
