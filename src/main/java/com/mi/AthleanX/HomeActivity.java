/*
 * Start-up sets up in-app billing, whose setup callback queries the inventory and stores the
 * premium result in the "InApp" preference; a completed purchase writes "true" there as well.
 * Premium checks read that preference through IsPremium, not the mIsPremium field. Every section
 * opens through OpenSection, which records "Home" as the previous page first. The shuffle path
 * runs the equipment dialog (when not yet shown), then the level dialog, then StartShuffle, which
 * draws a random exercise list from the exercise database and passes it to StartWorkOutActivity as
 * a new shuffle.
 */
package com.mi.AthleanX;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.BaseActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.model.ShuffleTemplate;
import com.mi.AthleanX.sqlite.DatabaseHelper2;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.mi.inapp.utils.IabHelper;
import com.mi.inapp.utils.IabResult;
import com.mi.inapp.utils.Inventory;
import com.mi.inapp.utils.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main screen: one entry per section. It keeps LastDay TodayDay/TodayDate, which Track and the
 * week calculation read.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/** AppPurchase */
	static final String TAG = "IN APP TEST";
	static final String TAGo = "onActivityResult";

	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	IabHelper mHelper;
	/**
	 * Product id both read from the inventory and bought in InAppCall.
	 */
	static final String SKU_INAPPITEM = "athlenxpurchase.fullversion";
	/**
	 * Kept in memory only; the checks that gate sections read the stored preference instead.
	 */
	boolean mIsPremium;

	/**
	 * Runs once billing setup has succeeded, from the setup callback in CheckBillingService.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// On failure only the error is logged; the stored premium flag is left as it was.
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			Purchase premiumPurchase = inventory.getPurchase(SKU_INAPPITEM);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
			// The query result is written only while the stored value is "false" ignoring case, so
			// a stored "true" is never turned back to false here.
			if (CommonFunctions.getFromSP(getApplicationContext(),
					"InApp", "mIsPremium").equalsIgnoreCase("false")) {
				HashMap<String, String> hmInapp = new HashMap<String, String>();
				hmInapp.put("mIsPremium", mIsPremium + "");
				CommonFunctions.saveToSP(getApplicationContext(), "InApp",
						hmInapp);
			}
		}
	};

	/**
	 * A failed result or a purchase that fails verification is logged and stops; a successful one
	 * stores "true" and then calls checkForDownload.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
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
				HashMap<String, String> hmInapp = new HashMap<String, String>();
				hmInapp.put("mIsPremium", true + "");
				CommonFunctions.saveToSP(getApplicationContext(), "InApp",
						hmInapp);
				checkForDownload();
			} else {
				complain("Error : " + result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Both calls share one try, so an exception from the billing setup also skips initView;
		// the analytics hit below runs either way.
		try {
			CheckBillingService();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One screen-view hit per creation, named by the class's simple name.
		Tracker t = ((ApplicationClass) getApplication()).getDefaultTracker();
		t.setScreenName(getClass().getSimpleName());
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void CheckBillingService() {
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		// Setup finishes asynchronously, so the inventory query is started only from its callback.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// The developer payload is not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	private void initView() {
		// All nine entries share this activity's onClick, which dispatches on the view id.
		findViewById(R.id.tv_home_workout).setOnClickListener(this);
		findViewById(R.id.tv_home_shuffle).setOnClickListener(this);
		findViewById(R.id.tv_home_track).setOnClickListener(this);
		findViewById(R.id.tv_home_eat).setOnClickListener(this);
		findViewById(R.id.tv_home_learn).setOnClickListener(this);
		findViewById(R.id.tv_home_selfies).setOnClickListener(this);
		findViewById(R.id.tv_home_favorites).setOnClickListener(this);
		findViewById(R.id.tv_home_search).setOnClickListener(this);
		findViewById(R.id.tv_home_settings).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a calendar day that changes while the app is in
		// the background is picked up.
		SetTodayDay();
	}

	/**
	 * First run: today is the current program day. On a later calendar day TodayDay moves to the
	 * current program day, as TrackActivity does for the workout notification.
	 */
	private void SetTodayDay() {
		try {
			// If either key is empty, both are written, which starts the day record from the
			// current program day.
			if (CommonFunctions.getFromSP(getApplicationContext(), "LastDay",
					"TodayDate").equals("")
					|| CommonFunctions.getFromSP(getApplicationContext(),
							"LastDay", "TodayDay").equals("")) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("TodayDay",
						"" + DatabaseOperation.GetCurrentDayID(getApplicationContext()));
				hm.put("TodayDate", CommonFunctions.GetCurrentDate());
				CommonFunctions.saveToSP(getApplicationContext(), "LastDay", hm);
			} else if (CommonFunctions.CheckLastDayCompleted(getApplicationContext())) {
				// Only TodayDay is put in this map; TodayDate is not refreshed in this branch.
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("TodayDay",
						"" + DatabaseOperation.GetCurrentDayID(getApplicationContext()));
				CommonFunctions.saveToSP(getApplicationContext(), "LastDay", hm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because this reads the stored flag, a purchase recorded on an earlier run counts before the
	 * inventory query answers.
	 */
	private boolean IsPremium() {
		return CommonFunctions.getFromSP(getApplicationContext(), "InApp",
				"mIsPremium").equalsIgnoreCase("true");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_workout:
			OpenTodayWorkout();
			break;
		case R.id.tv_home_shuffle:
			// Once the equipment dialog is marked as shown, the level dialog opens directly.
			if (IsPremium()) {
				if (DatabaseOperation.CheckEquipmentDialogShown(getApplicationContext())) {
					ShowLevelDialog();
				} else {
					ShowEquipmentDialog();
				}
			} else {
				ShowUpgradeDialog();
			}
			break;
		case R.id.tv_home_track:
			OpenSection(new Intent(this, TrackActivity.class));
			break;
		case R.id.tv_home_eat:
			OpenSection(new Intent(this, EatActivity.class));
			break;
		case R.id.tv_home_learn:
			OpenSection(new Intent(this, LearnActivity.class));
			break;
		case R.id.tv_home_selfies:
			OpenSection(new Intent(this, SelfiesActivity.class));
			break;
		case R.id.tv_home_favorites:
			OpenSection(new Intent(this, FavoritesActivity.class));
			break;
		case R.id.tv_home_search:
			OpenSection(new Intent(this, SearchVideoActivity.class));
			break;
		case R.id.tv_home_settings:
			OpenSection(new Intent(this, SettingsActivity.class));
			break;
		default:
			break;
		}
	}

	private void OpenSection(Intent intent) {
		// Screens opened from here set their back label from GetPreviousPage, so it reads "Home".
		CommonFunctions.SetPreviousPage(getApplicationContext(), "Home");
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
	}

	/**
	 * Weeks after the first need the full version, as on the Track screen.
	 */
	private void OpenTodayWorkout() {
		// The week arrives as a String; a value that is not a number throws here, and the
		// exception is not caught in this method.
		int week = Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext()));
		if (week > 1) {
			if (!IsPremium()) {
				ShowUpgradeDialog();
				return;
			}
			// For a premium user past week one, a present main expansion file without the patch
			// file calls checkForDownload instead of opening the list.
			if (CommonFunctions.isMainFileAvailable(this)
					&& !CommonFunctions.isPatchFileAvailable(this)) {
				checkForDownload();
				return;
			}
		}
		Intent iWorkout = new Intent(this, WorkoutListActivity.class);
		iWorkout.putExtra("isFrom", "Home");
		OpenSection(iWorkout);
	}

	public void ShowUpgradeDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The upgrade prompt uses the shuffle-workout dialog layout; unlock dismisses it before
		// the purchase flow starts.
		dialog.setContentView(R.layout.dialog_shuffle_workout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
		Button btn_unlock = (Button) dialog.findViewById(R.id.btn_unlock);
		img_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_unlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				InAppCall();
			}
		});
		dialog.show();
	}

	/**
	 * Asked once a day: each tap toggles that equipment's ShuffleEquipment row. Bodyweight is
	 * always part of the shuffle.
	 */
	private void ShowEquipmentDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_equipment);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout ll_equipment = (LinearLayout) dialog.findViewById(R.id.ll_equipment);
		// Every child of ll_equipment is cast to TextView, and its text is the equipment key
		// passed to the database, so the layout may hold only such text views.
		for (int i = 0; i < ll_equipment.getChildCount(); i++) {
			final TextView tv_equipment = (TextView) ll_equipment.getChildAt(i);
			SetEquipmentBackground(tv_equipment);
			tv_equipment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection is toggled in the database first and the colour is read back
					// from it, so the colour always matches the stored state.
					DatabaseOperation.UpdateEquipmentSelection(getApplicationContext(),
							tv_equipment.getText().toString());
					SetEquipmentBackground(tv_equipment);
				}
			});
		}
		LinearLayout ll_equipment_next = (LinearLayout) dialog
				.findViewById(R.id.ll_equipment_next);
		ll_equipment_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Marked before the level dialog opens, so the next shuffle tap goes straight to
				// the level choice.
				DatabaseOperation.SetEquipmentShown(getApplicationContext());
				ShowLevelDialog();
			}
		});
		dialog.show();
	}

	private void SetEquipmentBackground(TextView tv_equipment) {
		if (DatabaseOperation.CheckEquipmentIsSelected(getApplicationContext(),
				tv_equipment.getText().toString())) {
			tv_equipment.setBackgroundColor(getResources().getColor(R.color.home_red));
		} else {
			tv_equipment.setBackgroundColor(Color.BLACK);
		}
	}

	/**
	 * The stored level is marked; a tap stores the chosen level and starts the shuffle.
	 */
	private void ShowLevelDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_shuffle_level);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The first InsertShuffleLevel only creates the row (at level 1), so it is made here.
		DatabaseOperation.InsertShuffleLevel(getApplicationContext(),
				DatabaseOperation.GetShuffleLevel(getApplicationContext()));
		// Read again after the insert, so it reflects the row just created.
		String level = DatabaseOperation.GetShuffleLevel(getApplicationContext());
		int[] levelIds = { R.id.tv_level_1, R.id.tv_level_2, R.id.tv_level_3,
				R.id.tv_level_4 };
		for (int i = 0; i < levelIds.length; i++) {
			// Button i of the array is level i + 1; the final copy is what the click listener
			// captures.
			final int selectedLevel = i + 1;
			TextView tv_level = (TextView) dialog.findViewById(levelIds[i]);
			// Levels are compared as strings: a stored "3" marks tv_level_3.
			if (level.equals("" + selectedLevel)) {
				tv_level.setBackgroundColor(getResources().getColor(R.color.home_red));
			}
			tv_level.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Stored before the shuffle starts, so the next level dialog marks this
					// choice.
					DatabaseOperation.InsertShuffleLevel(getApplicationContext(),
							"" + selectedLevel);
					StartShuffle(selectedLevel);
				}
			});
		}
		dialog.show();
	}

	/**
	 * Each template slot s asks for that many exercises of LEVEL s, picked at random from the
	 * selected equipment. Shuffle exercises run 30 seconds.
	 */
	private void StartShuffle(int level) {
		ArrayList<ShuffleListModel> shuffleList = new ArrayList<ShuffleListModel>();
		HashMap<String, String> hm2side = new HashMap<String, String>();
		// Index 0 of the template is never read, because slots start at 1; a slot holding 0 is
		// skipped.
		int[] template = new ShuffleTemplate(level).getTemplate();
		// The returned text is spliced into the WHERE clause as is, so it must be a complete
		// condition over the ex table's columns.
		String equipments = DatabaseOperation.SelectedEquipments(getApplicationContext());
		DatabaseHelper2 DBH2 = new DatabaseHelper2(getApplicationContext());
		for (int slot = 1; slot < template.length; slot++) {
			if (template[slot] == 0) {
				continue;
			}
			Cursor cursor = DBH2.getReadableDatabase().rawQuery(
					"select * from ex where (" + equipments + ") and LEVEL=? order by random()",
					new String[] { "" + slot });
			// Up to template[slot] rows are taken per slot: with template {0, 2, 0, 3}, slot 1
			// takes two LEVEL 1 rows, slot 2 is skipped and slot 3 takes three LEVEL 3 rows; a
			// level with fewer rows gives all it has.
			int picked = 0;
			if (cursor.moveToFirst()) {
				do {
					String exID = cursor.getString(cursor.getColumnIndex("ID"));
					String side = cursor.getString(cursor.getColumnIndex("SIDE"));
					// Lower-cased with spaces turned into underscores, so "Kettle Bell" becomes
					// "kettle_bell".
					String equipment = cursor.getString(cursor.getColumnIndex("EQUIPMENT"))
							.toLowerCase().replace(" ", "_");
					if ("2".equals(side)) {
						// The key is the index the exercise is about to take in shuffleList, read
						// before the add: the third exercise added gets key "2".
						hm2side.put("" + shuffleList.size(), DatabaseOperation
								.Select2SideSound(getApplicationContext(), exID) + ".mp3");
					}
					shuffleList.add(new ShuffleListModel(cursor.getString(cursor
							.getColumnIndex("NAME")), "30", exID, "", false, false,
							equipment, side, 30, slot));
					picked++;
				} while (picked < template[slot] && cursor.moveToNext());
			}
			cursor.close();
		}
		// Closed only after every per-slot cursor has been closed.
		DBH2.close();

		// The shuffle row is inserted before the latest count is read, so the count passed on is
		// this shuffle's.
		DatabaseOperation.InsertShuffle(getApplicationContext());
		Intent intent = new Intent(this, StartWorkOutActivity.class);
		intent.putExtra("isFrom", "shuffle");
		// "true" is what lets EndWorkoutActivity offer to save the shuffle as a favourite.
		intent.putExtra("isNew", "true");
		intent.putExtra("type", "Shuffle");
		intent.putExtra("count",
				"" + DatabaseOperation.GetLatestShuffleCount(getApplicationContext()));
		intent.putExtra("workoutList", shuffleList);
		intent.putExtra("2side", hm2side);
		OpenSection(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAGo, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAGo, "onActivityResult handled by IABUtil.");
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** IN APP Purchase Error: " + message);
	}

	public void InAppCall() {
		try {
			// Request code 10000 is routed back through onActivityResult to the helper; the
			// payload is empty, and verifyDeveloperPayload does not look at it.
			mHelper.launchPurchaseFlow(this, SKU_INAPPITEM, 10000,
					mPurchaseFinishedListener, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
