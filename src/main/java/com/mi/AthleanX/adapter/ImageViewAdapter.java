/*
 * Pages through photos given as file paths, one ViewPager page per path. Each page shows the image
 * downsampled and orientation-corrected, with a delete button. Delete asks for confirmation in an
 * AlertDialog, then removes the database record, the file on disk and the path from the shared
 * list before refreshing the pager. Because getItemPosition reports POSITION_NONE,
 * notifyDataSetChanged makes the pager discard its current pages and build them again from the
 * shortened list.
 */
package com.mi.AthleanX.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.R;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageViewAdapter extends PagerAdapter {

    Context context;
    /**
     * The caller's list of image paths; a delete removes entries from it in place.
     */
    ArrayList<String> temp;
    private LayoutInflater inflater;

    public ImageViewAdapter(Context context, ArrayList<String> temp) {
        this.context = context;
        this.temp = temp;
    }

    @Override
    public int getCount() {
        return temp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a page matches its object
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The page is inflated without attaching, then added to the container explicitly, as
        // PagerAdapter requires.
        final View viewLayout = LayoutInflater.from(context).inflate(R.layout.adapter_photo,container,false);
        ImageView iv_photo = (ImageView)viewLayout.findViewById(R.id.iv_photo);
        Button iv_photo_delete =  (Button) viewLayout.findViewById(R.id.iv_photo_delete);
        final String imageUri = temp.get(position);
        BitmapFactory.decodeFile(imageUri);
        // The bitmap is first scaled down by decodeFile, then passed with its path to
        // OrientationCHK before display.
        iv_photo.setImageBitmap(CommonFunctions.OrientationCHK(imageUri, decodeFile(new File(imageUri))));
        iv_photo_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.tv_confirm_delete_selfie)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The database row is removed first, then the file if it still exists,
                        // then the path from the list, then the page view.
                        DatabaseOperation.deleteSelfieData(FacebookSdk.getApplicationContext(),imageUri);
                        File file = new File(imageUri);
                        if(file.exists())
                            file.delete();
                        // The path is removed by value, so the first entry equal to imageUri is
                        // dropped, whatever the page position.
                        temp.remove(imageUri);
                        notifyDataSetChanged();
                        // Removes this page's view from the pager container.
                        destroyItem(container,position,viewLayout);

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after a change, so a deleted photo leaves no page behind.
        return POSITION_NONE;
    }
    /**
     * Decodes in two passes. The first reads only the image bounds, and the second decodes pixels
     * at a power-of-two sample size. The scale doubles while both halved dimensions stay at least
     * 1000. For a 4000x3000 image: at scale 1, 2000 and 1500 pass, so scale becomes 2. At scale 2,
     * 1000 passes but 750 fails. The result is 2000x1500.
     */
    private Bitmap decodeFile(File inputfile) {
        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(inputfile);
            BitmapFactory.decodeStream(in, null, o);
            // The stream is closed and reopened because the bounds pass has already consumed it.
            in.close();


            // The new size we want to scale to
            final int REQUIRED_WIDTH=1000;
            final int REQUIRED_HIGHT=1000;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_WIDTH && o.outHeight / scale / 2 >= REQUIRED_HIGHT) {
                scale *= 2;
            }


            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;


            in = new FileInputStream(inputfile);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return bitmap;


        } catch (IOException e) { }
        // An IOException, including a missing file, ends in a null bitmap.
        return null;
    }
}
