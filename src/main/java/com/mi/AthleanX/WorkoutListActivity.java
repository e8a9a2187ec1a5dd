/*
 * initView chooses the source of the list by isFrom. A favourite comes ready in the intent, while
 * today's program day is built from the plan database by GetTodayList. Either list then gets a
 * two-side sound map keyed by row index, a list adapter and a favourite button state. count is the
 * favourite key shared by SetFavoriteState, SaveFavorite and StartWorkout. StartWorkout refuses
 * any list holding a locked row unless the stored premium flag is "true".
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseHelper3;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists a workout before it starts: today's program day (isFrom "Home") or a saved favourite
 * (isFrom "Favorite"). Start hands the list to StartWorkOutActivity.
 */
public class WorkoutListActivity extends Activity {

	TextView textViewHeaderTitle, textViewBack, tv_rest_day, tv_favorite, tv_start;
	ImageView imageViewAlarm;
	RelativeLayout rl_back;
	ListView lv_workout;

	/**
	 * count is the favourite id: the shuffle count for a shuffle favourite, or the negative day id
	 * for a program day.
	 */
	String isFrom, type, count;
	ArrayList<WorkoutListModel> workoutList = new ArrayList<WorkoutListModel>();
	HashMap<String, String> hm2side = new HashMap<String, String>();
	/**
	 * Read once at creation from the stored premium flag.
	 */
	boolean isPremium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workout_list);
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	void initView() {
		imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);
		imageViewAlarm.setVisibility(View.GONE);
		textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);
		textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewBack.setText(CommonFunctions
				.GetPreviousPage(getApplicationContext()));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_rest_day = (TextView) findViewById(R.id.tv_rest_day);
		tv_favorite = (TextView) findViewById(R.id.tv_favorite);
		tv_start = (TextView) findViewById(R.id.tv_start);
		lv_workout = (ListView) findViewById(R.id.lv_workout);

		isPremium = CommonFunctions.getFromSP(getApplicationContext(), "InApp",
				"mIsPremium").equalsIgnoreCase("true");
		isFrom = getIntent().getStringExtra("isFrom");

		// Any other value, "Home" included, takes the program-day path.
		if (isFrom.equalsIgnoreCase("Favorite")) {
			// FavoritesAdapter passes the favourite id as "count" and its rows as
			// "favoriteWorkout"; its "2side" extra is only a String, so the map is built here.
			type = getIntent().getStringExtra("type");
			count = getIntent().getStringExtra("count");
			workoutList = (ArrayList<WorkoutListModel>) getIntent()
					.getSerializableExtra("favoriteWorkout");
			if (type.equalsIgnoreCase("Shuffle")) {
				textViewHeaderTitle.setText("Shuffle " + count);
			} else {
				textViewHeaderTitle.setText(R.string.workout_title);
			}
		} else {
			type = "Workout";
			int dayID = DatabaseOperation.GetCurrentDayID(getApplicationContext());
			// Shuffle favourites take the shuffle count as id, so a day is kept under its negative id.
			count = "-" + dayID;
			textViewHeaderTitle.setText(DayName(dayID));
			int training = DatabaseOperation.GetTrainingNumber(getApplicationContext(),
					"" + dayID);
			// Training number 0 is a rest day: nothing to list or start.
			if (training == 0) {
				tv_rest_day.setVisibility(View.VISIBLE);
				lv_workout.setVisibility(View.GONE);
				tv_favorite.setVisibility(View.GONE);
				tv_start.setVisibility(View.GONE);
				return;
			}
			// Weeks after the first need the full version, as on the Track screen.
			GetTodayList(training, dayID > 7 && !isPremium);
		}

		for (int i = 0; i < workoutList.size(); i++) {
			String path = workoutList.get(i).getVideoPath();
			// Program rows carry the exercise id as their path; a side value of "2" adds the row's
			// sound under its index, so row 4 gets key "4".
			if ("2".equals(DatabaseOperation.GetVideoSide(getApplicationContext(), path))) {
				hm2side.put("" + i, DatabaseOperation.Select2SideSound(
						getApplicationContext(), path) + ".mp3");
			}
		}

		lv_workout.setAdapter(new WorkoutAdapter());
		SetFavoriteState();
		tv_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveFavorite();
			}
		});
		tv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartWorkout();
			}
		});
	}

	/**
	 * Day ids run 1..56 through the program: id 9 is week 2, day 2.
	 */
	private String DayName(int dayID) {
		// Day 14 gives (13 / 7) + 1 = 2 and (13 % 7) + 1 = 7, "Week 2 Day 7"; day 15 starts "Week
		// 3 Day 1".
		return "Week " + (((dayID - 1) / 7) + 1) + " Day " + (((dayID - 1) % 7) + 1);
	}

	/**
	 * Rows of the training's plan in position order, built as GetSelectedFavoriteList builds its
	 * rows. Lengths stay whole seconds, as StartWorkOutActivity parses them.
	 */
	private void GetTodayList(int training, boolean locked) {
		DatabaseHelper3 DBH3 = new DatabaseHelper3(getApplicationContext());
		// Rows come in plan position order; a training number with no plan rows leaves the list
		// empty.
		Cursor cursor = DBH3.getReadableDatabase().rawQuery(
				"select ex_id, length from plan where training_Namber=? order by position",
				new String[]{"" + training});
		if (cursor.moveToFirst()) {
			do {
				String exID = cursor.getString(cursor.getColumnIndex("ex_id"));
				String length = cursor.getString(cursor.getColumnIndex("length"));
				// A rest row becomes an entry named "Rest" with path "rest", flagged as rest and
				// never locked.
				if (exID.equalsIgnoreCase("rest")) {
					workoutList.add(new WorkoutListModel("Rest", length, "rest", "", false,
							true, ""));
				} else {
					Cursor ex = DatabaseOperation.GetTodayWorkout(getApplicationContext(), exID);
					// An exercise id with no row in the exercise table is left out of the list.
					if (ex.moveToFirst()) {
						String equipment = ex.getString(ex.getColumnIndex("EQUIPMENT"))
								.toLowerCase().replace(" ", "_");
						workoutList.add(new WorkoutListModel(
								ex.getString(ex.getColumnIndex("NAME")), length, exID, "",
								locked, false, equipment));
					}
					ex.close();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		DBH3.close();
	}

	private void SetFavoriteState() {
		// A saved favourite disables the button, so the same id is not inserted twice.
		if (DatabaseOperation.CheckFavoriteExist(getApplicationContext(), count)) {
			tv_favorite.setText(R.string.workout_saved_favorite);
			tv_favorite.setEnabled(false);
		} else {
			tv_favorite.setText(R.string.workout_add_favorite);
			tv_favorite.setEnabled(true);
		}
	}

	/**
	 * Saves today's workout under the negative day id, named by its week and day.
	 */
	private void SaveFavorite() {
		DatabaseOperation.InsertFavorite(getApplicationContext(), "Workout",
				DayName(-Integer.parseInt(count)), count);
		for (int i = 0; i < workoutList.size(); i++) {
			WorkoutListModel model = workoutList.get(i);
			DatabaseOperation.InsertVideoDetails(getApplicationContext(), model.getVideoName(),
					model.getVideoLength(), model.getVideoPath(), model.getThumbnailPath(), count,
					"Workout", "" + model.isRestDay(), "" + model.isLocked());
		}
		SetFavoriteState();
	}

	private void StartWorkout() {
		// Premium users skip the check; for others a single locked row blocks the whole workout.
		if (!isPremium) {
			for (int i = 0; i < workoutList.size(); i++) {
				if (workoutList.get(i).isLocked()) {
					Toast.makeText(getApplicationContext(), R.string.workout_locked,
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		Intent intent = new Intent(this, StartWorkOutActivity.class);
		intent.putExtra("isFrom", "workout");
		intent.putExtra("type", type);
		intent.putExtra("count", count);
		// "true" marks today's program workout; a replayed favourite is not new.
		intent.putExtra("isNew", isFrom.equalsIgnoreCase("Favorite") ? "false" : "true");
		intent.putExtra("workoutList", workoutList);
		intent.putExtra("2side", hm2side);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	class WorkoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the list directly, so the adapter always shows the list's current size.
			return workoutList.size();
		}

		@Override
		public Object getItem(int position) {
			return workoutList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Row views are recycled, so every branch below sets the mark's visibility; INVISIBLE
			// clears a mark left from an earlier row.
			if (view == null) {
				view = LayoutInflater.from(WorkoutListActivity.this).inflate(
						R.layout.adapter_workout_list, parent, false);
			}
			WorkoutListModel model = workoutList.get(position);
			((TextView) view.findViewById(R.id.tv_workout_name)).setText(model.getVideoName());
			((TextView) view.findViewById(R.id.tv_workout_length)).setText(getString(
					R.string.workout_length, model.getVideoLength()));
			// A lock for a locked exercise, a watch for a rest, nothing otherwise.
			ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_workout_mark);
			if (model.isLocked()) {
				iv_mark.setImageResource(R.drawable.lock_1);
				iv_mark.setVisibility(View.VISIBLE);
			} else if (model.isRestDay()) {
				iv_mark.setImageResource(R.drawable.watch);
				iv_mark.setVisibility(View.VISIBLE);
			} else {
				iv_mark.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
}
