/*
 * Shows one random meal suggestion at a time in a WebView, under four pager tabs: Breakfast,
 * Snack, Lunch and Dinner. initView wires the views, picks the starting tab from the "message"
 * extra and loads it. After that, page changes, swipe gestures and the shuffle control all lead to
 * SetEatList, which fetches that period's entries from DatabaseOperation, picks one with Random
 * and renders it through SetHTMLFromString. selected_tab links the current page to the shuffle
 * button. Other controls open the alarm screen, open the supplement web page or go back.
 */
package com.mi.AthleanX;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.AthleanX.adapter.WeekViewPagerAdapter;
import com.mi.AthleanX.common.Airy;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.ArrayList;
import java.util.Random;

public class EatActivity extends FragmentActivity {

    private ImageView imageViewAlarm;
    private TextView textViewHeaderTitle;
    private ViewPager pager;
    private LinearLayout linearLayoutEat;
    LinearLayout ll_athlean_rx_supplement;
    TextView tv_eat_title;
    PagerTabStrip pagerTabStrip;
    private TextView textViewBack, tv_shuffel;
    WebView wv_eat_data;
    /**
     * Index into arrVal of the page on screen, from 0 to 3, and kept in step with the pager.
     */
    int selected_tab = 0;
    boolean isStarted = false;
    private RelativeLayout rl_back;
    private ImageView imageViewEatBottom;
    private TextView textViewEatBottomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat);

        // Find weidget and listeners
        try {
            initView();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initView() {
        pagerTabStrip = (PagerTabStrip) findViewById(R.id.pagerTabStrip);
        pager = (ViewPager) findViewById(R.id.pager);
        tv_shuffel = (TextView) findViewById(R.id.tv_shuffle);
        textViewEatBottomImage = (TextView) findViewById(R.id.textViewEatBottomImage);

        // ImageView
        imageViewEatBottom = (ImageView) findViewById(R.id.imageViewEatBottom);

        // LinearLayout
        linearLayoutEat = (LinearLayout) findViewById(R.id.linearLayoutEat);
        ll_athlean_rx_supplement = (LinearLayout) findViewById(R.id.ll_athlean_rx_supplement);

        // Textview
        textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);
        textViewHeaderTitle.setText(R.string.eat);

        // TextView
        textViewBack = (TextView) findViewById(R.id.textViewBack);
        tv_eat_title = (TextView) findViewById(R.id.tv_eat_title);

        // WebView
        wv_eat_data = (WebView) findViewById(R.id.wv_eat_data);

        imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);
        imageViewAlarm.setVisibility(View.VISIBLE);
        imageViewAlarm.setImageResource(R.drawable.watch);
        imageViewAlarm.setOnClickListener(new OnClickListener() {

            @Override
             public void onClick(View v) {

                Intent iEatAlarm = new Intent(EatActivity.this,
                        EatAlarmActivity.class);
                EatActivity.this.startActivity(iEatAlarm);
                EatActivity.this.overridePendingTransition(
                        R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });

        // Set Header previous page name
        textViewBack = (TextView) findViewById(R.id.textViewBack);
        textViewBack.setText(CommonFunctions
                .GetPreviousPage(getApplicationContext()));

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EatActivity.this.onBackPressed();
            }
        });

        // Array of obj
        final String[] arrVal = {"Breakfast", "Snack", "Lunch", "Dinner"};


        pagerTabStrip.setTabIndicatorColor(Color.TRANSPARENT);
        pager.setAdapter(new WeekViewPagerAdapter(getSupportFragmentManager(),
                arrVal));
        setPagerTabStrip();

        // The page listener is attached only further down, so these setCurrentItem calls load no
        // content and each branch calls SetEatList itself.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Matches the lowercase words AlertDialog routes on. If the "message" extra is
                // absent, contains throws, the catch below prints it and no meal is loaded.
                if (extras.getString("message").contains("breakfast")) {
                    selected_tab = 0;
                    pager.setCurrentItem(0);
                    SetEatList(arrVal[0]);

                } else if (extras.getString("message").contains("snack")) {
                    selected_tab = 1;
                    pager.setCurrentItem(1);
                    SetEatList(arrVal[1]);

                } else if (extras.getString("message").contains("lunch")) {
                    selected_tab = 2;
                    pager.setCurrentItem(2);
                    SetEatList(arrVal[2]);

                } else if (extras.getString("message").contains("dinner")) {
                    selected_tab = 3;
                    pager.setCurrentItem(3);
                    SetEatList(arrVal[3]);

                }

            } else {
                // With no extras at all, the Breakfast page and list are shown.
                SetEatList(arrVal[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Tab colours are reapplied because the title views change with the page.
                    // selected_tab is updated before the load so the shuffle button follows the
                    // new tab.
                    setPagerTabStrip();
                    selected_tab = position;
                    SetEatList(arrVal[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        Airy mAiry = new Airy(this) {
            @Override
            public void onGesture(View pView, int pGestureId) {
                // Ids 3 and 8 move one page forward and 4 and 9 move one back. setCurrentItem then
                // fires onPageSelected, which loads that page's meal. Any other id only reaches
                // super.onGesture.
                switch (pGestureId) {
                    case 3: // next page
                        // On the last page ViewPager clamps the index past the end back to the
                        // last page, so the tap just stays on Dinner.
                        if (pager.getCurrentItem() < pager.getAdapter().getCount()) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                        break;
                    case 4: // previous page
                        if (pager.getCurrentItem() > 0) {
                            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                        }
                        break;
                    case 8: // next page
                        if (pager.getCurrentItem() < pager.getAdapter().getCount()) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                        break;
                    case 9: // previous page
                        if (pager.getCurrentItem() > 0) {
                            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                        }
                        break;
                    default:
                        break;
                }
                super.onGesture(pView, pGestureId);
            }
        };

        // Set Touch event
        linearLayoutEat.setOnTouchListener(mAiry);
        // The same gesture listener is set on both views so swipes work over the web content as
        // well as the surrounding layout.
        wv_eat_data.setOnTouchListener(mAiry);

        // A black background makes the white text set in SetHTMLFromString's style readable.
        wv_eat_data.setBackgroundColor(Color.BLACK);

        imageViewEatBottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the web address to whichever app handles it. The supplement
                // panel below opens the same page.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/supplement"));
                startActivity(i);

            }
        });

        ll_athlean_rx_supplement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/supplement"));
                startActivity(i);
            }
        });

        tv_shuffel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Draws a fresh random entry for the current tab. Each pick is independent, so
                // with 5 entries the same meal comes back 1 time in 5.
                SetEatList(arrVal[selected_tab]);
            }
        });
    }

    public void SetEatList(String title) {
        // If title matches none of the four names, the list stays empty.
        ArrayList<String> arrEatList = new ArrayList<String>();

        if (title.equalsIgnoreCase("Breakfast")) {
            arrEatList = DatabaseOperation
                    .GetBreakfastList(getApplicationContext());
        } else if (title.equalsIgnoreCase("Snack")) {
            arrEatList = DatabaseOperation.GetSnackList(getApplicationContext());
        } else if (title.equalsIgnoreCase("Lunch")) {
            arrEatList = DatabaseOperation.GetLunchList(getApplicationContext());
        } else if (title.equalsIgnoreCase("Dinner")) {
            arrEatList = DatabaseOperation.GetDinnerList(getApplicationContext());
        }

        // Picks a uniform index from 0 to size minus 1, so 5 entries give 0 to 4. An empty list
        // makes Random(0) throw, which the callers' catch blocks print.
        String string = arrEatList.get(Random(arrEatList.size()));
        SetHTMLFromString(string, title);
    }

    private void SetHTMLFromString(String string, String title) {

        // Turns each bold heading into a list item and removes line breaks and the meal-period
        // words. For example "<b>Eggs</b><br>" becomes "<ul><li>Eggs</ul></li>". replaceAll treats
        // each pattern as a regex, but none holds special characters. The removal is
        // case-sensitive and also strips those words from inside the meal text.
        String strings = string.replaceAll("<b>", "<ul><li>")
                .replaceAll("</b>", "</ul></li>").replaceAll("<br>", "")
                .replaceAll("Breakfast", "").replaceAll("Snack #1", "")
                .replaceAll("Snack #2", "").replaceAll("Snack #3", "")
                .replaceAll("Lunch", "").replaceAll("Dinner", "");

        // Font sizes come from integer resources. The period name is shown in bold above the list,
        // and the stripped entry follows.
        String data = "<html><style>"
                + "p {color:white;padding-left: " + getResources().getInteger(R.dimen.eat_webview_title_textsize) + "px;font: " + getResources().getInteger(R.dimen.eat_webview_title_textsize) + "px Helvetica;}"
                + " ul li {padding-left: 0px;color:white;font: " + getResources().getInteger(R.dimen.eat_webview_list_textsize) + "px Helvetica;}</style>"
                + "<body><p class=eatPeriod><b>" + title + "</b></p>"
                + strings + "</body></html>";
        // The page is built inline as UTF-8 HTML with an empty base URL, so nothing is fetched to
        // render it.
        wv_eat_data.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    /**
     * Child 1 of the strip is drawn red and children 0 and 2 white, all at one size. This runs at
     * setup and on every page change.
     */
    public void setPagerTabStrip() {

        // Tab 1
        View nextChild = pagerTabStrip.getChildAt(1);
        TextView textViewToConvert = (TextView) nextChild;
        textViewToConvert.setTextColor(Color.RED);
        textViewToConvert.setTextSize(getResources().getInteger(R.dimen.pts_textsize));
        // Tab 2
        nextChild = pagerTabStrip.getChildAt(0);
        textViewToConvert = (TextView) nextChild;
        textViewToConvert.setTextColor(Color.WHITE);
        textViewToConvert.setTextSize(getResources().getInteger(R.dimen.pts_textsize));

        // Tab 3
        nextChild = pagerTabStrip.getChildAt(2);
        textViewToConvert = (TextView) nextChild;
        textViewToConvert.setTextColor(Color.WHITE);
        textViewToConvert.setTextSize(getResources().getInteger(R.dimen.pts_textsize));
    }

    /**
     * A new generator is made per call. It returns 0 to Max minus 1, and nextInt throws
     * IllegalArgumentException when Max is 0 or negative.
     */
    public int Random(int Max) {
        Random r = new Random();
        return r.nextInt(Max);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The slide-right animation mirrors the slide-left one used to open the alarm screen.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
