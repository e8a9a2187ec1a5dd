/*
 * Shows the saved selfies for a week as a swipeable pager of images, loading their paths from the
 * local database when the view is made.
 */
package com.mi.AthleanX.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.R;
import com.mi.AthleanX.SelfiesActivity;
import com.mi.AthleanX.adapter.ImageViewAdapter;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SelfiesFragment extends Fragment{
	ViewPager viewPagerTrack;
	ArrayList<String> selfiePaths = new ArrayList<String>();
	int currentWeek;

	@SuppressLint("ValidFragment")
	public SelfiesFragment(int currentWeek) {
		super();
		this.currentWeek = currentWeek;
	}

	public SelfiesFragment() {
		super();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_selfies_photos, null);
		initView(view);
		return view;
	}

	private void initView(View view) {

		viewPagerTrack = (ViewPager) view.findViewById(R.id.viewPagerTrack);
		// The week comes from the host activity's cureentWeek, not from the constructor, so the
		// host must be a SelfiesActivity or the cast fails; the week reaches the query as a
		// string.
		selfiePaths = DatabaseOperation.SelectSelfiesData(FacebookSdk.getApplicationContext(), ((SelfiesActivity) getActivity()).cureentWeek+"");
		viewPagerTrack.setAdapter(new ImageViewAdapter(getActivity(), selfiePaths));

	}
	/**
	 * Returns a fresh fragment; the week is still read from the host.
	 */
	public Fragment newInstance() {
		return new SelfiesFragment();
	}
}
