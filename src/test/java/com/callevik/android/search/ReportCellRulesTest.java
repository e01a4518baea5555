package com.callevik.android.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ColumnDataFormat;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.reports.ReportTableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/** Job 93's report cells: a format pattern binds under a comma locale. */
@RunWith(RobolectricTestRunner.class)
public class ReportCellRulesTest {
    static ColumnData column(String key) {
        ColumnData c = new ColumnData();
        c.setKey(key);
        c.setDataType("number");
        return c;
    }

    @Test
    public void aFormattedNumberBindsUnderACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ColumnData amount = column("amount");
            amount.setNumberFormat(new ColumnDataFormat("#0.0", null, null, null));
            ReportData report = new ReportData();
            report.setColumns(new ArrayList<>(Arrays.asList(column("customer"), amount)));
            Cell cell = new Cell(0, 12.46, "amount");
            cell.setColumnData(amount);
            ReportTableAdapter adapter = new ReportTableAdapter(activity, null, report, report);
            adapter.setAllItems(null, null, new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList((Object) cell)))));
            ReportTableAdapter.CellViewHolder holder = (ReportTableAdapter.CellViewHolder) adapter.onCreateCellViewHolder(new FrameLayout(activity), 0);
            adapter.onBindCellViewHolder(holder, cell, 0, 0);
            assertEquals("12,5", holder.cellTextView.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
