package com.mi.AthleanX.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mi.AthleanX.fragment.StartWorkOutFragment;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.model.WorkoutListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * One StartWorkOutFragment per workout item. A FragmentPagerAdapter keeps the pages it has made,
 * so a page left behind is only detached and its timer is not finished by onDestroy.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> paths = new ArrayList<String>();
	ArrayList<Long> lengths = new ArrayList<Long>();
	long totalTime = 0;

	public ViewPagerAdapter(FragmentManager fm, ArrayList<ShuffleListModel> list) {
		super(fm);
		for (int i = 0; i < list.size(); i++) {
			addItem(list.get(i).getVideoName(), list.get(i).getVideoPath(),
					list.get(i).getVideoLength());
		}
	}

	/**
	 * The unused String only tells this constructor apart from the shuffle one.
	 */
	public ViewPagerAdapter(FragmentManager fm, ArrayList<WorkoutListModel> list, String s) {
		super(fm);
		for (int i = 0; i < list.size(); i++) {
			addItem(list.get(i).getVideoName(), list.get(i).getVideoPath(),
					list.get(i).getVideoLength());
		}
	}

	/**
	 * The length is parsed as StartWorkOutActivity does ("ss" in GMT), so "45" gives 45000 ms and
	 * the pages add up to the total it shows. A rest item (path "rest") is named "Rest".
	 */
	private void addItem(String name, String path, String length) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		long time = 0;
		try {
			time = dateFormat.parse(length).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path.equalsIgnoreCase("rest")) {
			name = "Rest";
		}
		names.add(name);
		paths.add(path);
		lengths.add(time);
		totalTime = totalTime + time;
	}

	@Override
	public Fragment getItem(int position) {
		long timeUptoThis = 0;
		for (int i = 0; i <= position; i++) {
			timeUptoThis = timeUptoThis + lengths.get(i);
		}
		return new StartWorkOutFragment(names.get(position), position, paths.get(position),
				lengths.get(position), timeUptoThis, totalTime, names.size());
	}

	@Override
	public int getCount() {
		return names.size();
	}
}
