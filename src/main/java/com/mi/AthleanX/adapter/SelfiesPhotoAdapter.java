/*
 * Serves selfie photos as pages: one SelfiesFragment when at least one path exists, and no pages
 * when the list is empty.
 */
package com.mi.AthleanX.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mi.AthleanX.fragment.SelfiesFragment;

import java.util.ArrayList;

public class SelfiesPhotoAdapter extends FragmentPagerAdapter {

    int currentWeek;
    ArrayList<String> arrListPath;

    public SelfiesPhotoAdapter(FragmentManager fragmentManager, int currentWeek,ArrayList<String> arrListPath) {
        super(fragmentManager);
        this.currentWeek = currentWeek;
        this.arrListPath= arrListPath;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Fragment();

        // Every call builds a new SelfiesFragment through newInstance; the position, week and
        // paths are not passed to it.
        fragment = new SelfiesFragment().newInstance();
        // Return the Fragment
        return fragment;
    }

    @Override
    public int getCount() {
        // Count is capped at one page, however many paths the list holds.
        if(arrListPath.size()>0) {
            return 1;
        }
        else
            return 0;
    }

}
