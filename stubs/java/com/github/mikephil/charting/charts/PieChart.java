// Stand-in for MPAndroidChart's PieChart, not the real one: pie slices shown plainly, one "label: value" row each (see Chart);
// the legend has one entry per slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void legendEntriesOf(IDataSet<? extends Entry> set, List<LegendEntry> out) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : String.valueOf(e.getX());
            out.add(new LegendEntry(label, set.getColor(i)));
        }
    }

    @Override
    protected void drawEntry(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float baseline) {
        String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : String.valueOf(e.getX());
        canvas.drawText(label + ": " + e.getY(), x, baseline, textPaint);
    }
}
