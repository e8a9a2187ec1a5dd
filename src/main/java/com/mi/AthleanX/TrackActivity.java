/*
 * Shows an eight-week workout tracker: a pager of week titles above a row of seven day tiles,
 * where today's tile is painted red and earlier days get a filled circle. The current week and the
 * stored LastDay/TodayDay value drive SetCurrentDay, which runs on create, on resume, on each page
 * change and after a day move. A tap or gesture on a tile reaches CheckForDayChange, which either
 * opens the workout list or asks to move the program to that day through ChangeDay. Weeks after
 * the first need a premium flag kept in shared preferences and set through in-app billing, which
 * starts in onCreate.
 */
package com.mi.AthleanX;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.adapter.WeekViewPagerAdapter;
import com.mi.AthleanX.common.Airy;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.BaseActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.mi.inapp.utils.IabHelper;
import com.mi.inapp.utils.IabResult;
import com.mi.inapp.utils.Inventory;
import com.mi.inapp.utils.Purchase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements OnClickListener so all seven day tiles share the one onClick below, which turns a
 * tile id into a day number from 1 to 7.
 */
public class TrackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parent row of the day tiles; it gets the same gesture listener as the tiles themselves.
	 */
	LinearLayout linearLayoutTrackDays;
	/**
	 * Tiles rl_day_1 to rl_day_7 stand for days 1 to 7 of the shown week; SetCurrentDay paints at
	 * most one of them home_red and the rest header_background.
	 */
	private RelativeLayout rl_day_1;
	/**
	 * Circles switch between the round_select and round drawables; SetCurrentDay only changes
	 * circles 1, 2, 4, 5 and 6.
	 */
	private ImageView imageViewTrackCircle1;
	private RelativeLayout rl_day_2;
	private ImageView imageViewTrackCircle2;
	private RelativeLayout rl_day_3;
	private ImageView imageViewTrackCircle3;
	/**
	 * Label on tile 3; day 3 is handled as a rest day by CheckForDayChange and by the notification
	 * check in initView.
	 */
	private TextView textViewRest3;
	private RelativeLayout rl_day_4;
	private ImageView imageViewTrackCircle4;
	private RelativeLayout rl_day_5;
	private ImageView imageViewTrackCircle5;
	private RelativeLayout rl_day_6;
	private ImageView imageViewTrackCircle6;
	private RelativeLayout rl_day_7;
	private ImageView imageViewTrackCircle7;
	/**
	 * Label on tile 7, the other rest day; the notification check treats a day id with remainder 0
	 * modulo 7 as this tile.
	 */
	private TextView textViewRest7;
	private TextView textViewHeaderTitle;
	private TextView textViewBack;
	private ImageView imageViewAlarm;
	PagerTabStrip pagerTabStrip;
	ViewPager viewPagerTrack;
	private RelativeLayout rl_back;
	/**
	 * Launch extras, kept so ChangeDay can tell a notification launch and confirm without showing
	 * its dialog.
	 */
	Bundle extras = null;
	/**
	 * 1-based week shown by the pager, set to page position + 1; CheckForDayChange, ChangeDay and
	 * the premium gate read it.
	 */
	int selectedWeek = 1;
	boolean isStarted = false;

	/** AppPurchase */
	static final String TAG = "IN APP TEST";
	/**
	 * Log tags for the billing steps; each is the tag of the matching Log.d call below.
	 */
	static final String TAGs = "Starting setup.";
	static final String TAGf = "Setup finished.";
	static final String TAGq = "Setup successful. Querying inventory.";
	static final String TAGqf = "Query inventory finished";
	static final String TAGpf = "Purchase finished: ";
	static final String TAGcpf = "Consumption finished. Purchase: ";
	static final String TAGps = "Purchase successful.";
	static final String TAGb = "Buy button clicked.";
	static final String TAGui = "enabling main UI.";
	static final String TAGo = "onActivityResult";
	static final String TAGap = "already purchased";

	/**
	 * Passed to IabHelper when billing is set up in CheckBillingService.
	 */
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Created in CheckBillingService during onCreate; InAppCall and onActivityResult both use it.
	 */
	IabHelper mHelper;
	/**
	 * Product id looked up in the inventory and bought in InAppCall.
	 */
	static final String SKU_INAPPITEM = "athlenxpurchase.fullversion";
	/**
	 * In-memory result of the last query or purchase; the week gate reads the saved InApp
	 * preference instead of this field.
	 */
	boolean mIsPremium;

	/**
	 * Receives the inventory queried once setup succeeds; a failed query is only logged through
	 * complain and changes nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAGqf, "Query inventory finished.");
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			} else {
				Log.d(TAGqf, "Query inventory was successful.");

				Purchase premiumPurchase = inventory.getPurchase(SKU_INAPPITEM);
				// Counts as premium only when the inventory holds a purchase for SKU_INAPPITEM and
				// verifyDeveloperPayload accepts it.
				mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
				Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
				// Writes only while the stored flag reads false, ignoring case, so this listener
				// never turns a stored true back to false when a later query finds no purchase.
				if (CommonFunctions.getFromSP(getApplicationContext(),
						"InApp", "mIsPremium").equalsIgnoreCase("false")) {
					HashMap<String, String> hmInapp = new HashMap<String, String>();
					hmInapp.put("mIsPremium", mIsPremium + "");
					CommonFunctions.saveToSP(getApplicationContext(),
							"InApp", hmInapp);
					if (mIsPremium) {
					}
				}
			}
		}
	};

	/**
	 * Formats the current clock time as two-digit day, two-digit month and four-digit year joined
	 * by dashes, using the default time zone.
	 */
	public static String GetCurrentDate() {
		long yourmilliseconds = System.currentTimeMillis();
		Date dt1 = new Date(yourmilliseconds);

		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd-MM-yyyy");

		return sdf.format(dt1);
	}

	/**
	 * The layout must be set before initView binds views. An exception from CheckBillingService
	 * skips initView too, since both share one try block, and it is only printed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		LocalBroadcastManager.getInstance(this).registerReceiver((endWorkOut),
				new IntentFilter("endWorkOut"));
		try {
			Calendar c = Calendar.getInstance();
			CheckBillingService();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Get tracker.
		Tracker t = ((ApplicationClass) this.getApplication())
				.getDefaultTracker();
		// Set screen name.
		t.setScreenName(this.getClass().getSimpleName());

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Unregisters the receiver added in onCreate so the broadcast manager no longer holds this
	 * finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				(endWorkOut));
	}

	/**
	 * Each local broadcast with action endWorkOut that arrives while this activity is registered
	 * opens the upgrade dialog.
	 */
	BroadcastReceiver endWorkOut = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ShowUpgradeDialog();
		}
	};

	/** App Purchase */

	private void CheckBillingService() {
		/**
		 * In App
		 */
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		Log.d(TAGs, "Starting setup.");
		// Setup is asynchronous; only after it succeeds does the inventory query start, with its
		// result going to mGotInventoryListener. On a failed setup no query is made and mIsPremium
		// keeps its default false.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAGf, "Setup finished.");
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// IAB is fully set up, now query the owned items.
				Log.d(TAGq, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	/**
	 * Runs through mHelper.handleActivityResult once the purchase screen returns. A failed result
	 * or a rejected payload returns before any state changes; otherwise the flag is set in memory,
	 * saved as true under InApp, and checkForDownload runs.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			Log.d(TAGpf, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}
			Log.d(TAGps, "Purchase successful.");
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

			Log.d(TAG, "End flow.");
		}
	};

	/**
	 * On a successful consume it saves the same premium flag as the purchase listener; a failure
	 * is only logged through complain.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase,
				IabResult result) {
			Log.d(TAGcpf, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			if (result.isSuccess()) {
				mIsPremium = true;
				HashMap<String, String> hmInapp = new HashMap<String, String>();
				hmInapp.put("mIsPremium", true + "");
				CommonFunctions.saveToSP(getApplicationContext(), "InApp",
						hmInapp);
			} else {
				complain("Error while consuming: " + result);

			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	// The developer payload is not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	/** End APp Purchase */
	private void initView() {
		// Every view is bound here before any listener or SetCurrentDay touches it; SetCurrentDay
		// dereferences the tile and circle fields directly.
		linearLayoutTrackDays = (LinearLayout) findViewById(R.id.linearLayoutTrackDays);
		rl_day_1 = (RelativeLayout) findViewById(R.id.rl_day_1);
		imageViewTrackCircle1 = (ImageView) findViewById(R.id.imageViewTrackCircle1);
		rl_day_2 = (RelativeLayout) findViewById(R.id.rl_day_2);
		imageViewTrackCircle2 = (ImageView) findViewById(R.id.imageViewTrackCircle2);
		rl_day_3 = (RelativeLayout) findViewById(R.id.rl_day_3);
		imageViewTrackCircle3 = (ImageView) findViewById(R.id.imageViewTrackCircle3);
		textViewRest3 = (TextView) findViewById(R.id.textViewRest3);
		rl_day_4 = (RelativeLayout) findViewById(R.id.rl_day_4);
		imageViewTrackCircle4 = (ImageView) findViewById(R.id.imageViewTrackCircle4);
		rl_day_5 = (RelativeLayout) findViewById(R.id.rl_day_5);
		imageViewTrackCircle5 = (ImageView) findViewById(R.id.imageViewTrackCircle5);
		rl_day_6 = (RelativeLayout) findViewById(R.id.rl_day_6);
		imageViewTrackCircle6 = (ImageView) findViewById(R.id.imageViewTrackCircle6);
		rl_day_7 = (RelativeLayout) findViewById(R.id.rl_day_7);
		imageViewTrackCircle7 = (ImageView) findViewById(R.id.imageViewTrackCircle7);
		textViewRest7 = (TextView) findViewById(R.id.textViewRest7);

		textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);
		textViewHeaderTitle.setText(R.string.track);
		textViewBack = (TextView) findViewById(R.id.textViewBack);
		imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);
		pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagerTabStrip);

		viewPagerTrack = (ViewPager) findViewById(R.id.viewPagerTrack);
		// The alarm icon in the shared header is hidden on this screen.
		imageViewAlarm.setVisibility(View.GONE);

		textViewBack = (TextView) findViewById(R.id.textViewBack);
		// The back label shows the page name stored through CommonFunctions; CheckForDayChange
		// stores Track in the same place before leaving.
		textViewBack.setText(CommonFunctions
				.GetPreviousPage(getApplicationContext()));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		try {
			// Runs only for a launch whose message extra equals notification. A launch with extras
			// but no message key makes equals throw on null, and the catch below swallows it,
			// skipping the rest of this block.
			extras = getIntent().getExtras();
			if (extras != null
					&& extras.getString("message").equals("notification")) {
				// When the last day is completed, the current day id is saved as TodayDay. Ids
				// with remainder 3 or 0 modulo 7, tiles 3 and 7, also save today's date as
				// RestDate and TodayDate; for example id 10 gives 10 % 7 = 3, so all three keys
				// are written.
				if (CommonFunctions.CheckLastDayCompleted(getApplicationContext())) {
					if (DatabaseOperation.GetCurrentDayID(getApplicationContext()) % 7 == 3
							|| DatabaseOperation
									.GetCurrentDayID(getApplicationContext()) % 7 == 0) {
						String currDateRest = CommonFunctions.GetCurrentDate();
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("RestDate", currDateRest);
						hm.put("TodayDate", CommonFunctions.GetCurrentDate());
						hm.put("TodayDay",
								"" + DatabaseOperation
										.GetCurrentDayID(getApplicationContext()));
						CommonFunctions.saveToSP(getApplicationContext(),
								"LastDay", hm);
					} else {
						if (CommonFunctions
								.CheckLastDayCompleted(getApplicationContext())) {
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("TodayDay",
									""
											+ DatabaseOperation
													.GetCurrentDayID(getApplicationContext()));
							CommonFunctions.saveToSP(getApplicationContext(),
									"LastDay", hm);
						}
					}
				}
				// Repaints right after TodayDay changes; the SetCurrentDay call at the end of
				// initView repeats this for every launch.
				int currentWeek = Integer.parseInt(CommonFunctions
						.CalculateCurrentWeek(getApplicationContext()));
				SetCurrentDay(currentWeek);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hides the indicator line so only the title colors from setPagerTabStrip mark the shown
		// week.
		pagerTabStrip.setTabIndicatorColor(Color.TRANSPARENT);

		// One page per program week; page index i shows week i + 1, which is why onPageSelected
		// adds 1.
		String[] arrVal = { "Week 1", "Week 2", "Week 3", "Week 4", "Week 5",
				"Week 6", "Week 7", "Week 8" };
		viewPagerTrack.setAdapter(new WeekViewPagerAdapter(
				getSupportFragmentManager(), arrVal));
		// Styles the titles once at start; the page listener reapplies the same styling on every
		// page change.
		setPagerTabStrip();
		viewPagerTrack.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				try {
					setPagerTabStrip();
					// The field is set for CheckForDayChange, ChangeDay and the premium gate;
					// SetCurrentDay gets the same value as its argument.
					selectedWeek = position + 1;
					SetCurrentDay(selectedWeek);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// One gesture handler is shared by the row and all seven tiles; pGesture picks the action
		// and super.onGesture runs afterwards, except when the tap branch returns early to start a
		// download.
		Airy mAiry = new Airy(this) {
			// This gets called only when a particular gesture is detected on
			// that view you have attached listener on
			@Override
			public void onGesture(View pView, int pGesture) {

				switch (pGesture) {
				// move to the next week
				case 3:
					// Cases 3 and 8 both advance one page and cases 4 and 9 both go back one; the
					// back step is skipped on the first page.
					if (viewPagerTrack.getCurrentItem() < (viewPagerTrack
							.getAdapter().getCount())) {
						viewPagerTrack.setCurrentItem(
								viewPagerTrack.getCurrentItem() + 1, true);
					}
					break;
				// move to the previous week
				case 4:
					if (viewPagerTrack.getCurrentItem() > 0) {
						viewPagerTrack.setCurrentItem(
								viewPagerTrack.getCurrentItem() - 1, true);
					}
					break;
				case 8:
					if (viewPagerTrack.getCurrentItem() < (viewPagerTrack
							.getAdapter().getCount())) {
						viewPagerTrack.setCurrentItem(
								viewPagerTrack.getCurrentItem() + 1, true);
					}
					break;
				case 9:
					if (viewPagerTrack.getCurrentItem() > 0) {
						viewPagerTrack.setCurrentItem(
								viewPagerTrack.getCurrentItem() - 1, true);
					}
					break;
				// tap on a day; weeks after the first need the full version
				case 0:
					// Week 1 is open to all. Later weeks need the saved InApp flag to read true,
					// or the upgrade dialog opens instead. With the flag, if the main file is
					// present but the patch file is not, checkForDownload runs and the tap is
					// dropped.
					if (selectedWeek > 1) {
						if (CommonFunctions.getFromSP(getApplicationContext(),
								"InApp", "mIsPremium").equalsIgnoreCase("true")) {
							if (CommonFunctions.isMainFileAvailable(TrackActivity.this)
									&& !CommonFunctions.isPatchFileAvailable(TrackActivity.this)) {
								checkForDownload();
								return;
							} else {
								// A tap becomes a click on the tile whose id matches the touched
								// view, so it reaches onClick and CheckForDayChange; a touch on
								// the parent row matches no tile and does nothing here.
								if (pView.getId() == R.id.rl_day_1) {
									rl_day_1.performClick();
								} else if (pView.getId() == R.id.rl_day_2) {
									rl_day_2.performClick();
								} else if (pView.getId() == R.id.rl_day_3) {
									rl_day_3.performClick();
								} else if (pView.getId() == R.id.rl_day_4) {
									rl_day_4.performClick();
								} else if (pView.getId() == R.id.rl_day_5) {
									rl_day_5.performClick();
								} else if (pView.getId() == R.id.rl_day_6) {
									rl_day_6.performClick();
								} else if (pView.getId() == R.id.rl_day_7) {
									rl_day_7.performClick();
								}
							}
						} else {
							ShowUpgradeDialog();
						}
					} else {
						if (pView.getId() == R.id.rl_day_1) {
							rl_day_1.performClick();
						} else if (pView.getId() == R.id.rl_day_2) {
							rl_day_2.performClick();
						} else if (pView.getId() == R.id.rl_day_3) {
							rl_day_3.performClick();
						} else if (pView.getId() == R.id.rl_day_4) {
							rl_day_4.performClick();
						} else if (pView.getId() == R.id.rl_day_5) {
							rl_day_5.performClick();
						} else if (pView.getId() == R.id.rl_day_6) {
							rl_day_6.performClick();
						} else if (pView.getId() == R.id.rl_day_7) {
							rl_day_7.performClick();
						}
					}
					break;
				default:
					break;
				}
				super.onGesture(pView, pGesture);
			}
		};

		// Each tile has both this click listener and the gesture listener; the gesture path calls
		// performClick itself after its checks.
		rl_day_1.setOnClickListener(this);
		rl_day_2.setOnClickListener(this);
		rl_day_3.setOnClickListener(this);
		rl_day_4.setOnClickListener(this);
		rl_day_5.setOnClickListener(this);
		rl_day_6.setOnClickListener(this);
		rl_day_7.setOnClickListener(this);

		linearLayoutTrackDays.setOnTouchListener(mAiry);

		rl_day_1.setOnTouchListener(mAiry);
		rl_day_2.setOnTouchListener(mAiry);
		rl_day_3.setOnTouchListener(mAiry);
		rl_day_4.setOnTouchListener(mAiry);
		rl_day_5.setOnTouchListener(mAiry);
		rl_day_6.setOnTouchListener(mAiry);
		rl_day_7.setOnTouchListener(mAiry);

		// Paints for the current week, then moves the pager to its page. For week 3,
		// setCurrentItem(2) changes the page, so onPageSelected sets selectedWeek to 3; for week 1
		// the page stays at 0 and selectedWeek keeps its initial 1. A non-numeric week string
		// throws and is caught only by onCreate's try.
		int week = Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext()));
		SetCurrentDay(Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext())));
		viewPagerTrack.setCurrentItem(week - 1);
	}

	/**
	 * Builds a new untitled dialog on each call, with a transparent window background. Cancel only
	 * dismisses it; unlock dismisses it and starts the purchase through InAppCall.
	 */
	public void ShowUpgradeDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_shuffle_workout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView view = (TextView) dialog.findViewById(R.id.tv_shu_work);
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
	 * Paints the tiles for a 1-based week compared with the current week. In the current week,
	 * TodayDay modulo 7 picks the red tile, with 0 meaning tile 7; earlier circles are filled,
	 * later ones plain, and today's circle is filled only when the completed day id has the same
	 * remainder. Example: TodayDay 12 gives 5, so tile 5 is red, circles 1, 2 and 4 are filled,
	 * circle 6 is plain, and circle 5 is filled only if the completed id % 7 is 5.
	 */
	private void SetCurrentDay(int selectedWeek) {
		int week = Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext()));
		// TodayDay must hold an integer string; a missing or non-numeric value throws
		// NumberFormatException to the caller.
		int day = Integer.parseInt(CommonFunctions.getFromSP(
				getApplicationContext(), "LastDay", "TodayDay"));
		if (week == selectedWeek) {
			// Day 1 has no earlier days, so only circle 1 depends on the completed id. Circles 3
			// and 7 are never set anywhere in this method, so they keep what the layout gives
			// them.
			if (day % 7 == 1) {
				if (DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7 == 1) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
				} else {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
				}
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 2) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				if (DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7 == 2) {
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
				} else {
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
				}

				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 3) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));

				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 4) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));

				if (DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7 == 4) {
					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
				} else {
					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
				}

				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 5) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				if (DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7 == 5) {
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
				} else {
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
				}
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round));

				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 6) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));

				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				if (DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7 == 6) {
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
				} else {
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
				}

				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else if (day % 7 == 0) {
				imageViewTrackCircle1.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle2.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));

				imageViewTrackCircle4.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle5.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));
				imageViewTrackCircle6.setImageDrawable(getResources()
						.getDrawable(R.drawable.round_select));

				rl_day_7.setBackgroundColor(getResources().getColor(
						R.color.home_red));
				rl_day_1.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_2.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_3.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_4.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_5.setBackgroundColor(getResources().getColor(
						R.color.header_background));
				rl_day_6.setBackgroundColor(getResources().getColor(
						R.color.header_background));
			} else {
				// Reached only when TodayDay is negative, because Java's remainder keeps the
				// dividend's sign and 0 to 6 are all handled above. The completed day id then
				// picks the red tile; earlier circles are filled and its own is plain, except that
				// remainder 1 fills circle 1. A negative completed id matches no case and paints
				// nothing.
				day = DatabaseOperation
						.GetCurrentCompletedDayID(getApplicationContext()) % 7;

				if (day == 1) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 2) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 3) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 4) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 5) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 6) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round));

					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				} else if (day == 0) {
					imageViewTrackCircle1.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle2.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					imageViewTrackCircle4.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle5.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));
					imageViewTrackCircle6.setImageDrawable(getResources()
							.getDrawable(R.drawable.round_select));

					rl_day_7.setBackgroundColor(getResources().getColor(
							R.color.home_red));
					rl_day_1.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_2.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_3.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_4.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_5.setBackgroundColor(getResources().getColor(
							R.color.header_background));
					rl_day_6.setBackgroundColor(getResources().getColor(
							R.color.header_background));
				}
			}
		} else if (week > selectedWeek) {
			imageViewTrackCircle1.setImageDrawable(getResources().getDrawable(
					R.drawable.round_select));
			imageViewTrackCircle2.setImageDrawable(getResources().getDrawable(
					R.drawable.round_select));

			imageViewTrackCircle4.setImageDrawable(getResources().getDrawable(
					R.drawable.round_select));
			imageViewTrackCircle5.setImageDrawable(getResources().getDrawable(
					R.drawable.round_select));
			imageViewTrackCircle6.setImageDrawable(getResources().getDrawable(
					R.drawable.round_select));

			rl_day_1.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_2.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_3.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_4.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_5.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_6.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_7.setBackgroundColor(getResources().getColor(
					R.color.header_background));
		} else {
			imageViewTrackCircle1.setImageDrawable(getResources().getDrawable(
					R.drawable.round));
			imageViewTrackCircle2.setImageDrawable(getResources().getDrawable(
					R.drawable.round));

			imageViewTrackCircle4.setImageDrawable(getResources().getDrawable(
					R.drawable.round));
			imageViewTrackCircle5.setImageDrawable(getResources().getDrawable(
					R.drawable.round));
			imageViewTrackCircle6.setImageDrawable(getResources().getDrawable(
					R.drawable.round));

			rl_day_1.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_2.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_3.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_4.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_5.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_6.setBackgroundColor(getResources().getColor(
					R.color.header_background));
			rl_day_7.setBackgroundColor(getResources().getColor(
					R.color.header_background));

		}
	}

	/**
	 * Colors the strip's child at index 1 red and children 0 and 2 white, all at the pts_textsize
	 * size. The strip must have at least three TextView children, or the cast or the null child
	 * throws.
	 */
	public void setPagerTabStrip() {
		View nextChild = pagerTabStrip.getChildAt(1);
		TextView textViewToConvert = (TextView) nextChild;
		textViewToConvert.setTextColor(Color.RED);

		textViewToConvert.setTextSize(getResources().getInteger(
				R.dimen.pts_textsize));

		View nextChild0 = pagerTabStrip.getChildAt(0);
		TextView textViewToConvert0 = (TextView) nextChild0;
		textViewToConvert0.setTextColor(Color.WHITE);
		textViewToConvert0.setTextSize(getResources().getInteger(
				R.dimen.pts_textsize));

		View nextChild2 = pagerTabStrip.getChildAt(2);
		TextView textViewToConvert2 = (TextView) nextChild2;
		textViewToConvert2.setTextColor(Color.WHITE);
		textViewToConvert2.setTextSize(getResources().getInteger(
				R.dimen.pts_textsize));

	}

	/**
	 * Asks to move the program to the day in the label built by CheckForDayChange, in the form
	 * Week N, Day D. On confirm it relabels the current day id to D plus 7 for each earlier week,
	 * saves the new TodayDay under LastDay and repaints.
	 */
	private void ChangeDay(final String day) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_sure);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		TextView tv_sure_dilog = (TextView) dialog
				.findViewById(R.id.tv_sure_dilog);
		tv_sure_dilog.setText("Are you sure you want to move to " + day
				+ " in your workout program?");
		LinearLayout ll_yes_sure = (LinearLayout) dialog
				.findViewById(R.id.ll_yes_sure);
		ll_yes_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Offset for the days before the selected week, 7 × (week − 1) for weeks 1 to 8;
				// any other week leaves 0.
				int days = 0;
				if (selectedWeek == 1) {
					days = 0;
				} else if (selectedWeek == 2) {
					days = 7;
				} else if (selectedWeek == 3) {
					days = 14;
				} else if (selectedWeek == 4) {
					days = 21;
				} else if (selectedWeek == 5) {
					days = 28;
				} else if (selectedWeek == 6) {
					days = 35;
				} else if (selectedWeek == 7) {
					days = 42;
				} else if (selectedWeek == 8) {
					days = 49;
				}

				// The day number is the third space-separated token after the comma. For Week 2,
				// Day 5 the part after the comma is a leading space then Day 5, so splitting on
				// spaces gives an empty token, Day and 5, and the new value is 5 + 7 = 12.
				DatabaseOperation.ChangeDayLabel(getApplicationContext(),
						DatabaseOperation.GetCurrentDayID(getApplicationContext()),
								Integer.parseInt((day.split(",")[1].split(" "))[2]) + days
							);
				// TodayDay is read back from the database after the relabel, so the repaint shows
				// the moved day.
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("TodayDay",
						"" + DatabaseOperation.GetCurrentDayID(getApplicationContext()));
				CommonFunctions.saveToSP(getApplicationContext(), "LastDay", hm);
				CommonFunctions.saveToSP(getApplicationContext(), "LastDay", hm);
				SetCurrentDay(Integer.parseInt(CommonFunctions
						.CalculateCurrentWeek(getApplicationContext())));
			}
		});
		// For a notification launch the confirm handler runs at once and the dialog is never
		// shown; the cancel listener below is then never attached.
		if (extras != null
				&& extras.getString("message").equals("notification")) {
			ll_yes_sure.performClick();
			return;
		}
		LinearLayout ll_sure_cancle = (LinearLayout) dialog
				.findViewById(R.id.ll_sure_cancle);
		ll_sure_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * After the default back handling, finish is called and the slide-out-right animation replaces
	 * the default transition; the header's back row reaches here too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	/**
	 * Maps each tile id to its day number from 1 to 7; any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_day_1:
			CheckForDayChange(1);
			break;
		case R.id.rl_day_2:
			CheckForDayChange(2);
			break;
		case R.id.rl_day_3:
			CheckForDayChange(3);
			break;
		case R.id.rl_day_4:
			CheckForDayChange(4);
			break;
		case R.id.rl_day_5:
			CheckForDayChange(5);
			break;
		case R.id.rl_day_6:
			CheckForDayChange(6);
			break;
		case R.id.rl_day_7:
			CheckForDayChange(7);
			break;
		default:
			break;
		}
	}

	/**
	 * A tile in another week always asks to move there. In the current week, tile 7 asks only when
	 * today is not already day 7. Any other tile matching TodayDay % 7 opens the workout list,
	 * except rest day 3, which does nothing, while a non-matching tile asks to move. Example:
	 * TodayDay 9 gives 2, so tile 2 opens the list and tile 4 asks.
	 */
	public void CheckForDayChange(int day) {
		if (Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext())) == selectedWeek) {
			if (day == 7) {
				// Day 7 is a rest day; only offer to move there if it isn't today
				if (Integer.parseInt(CommonFunctions.getFromSP(
						getApplicationContext(), "LastDay", "TodayDay")) % 7 != 0) {
					ChangeDay("Week " + selectedWeek + ", Day " + day);
				}
			} else {
				if (Integer.parseInt(CommonFunctions.getFromSP(
						getApplicationContext(), "LastDay", "TodayDay")) % 7 == day) {
					// Day 3 is a rest day and opens no workout
					if (day != 3) {
						Intent iWrokout = new Intent(this,
								WorkoutListActivity.class);
						iWrokout.putExtra("isFrom", "Home");
						startActivity(iWrokout);
						overridePendingTransition(R.anim.anim_slide_in_left,
								R.anim.anim_slide_out_left);
						// Stores Track as the previous page in the same CommonFunctions store this
						// screen reads for its own back label.
						CommonFunctions.SetPreviousPage(getApplicationContext(), "Track");
					}
				} else {
					ChangeDay("Week " + selectedWeek + ", Day " + day);
				}
			}
		} else {
			ChangeDay("Week " + selectedWeek + ", Day " + day);
		}
	}

	/**
	 * The billing helper sees every result first, so the purchase launched with request code 10000
	 * reaches mPurchaseFinishedListener; any result it does not claim goes to the default
	 * handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAGo, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAGo, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Logs the message as an error, then passes it to alert, which only writes a debug log line;
	 * no dialog or toast is shown.
	 */
	void complain(String message) {
		Log.e(TAG, "**** IN APP Purchase Error: " + message);
		alert(message);
	}

	void alert(String message) {
		Log.d(TAG, "Showing alert dialog: " + message);
	}

	/**
	 * Starts the purchase of SKU_INAPPITEM with request code 10000 and an empty developer payload;
	 * any exception from the helper is printed and dropped, leaving the screen unchanged.
	 */
	public void InAppCall() {
		try {
			String payload = "";

			mHelper.launchPurchaseFlow(this, SKU_INAPPITEM, 10000,
					mPurchaseFinishedListener, payload);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repaints for the current week each time the screen comes back, such as after returning from
	 * the workout list, so a day finished there shows here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SetCurrentDay(Integer.parseInt(CommonFunctions
				.CalculateCurrentWeek(getApplicationContext())));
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
