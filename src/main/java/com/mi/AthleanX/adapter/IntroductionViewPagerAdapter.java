/*
 * Supplies the five introduction screens to a ViewPager, one IntroScreenFragment per page, indexed
 * by position.
 */
package com.mi.AthleanX.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mi.AthleanX.fragment.IntroScreenFragment;

public class IntroductionViewPagerAdapter extends FragmentPagerAdapter
{
    public IntroductionViewPagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 each build an IntroScreenFragment with that index and use the result of
        // its newInstance. Any other position returns the empty Fragment created here.
        Fragment fragment = new Fragment();
        switch (position)
        {
            case 0:
                fragment = new IntroScreenFragment(0).newInstance();
                break;

            case 1:
                fragment = new IntroScreenFragment(1).newInstance();
                break;

            case 2:
                fragment = new IntroScreenFragment(2).newInstance();
                break;

            case 3:
                fragment = new IntroScreenFragment(3).newInstance();
                break;

            case 4:
                fragment = new IntroScreenFragment(4).newInstance();
                break;

            default:
                break;
        }
        // Return the Fragment
        return fragment;
    }

    @Override
    public int getCount()
    {
        // Fixed at five pages, matching cases 0 to 4 above.
        return 5;
    }
}
