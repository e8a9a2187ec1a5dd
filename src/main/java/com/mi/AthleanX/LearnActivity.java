/*
 * Shows learning videos loaded from the local database. The first video becomes a large thumbnail
 * that opens PlayerViewDemoActivity, and the others fill a ListView that ends in a footer opening
 * the channel's video page in an outside viewer. The "more videos" text animates the list and
 * scrolls to its last row. The back label comes from CommonFunctions.GetPreviousPage, and leaving
 * plays a right slide.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.AthleanX.adapter.LearnMoreVideoListAdapter;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.LearnMoreVideoModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LearnActivity extends Activity {

	/****************************************************
	 * View-objects
	 ****************************************************/
	TextView textViewBack, tv_more_videos, textViewHeaderTitle;
	/****************************************************
	 * String-objects
	 ****************************************************/
	public static final String Map = null;
	/****************************************************
	 * Layout-objects
	 ****************************************************/
	RelativeLayout rl_back;
	/******************************************************
	 * Other objects
	 *******************************************************/
	public static String feed = null;
	ImageView iv_learn_image,imageViewAlarm;
	/****************************************************
	 * ListView-objects
	 ****************************************************/
	ListView lv_learn_video;
	/**
	 * Row placed after the videos; it is the list's last position, so scrolling to the end lands
	 * on it.
	 */
	View footerView;
	
	/****************************************************
	 * ArrayLists
	 ****************************************************/
	ArrayList<LearnMoreVideoModel> arrLearnMoreVideo = new ArrayList<LearnMoreVideoModel>();
	/****************************************************
	 * Adapter-objects
	 ****************************************************/
	LearnMoreVideoListAdapter learnMoreVideoListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn);
		try 
		{
			initView();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initView() 
	{
		imageViewAlarm=(ImageView)findViewById(R.id.imageViewAlarm);
		imageViewAlarm.setVisibility(View.GONE);
		textViewHeaderTitle=(TextView)findViewById(R.id.textViewHeaderTitle);
		textViewHeaderTitle.setText(R.string.learn);
		tv_more_videos = (TextView) findViewById(R.id.tv_more_videos);
		iv_learn_image = (ImageView) findViewById(R.id.iv_learn_image);
		
		textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewBack.setText(CommonFunctions.GetPreviousPage(getApplicationContext()));
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lv_learn_video = (ListView) findViewById(R.id.lv_learn_video);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_check_out_more, null,
				false);

		// Added before setVideoList sets any adapter, which older ListView versions require for
		// footers.
		lv_learn_video.addFooterView(footerView);
		footerView.findViewById(R.id.tv_checkout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://www.youtube.com/user/SampleChannel/videos"));
						startActivity(intent);
					}
				});
		tv_more_videos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation a = AnimationUtils.loadAnimation(
						LearnActivity.this, R.anim.slide_in_from_bottom);
				lv_learn_video.startAnimation(a);
				// getCount includes the footer, so count-1 is the footer row: with three video
				// rows the count is 4 and selection goes to index 3.
				lv_learn_video.setSelection(lv_learn_video.getCount()-1);

			}
		});
		// Loaded once here and read by both methods below; when it is null or empty, neither the
		// image nor the list adapter is set.
		arrLearnMoreVideo = DatabaseOperation.getAllVideos(getApplicationContext());
		setLatestVideo();
		setVideoList();
	}

	private void setLatestVideo() 
	{
		if(arrLearnMoreVideo!=null && arrLearnMoreVideo.size()>0)
		{
			// Picasso fetches the thumbnail in the background and fills the view when it arrives.
			Picasso.get().load(arrLearnMoreVideo.get(0).getThumbnail()).into(iv_learn_image);
			iv_learn_image.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					Intent videoPlayer = new Intent(LearnActivity.this,PlayerViewDemoActivity.class);
					// The video's url value travels under the key "id".
					videoPlayer.putExtra("id", arrLearnMoreVideo.get(0).getUrl());
					startActivity(videoPlayer);		
				}
			});
		}
	}

	public void setVideoList() 
	{
		if(arrLearnMoreVideo!=null && arrLearnMoreVideo.size()>0)
		{
			ArrayList<LearnMoreVideoModel> video = new ArrayList<LearnMoreVideoModel>();
			// Starts at 1 to leave out the featured video: with five videos the list shows four,
			// and with one video it holds only the footer.
			for(int i=1;i<arrLearnMoreVideo.size();i++)
			{
				video.add(arrLearnMoreVideo.get(i));
			}
			learnMoreVideoListAdapter = new LearnMoreVideoListAdapter(LearnActivity.this,video);
			lv_learn_video.setAdapter(learnMoreVideoListAdapter);
			learnMoreVideoListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
		// Must follow the finishing call so the exit plays the right slide instead of the default
		// animation.
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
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
}
