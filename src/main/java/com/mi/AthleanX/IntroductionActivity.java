/*
 * Runs the first-launch setup and then the introduction pager. onCreate reads the install time and
 * writes a default mIsPremium of "false" into the "InApp" preferences when that file is missing.
 * It has four database helpers create and open their databases, and records installation details
 * when "6PP.sqlite" exists. It then reads the page stored under "Intro_Screen_No"/"Screen_No". The
 * value 5, which the begin button writes, jumps straight to SetReminderTimeActivity; any other
 * value reopens that page. Page changes keep the dots, the stored page and the begin button in
 * step.
 */
package com.mi.AthleanX;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.AthleanX.adapter.IntroductionViewPagerAdapter;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseHelper1;
import com.mi.AthleanX.sqlite.DatabaseHelper2;
import com.mi.AthleanX.sqlite.DatabaseHelper3;
import com.mi.AthleanX.sqlite.DatabaseHelper4;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.File;
import java.util.HashMap;

/****************************************************
	IntroductionActivity is a class which shows Introduction Pager of app..
     ****************************************************/
public class IntroductionActivity  extends FragmentActivity
{
	
	ViewPager viewpager;
	IntroductionViewPagerAdapter adaper_intro;
	public TextView tv_dot1,tv_dot2,tv_dot3,tv_dot4,tv_dot5,tv_begin;
	LinearLayout ll_dots;
	RelativeLayout rl_intro_launch;
	// URL for  Youtube-video list:
	String youtubeUrl = "https://gdata.youtube.com/feeds/api/users/SampleChannel/uploads?alt=json"
			+ "&orderby=published&start-index=1&max-results=10";
	/**
	 * Install time in milliseconds; it stays 0 when the package lookup fails, and is then recorded
	 * as "0".
	 */
	long installed = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);
		try
		{
		    try
			{
		        installed = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
		    } 
		    catch (Exception e)
			{
				e.printStackTrace();
		    }
		    // Tests for the preference file itself rather than for a key, so the default is
		    // written only while the file is absent and never overwrites a later mIsPremium value.
		    if(!new File(getApplicationInfo().dataDir, "shared_prefs/InApp.xml").exists())
			{
				HashMap<String,String> hm = new HashMap<String,String>();
				hm.put("mIsPremium", "false");
				CommonFunctions.saveToSP(getApplicationContext(), "InApp", hm);
			}
		    // Failures inside are only printed, so onCreate carries on to the pager even when a
		    // database could not be prepared.
		    CopyDB();
		    try
			{
		    	// Both values go in as millisecond strings: first install time and the current
		    	// time of this launch.
		    	if(doesDatabaseExist("6PP.sqlite")) 
				{
		    		DatabaseOperation.InsertInstallationDetails(getApplicationContext(), String.valueOf(installed),String.valueOf(System.currentTimeMillis()));
				}
				initView();
				String introLastViewPage = CommonFunctions.getFromSP(IntroductionActivity.this, "Intro_Screen_No", "Screen_No");
				if("".equals(introLastViewPage)) 
				{
					introLastViewPage="0";
				}
				// A stored value that is not a number makes parseInt throw; the catch below prints
				// it and the screen stays as initView left it, on page 0. Example: "5" skips the
				// intro, while "2" reopens the third page.
				if(Integer.parseInt(introLastViewPage)==5)
				{
					// Hide intro pager and bottom dots
					rl_intro_launch.setVisibility(View.VISIBLE);
					viewpager.setVisibility(View.GONE);
					ll_dots.setVisibility(View.GONE);
					startActivity(new Intent(IntroductionActivity.this, SetReminderTimeActivity.class));
					// finish removes the intro from the back stack, and the pending transition set
					// right after replaces the default animation with a left slide.
					finish();
					overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
				}
				else
				{
					ll_dots.setVisibility(View.VISIBLE);
					rl_intro_launch.setVisibility(View.GONE);
					viewpager.setVisibility(View.VISIBLE);
					viewpager.setCurrentItem(Integer.parseInt(introLastViewPage));
				}
		    }
		    catch (Exception e)
			{
		    	e.printStackTrace();
		    }
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before onCreate touches rl_intro_launch, viewpager and ll_dots, which stay null
	 * until these lookups.
	 */
	void initView()
	{
		rl_intro_launch=(RelativeLayout)findViewById(R.id.rl_intro_launch);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		tv_dot1=(TextView)findViewById(R.id.tv_dot1);
		tv_dot2=(TextView)findViewById(R.id.tv_dot2);
		tv_dot3=(TextView)findViewById(R.id.tv_dot3);
		tv_dot4=(TextView)findViewById(R.id.tv_dot4);
		tv_dot5=(TextView)findViewById(R.id.tv_dot5);
		ll_dots=(LinearLayout)findViewById(R.id.ll_dots);
		adaper_intro=new IntroductionViewPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adaper_intro);
		ll_dots.setVisibility(View.VISIBLE);
		// Marks the first dot by hand, because nothing here selects page 0 through the listener on
		// first display.
		makeActive(0);
		tv_begin=(TextView)findViewById(R.id.tv_begin);
		tv_begin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				HashMap<String,String> hm = new HashMap<String,String>();
				// Stores 5, one past the last dot index 4, as the marker onCreate checks to skip
				// the intro next time.
				hm.put("Screen_No", "5");
				CommonFunctions.saveToSP(IntroductionActivity.this, "Intro_Screen_No", hm);
				Intent intent=new Intent(IntroductionActivity.this,SetReminderTimeActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(final int position) 
			{
				ll_dots.setVisibility(View.VISIBLE);
				makeActive(position);
				HashMap<String,String> hm = new HashMap<String,String>();
				// Saves every page reached, so paging back to an earlier page lowers the stored
				// value too.
				hm.put("Screen_No", String.valueOf(position));
				CommonFunctions.saveToSP(IntroductionActivity.this, "Intro_Screen_No", hm);
				// The begin button appears only on index 4, the fifth page.
				if(position==4)
				{
					tv_begin.setVisibility(View.VISIBLE);
				}
				else
				{
					tv_begin.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1, final int arg2)
			{
			}
			@Override
			public void onPageScrollStateChanged(final int arg0)
			{
			}
		});
	}
	
	/****************************************************
	makeActive Method marks the dot of the given page as active.
     ****************************************************/
	public void makeActive(final int position)
	{
		// activeId starts as the raw position, so an index outside 0–4 keeps that number and
		// activates a dot only if a dot's view id happens to equal it. Example: position 2 maps to
		// tv_dot3's id, so tv_dot3 alone is activated.
		int activeId = position;
		switch(position)
		{
		case 0:
			activeId = tv_dot1.getId();
			break;
		case 1:
			activeId = tv_dot2.getId();
			break;
		case 2:
			activeId = tv_dot3.getId();
			break;
		case 3:
			activeId = tv_dot4.getId();
			break;	
		case 4:
			activeId = tv_dot5.getId();
			break;
		}
		tv_dot1.setActivated(tv_dot1.getId() == activeId);
		tv_dot2.setActivated(tv_dot2.getId() == activeId);
		tv_dot3.setActivated(tv_dot3.getId() == activeId);
		tv_dot4.setActivated(tv_dot4.getId() == activeId);
		tv_dot5.setActivated(tv_dot5.getId() == activeId);
	}
	
	/**
	 * Each helper must create before it opens. One catch covers all four creates, so if helper 2
	 * throws, helpers 3 and 4 skip creation, yet opening is still tried for all four.
	 */
	private void CopyDB() 
	{
		DatabaseHelper1 sqHelper1 = new DatabaseHelper1(getApplicationContext());
		DatabaseHelper2 sqHelper2 = new DatabaseHelper2(getApplicationContext());
		DatabaseHelper3 sqHelper3 = new DatabaseHelper3(getApplicationContext());
		DatabaseHelper4 sqHelper4 = new DatabaseHelper4(getApplicationContext());
		try
		{
			sqHelper1.createDataBase();
			sqHelper2.createDataBase();
			sqHelper3.createDataBase();
			sqHelper4.createDataBase();
		} 
		catch (Exception ioe) 
		{
			ioe.printStackTrace();
		}
		try 
		{
			sqHelper1.openDataBase();
			sqHelper2.openDataBase();
			sqHelper3.openDataBase();
			sqHelper4.openDataBase();
		}  
		catch (SQLException sqle) 
		{
			sqle.printStackTrace();
		}

	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	private boolean doesDatabaseExist(final String dbName) 
	{
        // Only checks whether the file is at the app's database path; nothing is opened.
        File dbFile = getDatabasePath(dbName);
        return dbFile.exists();
	}

}
