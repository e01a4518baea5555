/*
 * Screen with two tabs, media and documents, for a list of media items passed through the
 * launching intent. onCreate reads the title and list from the intent extras and sets up the
 * toolbar. It then hands the same unfiltered list to both tab fragments, and each fragment filters
 * it for its own type.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.util.Checks;
import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.SlidingTabLayout;

import java.util.ArrayList;

public class GalleryActivity extends GalleryActivityBase {

    SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Replaced by the intent extra in readIntentExtras; a missing extra leaves it null.
     */
    private ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
    /**
     * Can become null if the intent has no title extra, because getStringExtra returns null then.
     */
    private String toolBarTitle = "";

    private void setupViewPager(ViewPager viewPager) {
        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());

        // The add order fixes the tab order: media at position 0, documents at position 1.
        galleryPagerAdapter.addFragment(MediaGalleryFragment.newInstance(mediaList, toolBarTitle), getString(R.string.text_media));
        galleryPagerAdapter.addFragment(DocumentGalleryFragment.newInstance(mediaList, toolBarTitle), getString(R.string.text_document));
        viewPager.setAdapter(galleryPagerAdapter);
    }

    private void readIntentExtras() {
        toolBarTitle = getIntent().getStringExtra("toolBarTittle");
        try {
            // A cast failure falls back to an empty list, so both tabs then show their empty
            // state.
            mediaList = (ArrayList<BaseMediaInterface>) getIntent().getSerializableExtra("mediaList");
        } catch (Exception e) {
            mediaList = new ArrayList<>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_seperate);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        readIntentExtras();

        // The toolbar keeps its layout title unless Checks.isNotEmpty accepts the extra.
        if (Checks.isNotEmpty(toolBarTitle)) {
            toolbar.setTitle(toolBarTitle);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);

        // This runs after readIntentExtras so the fragments receive the loaded list, and before
        // setViewPager so the tabs can read the adapter's titles.
        setupViewPager(viewPager);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setSelected(true);
        // Every tab uses the same accent color for its indicator, whatever its position.
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorAccent);
            }
        });
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public String getScreenName() {
        return "GalleryActivity";
    }
}
