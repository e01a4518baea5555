package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.callevik.android.R;
import com.callevik.android.viewholders.MultiSelectCheckBoxViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** What a form's multi-select list rests on: with nothing selected yet, ticks in two rows are both kept. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectRowsTest {
    @Test
    public void ticksInTwoRowsAreBothKept() {
        Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArrayList items = new ArrayList<>(Arrays.asList("Red", "Blue")), selected = new ArrayList<>(), seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = LayoutInflater.from(c).inflate(R.layout.multi_selection_tab, null, false);
            new MultiSelectCheckBoxViewHolder(row, c, false, null, s -> { seen.clear(); seen.addAll(s); }).bind(items, selected, i);
            row.findViewById(R.id.checkBoxSelection).performClick();
        }
        assertEquals(Arrays.asList("Red", "Blue"), seen);
    }
}
