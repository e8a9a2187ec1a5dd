/*
 * Lists learn-more videos by title. Tapping a title starts PlayerViewDemoActivity with that
 * video's URL in the "id" extra.
 */
package com.mi.AthleanX.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mi.AthleanX.PlayerViewDemoActivity;
import com.mi.AthleanX.R;
import com.mi.AthleanX.model.LearnMoreVideoModel;

import java.util.ArrayList;

public class LearnMoreVideoListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    ArrayList<LearnMoreVideoModel> learnMoreVideoModel;

    public LearnMoreVideoListAdapter(Context context, ArrayList<LearnMoreVideoModel> learnMoreVideoModel) {
        this.context = context;
        this.learnMoreVideoModel = learnMoreVideoModel;
        // The inflater is looked up once here and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return learnMoreVideoModel.size();
    }

    @Override
    public Object getItem(int position) {
        return learnMoreVideoModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as is; a new row is inflated without a parent.
        if (convertView == null)
            vi = inflater.inflate(R.layout.adapter_learn_more_video, null);

        TextView tv_video_title = (TextView) vi.findViewById(R.id.tv_video_title);
        tv_video_title.setText(learnMoreVideoModel.get(position).getTitle());
        // The listener is replaced on every bind so it captures the current position, and a
        // recycled row opens its new video.
        tv_video_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PlayerViewDemoActivity.class);
                i.putExtra("id", learnMoreVideoModel.get(position).getUrl());
                context.startActivity(i);
            }
        });

        return vi;
    }


}
