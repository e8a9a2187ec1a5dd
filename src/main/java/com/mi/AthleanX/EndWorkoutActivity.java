package com.mi.AthleanX;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.model.WorkoutListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shown when a workout ends. Today's program workout (isFrom "workout", isNew "true") marks its
 * day passed; a new shuffle (isFrom "shuffle", isNew "true") can be saved as a favourite.
 */
public class EndWorkoutActivity extends Activity {

	TextView tv_end_title, tv_save_shuffle, tv_back_home;
	ListView lv_end_workout;
	ArrayList<ShuffleListModel> shuffleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_workout);
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	void initView() {
		tv_end_title = (TextView) findViewById(R.id.tv_end_title);
		tv_save_shuffle = (TextView) findViewById(R.id.tv_save_shuffle);
		tv_back_home = (TextView) findViewById(R.id.tv_back_home);
		lv_end_workout = (ListView) findViewById(R.id.lv_end_workout);

		String isFrom = getIntent().getStringExtra("isFrom");
		boolean isNew = "true".equalsIgnoreCase(getIntent().getStringExtra("isNew"));
		tv_end_title.setText(getIntent().getStringExtra("title"));

		ArrayList<String> names = new ArrayList<String>();
		if (isFrom.equalsIgnoreCase("shuffle")) {
			shuffleList = (ArrayList<ShuffleListModel>) getIntent()
					.getSerializableExtra("workoutList");
			for (int i = 0; i < shuffleList.size(); i++) {
				names.add(shuffleList.get(i).getVideoName());
			}
			if (isNew) {
				tv_save_shuffle.setVisibility(View.VISIBLE);
				tv_save_shuffle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SaveShuffle();
					}
				});
			}
		} else {
			ArrayList<WorkoutListModel> workoutList = (ArrayList<WorkoutListModel>) getIntent()
					.getSerializableExtra("workoutList");
			for (int i = 0; i < workoutList.size(); i++) {
				names.add(workoutList.get(i).getVideoName());
			}
			if (isNew) {
				CompleteDay();
			}
		}
		lv_end_workout.setAdapter(new ArrayAdapter<String>(this,
				R.layout.adapter_workout_list, R.id.tv_workout_name, names));

		tv_back_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EndWorkoutActivity.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);
			}
		});
	}

	/**
	 * TodayDay becomes the day just finished and TodayDate today, so CheckLastDayCompleted stays
	 * false until tomorrow. The WorkoutList row is added before the day is passed, so it records
	 * the finished day's training number and week.
	 */
	private void CompleteDay() {
		int dayID = DatabaseOperation.GetCurrentDayID(getApplicationContext());
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("TodayDay", "" + dayID);
		hm.put("TodayDate", CommonFunctions.GetCurrentDate());
		CommonFunctions.saveToSP(getApplicationContext(), "LastDay", hm);
		DatabaseOperation.InsertWorkout(getApplicationContext());
		DatabaseOperation.UpdateDaysTabel(getApplicationContext(), dayID);
	}

	/**
	 * Saved under the latest shuffle count, as "Shuffle N", so FavoritesAdapter reads it back as a
	 * shuffle favourite.
	 */
	private void SaveShuffle() {
		String shuffleCount = ""
				+ DatabaseOperation.GetLatestShuffleCount(getApplicationContext());
		DatabaseOperation.InsertFavorite(getApplicationContext(), "Shuffle",
				"Shuffle " + shuffleCount, shuffleCount);
		for (int i = 0; i < shuffleList.size(); i++) {
			ShuffleListModel model = shuffleList.get(i);
			DatabaseOperation.InsertVideoDetails(getApplicationContext(), model.getVideoName(),
					model.getVideoLength(), model.getVideoPath(), model.getThumbnailPath(),
					shuffleCount, "Shuffle", "" + model.isRestDay(), "" + model.isLocked());
		}
		tv_save_shuffle.setText(R.string.workout_saved_favorite);
		tv_save_shuffle.setEnabled(false);
	}
}
