/*
 * Runs a guided workout screen. It reads a workout or shuffle list from the launching intent and
 * shows one pager page per exercise, with a row of position dots. It adds the exercise lengths
 * into a remaining-time label and a progress maximum, and collects the distinct equipment the
 * exercises need. On start it plays a welcome clip, then each needed equipment name, or a
 * no-equipment clip, back to back on one shared MediaPlayer, timing each clip by its measured
 * length. Turning a page, ending the workout, going back and destroying the screen all cancel that
 * queued audio the same way, and each clip takes transient audio focus while it plays.
 */
package com.mi.AthleanX;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.adapter.ViewPagerAdapter;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class StartWorkOutActivity extends FragmentActivity {
	public TextView textViewDayWorkout, tv_end_workout;
	private TextView textViewTimeRemains;

	private ProgressBar progressBarWorkOut;
	public ViewPager viewPagerWorkOut;

	public ViewPagerAdapter viewPagerAdapter;

	/**
	 * Index of the page last selected; makeActiveDot compares it with the newly selected page,
	 * before it is updated, to tell which way the user moved.
	 */
	public int currentPage = 0;
	public String isFrom;
	public String isNew;
	/**
	 * Only one of the two lists is filled, chosen by the isFrom extra, and makeActiveDot reads the
	 * one that matches isFrom.
	 */
	public ArrayList<WorkoutListModel> workoutList;
	public ArrayList<ShuffleListModel> shuffleWorkoutList;

	LinearLayout ll_dots;
	/**
	 * Replaced by the intent's "2side" extra in both branches of initView.
	 */
	public HashMap<String, String> hm2side = new HashMap<String, String>();

	public ArrayList<Integer> playID = new ArrayList<Integer>();
	/**
	 * Schedules the welcome-and-equipment audio queue; it is set to null once the queue is
	 * cancelled, so each stop path clears it at most once.
	 */
	public Handler handler;
	/**
	 * In this file its runnables are only removed or posted: the stop paths remove runnable1 to
	 * runnable7 and post runnable8 to run at once.
	 */
	public Handler handler1;
	public Runnable runnable1;
	public Runnable runnable2;
	public Runnable runnable3;
	public Runnable runnable4;
	public Runnable runnable5;
	public Runnable runnable6;
	public Runnable runnable7;
	public Runnable runnable8;
	Runnable runnable11;
	Runnable runnable21;

	public ImageView iv_play;

	public boolean isFromBackground = false;
	/**
	 * Set to true whenever the audio queue is cancelled.
	 */
	public boolean isWelcomSoundPlayed = false;

	/**
	 * One player is shared by every clip, so starting a clip stops whatever is playing; it is
	 * stopped, released and nulled on ending the workout, on back and on destroy.
	 */
	public MediaPlayer m;
	public int prevVideoId = 0;
	/**
	 * Distinct equipment names in order of first appearance, without "No Equipment" or
	 * "Bodyweight"; each name plus ".mp3" is the file of a clip.
	 */
	ArrayList<String> arrEquipment = new ArrayList<String>();
	String[] arrVideoTime1;
	int equipmentIndex;
	/**
	 * Clip length in ms as returned by sound_length, which is the duration plus 200 ms; onCreate
	 * leaves the welcome-plus-equipment total here until runnable11 overwrites it clip by clip.
	 */
	public long soundLength;
	PowerManager.WakeLock wakeLock;
	PowerManager powerManager;
	boolean isStarted = false;
	String TAG = "SWOA";
	boolean isSilent = false;
	int originalVolume, originalVolume1;
	/**
	 * Running start offset, in ms, for the next equipment clip that runnable11 posts.
	 */
	long totalSoundLength;
	AudioManager audioManager;
	protected AudioManager.OnAudioFocusChangeListener afChangeListener;
	/**
	 * Result of the last focus request; -1 until the first clip is prepared.
	 */
	int lastAudioFocusResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for the whole workout, while the partial wake lock taken below keeps
		// the CPU running so delayed clips still play.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Log.d(TAG, "Create");
		setContentView(R.layout.activity_start_work_out);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Lowers the shared player to 30% while another app briefly needs audio and restores full
		// volume when focus returns; other focus changes are ignored.
		afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
					// Lower the volume, keep playing
					if (m != null)
						m.setVolume(0.3f, 0.3f);
				} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
					// Raise it back to normal
					if (m != null)
						m.setVolume(1.0f, 1.0f);
				}
			}
		};
		m = new MediaPlayer();
		try {
			// Must run before the queue is built, because it fills arrEquipment, which both the
			// length sum below and runnable11 read.
			initView();
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Released in onDestroy.
			wakeLock = this.powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, "6PP:StartWorkout");
			wakeLock.acquire();

			// Clears any callbacks left on existing handlers before new ones are posted.
			if (handler != null) {

				handler.removeCallbacks(runnable11);
				handler.removeCallbacks(runnable21);
				isWelcomSoundPlayed = true;
				handler = null;
			}
			if (handler1 != null) {
				handler1.removeCallbacks(runnable1);
				handler1.removeCallbacks(runnable2);
				handler1.removeCallbacks(runnable3);
				handler1.removeCallbacks(runnable4);
				handler1.removeCallbacks(runnable5);
				handler1.removeCallbacks(runnable6);
				handler1.removeCallbacks(runnable7);
				handler1.removeCallbacks(runnable8);

			}
			equipmentIndex = 0;

			totalSoundLength = 0;
			handler = new Handler();

			// Plays the equipment sounds one after another
			runnable11 = new Runnable() {
				public void run() {
					// Each clip after the first is posted at the summed lengths of the clips
					// before it: with lengths 1200, 1500 and 900 ms, the clips start 0, 1200 and
					// 2700 ms after this runs. If a length can't be read, soundLength keeps the
					// previous clip's value and the offsets use that.
					if (arrEquipment.size() != 0) {

						for (int i = 0; i < arrEquipment.size(); i++) {
							try {
								Log.e("getSound", arrEquipment.get(i));
								soundLength = sound_length(arrEquipment.get(i)
										+ ".mp3");
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							if (i == 0) {
								final String soundFile = arrEquipment.get(i)
										+ ".mp3";
								playSound(soundFile);
							} else {
								// Copied into a local so the posted Runnable captures this pass's
								// index.
								int index = i;
								handler.postDelayed(new Runnable() {
									final String soundFile = arrEquipment.get(index)
											+ ".mp3";

									@Override
									public void run() {

										Log.e("CallPlaySndNEW", soundFile);
										playSound(soundFile);
									}
								}, totalSoundLength);
							}
							// Added after posting, so a clip's own length delays only the clips
							// that follow it.
							totalSoundLength += soundLength;
						}
					} else {
						playSound("No Equipment.mp3");
					}
				}
			};

			// Plays the equipment clip at equipmentIndex, which onCreate sets to 0.
			runnable21 = new Runnable() {
				public void run() {
					Log.e("CallPlaySnd21",
							arrEquipment.get(equipmentIndex));
					final String soundFile = arrEquipment.get(equipmentIndex)
							+ ".mp3";
					playSound(soundFile);
				}
			};
			// Puts the shared player back in its idle state before the volume is set and the first
			// clip loads.
			if (m.isPlaying()) {
				m.stop();
			}
			m.reset();
			// log(1) is 0, so log1 is 0 and the volume is 1 - 0 = 1.0, full volume on both
			// channels.
			float log1 = (float) (Math.log(1) / Math.log(100));
			m.setVolume(1 - log1, 1 - log1);
			// The welcome clip plays now, and runnable11 is posted after the welcome clip's padded
			// length, so the equipment names start about 200 ms after the welcome ends.
			soundLength = sound_length("1_WelcomeToSixPackPromise.mp3");
			playSound("1_WelcomeToSixPackPromise.mp3");
			handler.postDelayed(runnable11, soundLength);
			// Extends soundLength to the total of the welcome clip plus the equipment clips, or
			// the welcome clip plus the no-equipment clip; a clip whose length can't be read is
			// left out of the sum.
			if (arrEquipment.size() != 0) {
				for (int i = 0; i < arrEquipment.size(); i++) {
					Log.e("getSound", arrEquipment.get(i));
					try {
						soundLength += sound_length(arrEquipment.get(i)
								+ ".mp3");
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			} else {
				try {
					soundLength += sound_length("No Equipment.mp3");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The screen view is reported even if the setup above threw.
		Tracker t = ((ApplicationClass) getApplication()).getDefaultTracker();
		t.setScreenName(getClass().getSimpleName());
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Builds a bottom-anchored, full-width dialog with a transparent background that asks whether
	 * to end the workout.
	 */
	private void openDialog() {
		final Dialog dialog = new Dialog(this);
		Window dialogcontent = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.end_workout_dialog);
		dialogcontent.setGravity(Gravity.BOTTOM);
		dialogcontent.getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogcontent.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Button buttonEndWorkout = (Button) dialog
				.findViewById(R.id.buttonEndWorkout);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		buttonEndWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

				// removeCallbacksAndMessages(null) also drops the per-clip Runnables that
				// runnable11 posted, which can't be removed by reference; nulling the handler
				// stops later stop paths from repeating the work.
				if (handler != null) {

					handler.removeCallbacks(runnable11);
					handler.removeCallbacks(runnable21);
					handler.removeCallbacksAndMessages(null);
					isWelcomSoundPlayed = true;
					handler = null;
				}
				if (handler1 != null) {
					handler1.removeCallbacks(runnable1);
					handler1.removeCallbacks(runnable2);
					handler1.removeCallbacks(runnable3);
					handler1.removeCallbacks(runnable4);
					handler1.removeCallbacks(runnable5);
					handler1.removeCallbacks(runnable6);
					handler1.removeCallbacks(runnable7);
					handler1.postDelayed(runnable8, 0);

				}
				// Nulling m after release lets onBackPressed and onDestroy skip a second stop and
				// release.
				if (m != null) {
					m.stop();
					m.release();
					m = null;
				}
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);

				// Users whose stored premium flag isn't "true", ignoring case, trigger a local
				// "endWorkOut" broadcast after the screen finishes.
				String mIsPremium = CommonFunctions
						.getFromSP(getApplicationContext(), "InApp",
								"mIsPremium");

				if (!mIsPremium.equalsIgnoreCase("true")) {
					LocalBroadcastManager.getInstance(
							StartWorkOutActivity.this).sendBroadcast(
							new Intent("endWorkOut"));
				}
			}
		});
		dialog.show();
	}

	/**
	 * Finds the views from the layout and builds the workout from intent extras. isFrom picks the
	 * shuffle or workout branch; any other value leaves both lists null and gives the pager no
	 * adapter.
	 */
	private void initView() {

		textViewDayWorkout = (TextView) findViewById(R.id.textViewDayWorkout);
		progressBarWorkOut = (ProgressBar) findViewById(R.id.progressBarWorkOut);
		textViewTimeRemains = (TextView) findViewById(R.id.textViewTimeRemains);
		viewPagerWorkOut = (ViewPager) findViewById(R.id.viewPagerWorkOut);
		viewPagerWorkOut.setOffscreenPageLimit(0);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		progressBarWorkOut.setProgress(-1);
		tv_end_workout = (TextView) findViewById(R.id.tv_end_workout);
		isFrom = getIntent().getStringExtra("isFrom");
		isNew = getIntent().getStringExtra("isNew");

		if (isFrom.equalsIgnoreCase("shuffle")) {
			textViewDayWorkout.setText("Shuffle "
					+ DatabaseOperation.GetLatestShuffleCount(getApplicationContext())
					+ " workout");
			shuffleWorkoutList = (ArrayList<ShuffleListModel>) getIntent()
					.getSerializableExtra("workoutList");
			hm2side = (HashMap<String, String>) getIntent()
					.getSerializableExtra("2side");
			long timeInMilliseconds = 0;

			// The "ss" pattern in GMT parses a video length such as "45" as 45 seconds after the
			// epoch, so getTime() returns 45000 ms, which is added to the running total.
			SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

			for (int i = 0; i < shuffleWorkoutList.size(); i++) {
				// The dot is added before the try, so an item whose length or equipment lookup
				// fails still gets a dot but adds no time.
				makeDot(i);
				try {
					ShuffleListModel workoutListModel = shuffleWorkoutList
							.get(i);
					long time = dateFormat.parse(
							workoutListModel.getVideoLength()).getTime();

					timeInMilliseconds = timeInMilliseconds + time;
					String equip = DatabaseOperation.SelectEquipment(
							getApplicationContext(),
							workoutListModel.getVideoPath());
					Log.d(TAG, workoutListModel.getVideoPath() + " | " + equip);
					// Keeps only non-empty names that aren't listed yet and aren't "No Equipment"
					// or "Bodyweight", ignoring case, so each needed item is announced once.
					if (equip != null && equip.length() > 0
							&& !arrEquipment.contains(equip)
							&& !equip.equalsIgnoreCase("No Equipment")
							&& !equip.equalsIgnoreCase("Bodyweight")) {
						arrEquipment.add(equip);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			setProgressValues(timeInMilliseconds);
			viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
					shuffleWorkoutList);
			viewPagerWorkOut.setAdapter(viewPagerAdapter);
		} else if (isFrom.equalsIgnoreCase("workout")) {
			// The type extra chooses the title: a shuffle count passed in the intent, or the day
			// saved in shared preferences.
			String type = getIntent().getStringExtra("type");
			if (type.equalsIgnoreCase("shuffle")) {
				String count = getIntent().getStringExtra("count");
				textViewDayWorkout.setText("Shuffle " + count + " workout");
			} else {
				String day = CommonFunctions.getFromSP(
						getApplicationContext(), "LastDay", "TodayDay");
				textViewDayWorkout.setText("Day " + day + " workout");
			}
			workoutList = (ArrayList<WorkoutListModel>) getIntent()
					.getSerializableExtra("workoutList");
			hm2side = (HashMap<String, String>) getIntent()
					.getSerializableExtra("2side");
			long timeInMilliseconds = 0;
			SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

			for (int i = 0; i < workoutList.size(); i++) {
				makeDot(i);
				try {
					WorkoutListModel workoutListModel = workoutList.get(i);
					long time = dateFormat.parse(
							workoutListModel.getVideoLength()).getTime();
					timeInMilliseconds = timeInMilliseconds + time;
					String equip = DatabaseOperation.SelectEquipment(
							getApplicationContext(),
							workoutListModel.getVideoPath());
					Log.d(TAG, workoutListModel.getVideoPath() + " | " + equip);
					if (equip != null && equip.length() > 0
							&& !arrEquipment.contains(equip)
							&& !equip.equalsIgnoreCase("No Equipment")
							&& !equip.equalsIgnoreCase("Bodyweight")) {
						arrEquipment.add(equip);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			setProgressValues(timeInMilliseconds);
			// Same adapter, but built from workout items; the extra empty string selects that
			// constructor.
			viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
					workoutList, "");
			viewPagerWorkOut.setAdapter(viewPagerAdapter);
		}
		viewPagerWorkOut.setOffscreenPageLimit(0);
		viewPagerWorkOut.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int correntPager) {

				// makeActiveDot must run before currentPage is updated, because it compares the
				// old page with the new one to decide which dots to clear.
				makeActiveDot(correntPager);
				currentPage = correntPager;

				// Sends a global broadcast whose action carries the page index, for example
				// "VideoPlay2" for page 2, with the same index in the "pos" extra.
				Intent i = new Intent("VideoPlay" + correntPager);
				i.putExtra("pos", correntPager);
				sendBroadcast(i);

				// Turning a page drops the pending intro clips, but a clip that is already playing
				// isn't stopped here.
				if (handler != null) {

					handler.removeCallbacks(runnable11);
					handler.removeCallbacks(runnable21);
					handler.removeCallbacksAndMessages(null);
					isWelcomSoundPlayed = true;
					handler = null;
				}
				if (handler1 != null) {
					handler1.removeCallbacks(runnable1);
					handler1.removeCallbacks(runnable2);
					handler1.removeCallbacks(runnable3);
					handler1.removeCallbacks(runnable4);
					handler1.removeCallbacks(runnable5);
					handler1.removeCallbacks(runnable6);
					handler1.removeCallbacks(runnable7);
					handler1.postDelayed(runnable8, 0);

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tv_end_workout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openDialog();

			}
		});

		// The add-music dialog is shown only while the saved flag isn't "true", and the flag is
		// saved as "true" right after the dialog is shown.
		String isAlready_shown = CommonFunctions.getFromSP(
				getApplicationContext(), "Subscribe", "isAlready_shown");

		if (!isAlready_shown.equalsIgnoreCase("true")) {
			ShowAddMusicDialog();
			HashMap<String, String> isAlreadyShow = new HashMap<String, String>();
			isAlreadyShow.put("isAlready_shown", "true");
			CommonFunctions.saveToSP(getApplicationContext(), "Subscribe",
					isAlreadyShow);
		}
	}

	protected void setProgressValues(long totalMilliseconds) {

		// The whole minutes, then ":ss" in GMT for the seconds. 754000 ms shows as "12:34", and
		// 3661000 ms as "61:01".
		SimpleDateFormat dateFormat = new SimpleDateFormat(":ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String totalTime = "";
		try {
			totalTime = (totalMilliseconds / 60000) + dateFormat.format(new Date(totalMilliseconds));

		} catch (Exception e) {
			e.printStackTrace();
		}

		textViewTimeRemains.setText("Total Time Remaining: " + totalTime);

		// The bar's maximum is in whole seconds, so 754000 ms gives 754.
		progressBarWorkOut.setMax((int) (totalMilliseconds / 1000));

	}

	/**
	 * Adds one indicator dot per page, sized and spaced from integer resources. Its view id is the
	 * page index, which makeActiveDot uses to find it, and only the first dot starts activated.
	 */
	public void makeDot(int pos) {

		TextView tv = new TextView(getApplicationContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				getResources().getInteger(R.dimen.dot_size_int),
				getResources().getInteger(R.dimen.dot_size_int));

		lp.setMargins(0, 0, getResources()
				.getInteger(R.dimen.dot_space_int), 0);

		tv.setLayoutParams(lp);
		
		tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selector_workout_dots));
		tv.setId(pos);
		if (pos == 0) {
			tv.setActivated(true);
		}
		ll_dots.addView(tv);
	}

	/**
	 * Activates the new page's dot. Moving forward, from a lower currentPage, deactivates every
	 * dot before pos; any other move falls to the else branch below.
	 */
	public void makeActiveDot(int pos) {
		ll_dots.findViewById(pos).setActivated(true);
		try {
			if (currentPage < pos) {
				for (int i = pos - 1; i >= 0; i--) {
					ll_dots.findViewById(i).setActivated(false);
				}
			} else {
				// The do-while deactivates dot pos+1 and then stops, because i = pos+1 is never
				// greater than the list size. Going back from page 3 to page 2 clears dot 3. On
				// the last page the lookup of pos+1 finds no view, and the exception that follows
				// is caught below.
				if (isFrom.equalsIgnoreCase("shuffle")) {
					int i = pos;
					do {
						i++;
						ll_dots.findViewById(i).setActivated(false);
					} while (i > shuffleWorkoutList.size());
				} else {
					int i = pos;
					do {
						i++;
						ll_dots.findViewById(i).setActivated(false);
					} while (i > workoutList.size());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void ShowAddMusicDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_music);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setTitle(getString(R.string.please_select_option_to_add_image_for_selfie));

		LinearLayout ll_ok = (LinearLayout) dialog.findViewById(R.id.ll_ok);
		ll_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				DatabaseOperation.SetMusicShown(getApplicationContext());
			}
		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; the queued audio and the player are
		// then torn down the same way as when the workout is ended.
		super.onBackPressed();
		if (handler != null) {

			handler.removeCallbacks(runnable11);
			handler.removeCallbacks(runnable21);
			handler.removeCallbacksAndMessages(null);
			isWelcomSoundPlayed = true;
			handler = null;
		}
		if (handler1 != null) {
			handler1.removeCallbacks(runnable1);
			handler1.removeCallbacks(runnable2);
			handler1.removeCallbacks(runnable3);
			handler1.removeCallbacks(runnable4);
			handler1.removeCallbacks(runnable5);
			handler1.removeCallbacks(runnable6);
			handler1.removeCallbacks(runnable7);
			handler1.postDelayed(runnable8, 0);

		}
		if (m != null) {
			m.stop();
			m.release();
			m = null;
		}
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// wakeLock is set only if onCreate reached that point.
		wakeLock.release();
		if (handler != null) {

			handler.removeCallbacks(runnable11);
			handler.removeCallbacks(runnable21);
			handler.removeCallbacksAndMessages(null);
			isWelcomSoundPlayed = true;
			handler = null;
		}
		if (handler1 != null) {
			handler1.removeCallbacks(runnable1);
			handler1.removeCallbacks(runnable2);
			handler1.removeCallbacks(runnable3);
			handler1.removeCallbacks(runnable4);
			handler1.removeCallbacks(runnable5);
			handler1.removeCallbacks(runnable6);
			handler1.removeCallbacks(runnable7);
			handler1.postDelayed(runnable8, 0);

		}
		if (m != null) {
			m.stop();
			m.release();
			m = null;
		}
		// A clip cut off here never completes, so the focus it holds is given back here.
		audioManager.abandonAudioFocus(afChangeListener);
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@SuppressLint("NewApi")
	public long sound_length(String file_name) throws IOException {
		if (file_name.equalsIgnoreCase("chinup bar.mp3")) {
			file_name = "Chinup or Hanging Bar.mp3";
		}
		Log.e("sound_length", file_name);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();

		AssetFileDescriptor fd = CommonFunctions
				.GetExpansionFileAssetsFileDescriptor(
						StartWorkOutActivity.this, file_name);
		mmr.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
				fd.getLength());
		fd.close();
		long millSecond = Long.parseLong(mmr
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		mmr.release();
		return millSecond + 200;
	}

	/**
	 * Loads and starts one clip on the shared player, replacing any clip in progress. Preparation
	 * is asynchronous: the clip starts in onPrepared after a transient, duck-allowing focus
	 * request, and it starts whatever that request returns.
	 */
	public void playSound(String file_name) {
		if (file_name.equalsIgnoreCase("chinup bar.mp3")) {
			file_name = "Chinup or Hanging Bar.mp3";
		}
		try {
			if (m.isPlaying()) {
				m.stop();
			}
			// reset puts the player back in its idle state, which MediaPlayer requires before a
			// new data source can be set.
			m.reset();
			m.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			m.setScreenOnWhilePlaying(true);

			AssetFileDescriptor fd = CommonFunctions
					.GetExpansionFileAssetsFileDescriptor(
							StartWorkOutActivity.this, file_name);

			m.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			fd.close();
			m.setAudioStreamType(AudioManager.STREAM_MUSIC);
			m.prepareAsync();
			m
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer arg0) {

							lastAudioFocusResult = audioManager
									.requestAudioFocus(afChangeListener,
											AudioManager.STREAM_MUSIC,
											AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
							Log.d(TAG, "FOCUS GAIN : " + lastAudioFocusResult);
							m.start();
						}
					});
			m
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							// A result above 0 means focus was granted, so focus is given back
							// only then, when the clip ends on its own; stopping a clip early
							// skips this listener.
							if (lastAudioFocusResult > 0) {
								// abandonIt
								audioManager.abandonAudioFocus(afChangeListener);
								Log.d(TAG, "DONE WITH FOCUS : "
										+ lastAudioFocusResult);
							}
						}
					});
		} catch (Exception e) {
			// Any failure, such as a missing file, is only logged, and that clip stays silent.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFromBackground = false;
	}

}
