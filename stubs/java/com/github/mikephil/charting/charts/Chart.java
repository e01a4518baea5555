// Stand-in for MPAndroidChart's Chart (com.github.PhilJay:MPAndroidChart), not the real one: a view that shows its data plainly,
// as text - each data set's label, then one row per entry - with the description and, over a tapped
// row, the marker. Tapping an entry's row selects it and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener selectionListener;
    private IMarker marker;
    private Entry selectedEntry;
    private Highlight selectedHighlight;
    private float selectedRowTop;

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float rowHeight;
    private final List<Row> rows = new ArrayList<>();

    private static final class Row {
        final int dataSetIndex;
        final Entry entry;
        final float top;

        Row(int dataSetIndex, Entry entry, float top) {
            this.dataSetIndex = dataSetIndex;
            this.entry = entry;
            this.top = top;
        }
    }

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30f);
        rowHeight = textPaint.getTextSize() * 1.5f;
    }

    public void setData(T data) {
        this.data = data;
        selectedEntry = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        selectedEntry = null;
        notifyDataSetChanged();
    }

    /** Recomputes the legend entries from the data and redraws. */
    public void notifyDataSetChanged() {
        List<LegendEntry> entries = new ArrayList<>();
        if (data != null) {
            for (IDataSet<? extends Entry> set : data.getDataSets()) legendEntriesOf(set, entries);
        }
        legend.setEntries(entries);
        invalidate();
    }

    protected void legendEntriesOf(IDataSet<? extends Entry> set, List<LegendEntry> out) {
        out.add(new LegendEntry(set.getLabel(), set.getColor(0)));
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** One entry's row text, drawn at (x, baseline). */
    protected void drawEntry(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float baseline) {
        canvas.drawText(e.getX() + ": " + e.getY(), x, baseline, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rows.clear();
        float pad = textPaint.getTextSize() / 2;
        if (data == null || data.getDataSetCount() == 0) {
            canvas.drawText("No chart data available.", pad, pad - textPaint.ascent(), textPaint);
            return;
        }
        float top = pad;
        int index = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            int saved = textPaint.getColor();
            textPaint.setColor(set.getColor(0));
            canvas.drawText(String.valueOf(set.getLabel()), pad, top - textPaint.ascent(), textPaint);
            textPaint.setColor(saved);
            top += rowHeight;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                rows.add(new Row(index, e, top));
                drawEntry(canvas, set, e, 2 * pad, top - textPaint.ascent());
                top += rowHeight;
            }
            index++;
        }
        if (description != null && description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            float w = textPaint.measureText(description.getText());
            canvas.drawText(description.getText(), getWidth() - w - pad, getHeight() - pad, textPaint);
        }
        if (marker != null && selectedEntry != null) {
            marker.refreshContent(selectedEntry, selectedHighlight);
            marker.draw(canvas, getWidth() / 2f, selectedRowTop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        Row hit = null;
        for (Row row : rows) {
            if (event.getY() >= row.top && event.getY() < row.top + rowHeight) hit = row;
        }
        if (hit == null) {
            selectedEntry = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            selectedEntry = hit.entry;
            selectedHighlight = new Highlight(hit.entry.getX(), hit.entry.getY(), hit.dataSetIndex);
            selectedRowTop = hit.top;
            if (selectionListener != null) selectionListener.onValueSelected(hit.entry, selectedHighlight);
        }
        invalidate();
        return true;
    }
}
