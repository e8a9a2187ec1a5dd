/*
 * Shows each saved favorite as a list row with a title and three faded thumbnails. A row can be
 * slid left to uncover a delete button, or tapped to open the workout list for that favorite. One
 * SwipeDetector, built on the ListView, is the touch listener for every row, and each row's click
 * handler asks it whether the gesture was a swipe or a tap. Each FavoritesModel keeps a state
 * flag, 0 for closed and 1 for slid open, which getView reads to restore a recycled row's offset.
 * Deleting asks for confirmation, removes the record from the database, then has the hosting
 * FavoritesActivity reload its list.
 */
package com.mi.AthleanX.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.FavoritesActivity;
import com.mi.AthleanX.R;
import com.mi.AthleanX.WorkoutListActivity;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.SwipeDetector;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.model.ShuffleListModel;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.io.InputStream;
import java.util.ArrayList;

public class FavoritesAdapter extends BaseAdapter{
    ArrayList<ShuffleListModel> list;
    Context context;
    /**
     * Shared by all rows; it records the latest gesture so the click listener can tell a swipe
     * from a plain tap.
     */
    SwipeDetector swipeDetector;
    ArrayList<FavoritesModel> arrListFavorites;
    /**
     * Holds the latest swipe action as text; the click handler only reacts when it equals "RL" or
     * "LR".
     */
    String act = "";
    ListView lv;

    /**
     * The favorites list is held by reference, so getCount and getItem reflect whatever the caller
     * later puts in it. The ListView is kept so the swipe handler can stop it from intercepting
     * touches.
     */
    public FavoritesAdapter(Context context, ArrayList<FavoritesModel> arrListFavorites, ListView lv){
        this.lv=lv;
        this.context = context;
        this.arrListFavorites = arrListFavorites;
        swipeDetector = new SwipeDetector(this.lv);
    }

    @Override
    public int getCount() {
        return arrListFavorites.size();
    }

    @Override
    public Object getItem(final int position) {
        return arrListFavorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when rows above are removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_favorites, parent, false);
            holder = new ViewHolder();
            holder.rl_favorite_item = (RelativeLayout) view.findViewById(R.id.rl_favorite_item);
            holder.tv_favorite_title = (TextView) view.findViewById(R.id.tv_favorite_title);
            holder.iv_thumb1 = (ImageView) view.findViewById(R.id.iv_thumb1);
            holder.iv_thumb2 = (ImageView) view.findViewById(R.id.iv_thumb2);
            holder.iv_thumb3 = (ImageView) view.findViewById(R.id.iv_thumb3);
            holder.iv_delete_cart = (LinearLayout) view.findViewById(R.id.iv_delete_cart);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Thumbnails are set on every bind so recycled rows show the right images
        holder.iv_thumb1.setImageDrawable(LoadThumbnail(position,1));
        // Thumbnails are drawn at half opacity.
        holder.iv_thumb1.setAlpha((float) 0.5);
        holder.iv_thumb2.setImageDrawable(LoadThumbnail(position,2));
        holder.iv_thumb2.setAlpha((float) 0.5);
        holder.iv_thumb3.setImageDrawable(LoadThumbnail(position,3));
        holder.iv_thumb3.setAlpha((float) 0.5);

        // The offset must be set on every bind because a recycled view may still carry the slid
        // position of another row. An open row is shifted left by the delete button's width, so
        // the button stays uncovered.
        if (((FavoritesModel) getItem(position)).getState() == 0) {
            holder.rl_favorite_item.setTranslationX(0);
        } else {
            holder.rl_favorite_item.setTranslationX(-holder.iv_delete_cart.getWidth());
        }

