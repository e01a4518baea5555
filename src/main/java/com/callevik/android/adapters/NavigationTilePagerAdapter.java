/*
 * Supplies one tile page per navigation node at a single level of the hierarchy. The nodes are
 * read once, in the constructor, from the app container's navigation repository. Each page is a
 * TileFragment keyed by that node's id, and the page title is the node's localised title.
 */
package com.callevik.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import app.util3.CollectionUtils;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.UUID;

public class NavigationTilePagerAdapter extends FragmentPagerAdapter {
    
    ArrayList<NavigationNode> navigationNodes;

    public NavigationTilePagerAdapter(AppContainer appContainer,
                                      FragmentManager rFragmentManager, String parentNodeId) {
        super(rFragmentManager);

        // A null parent id loads the root nodes, and otherwise the children of that parent. A
        // malformed id makes UUID.fromString throw IllegalArgumentException.
        if (parentNodeId == null) {
            this.navigationNodes = (ArrayList<NavigationNode>)
                    AppContainer.Companion.getInstance().getNavigationNodeRepository().findRootNodes();
        } else {
            this.navigationNodes = (ArrayList<NavigationNode>)
                    AppContainer.Companion.getInstance().getNavigationNodeRepository().findChildren(UUID.fromString(parentNodeId));
        }
    }

    @Override
    public int getCount() {
        // A null or empty node list yields zero pages.
        if (CollectionUtils.isNotEmpty(this.navigationNodes)) {
            return navigationNodes.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the fragments it creates, so this is called once per position
        // unless the adapter is rebuilt.
        return TileFragment.newInstance(false, this.navigationNodes.
                get(position).getNodeId().toString(), null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navigationNodes.get(position).getLocalisedTitle();
    }
    public ArrayList<NavigationNode> getNavigationNodes() {
        return this.navigationNodes;
    }
}
