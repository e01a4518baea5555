/*
 * Draws chart x-axis labels word by word, so a multi-word label is spread over several offset
 * lines instead of one long string.
 */
package com.callevik.android.ui.reports;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MultiLineXAxisRenderer extends XAxisRenderer {

    public BarChart chart;

    public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    // draws up to three words of the label, each shifted by one text size from the previous one
    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        // Splitting on runs of whitespace ignores repeated spaces; only the first three words are
        // drawn, so "North East Region Sales" loses "Sales".
        String[] line = formattedLabel.split("\\s+");

        if (line.length > 0) {
            Utils.drawXAxisValue(c, line[0], x, y, mAxisLabelPaint, anchor, angleDegrees);

            if (line.length > 1) {
                // Each later word moves right and down by one text size: with 30 px text and a
                // position of (100, 200), the second word sits at (130, 230) and the third at
                // (160, 260).
                Utils.drawXAxisValue(c, line[1], x + mAxisLabelPaint.getTextSize(), y + mAxisLabelPaint.getTextSize(), mAxisLabelPaint, anchor, angleDegrees);
            }

            if (line.length > 2) {
                Utils.drawXAxisValue(c, line[2], x + mAxisLabelPaint.getTextSize() * 2, y + mAxisLabelPaint.getTextSize() * 2, mAxisLabelPaint, anchor, angleDegrees);
            }
        } else {
            // Reached only when the split yields no words, so the label is drawn unchanged.
            Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
