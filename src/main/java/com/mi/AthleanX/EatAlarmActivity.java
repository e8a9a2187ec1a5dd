/*
 * Lets the user switch on and time daily reminders for seven meal and bedtime slots plus a
 * supplement reminder, then schedules or cancels repeating alarms and stores the choices. onCreate
 * builds the views with every row dimmed and off, then loads the saved row from DatabaseOperation;
 * "true" activation values switch toggles on, and through onCheckedChanged that re-enables the
 * row's plus and minus buttons. The plus and minus buttons shift a row's displayed time by 15
 * minutes. Save goes through the rows in order, calls setReminder with request codes 1 to 7 and
 * the three supplement methods with codes 10, 11 and 12, writes the settings back and closes the
 * screen. Every alarm targets MyReceiver, with the hour, minute and message as extras.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.MyReceiver;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own listener for every toggle and every button, so both callbacks dispatch
 * on the view id.
 */
public class EatAlarmActivity extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * These header views belong to the layout's shared header; initView hides the back row and the
	 * alarm icon and sets the title.
	 */
	private TextView textViewHeaderTitle, textViewBack;
	private RelativeLayout rl_back;
	private ImageView imageViewAlarm;

	private ImageButton imageButtonBreakFastMinusTime, imageButtonBreakFastAddTime;
	private ImageButton imageButtonSnack1MinusTime, imageButtonSnack1AddTime;
	private ImageButton imageButtonLunchMinusTime, imageButtonLunchAddTime;
	private ImageButton imageButtonSnack2MinusTime, imageButtonSnack2AddTime;
	private ImageButton imageButtonDinnerMinusTime, imageButtonDinnerAddTime;
	private ImageButton imageButtonSnack3MinusTime, imageButtonSnack3AddTime;
	private ImageButton imageButtonBedTimeMinusTime, imageButtonBedTimeAddTime;

	/**
	 * Each time view shows a kk:mm string and carries a tag. The tag is the second word of the
	 * saved value, or "AM" when there is no settings cursor, and Save writes text and tag back
	 * joined by a space.
	 */
	private TextView textViewBreakFastTime, textViewSnack1Time;
	private TextView textViewLunchTime, textViewSnack2Time;
	private TextView textViewDinnerTime, textViewSnack3Time;
	private TextView textViewBedTimeTime, textViewLearnMore;

	private ToggleButton toggleButtonBreakFast, toggleButtonSnack1;
	private ToggleButton toggleButtonLunch, toggleButtonSnack2;
	private ToggleButton toggleButtonDinner, toggleButtonSnack3;
	private ToggleButton toggleButtonBedTime, toggleButtonSupplementReminder;
	private Button buttonSave;

	/**
	 * Each scheduling method assigns this and uses it only within that same call, so it ends up
	 * holding whichever PendingIntent was built last.
	 */
	PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_eat_alarm);

		// initView must run before GetAlarmSettings. It finds the views and forces every toggle
		// off, so a stored "true" loaded afterwards is a real change that fires onCheckedChanged
		// and re-enables the row. A failure in either step is only printed, and the screen keeps
		// whatever state was reached.
		try {
			initView();
			GetAlarmSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reports a screen view, named by this class's simple name, to the application's analytics
		// tracker.
		Tracker t = ((ApplicationClass) getApplication()).getDefaultTracker();
		t.setScreenName(getClass().getSimpleName());
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void GetAlarmSettings() {
		// Only the first row of the settings cursor is read. A null cursor gives only the default
		// tags; a non-null but empty cursor leaves text, tags and toggles as initView left them.
		Cursor cursor = DatabaseOperation.GetAlarmReminderSettings(getApplicationContext());
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Each stored time is two words separated by a space. For example "07:30 AM" shows
				// "07:30" and puts "AM" in the tag, where Save reads it back to rebuild the same
				// string.
				textViewBreakFastTime.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME)).split(" ")[0]);
				textViewBreakFastTime.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME)).split(" ")[1]);

				textViewSnack1Time.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME)).split(" ")[0]);
				textViewSnack1Time.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME)).split(" ")[1]);

				textViewLunchTime.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME)).split(" ")[0]);
				textViewLunchTime.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME)).split(" ")[1]);

				textViewSnack2Time.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME)).split(" ")[0]);
				textViewSnack2Time.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME)).split(" ")[1]);

				textViewDinnerTime.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME)).split(" ")[0]);
				textViewDinnerTime.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME)).split(" ")[1]);

				textViewSnack3Time.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME)).split(" ")[0]);
				textViewSnack3Time.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME)).split(" ")[1]);

				textViewBedTimeTime.setText(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME)).split(" ")[0]);
				textViewBedTimeTime.setTag(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME)).split(" ")[1]);

				// Activation flags are stored as strings, and any value other than "true", in any
				// letter case, leaves the toggle off. Turning a toggle on here triggers
				// onCheckedChanged, which enables that row's buttons.
				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonBreakFast.setChecked(true);
				} else {
					toggleButtonBreakFast.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonSnack1.setChecked(true);
				} else {
					toggleButtonSnack1.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_LUNCH_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonLunch.setChecked(true);
				} else {
					toggleButtonLunch.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK2_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonSnack2.setChecked(true);
				} else {
					toggleButtonSnack2.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonDinner.setChecked(true);
				} else {
					toggleButtonDinner.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK3_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonSnack3.setChecked(true);
				} else {
					toggleButtonSnack3.setChecked(false);
				}

				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_ACTIVATED)).equalsIgnoreCase("true")) {
					toggleButtonBedTime.setChecked(true);
				} else {
					toggleButtonBedTime.setChecked(false);
				}

				// The supplement toggle has no time row of its own, and onCheckedChanged ignores
				// it, so only its checked state is restored.
				if (cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_AX_SUPPLEMENT)).equalsIgnoreCase("true")) {
					toggleButtonSupplementReminder.setChecked(true);
				} else {
					toggleButtonSupplementReminder.setChecked(false);
				}
			}
			// The cursor is closed here whether or not it had a row.
			cursor.close();
		} else {
			// Without stored settings each time view still needs a tag, because Save builds the
			// stored string from the text plus the tag.
			textViewBreakFastTime.setTag("AM");
			textViewSnack1Time.setTag("AM");
			textViewLunchTime.setTag("AM");
			textViewSnack2Time.setTag("AM");
			textViewDinnerTime.setTag("AM");
			textViewSnack3Time.setTag("AM");
			textViewBedTimeTime.setTag("AM");
		}
	}

	/**
	 * Looks up every view, wires the listeners, and leaves each meal row switched off and dimmed
	 * to 0.4 alpha.
	 */
	private void initView() {
		textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		textViewBack = (TextView) findViewById(R.id.textViewBack);
		imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);

		rl_back.setVisibility(View.GONE);
		imageViewAlarm.setVisibility(View.GONE);
		textViewHeaderTitle.setText(R.string.eat_alarm);

		// Each row is a minus button, a time view, a plus button and a toggle, looked up in that
		// order.
		imageButtonBreakFastMinusTime = (ImageButton) findViewById(R.id.imageButtonBreakFastMinusTime);
		textViewBreakFastTime = (TextView) findViewById(R.id.textViewBreakFastTime);
		imageButtonBreakFastAddTime = (ImageButton) findViewById(R.id.imageButtonBreakFastAddTime);
		toggleButtonBreakFast = (ToggleButton) findViewById(R.id.toggleButtonBreakFast);

		imageButtonSnack1MinusTime = (ImageButton) findViewById(R.id.imageButtonSnack1MinusTime);
		textViewSnack1Time = (TextView) findViewById(R.id.textViewSnack1Time);
		imageButtonSnack1AddTime = (ImageButton) findViewById(R.id.imageButtonSnack1AddTime);
		toggleButtonSnack1 = (ToggleButton) findViewById(R.id.toggleButtonSnack1);

		imageButtonLunchMinusTime = (ImageButton) findViewById(R.id.imageButtonLunchMinusTime);
		textViewLunchTime = (TextView) findViewById(R.id.textViewLunchTime);
		imageButtonLunchAddTime = (ImageButton) findViewById(R.id.imageButtonLunchAddTime);
		toggleButtonLunch = (ToggleButton) findViewById(R.id.toggleButtonLunch);

		imageButtonSnack2MinusTime = (ImageButton) findViewById(R.id.imageButtonSnack2MinusTime);
		textViewSnack2Time = (TextView) findViewById(R.id.textViewSnack2Time);
		imageButtonSnack2AddTime = (ImageButton) findViewById(R.id.imageButtonSnack2AddTime);
		toggleButtonSnack2 = (ToggleButton) findViewById(R.id.toggleButtonSnack2);

		imageButtonDinnerMinusTime = (ImageButton) findViewById(R.id.imageButtonDinnerMinusTime);
		textViewDinnerTime = (TextView) findViewById(R.id.textViewDinnerTime);
		imageButtonDinnerAddTime = (ImageButton) findViewById(R.id.imageButtonDinnerAddTime);
		toggleButtonDinner = (ToggleButton) findViewById(R.id.toggleButtonDinner);

		imageButtonSnack3MinusTime = (ImageButton) findViewById(R.id.imageButtonSnack3MinusTime);
		textViewSnack3Time = (TextView) findViewById(R.id.textViewSnack3Time);
		imageButtonSnack3AddTime = (ImageButton) findViewById(R.id.imageButtonSnack3AddTime);
		toggleButtonSnack3 = (ToggleButton) findViewById(R.id.toggleButtonSnack3);

		imageButtonBedTimeMinusTime = (ImageButton) findViewById(R.id.imageButtonBedTimeMinusTime);
		textViewBedTimeTime = (TextView) findViewById(R.id.textViewBedTimeTime);
		imageButtonBedTimeAddTime = (ImageButton) findViewById(R.id.imageButtonBedTimeAddTime);
		toggleButtonBedTime = (ToggleButton) findViewById(R.id.toggleButtonBedTime);

		textViewLearnMore = (TextView) findViewById(R.id.textViewLearnMore);
		toggleButtonSupplementReminder = (ToggleButton) findViewById(R.id.toggleButtonSupplementReminder);
		buttonSave = (Button) findViewById(R.id.buttonSave);

		// Underlines the whole label by spanning from index 0 to the text's length.
		SpannableString ss = new SpannableString("Learn More");
		ss.setSpan(new UnderlineSpan(), 0, "Learn More".length(), 0);
		textViewLearnMore.setText(ss);

		// Learn More and Save share onClick with the fourteen time buttons wired below.
		textViewLearnMore.setOnClickListener(this);
		buttonSave.setOnClickListener(this);

		toggleButtonBreakFast.setOnCheckedChangeListener(this);
		toggleButtonSnack1.setOnCheckedChangeListener(this);
		toggleButtonLunch.setOnCheckedChangeListener(this);
		toggleButtonSnack2.setOnCheckedChangeListener(this);
		toggleButtonDinner.setOnCheckedChangeListener(this);
		toggleButtonSnack3.setOnCheckedChangeListener(this);
		toggleButtonBedTime.setOnCheckedChangeListener(this);
		toggleButtonSupplementReminder.setOnCheckedChangeListener(this);

		imageButtonBreakFastAddTime.setOnClickListener(this);
		imageButtonBreakFastMinusTime.setOnClickListener(this);
		imageButtonSnack1AddTime.setOnClickListener(this);
		imageButtonSnack1MinusTime.setOnClickListener(this);
		imageButtonLunchAddTime.setOnClickListener(this);
		imageButtonLunchMinusTime.setOnClickListener(this);
		imageButtonSnack2AddTime.setOnClickListener(this);
		imageButtonSnack2MinusTime.setOnClickListener(this);
		imageButtonDinnerAddTime.setOnClickListener(this);
		imageButtonDinnerMinusTime.setOnClickListener(this);
		imageButtonSnack3AddTime.setOnClickListener(this);
		imageButtonSnack3MinusTime.setOnClickListener(this);
		imageButtonBedTimeAddTime.setOnClickListener(this);
		imageButtonBedTimeMinusTime.setOnClickListener(this);

		// A checked-change listener fires only when the state actually changes, so these calls may
		// not reach setEnabledDisabled. The calls below dim and disable every row directly.
		toggleButtonBreakFast.setChecked(false);
		toggleButtonSnack1.setChecked(false);
		toggleButtonLunch.setChecked(false);
		toggleButtonSnack2.setChecked(false);
		toggleButtonDinner.setChecked(false);
		toggleButtonSnack3.setChecked(false);
		toggleButtonBedTime.setChecked(false);
		toggleButtonSupplementReminder.setChecked(false);

		// setEnabledDisabled below sets the same 0.4 alpha and also disables the plus and minus
		// buttons. The time views stay enabled but have no click listener.
		imageButtonBreakFastAddTime.setAlpha(.4f);
		imageButtonBreakFastMinusTime.setAlpha(.4f);
		imageButtonSnack1AddTime.setAlpha(.4f);
		imageButtonSnack1MinusTime.setAlpha(.4f);
		imageButtonLunchAddTime.setAlpha(.4f);
		imageButtonLunchMinusTime.setAlpha(.4f);
		imageButtonSnack2AddTime.setAlpha(.4f);
		imageButtonSnack2MinusTime.setAlpha(.4f);
		imageButtonDinnerAddTime.setAlpha(.4f);
		imageButtonDinnerMinusTime.setAlpha(.4f);
		imageButtonSnack3AddTime.setAlpha(.4f);
		imageButtonSnack3MinusTime.setAlpha(.4f);
		imageButtonBedTimeAddTime.setAlpha(.4f);
		imageButtonBedTimeMinusTime.setAlpha(.4f);

		textViewBreakFastTime.setAlpha(.4f);
		textViewSnack1Time.setAlpha(.4f);
		textViewLunchTime.setAlpha(.4f);
		textViewSnack2Time.setAlpha(.4f);
		textViewDinnerTime.setAlpha(.4f);
		textViewSnack3Time.setAlpha(.4f);
		textViewBedTimeTime.setAlpha(.4f);

		setEnabledDisabled(false, textViewBreakFastTime, imageButtonBreakFastAddTime, imageButtonBreakFastMinusTime);
		setEnabledDisabled(false, textViewSnack1Time, imageButtonSnack1AddTime, imageButtonSnack1MinusTime);
		setEnabledDisabled(false, textViewLunchTime, imageButtonLunchAddTime, imageButtonLunchMinusTime);
		setEnabledDisabled(false, textViewSnack2Time, imageButtonSnack2AddTime, imageButtonSnack2MinusTime);
		setEnabledDisabled(false, textViewDinnerTime, imageButtonDinnerAddTime, imageButtonDinnerMinusTime);
		setEnabledDisabled(false, textViewSnack3Time, imageButtonSnack3AddTime, imageButtonSnack3MinusTime);
		setEnabledDisabled(false, textViewBedTimeTime, imageButtonBedTimeAddTime, imageButtonBedTimeMinusTime);

		textViewBedTimeTime = (TextView) findViewById(R.id.textViewBedTimeTime);
		imageButtonBedTimeAddTime = (ImageButton) findViewById(R.id.imageButtonBedTimeAddTime);
		toggleButtonBedTime = (ToggleButton) findViewById(R.id.toggleButtonBedTime);
	}

	/**
	 * Parses the visible time as kk:mm, moves it by 15 minutes (15 * 60 * 1000 = 900000 ms) and
	 * writes it back in the same format. The date part is the epoch day, so wrapping past midnight
	 * only changes the day, which the format drops. "23:50" plus 15 becomes "24:05", because kk
	 * writes midnight as 24, and "24:10" minus 15 becomes "23:55". Text that does not parse is
	 * left unchanged after the exception is printed.
	 */
	void changeTime(TextView tv, boolean isPlus) {
		try {
			String time = tv.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
			SimpleDateFormat sdf1 = new SimpleDateFormat("a");
			Date d = sdf.parse(time);
			if (isPlus) {
				d = new Date(d.getTime() + 15 * 60 * 1000);
			} else {
				d = new Date(d.getTime() - 15 * 60 * 1000);
			}
			tv.setText(sdf.format(d));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks a row active at full alpha or inactive at 0.4 alpha, and enables or disables only the
	 * two buttons. The time view is only dimmed, since nothing but the buttons changes it.
	 */
	void setEnabledDisabled(boolean check, TextView tvTime, ImageButton ibPlus, ImageButton ibMinus) {
		if (check) {
			ibPlus.setAlpha(1.0f);
			ibMinus.setAlpha(1.0f);
			tvTime.setAlpha(1.0f);
		} else {
			ibPlus.setAlpha(.4f);
			ibMinus.setAlpha(.4f);
			tvTime.setAlpha(.4f);
		}
		ibPlus.setEnabled(check);
		ibMinus.setEnabled(check);
	}

	/**
	 * Maps each meal toggle to its row. The supplement toggle falls through to default because it
	 * has no time controls. Any exception here is swallowed without output.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			switch (buttonView.getId()) {
			case R.id.toggleButtonBedTime:
				setEnabledDisabled(isChecked, textViewBedTimeTime, imageButtonBedTimeAddTime, imageButtonBedTimeMinusTime);
				break;
			case R.id.toggleButtonBreakFast:
				setEnabledDisabled(isChecked, textViewBreakFastTime, imageButtonBreakFastAddTime, imageButtonBreakFastMinusTime);
				break;
			case R.id.toggleButtonDinner:
				setEnabledDisabled(isChecked, textViewDinnerTime, imageButtonDinnerAddTime, imageButtonDinnerMinusTime);
				break;
			case R.id.toggleButtonLunch:
				setEnabledDisabled(isChecked, textViewLunchTime, imageButtonLunchAddTime, imageButtonLunchMinusTime);
				break;
			case R.id.toggleButtonSnack1:
				setEnabledDisabled(isChecked, textViewSnack1Time, imageButtonSnack1AddTime, imageButtonSnack1MinusTime);
				break;
			case R.id.toggleButtonSnack2:
				setEnabledDisabled(isChecked, textViewSnack2Time, imageButtonSnack2AddTime, imageButtonSnack2MinusTime);
				break;
			case R.id.toggleButtonSnack3:
				setEnabledDisabled(isChecked, textViewSnack3Time, imageButtonSnack3AddTime, imageButtonSnack3MinusTime);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handles Save, the learn-more link and the fourteen time buttons. One try covers the whole
	 * switch, so an exception during Save skips the remaining rows, the database update and
	 * finish(). A time that does not split into two numbers is one such case.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.buttonSave:
				// Activation strings start as "false" and become "true" only for rows checked at
				// save time. These are the values GetAlarmSettings compares against on the next
				// visit.
				String breakfastOn = "false";
				String snack1On = "false";
				String lunchOn = "false";
				String snack2On = "false";
				String dinnerOn = "false";
				String snack3On = "false";
				String bedTimeOn = "false";
				String supplementOn = "false";

				// The stored row is read again so that rows switched off can be cancelled using
				// their saved time.
				Cursor cursor = DatabaseOperation.GetAlarmReminderSettings(getApplicationContext());
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Logs the full cursor contents at verbose level.
						Log.v("Cursor Object", DatabaseUtils.dumpCursorToString(cursor));
						// A checked row is scheduled from the on-screen time. "08:15" splits on
						// ":" into hour 8 and minute 15, and request code 1 identifies the
						// breakfast alarm.
						if (toggleButtonBreakFast.isChecked()) {
							breakfastOn = "true";
							setReminder(Integer.parseInt(textViewBreakFastTime.getText().toString().split(":")[0]),
									Integer.parseInt(textViewBreakFastTime.getText().toString().split(":")[1]),
									"It's time for breakfast!", true, textViewBreakFastTime, 1);
						} else {
							// An unchecked row is cancelled. The time passed here only shapes the
							// calendar and the extras. cancel matches the PendingIntent by request
							// code and intent, and intent matching ignores extras, so the stored
							// time only has to parse. Its first word is taken, then split on ":".
							setReminder(
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME))
											.split(" ")[0].split(":")[0]),
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME))
											.split(" ")[0].split(":")[1]),
									"It's time for breakfast!", false, textViewBreakFastTime, 1);
						}

						// Snack 1, lunch, snack 2, dinner, snack 3 and bedtime repeat the same
						// pattern with request codes 2 to 7. Each code must stay distinct, or
						// saving one row would replace another row's alarm.
						if (toggleButtonSnack1.isChecked()) {
							snack1On = "true";
							setReminder(Integer.parseInt(textViewSnack1Time.getText().toString().split(":")[0]),
									Integer.parseInt(textViewSnack1Time.getText().toString().split(":")[1]),
									"It's time for snack!", true, textViewSnack1Time, 2);
						} else {
							setReminder(
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME))
											.split(" ")[0].split(":")[0]),
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME))
											.split(" ")[0].split(":")[1]),
									"It's time for snack!", false, textViewSnack1Time, 2);
						}

						if (toggleButtonLunch.isChecked()) {
							lunchOn = "true";
							setReminder(Integer.parseInt(textViewLunchTime.getText().toString().split(":")[0]),
									Integer.parseInt(textViewLunchTime.getText().toString().split(":")[1]),
									"It's time for lunch!", true, textViewLunchTime, 3);
						} else {
							setReminder(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME))
									.split(" ")[0].split(":")[0]), Integer.parseInt(cursor.getString(cursor
											.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME)).split(" ")[0].split(":")[1]),
									"It's time for lunch!", false, textViewLunchTime, 3);
						}

						if (toggleButtonSnack2.isChecked()) {
							snack2On = "true";
							setReminder(Integer.parseInt(textViewSnack2Time.getText().toString().split(":")[0]),
									Integer.parseInt(textViewSnack2Time.getText().toString().split(":")[1]),
									"It's time for snack!", true, textViewSnack2Time, 4);
						} else {
							setReminder(
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME))
											.split(" ")[0].split(":")[0]),
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME))
											.split(" ")[0].split(":")[1]),
									"It's time for snack!", false, textViewSnack2Time, 4);
						}

						if (toggleButtonDinner.isChecked()) {
							dinnerOn = "true";
							setReminder(Integer.parseInt(textViewDinnerTime.getText().toString().split(":")[0]),
									Integer.parseInt(textViewDinnerTime.getText().toString().split(":")[1]),
									"It's time for dinner!", true, textViewDinnerTime, 5);
						} else {
							setReminder(Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME))
									.split(" ")[0].split(":")[0]), Integer.parseInt(cursor.getString(cursor
											.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME)).split(" ")[0].split(":")[1]),
									"It's time for dinner!", false, textViewDinnerTime, 5);
						}

						if (toggleButtonSnack3.isChecked()) {
							snack3On = "true";
							setReminder(Integer.parseInt(textViewSnack3Time.getText().toString().split(":")[0]),
									Integer.parseInt(textViewSnack3Time.getText().toString().split(":")[1]),
									"It's time for snack!", true, textViewSnack3Time, 6);
						} else {
							setReminder(
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME))
											.split(" ")[0].split(":")[0]),
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME))
											.split(" ")[0].split(":")[1]),
									"It's time for snack!", false, textViewSnack3Time, 6);
						}

						if (toggleButtonBedTime.isChecked()) {
							bedTimeOn = "true";
							setReminder(Integer.parseInt(textViewBedTimeTime.getText().toString().split(":")[0]),
									Integer.parseInt(textViewBedTimeTime.getText().toString().split(":")[1]),
									"It's time for bedtime!", true, textViewBedTimeTime, 7);
						} else {
							setReminder(
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME))
											.split(" ")[0].split(":")[0]),
									Integer.parseInt(cursor.getString(cursor.getColumnIndex(DatabaseOperation.TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME))
											.split(" ")[0].split(":")[1]),
									"It's time for bedtime!", false, textViewBedTimeTime, 7);
						}

						// All three supplement alarms are set or cancelled together from the
						// single toggle.
						if (toggleButtonSupplementReminder.isChecked()) {
							setSupplementReminderBefore(true);
							setSupplementReminderAfter(true);
							setSupplementReminderBeforeBedTime(true);
							supplementOn = "true";
						} else {
							setSupplementReminderBefore(false);
							setSupplementReminderAfter(false);
							setSupplementReminderBeforeBedTime(false);
						}
					}
					// The cursor is closed whether or not it had a row.
					if (!cursor.isClosed()) {
						cursor.close();
					}
				} else {
					// With no settings row, only the checked rows are scheduled. Nothing is
					// cancelled here.
					if (toggleButtonBreakFast.isChecked()) {
						breakfastOn = "true";
						setReminder(Integer.parseInt(textViewBreakFastTime.getText().toString().split(":")[0]),
								Integer.parseInt(textViewBreakFastTime.getText().toString().split(":")[1]),
								"It's time for breakfast!", true, textViewBreakFastTime, 1);
					}

					if (toggleButtonSnack1.isChecked()) {
						snack1On = "true";
						setReminder(Integer.parseInt(textViewSnack1Time.getText().toString().split(":")[0]),
								Integer.parseInt(textViewSnack1Time.getText().toString().split(":")[1]),
								"It's time for snack!", true, textViewSnack1Time, 2);
					}

					if (toggleButtonLunch.isChecked()) {
						lunchOn = "true";
						setReminder(Integer.parseInt(textViewLunchTime.getText().toString().split(":")[0]),
								Integer.parseInt(textViewLunchTime.getText().toString().split(":")[1]), "It's time for lunch!", true, textViewLunchTime, 3);
					}

					if (toggleButtonSnack2.isChecked()) {
						snack2On = "true";
						setReminder(Integer.parseInt(textViewSnack2Time.getText().toString().split(":")[0]),
								Integer.parseInt(textViewSnack2Time.getText().toString().split(":")[1]),
								"It's time for snack!", true, textViewSnack2Time, 4);
					}

					if (toggleButtonDinner.isChecked()) {
						dinnerOn = "true";
						setReminder(Integer.parseInt(textViewDinnerTime.getText().toString().split(":")[0]),
								Integer.parseInt(textViewDinnerTime.getText().toString().split(":")[1]), "It's time for dinner!", true, textViewDinnerTime, 5);
					}

					if (toggleButtonSnack3.isChecked()) {
						snack3On = "true";
						setReminder(Integer.parseInt(textViewSnack3Time.getText().toString().split(":")[0]),
								Integer.parseInt(textViewSnack3Time.getText().toString().split(":")[1]),
								"It's time for snack!", true, textViewSnack3Time, 6);
					}

					if (toggleButtonBedTime.isChecked()) {
						bedTimeOn = "true";
						setReminder(Integer.parseInt(textViewBedTimeTime.getText().toString().split(":")[0]),
								Integer.parseInt(textViewBedTimeTime.getText().toString().split(":")[1]),
								"It's time for bedtime!", true, textViewBedTimeTime, 7);
					}
					
					// The supplement alarms follow the same rule here: they are set only when
					// checked.
					if(toggleButtonSupplementReminder.isChecked()){
						supplementOn = "true";
						setSupplementReminderBefore(true);
						setSupplementReminderAfter(true);
						setSupplementReminderBeforeBedTime(true);
					}

				}

				// Runs after every alarm call, so anything that reads the stored row during Save
				// still sees the previous values. Each time is stored as text, a space and the
				// tag; "07:30" with tag "AM" becomes "07:30 AM", which GetAlarmSettings splits
				// apart again.
				DatabaseOperation.updateAlarmReminderSettings(getApplicationContext(), textViewBreakFastTime.getText().toString() + " "
						+ textViewBreakFastTime.getTag().toString(), breakfastOn, textViewSnack1Time.getText().toString() + " " + textViewSnack1Time.getTag().toString(), snack1On,
						textViewLunchTime.getText().toString() + " " + textViewLunchTime.getTag().toString(), lunchOn, textViewSnack2Time.getText().toString() + " "
								+ textViewSnack2Time.getTag().toString(), snack2On, textViewDinnerTime.getText().toString() + " " + textViewDinnerTime.getTag().toString(),
						dinnerOn, textViewSnack3Time.getText().toString() + " " + textViewSnack3Time.getTag().toString(), snack3On, textViewBedTimeTime.getText().toString()
								+ " " + textViewBedTimeTime.getTag().toString(), bedTimeOn, supplementOn);

				// Closes with the same slide animation as the back button.
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				break;
			// Opens the learn-more page in whichever app handles ACTION_VIEW for that address.
			case R.id.textViewLearnMore:
				Intent learnMore = new Intent(Intent.ACTION_VIEW);
				learnMore.setData(Uri.parse("http://brand.example/learn-more"));
				startActivity(learnMore);
				break;
			// Each plus or minus button shifts only its own row's displayed time. Nothing is
			// stored or scheduled until Save.
			case R.id.imageButtonBreakFastMinusTime:
				changeTime(textViewBreakFastTime, false);
				break;
			case R.id.imageButtonBreakFastAddTime:
				changeTime(textViewBreakFastTime, true);
				break;
			case R.id.imageButtonSnack1MinusTime:
				changeTime(textViewSnack1Time, false);
				break;
			case R.id.imageButtonSnack1AddTime:
				changeTime(textViewSnack1Time, true);
				break;
			case R.id.imageButtonLunchMinusTime:
				changeTime(textViewLunchTime, false);
				break;
			case R.id.imageButtonLunchAddTime:
				changeTime(textViewLunchTime, true);
				break;
			case R.id.imageButtonSnack2MinusTime:
				changeTime(textViewSnack2Time, false);
				break;
			case R.id.imageButtonSnack2AddTime:
				changeTime(textViewSnack2Time, true);
				break;
			case R.id.imageButtonDinnerMinusTime:
				changeTime(textViewDinnerTime, false);
				break;
			case R.id.imageButtonDinnerAddTime:
				changeTime(textViewDinnerTime, true);
				break;
			case R.id.imageButtonSnack3MinusTime:
				changeTime(textViewSnack3Time, false);
				break;
			case R.id.imageButtonSnack3AddTime:
				changeTime(textViewSnack3Time, true);
				break;
			case R.id.imageButtonBedTimeMinusTime:
				changeTime(textViewBedTimeTime, false);
				break;
			case R.id.imageButtonBedTimeAddTime:
				changeTime(textViewBedTimeTime, true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a daily alarm for one slot, or cancels it, depending on toSet. requestCode ties the
	 * PendingIntent to a slot. FLAG_UPDATE_CURRENT lets a new save replace that slot's extras
	 * rather than add a second alarm.
	 */
	public void setReminder(int hour, int minuts, String message, boolean toSet, TextView view, int requestCode) {
		
		// Prints the arguments to standard output for tracing.
		System.out.println("EatAlarmActivity.setReminder");
		System.out.println("hour = ["+hour+"], minuts = ["+minuts+"], message = ["+message+"], toSet = ["+toSet+"], textView = ["+view.getText()+"], tag = ["+requestCode+"]");
		
		int hr = hour;
		Intent alarmIntent = new Intent(EatAlarmActivity.this, MyReceiver.class);

		Calendar c = Calendar.getInstance();
		// A time on the hour is moved one second earlier, to minute 59 and second 59 of the
		// previous hour. 8:00 becomes 7:59:59, and 24:00 becomes 23:59:59. For hour 1, hr becomes
		// 24, and the lenient Calendar rolls HOUR_OF_DAY 24 into 00:59:59 of the next day. The
		// extras carry the adjusted hour and "59".
		if (minuts == 0) {
			if (hour == 1) {
				hr = 24;
			} else {
				hr = hr - 1;
			}
			c.set(Calendar.HOUR_OF_DAY, hr);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			alarmIntent.putExtra("HOUR_OF_DAY", String.valueOf(hr));
			alarmIntent.putExtra("MINUTE", "59");
		} else {
			// set hour
			c.set(Calendar.HOUR_OF_DAY, hour);
			// set minute
			c.set(Calendar.MINUTE, minuts);
			// Seconds are zeroed; milliseconds keep whatever Calendar.getInstance() gave. A
			// displayed "24:15" sets HOUR_OF_DAY 24, which the lenient Calendar turns into 00:15
			// of the next day.
			c.set(Calendar.SECOND, 0);
			alarmIntent.putExtra("HOUR_OF_DAY", String.valueOf(hour));
			alarmIntent.putExtra("MINUTE", String.valueOf(minuts));
		}

		// A target equal to or earlier than now is pushed one day ahead. At 09:00 a breakfast time
		// of 08:00 first fires at 08:00 tomorrow, while 10:00 fires today.
		if ((System.currentTimeMillis() - c.getTimeInMillis()) >= 0l) {
			// set for next day as the set alarm
			// time is less than the current time
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		
		// The message string travels in the intent handed to MyReceiver.
		alarmIntent.putExtra("message", message);
		
		// The PendingIntent is built even when cancelling, because cancel needs an equal
		// PendingIntent to find the scheduled one.
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		// Set mode schedules an RTC_WAKEUP alarm at the computed wall-clock time, repeating every
		// AlarmManager.INTERVAL_DAY. Cancel mode removes the alarms matching this PendingIntent.
		if (toSet) {
			long milies = c.getTimeInMillis();
			System.out.println("milies = "+milies);
			
			// set repeating
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, milies, AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			// cancel repeating
			alarm.cancel(pendingIntent);
		}
	}
	
	/**
	 * Schedules or cancels the request-code 10 supplement alarm, 30 minutes before the time from
	 * DatabaseOperation.GetReminder, using only the first word of that string. "07:00" gives
	 * 06:30. "07:30" gives 07:00, which the on-the-hour rule below turns into 06:59:59.
	 */
	public void setSupplementReminderBefore(boolean toSet){
		int hour= 0;
		
		Calendar c = Calendar.getInstance();
		String time = DatabaseOperation.GetReminder(getApplicationContext());
		time = time.split(" ")[0];
		Date dFinal=null;
		SimpleDateFormat sdf=null;
		try {
			sdf = new SimpleDateFormat("kk:mm");
			Date d = sdf.parse(time);
			// 30 minutes is 1,800,000 ms. The arithmetic is done on the epoch day, so only the
			// hour and minute that sdf formats back out matter.
			dFinal = new Date(d.getTime() - 30 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();		
		}
		
		Intent alarmIntent = new Intent(EatAlarmActivity.this, MyReceiver.class);
		// The shifted time is formatted back to kk:mm and split into hour and minute. The
		// on-the-hour adjustment and the next-day rule then work as in setReminder.
		hour = Integer.parseInt(sdf.format(dFinal).split(":")[0]);
		if (Integer.parseInt(sdf.format(dFinal).split(":")[1]) == 0) {
			if (Integer.parseInt(sdf.format(dFinal).split(":")[0]) == 1) {
				hour = 24;
			} else {
				hour = hour - 1;
			}
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			alarmIntent.putExtra("HOUR_OF_DAY", String.valueOf(hour));
			alarmIntent.putExtra("MINUTE", "59");
		} else {
			// set hour
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdf.format(dFinal).split(":")[0]));
			// set minute
			c.set(Calendar.MINUTE, Integer.parseInt(sdf.format(dFinal).split(":")[1]));
			c.set(Calendar.SECOND, 0);
			alarmIntent.putExtra("HOUR_OF_DAY", sdf.format(dFinal).split(":")[0]);
			alarmIntent.putExtra("MINUTE", sdf.format(dFinal).split(":")[1]);
		}

		if ((System.currentTimeMillis() - c.getTimeInMillis()) >= 0l) {
			// set for next day as the set alarm
			// time is less than the current time
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		// Codes 10, 11 and 12 are kept apart from the meal codes 1 to 7, so a supplement alarm
		// never replaces a meal alarm.
		int requestCode = 10;
		
		alarmIntent.putExtra("message", "It\u2019s time for your Recruit supplement");
		
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (toSet) {
			// set repeating
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			// cancel repeating
			alarm.cancel(pendingIntent);
		}
	}
	
	/**
	 * Works like setSupplementReminderBefore, with request code 11 and an offset of 75 minutes
	 * after the stored reminder time. "07:00" gives 08:15. "06:45" gives 08:00, which becomes
	 * 07:59:59.
	 */
	public void setSupplementReminderAfter(boolean toSet){
		int hour= 0;
		
		Calendar c = Calendar.getInstance();
		String time = DatabaseOperation.GetReminder(getApplicationContext());
		time = time.split(" ")[0];
		Date dFinal=null;
		SimpleDateFormat sdf= null;
		try {
			sdf = new SimpleDateFormat("kk:mm");
			Date d = sdf.parse(time);
			// 75 minutes is 4,500,000 ms. "23:00" plus 75 gives 00:15 of the next epoch day,
			// formatted as "24:15", which the Calendar then rolls to 00:15 of the next day.
			dFinal = new Date(d.getTime() + 75 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent alarmIntent = new Intent(EatAlarmActivity.this, MyReceiver.class);
		hour = Integer.parseInt(sdf.format(dFinal).split(":")[0]);
		if (Integer.parseInt(sdf.format(dFinal).split(":")[1]) == 0) {
			if (Integer.parseInt(sdf.format(dFinal).split(":")[0]) == 1) {
				hour = 24;
			} else {
				hour = hour - 1;
			}
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			alarmIntent.putExtra("HOUR_OF_DAY", String.valueOf(hour));
			alarmIntent.putExtra("MINUTE", "59");
		} else {
			// set hour
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdf.format(dFinal).split(":")[0]));
			// set minute
			c.set(Calendar.MINUTE, Integer.parseInt(sdf.format(dFinal).split(":")[1]));
			c.set(Calendar.SECOND, 0);
			alarmIntent.putExtra("HOUR_OF_DAY", sdf.format(dFinal).split(":")[0]);
			alarmIntent.putExtra("MINUTE", sdf.format(dFinal).split(":")[1]);
		}

		if ((System.currentTimeMillis() - c.getTimeInMillis()) >= 0l) {
			// set for next day as the set alarm
			// time is less than the current time
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		int requestCode = 11;		
		
		alarmIntent.putExtra("message", "It\u2019s time for your Rebuild supplement");
		
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (toSet) {
			// set repeating
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			// cancel repeating
			alarm.cancel(pendingIntent);
		}
	}
	
	/**
	 * Schedules or cancels the request-code 12 supplement alarm, 30 minutes before the bedtime
	 * shown on screen. "22:00" gives 21:30. "22:30" gives 22:00, which becomes 21:59:59.
	 */
	public void setSupplementReminderBeforeBedTime(boolean toSet){
		int hour = 0;	
		
		Calendar c = Calendar.getInstance();
		
		String time = null;
		String [] t = null ;
		// This reads the bedtime on screen, not the stored one. During Save the row still holds
		// the previous bedtime, because the settings update runs only after all reminders are set.
		Cursor cursor = DatabaseOperation.GetAlarmReminderSettings(getApplicationContext());
		// Both branches read the bedtime view. When the cursor has a row, the text alone is split;
		// with no cursor, the tag is appended first. Either way t[0] is the kk:mm part.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = textViewBedTimeTime.getText().toString();
				t = time.split(" ");
			}
		}
		else
		{
			time = textViewBedTimeTime.getText().toString()+" "+textViewBedTimeTime.getTag().toString();
			t = time.split(" ") ;
		}
		// Closed even when the cursor had no row.
		if (cursor != null) {
			cursor.close();
		}
		
		Date dFinal=null;
		SimpleDateFormat sdf= null;
		try {
			sdf = new SimpleDateFormat("kk:mm");
			Date d = sdf.parse(t[0]);
			dFinal = new Date(d.getTime() - 30 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent alarmIntent = new Intent(EatAlarmActivity.this, MyReceiver.class);
		// The hour comes from the shifted bedtime. A bedtime of "24:10" minus 30 parses as 00:10
		// and formats as "23:40".
		hour = Integer.parseInt(sdf.format(dFinal).split(":")[0]);
		if (Integer.parseInt(sdf.format(dFinal).split(":")[1]) == 0) {
			if (Integer.parseInt(sdf.format(dFinal).split(":")[0]) == 1) {
				hour = 24;
			} else {
				hour = hour - 1;
			}
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			alarmIntent.putExtra("HOUR_OF_DAY", String.valueOf(hour));
			alarmIntent.putExtra("MINUTE", "59");
		} else {
			// set hour
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdf.format(dFinal).split(":")[0]));
			// set minute
			c.set(Calendar.MINUTE, Integer.parseInt(sdf.format(dFinal).split(":")[1]));
			c.set(Calendar.SECOND, 0);
			alarmIntent.putExtra("HOUR_OF_DAY", sdf.format(dFinal).split(":")[0]);
			alarmIntent.putExtra("MINUTE", sdf.format(dFinal).split(":")[1]);
		}

		if ((System.currentTimeMillis() - c.getTimeInMillis()) >= 0l) {
			// set for next day as the set alarm
			// time is less than the current time
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		// Request code 12 keeps this alarm separate from codes 10 and 11, used by the other two
		// supplement reminders.
		int requestCode = 12;		
		
		alarmIntent.putExtra("message", "It\u2019s time for your Recover supplement");
		
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		if (toSet) {
			// set repeating
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			// cancel repeating
			alarm.cancel(pendingIntent);
		}
	}

	/**
	 * Leaves without saving: toggles and times changed on this screen are dropped, and no alarm is
	 * touched.
	 */
	@Override
	public void onBackPressed() {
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
