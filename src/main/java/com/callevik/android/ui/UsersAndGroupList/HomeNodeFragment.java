/*
 * Shows the navigation tiles under one parent node as swipeable pages with a scrollable tab strip,
 * or a placeholder layout when there are no nodes. newInstance stores the optional parent node id
 * in the arguments, onCreateView reads it back and builds the NavigationTilePagerAdapter from it,
 * and updateEmptyState toggles visibility from that adapter's node list.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;
import com.callevik.android.adapters.NavigationTilePagerAdapter;

import app.util3.CollectionUtils;

/**
 * Home Node page.
 */
public class HomeNodeFragment extends HiltHomeNodeFragmentBase {

  TabLayout tabLayout;
  public ViewPager viewPager;
  String parentNodeId;
  NavigationTilePagerAdapter adapter;

    public LinearLayout noResourcesLayout;

    public HomeNodeFragment() {
        // Required empty public constructor
    }

    public static HomeNodeFragment newInstance(String parentNodeId) {

        HomeNodeFragment fragment = new HomeNodeFragment();
        Bundle args = new Bundle();

        // A null id is left out of the bundle, so onCreateView finds no key and parentNodeId stays
        // null.
        if(parentNodeId!=null){
            args.putString("parentNodeId", parentNodeId);
        }


        fragment.setArguments(args);
        return fragment;
    }

  /**
   * Uses adapter, viewPager and noResourcesLayout, so it is only valid after onCreateView has
   * assigned them.
   */
  public void updateEmptyState() {
    if (CollectionUtils.isEmpty(adapter.getNavigationNodes())) {
      viewPager.setVisibility(View.GONE);
      noResourcesLayout.setVisibility(View.VISIBLE);
    } else {
      noResourcesLayout.setVisibility(View.GONE);
      viewPager.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.home_node_fragment, container, false);

        // Initialize the tabs
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        noResourcesLayout = (LinearLayout) rootView.findViewById(R.id.linearNoResources);

        if(getArguments()!= null){
            if(getArguments().getString("parentNodeId", null)!=null){

                parentNodeId = getArguments().getString("parentNodeId", null);

            }
        }

        adapter = new NavigationTilePagerAdapter(vhComponent, getChildFragmentManager(), parentNodeId);

        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tab strip is built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // Runs once here; if the adapter's nodes change later, another call is needed to update
        // the visibility.
        updateEmptyState();


        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
