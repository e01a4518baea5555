package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rule the grid view rests on when its screen is recreated (one class a test: the network comes up). */
@RunWith(RobolectricTestRunner.class)
public class GroupGridViewRecreateTest {
    /** Turning the phone recreates the grid with its one grid of tiles, not a second one stacked over it. */
    @Test
    public void aRecreatedGridKeepsOneGridOfTiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> grid = GroupGridViewTest.openGrid(app);
        assertEquals(GroupGridViewActivity.class, grid.get().getClass());
        grid.recreate();
        assertEquals(1, ((FragmentActivity) grid.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> "GroupGridViewFragment".equals(f.getTag())).count());
    }
}
