package com.callevik.android.ui.reports;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.callevik.android.R;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView contentView;
    private final ValueFormatter valueFormatter;
    private final DecimalFormat decimalFormat;

    public ChartMarkerView(Context context, ValueFormatter valueFormatter) {
        super(context, R.layout.marker_content);

        this.valueFormatter = valueFormatter;
        // this markerview only displays a textview
        contentView = findViewById(R.id.tvContent);
        // The "###.0" pattern always shows exactly one decimal, and the integer part is optional.
        // For example, 12.345 becomes "12.3" and 0.5 becomes ".5".
        decimalFormat = new DecimalFormat("###.0");
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // x is formatted by the caller's formatter and y by the fixed one-decimal pattern. The
        // text must be set before super.refreshContent so the layout is measured with it.
        contentView.setText(String.format("x: %s, y: %s", valueFormatter.getFormattedValue(e.getX()), decimalFormat.format(e.getY())));

        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    /**
     * The offset is relative to the touched point. A 100 x 40 px marker gets (-50, -40).
     */
    @Override
    public MPPointF getOffset() {
        // center the marker horizontally, above the point
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
