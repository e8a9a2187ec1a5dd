/*
 * Settings screen for a daily reminder and a few account actions. It loads the stored reminder
 * time into a label and lets the user move it in 15-minute steps. On save it stores the time,
 * schedules a daily repeating broadcast to MyReceiver through AlarmManager, and closes. Other
 * buttons open the subscribe screen, an email chooser or a web page, or run a two-dialog
 * confirmation before clearing the days table. Each creation also sends one screen-view hit to the
 * application's analytics tracker.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * Method of class include initialise view of type button, imagebutton, textview 
 * and some also addes click listeners on it.
 *And include setreminder method.
 *Also initialise google tracker.
 */
public class SettingsActivity extends Activity implements OnClickListener {

	private Button buttonSubscribe, buttonReset, buttonContactUs, buttonAbout, buttonRestore;
	private ImageButton imageButtonAddTime, imageButtonMinusTime;
	private TextView textViewTime;
	private TextView textViewSave;
	/**
	 * Assigned on each save in setReminder; being static, it outlives the activity instance that
	 * scheduled the alarm.
	 */
	static PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// An exception inside initView is only printed, so any listeners attached before the
		// failure stay active and the screen still opens.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApplicationClass application = (ApplicationClass) getApplication();
		Tracker tracker = application.getDefaultTracker();
		String name = this.getClass().getSimpleName();
		tracker.setScreenName(name);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	/**
	 * onClick listener of all view are included in this method
	 */
	private void initView() {

		textViewSave = (TextView) findViewById(R.id.textViewSave);
		buttonSubscribe = (Button) findViewById(R.id.buttonSubscribe);
		buttonRestore = (Button) findViewById(R.id.buttonRestore);
		buttonContactUs = (Button) findViewById(R.id.buttonContactUs);
		imageButtonMinusTime = (ImageButton) findViewById(R.id.imageButtonMinusTime);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		imageButtonAddTime = (ImageButton) findViewById(R.id.imageButtonAddTime);
		buttonReset = (Button) findViewById(R.id.buttonReset);
		buttonAbout = (Button) findViewById(R.id.buttonAbout);

		buttonSubscribe.setOnClickListener(this);
		buttonReset.setOnClickListener(this);
		buttonContactUs.setOnClickListener(this);
		buttonAbout.setOnClickListener(this);
		textViewSave.setOnClickListener(this);

		// Only the text before the first space of the stored value is shown; a value with no space
		// is shown whole.
		String reminder_time = DatabaseOperation.GetReminder(getApplicationContext());
		String[] rtArray = reminder_time.split(" ");
		textViewTime.setText(rtArray[0]);

		imageButtonAddTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = "";
				try {
					time = textViewTime.getText().toString();
					// Pattern kk uses hours 1 to 24, so the midnight hour shows as 24; for
					// example, 23:50 plus 15 minutes formats as 24:05.
					SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
					Date newTime;
					Date eTime = sdf.parse(time);
					// Adds 15 × 60000 = 900000 ms to the parsed time.
					newTime = new Date(eTime.getTime() + 15 * 60000);
					textViewTime.setText(sdf.format(newTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		imageButtonMinusTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = "";
				try {
					time = textViewTime.getText().toString();
					SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
					Date newTime;
					Date eTime = sdf.parse(time);
					// Subtracts 15 minutes; for example, 24:10 parses as 00:10 and formats as
					// 23:55.
					newTime = new Date(eTime.getTime() - 15 * 60000);
					textViewTime.setText(sdf.format(newTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textViewSave:
			// Stores the label's time before the alarm is scheduled, so the next opening of this
			// screen reads back the saved value.
			DatabaseOperation.InsertReminder(getApplicationContext(), textViewTime.getText().toString(), "true", "AM");
			// Splits the label at the colon into hour and minute; for example, "07:45" becomes
			// setReminder(7, 45), and "24:05" becomes hour 24.
			setReminder(Integer.parseInt(textViewTime.getText().toString().split(":")[0]), Integer.parseInt(textViewTime.getText().toString().split(":")[1]));
			finish();
			overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			break;
		case R.id.buttonSubscribe:
			startActivity(new Intent(this, SubscribeActivity.class));
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			break;

		case R.id.buttonContactUs:
			// The system chooser lets the user pick the mail app; EXTRA_EMAIL takes an array of
			// recipients.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			String to[] = { "support@fitness-app.example" };
			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "6PP Support Query");
			startActivity(Intent.createChooser(emailIntent, "Send Email"));
			break;

		case R.id.buttonReset:
			ShowConfirmDialog();
			break;

		case R.id.buttonAbout:
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fitness-app.example/"));
			startActivity(i);
			break;

		default:
			break;
		}

	}

	/**
	 * First step of a reset: "yes" replaces this dialog with ShowResetDialog, and "no" only
	 * dismisses it, so the table is never cleared from here directly.
	 */
	private void ShowConfirmDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Makes the confirmation dialog slide in using the DialogAnimation style and sit at the
		// bottom of the screen.
		window.getAttributes().windowAnimations = R.style.DialogAnimation;
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView tv_yes_dailog = (TextView) dialog.findViewById(R.id.tv_yes_dailog);
		tv_yes_dailog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ShowResetDialog();

			}
		});
		TextView tv_no = (TextView) dialog.findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void ShowResetDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_reset);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LinearLayout ll_reset = (LinearLayout) dialog.findViewById(R.id.ll_reset);

		ll_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The days table is cleared only here, after both dialogs have been confirmed.
				DatabaseOperation.ResetDaysTable(getApplicationContext());
			}
		});

		LinearLayout ll_cancle = (LinearLayout) dialog.findViewById(R.id.ll_cancle);

		ll_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void setReminder(int hrs, int min) {
		Intent i = new Intent(this, MyReceiver.class);

		// The calendar starts at the current moment, so the date and milliseconds are kept and
		// only the hour, minute and second are overwritten.
		Calendar calendar = Calendar.getInstance();
		int hour;
		// An on-the-hour time is moved back one second; for example, 08:00 becomes 07:59:59. For
		// 01:00, hour 24 is set, and the lenient Calendar rolls it to 00:59:59 of the next day.
		if (min == 0) {
			// a full hour is scheduled as the last second of the previous hour
			if (hrs == 1) {
				hour = 24;
			} else {
				hour = hrs - 1;
			}

			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);

			// The receiver gets the hour and minute as strings, matching the time actually
			// scheduled rather than the time the user picked.
			i.putExtra("HOUR_OF_DAY", String.valueOf(hour));
			i.putExtra("MINUTE", "59");

		} else {
			calendar.set(Calendar.HOUR_OF_DAY, hrs);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);

			i.putExtra("HOUR_OF_DAY", String.valueOf(hrs));
			i.putExtra("MINUTE", String.valueOf(min));
		}

		Date date = new Date(System.currentTimeMillis());

		// If the computed time is now or already past, the first alarm moves to tomorrow; for
		// example, saving 07:30 at 09:00 fires first at 07:30 the next day.
		if (date.getTime() - calendar.getTimeInMillis() >= 0) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		String msg = "It\u2019s time for your ab workout!";
		i.putExtra("message", msg);

		// Request code 0 with the same receiver is used on every save, so scheduling again
		// replaces the earlier alarm rather than adding a second one, and FLAG_UPDATE_CURRENT
		// gives it the new extras.
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device, and INTERVAL_DAY repeats the alarm
		// every 24 hours from the first trigger.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

	}

	@Override
	public void onBackPressed() {
		// Closes with the same right-slide transition used after saving, in place of the default
		// back behaviour.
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

}
