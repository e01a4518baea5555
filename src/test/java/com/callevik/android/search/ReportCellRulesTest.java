package com.callevik.android.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.AggregateModel;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ColumnDataFormat;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.reports.ReportTableAdapter;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.android.utils.ReportDataUtils.HeadingsAndMatrix;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/** Report cells: a grand-total column sums its values; a format pattern binds under a comma locale. */
@RunWith(RobolectricTestRunner.class)
public class ReportCellRulesTest {
    static ColumnData column(String key) {
        ColumnData c = new ColumnData();
        c.setKey(key);
        c.setDataType("number");
        return c;
    }

    static <T> ArrayList<ArrayList<T>> grid(T item) {
        return new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(item))));
    }

    @Test
    public void aColumnWithOnlyAGrandTotalConfigTakesItsAggregation() throws Exception {
        ColumnData amount = column("amount");
        amount.setGrandTotalConfig(new ObjectMapper().readValue("{\"aggregation\":\"SUM\"}", AggregateModel.class));
        HashMap<String, ArrayList<Object>> data = new HashMap<>();
        data.put("north::amount", new ArrayList<>(Arrays.asList(1200, 800)));
        Cell cell = ReportDataUtils.createCell(1, 1, new HashMap<>(), data,
                new HeadingsAndMatrix(grid("Amount"), grid(amount)), new HeadingsAndMatrix(grid("North"), grid(column("north"))));
        assertEquals(2000.0, cell.getContent());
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
