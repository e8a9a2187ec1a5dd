/*
 * Feeds a fragment pager one WeekHeaderFragment page per title in the array given at construction,
 * each labelled with its own title.
 */
package com.mi.AthleanX.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mi.AthleanX.fragment.WeekHeaderFragment;

public class WeekViewPagerAdapter extends FragmentPagerAdapter {

	private String tabtitles[] = null;
	Context context;

	
	/**
	 * The array must be non-null, since getCount reads its length.
	 */
	public WeekViewPagerAdapter(FragmentManager fm,  String[] tabtitles) {
		super(fm);
		
		this.tabtitles=tabtitles;
	}

	@Override
	public int getCount() {
		
		return tabtitles.length;
	}

	
	
	@Override
	public Fragment getItem(int position) {
		
		// Passes the title, its index and the page count, so three titles give indexes 0 to 2 with
		// count 3.
		return new WeekHeaderFragment( tabtitles[position] ,position,1,0L,0L,0L,tabtitles.length);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		return tabtitles[position];
	}
	
	
}
