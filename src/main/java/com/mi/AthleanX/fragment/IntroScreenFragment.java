/*
 * Builds one intro page for a pager, choosing among five layouts by a page index kept in the
 * fragment's arguments.
 */
package com.mi.AthleanX.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.AthleanX.R;
import com.mi.AthleanX.SetReminderTimeActivity;

/**
 * The page index arrives through the constructor, which also keeps it in the arguments, so the
 * fragment manager can rebuild the page through the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class IntroScreenFragment extends Fragment{
	
	int imageId;
	public IntroScreenFragment() {
	}

	@SuppressLint("ValidFragment")
	public IntroScreenFragment(int imageId) {
		super();
		this.imageId = imageId;
		Bundle args = new Bundle();
		args.putInt("imageId", imageId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The index is read back from the arguments, not the field, so a page rebuilt through the
		// no-arg constructor still has it; a missing key reads as 0.
		imageId = getArguments().getInt("imageId");
		View view = null;
		
		// Indexes 0 to 4 pick the five layouts in order; any other index leaves view null, so the
		// page shows nothing.
		if(imageId == 0){
			view = inflater.inflate(R.layout.fragment_intro_screen1, null);
		}else if(imageId == 1){
			view = inflater.inflate(R.layout.fragment_intro_screen2, null);
		}else if(imageId == 2){
			view = inflater.inflate(R.layout.fragment_intro_screen3, null);
		}else if(imageId == 3){
			view = inflater.inflate(R.layout.fragment_intro_screen4, null);
		}else if(imageId == 4){
			view = inflater.inflate(R.layout.fragment_intro_screen5, null);
		}
		return view;
	}

	private void initView(View view) {

		
		// The begin button opens the reminder-time screen with a left slide and finishes the host
		// activity.
		TextView tv_begin=(TextView) view.findViewById(R.id.tv_begin);
		tv_begin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SetReminderTimeActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				getActivity().finish();
			}
		});
	}

	/**
	 * Returns a new page for the same index.
	 */
	public Fragment newInstance() {
		return new IntroScreenFragment(imageId);
	}
}