        // If reading the title throws, the trace is printed and the row keeps whatever text the
        // recycled view last had.
        try {
            holder.tv_favorite_title.setText(((FavoritesModel) getItem(position)).getWeek());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The detector is the row's touch listener, so it records the gesture before the click
        // listener below runs.
        holder.rl_favorite_item.setOnTouchListener(swipeDetector);
        holder.rl_favorite_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if (swipeDetector.swipeDetected()) {
                        try {
                            // ENABLE SWIPING...
                            lv.requestDisallowInterceptTouchEvent(true);
                            act = swipeDetector.getAction().toString();
                            // A right-to-left swipe on a closed row slides it left by the delete
                            // button's width over 300 ms and marks it open. On an already open row
                            // nothing changes.
                            if (act.equals("RL")) {
                                if (((FavoritesModel) getItem(position)).getState() == 0) {
                                    v.animate().translationX(-holder.iv_delete_cart.getWidth()).setDuration(300);
                                    ((FavoritesModel) getItem(position)).setState(1);
                                } else {
                                    ((FavoritesModel) getItem(position)).getState();
                                }

                            } else if (act.equals("LR")) {
                                // A left-to-right swipe only acts on a row in state 1: it slides
                                // back to 0 over 300 ms and is marked closed.
                                if (((FavoritesModel) getItem(position)).getState() != 0) {
                                    if (((FavoritesModel) getItem(position)).getState() == 1) {
                                        v.animate().translationX(0).setDuration(300);
                                        ((FavoritesModel) getItem(position)).setState(0);
                                    }
                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // A tap opens WorkoutListActivity. A title containing "Shuffle" (for
                        // example "Shuffle 2") sends type "Shuffle", and any other title sends
                        // "Workout". Both send the favorite id as "count" and the database list
                        // fetched for that id and type. "2side" is "Shuffle" either way.
                        Intent intent = new Intent(context, WorkoutListActivity.class);
                        if(((FavoritesModel) getItem(position)).getWeek().contains("Shuffle")) {
                            intent.putExtra("isFrom", "Favorite");
                            intent.putExtra("type","Shuffle");
                            intent.putExtra("count", ((FavoritesModel) getItem(position)).getFavorite_id());
                            intent.putExtra("favoriteWorkout", DatabaseOperation.GetSelectedFavoriteList(FacebookSdk.getApplicationContext(),((FavoritesModel) getItem(position)).getFavorite_id(),"Shuffle"));
                            intent.putExtra("2side","Shuffle");
                        } else {
                            intent.putExtra("isFrom", "Favorite");
                            intent.putExtra("type","Workout");
                            intent.putExtra("count", ((FavoritesModel) getItem(position)).getFavorite_id());
                            intent.putExtra("favoriteWorkout", DatabaseOperation.GetSelectedFavoriteList(FacebookSdk.getApplicationContext(),((FavoritesModel) getItem(position)).getFavorite_id(),"Workout"));
                            intent.putExtra("2side","Shuffle");
                        }
                        context.startActivity(intent);
                        // The previous page is recorded as "Favorite" so the next screen can tell
                        // where it was opened from. The transition call casts context to Activity,
                        // so the adapter must be built with an Activity.
                        CommonFunctions.SetPreviousPage(context, "Favorite");
                        ((Activity)context).overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The delete button only opens the confirm dialog; nothing is removed until the user
        // agrees.
        holder.iv_delete_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_dialog(((FavoritesModel) getItem(position)).getFavorite_id());
            }
        });

        return view;
    }

    /**
     * Builds a title-less dialog with a transparent window background over the dialog_sure layout.
     * "Yes" dismisses it, deletes the favorite by id and then reloads through FavoritesActivity.
     * Context must therefore be that activity, or the cast throws. "No" only dismisses.
     */
    private void Delete_dialog(final String Fav_id) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sure);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tv_sure_dilog = (TextView) dialog.findViewById(R.id.tv_sure_dilog);
        tv_sure_dilog.setText("Are you sure you want to delete?");
        LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.ll_yes_sure);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The record is deleted before Reset_List so the reloaded list no longer contains
                // it.
                DatabaseOperation.DeleteFavorite(FacebookSdk.getApplicationContext(),Fav_id);
                ((FavoritesActivity)context).Reset_List();
            }
        });

        LinearLayout no = (LinearLayout) dialog.findViewById(R.id.ll_sure_cancle);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Caches one row's child views; it is stored as the row view's tag.
     */
    public class ViewHolder {
        RelativeLayout rl_favorite_item;
        TextView tv_favorite_title;
        ImageView iv_thumb1;
        ImageView iv_thumb2;
        ImageView iv_thumb3;
        LinearLayout iv_delete_cart;
    }

    /**
     * which selects thumbnail 1, 2 or 3; any other value returns null. An OutOfMemoryError during a
     * decode gives a null image instead of a crash, and any other exception also returns null.
     */
    public Drawable LoadThumbnail(int position, int which) {

        // Only the branch matching which runs. It opens the expansion-file stream for that
        // thumbnail path of the row's model and decodes it into d.
        Drawable d = null;
        try {
            InputStream ims = null;
            if(which == 1) {
                ims = CommonFunctions.GetExpansionFileInputStream(context, ((FavoritesModel) getItem(position)).getThumbnail1());
                try {

                    d = Drawable.createFromStream(ims, null);
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if(which == 2) {
                ims = CommonFunctions.GetExpansionFileInputStream(context, ((FavoritesModel) getItem(position)).getThumbnail2());

                try {
                    d = Drawable.createFromStream(ims, null);
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            if(which == 3) {
                ims = CommonFunctions.GetExpansionFileInputStream(context, ((FavoritesModel) getItem(position)).getThumbnail3());

                try {
                    d = Drawable.createFromStream(ims, null);
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            // The stream is closed once, after whichever branch ran. For which outside 1 to 3, ims
            // stays null and d is returned as null.
            if (ims != null)
                ims.close();
            return d ;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
