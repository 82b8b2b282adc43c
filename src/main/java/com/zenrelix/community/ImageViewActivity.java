/*
 * Full-screen pager over the images of one item, starting at the page given by the "index" extra.
 * onCreate takes the media list from the item's mediaList, or else builds one from its poll option
 * images, or, when no item is passed, uses the details' images. The MediaPagerAdapter is given
 * that same list, and currentPosition follows the pager as it scrolls. The share button is wired
 * to a ViewClickHandler built with code 14, which receives this activity.
 */
package com.zenrelix.community;

import androidx.viewpager.widget.ViewPager;

import app.listeners.ViewClickHandler;

import android.os.Bundle;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.zenrelix.common.ItemData;
import com.zenrelix.common.ItemDetails;
import com.zenrelix.common.ItemMediaData;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;

import app.billing.PeriodUtils;


import app.community.ui.MediaPagerAdapter;

import java.util.ArrayList;


/**
 * Image view activity
 */
public class ImageViewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {


    public MediaPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    /**
     * Starts at the index extra and is updated from onPageScrolled.
     */
    public int currentPosition=0;
    public ArrayList mediaList;



    public final ViewClickHandler shareClickListener =
            new ViewClickHandler(14, this);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PeriodUtils.applyDialogTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_view_activity);

        ItemData itemData = null;
        ItemDetails details=null;
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            // "itemdetails" is read only when no "itemdata" item was passed.
            itemData =extras.getParcelable("itemdata");
            if(itemData==null)
            {
                details =extras.getParcelable("itemdetails");
            }
        }

        if(itemData!=null)
        {
            mediaList = itemData.mediaList;
            if(mediaList==null)
            {
                // these could be poll images
                ArrayList<PollData> list = itemData.pollList;
                // Only options with a non-empty image path become pages, in poll order; if none
                // has one, mediaList stays null and the screen shows nothing.
                if(list!=null && list.size()!=0) {
                    for (int i = 0; i < itemData.pollList.size(); i++) {
                        PollData pollData = (PollData) itemData.pollList.get(i);
                        if(pollData.optionImage!=null) {
                            if (pollData.optionImage.length() > 0) {
                                if(mediaList==null)
                                {
                                    mediaList = new ArrayList();
                                }
                                ItemMediaData itemMediaData = new ItemMediaData();
                                itemMediaData.fullPath = pollData.optionImage;
                                mediaList.add(itemMediaData);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Reached when no item was passed; the details' images list is used as it is.
            mediaList = details.images;
        }
    // With no images the method returns before the pager, the share button and the insets are set
    // up.
    if(mediaList==null)
    {
        return;
    }

        // getInt gives 0 when the extra is missing, so the first page is shown.
        int index = extras.getInt("index");

        viewPager = (MyViewPager) findViewById(R.id.pager);
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager());
        // The adapter is given the same list object that this activity holds.
        pagerAdapter.items = mediaList;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(this);
        currentPosition = index;


        ImageButton shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(shareClickListener);


        SystemBarHelper.applyStatusBarColor(this);

        SystemBarHelper.applyEdgeToEdgeCompat(this,findViewById(R.id.app_bar_layout),
                findViewById(R.id.container));
        WindowInsetsHelper.applyWindowInsets(this, getWindow(), findViewById(R.id.container));
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(AppPrefs.getInstance().jsonStore!=null) {
            AppPrefs.getInstance().jsonStore.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(AppPrefs.getInstance().jsonStore!=null) {
            AppPrefs.getInstance().jsonStore.resume(this);
        }


    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // During a drag the position is the page at the left edge of the visible area, so
        // currentPosition can briefly differ from the page being swiped to.
        currentPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {


    }

}
