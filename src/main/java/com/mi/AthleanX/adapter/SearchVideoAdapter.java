/*
 * Lists search results as rows with a video thumbnail, an equipment icon, name, length and a lock
 * or play icon. Tapping the thumbnail follows one of three paths: a locked video opens an upgrade
 * dialog, a premium user with the main expansion file but no patch file is sent to the activity's
 * download check, and otherwise the clip plays in a Mydialog. The upgrade and download paths cast
 * the context to SearchVideoActivity, so the adapter only works hosted there.
 */
package com.mi.AthleanX.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.R;
import com.mi.AthleanX.SearchVideoActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.dialog.Mydialog;
import com.mi.AthleanX.model.SearchVideoModel;

import java.io.InputStream;
import java.util.ArrayList;

public class SearchVideoAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<SearchVideoModel> arrListSearch = null;
    /**
     * Used only by the int overload of PlayVideoClip, to avoid opening a second dialog while one
     * is showing.
     */
    Mydialog dialog;

    public SearchVideoAdapter(Context mContext, ArrayList<SearchVideoModel> arrListSearch) {
        this.mContext = mContext;
        this.arrListSearch = arrListSearch;
    }

    @Override
    public int getCount() {
        return arrListSearch.size();
    }

    @Override
    public Object getItem(int position) {
        return arrListSearch.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Taken as final so the click listener below acts on this row's model.
        final SearchVideoModel searchVideoModel = (SearchVideoModel) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // Views are looked up once per inflated row and cached in the tag for recycling.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_video_adapter, parent, false);

            holder = new ViewHolder();
            holder.iv_equip_icon = (ImageView)convertView.findViewById(R.id.iv_equip_icon);
            holder.textViewVideoName = (TextView)convertView.findViewById(R.id.textViewVideoName);
            holder.textViewVideoTime = (TextView)convertView.findViewById(R.id.textViewVideoTime);
            holder.rl_thumbnai = (RelativeLayout)convertView.findViewById(R.id.rl_thumbnai);
            holder.iv_thumbnail = (ImageView)convertView.findViewById(R.id.iv_thumbnail);
            holder.imageViewVideoLock = (ImageView)convertView.findViewById(R.id.imageViewVideoLock);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Both images are loaded from assets on every bind: the thumbnail by video path and the
        // equipment icon by equipment code.
        holder.iv_thumbnail.setImageBitmap(CommonFunctions.getBitmapFromAsset(mContext,searchVideoModel.getVideoPath()));
        holder.iv_equip_icon.setImageBitmap(CommonFunctions.getBitmapFromAsset(FacebookSdk.getApplicationContext(),searchVideoModel.getEquipCode()));
        holder.textViewVideoTime.setText(searchVideoModel.getVideoLength());
        holder.textViewVideoName.setText(searchVideoModel.getVideoName());

        if (searchVideoModel.isLocked()) {
            holder.imageViewVideoLock.setImageResource(R.drawable.lock_1);
        } else {
            holder.imageViewVideoLock.setImageResource(R.drawable.video_icon);
        }

        holder.rl_thumbnai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. A locked video always shows the upgrade dialog. For an
                // unlocked one, the "mIsPremium" value under "InApp" must equal "true" (case
                // ignored), the main file must exist and the patch file must not, for the download
                // check to run. Any other case plays the clip.
                if (searchVideoModel.isLocked()) {
                    ShowUpgradeDialog();
                } else if (CommonFunctions.getFromSP(mContext, "InApp", "mIsPremium").equalsIgnoreCase("true") && CommonFunctions.isMainFileAvailable(mContext) && !CommonFunctions.isPatchFileAvailable(mContext)) {
                    ((SearchVideoActivity) mContext).checkForDownload();
                } else {
                    PlayVideoClip(searchVideoModel.getVideoPath());
                }
            }
        });
        return convertView;
    }

    public class ViewHolder{

        ImageView iv_equip_icon,iv_thumbnail, imageViewVideoLock;
        TextView textViewVideoName;
        TextView textViewVideoTime;
        RelativeLayout rl_thumbnai;

    }

    /**
     * Decodes a Drawable from the expansion file at path. An OutOfMemoryError leaves it null, and
     * any exception returns null without printing.
     */
    public Drawable LoadThumbnail1(String path) {

        try {

            InputStream ims = CommonFunctions.GetExpansionFileInputStream(mContext, path);

            Drawable d = null;
            try {
                d = Drawable.createFromStream(ims, null);
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (ims != null)
                ims.close();
            return d ;

        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Decodes a full-size ARGB_8888 Bitmap from the expansion file at path. Any exception prints
     * and returns null.
     */
    public Bitmap LoadThumbnail(String path)
    {
        try
        {
            InputStream ims = CommonFunctions.GetExpansionFileInputStream(mContext, path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap=BitmapFactory.decodeStream(ims, null, opts);
            if (ims != null)
                ims.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a Mydialog with an empty path, whatever the position. It returns early while the
     * previous dialog from this method is still showing.
     */
    public void PlayVideoClip(int position) {

        if (dialog != null && dialog.isShowing())
            return;

        dialog = new Mydialog(mContext, "");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        dialog.img_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each call opens a new Mydialog for the given path, with no check for one already showing.
     * Its cancel image dismisses it.
     */
    public void PlayVideoClip(String path) {
        final Mydialog dialog = new Mydialog(mContext, path);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        dialog.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows the shuffle-workout dialog as an upgrade prompt. Unlock calls InAppCall on the hosting
     * SearchVideoActivity and then dismisses; the cancel image only dismisses.
     */
    public void ShowUpgradeDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shuffle_workout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tv_shu_work = (TextView) dialog.findViewById(R.id.tv_shu_work);
        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        Button btn_unlock = (Button) dialog.findViewById(R.id.btn_unlock);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchVideoActivity)mContext).InAppCall();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
