/*
 * Draws a round background and, once started, a white arc that moves one step on each draw. Each
 * onDraw paints the arc at the current angles and then calls advance, which moves the angles by
 * the elapsed time and invalidates, so drawing loops while progressStarted is true. With progress
 * 0 the arc spins and keeps growing and shrinking; above 0 it spins while its sweep steps toward
 * progress times 360 degrees. onMeasure fixes the square size and the stroke width that onDraw
 * uses for the arc bounds.
 */
package com.callevik.android.ui.CircularProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.callevik.android.R;

public class CircularprogressView extends View {

    private Paint backgroundPaint;
    private Paint strokePaint;

    /**
     * Milliseconds per full turn of the start angle; sweepDuration is milliseconds per grow or
     * shrink phase, and stepSize is degrees moved per frame in determinate mode.
     */
    private int rotationDuration = 2000;
    private float sweepDuration = 500;
    private int stepSize = 3;

    private RectF arcBounds = new RectF();

    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    private Float startAngle = 0f;
    private Float sweepAngle = 0f;
    private Boolean growing = false;

    /**
     * Read from resources at construction; onMeasure later overwrites size with the measured side
     * length.
     */
    private int padding = getContext().getResources().getDimensionPixelSize(R.dimen.radial_progress_padding);
    private int size = getContext().getResources().getDimensionPixelSize(R.dimen.radial_progress_size);

    private Float animationTime = 0f;
    private Float targetSweep = 0f;
    private boolean indeterminate = true;

    /**
     * Starts at 0, so the first advance sees a huge gap and relies on the 17 ms cap.
     */
    private Long lastFrameTime = 0L;

    Float progress = 0f;
    Boolean progressStarted = false;

    public CircularprogressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    private void advance()
    {
        long currentFrame = System.currentTimeMillis();
        long frameTime = currentFrame - lastFrameTime;

        // Caps a frame at 17 ms so a long pause or the first frame cannot jump the arc; 17 ms at
        // 2000 ms per turn gives 6120 / 2000 = 3 degrees.
        if (frameTime > 17)
            frameTime = 17;

        lastFrameTime = currentFrame;

        // whole degrees only: the division is done on longs
        float rotationDistance = (360 * frameTime) / rotationDuration;
        startAngle += rotationDistance;

        // Wraps startAngle back below 360, e.g. 725 holds 2 full turns and becomes 5.
        int rotations = (int)(startAngle / 360f);
        startAngle -= (rotations * 360f);

        if (indeterminate)
        {
            // Clamping to sweepDuration makes the equality check below exact at the end of a
            // phase.
            animationTime += frameTime;
            if (animationTime >= sweepDuration)
                animationTime = sweepDuration;

            // Growing takes the sweep from 4 to 270 degrees, speeding up; shrinking takes it from
            // -266 back to 4, slowing down.
            if (growing)
                sweepAngle = 4f + (266f * accelerateInterpolator.getInterpolation(animationTime / sweepDuration));
            else
                sweepAngle = 4f - (270f * (1 - decelerateInterpolator.getInterpolation(animationTime / sweepDuration)));


            if (animationTime == sweepDuration)
            {
                // Moving the start 270 forward and sweeping -266 back draws nearly the arc that
                // ended the growth, so its far end becomes the head and the shrink continues
                // without a jump.
                if (growing)
                {
                    startAngle += 270;
                    sweepAngle = -266f;
                }
                growing = !growing;
                animationTime = 0f;
            }

        } else {
            // Moves 3 degrees per frame toward the target and stops once within 6, e.g. from 0
            // toward 90 it stops at 84.
            if (Math.abs(sweepAngle - targetSweep) > stepSize * 2) {
                sweepAngle += sweepAngle < targetSweep ? stepSize : (stepSize * -1);


            }
        }
        // Requests the next onDraw, which calls advance again and keeps the animation running.
        this.invalidate();
    }


    void initPaints()
    {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.default_radial_progress_stroke_size));
        strokePaint.setColor(Color.WHITE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_background));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The background circle is drawn whether or not progress has started.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, backgroundPaint);

        if(progressStarted){
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Centers the arc's square in the measured area; once onMeasure sets both sides to
            // size, both offsets are zero.
            int xOffset = (width - size) / 2;
            int yOffset = (height - size) / 2;

            float delta = this.strokePaint.getStrokeWidth();
            // Insets the bounds by stroke width plus padding on every side so the thick round
            // stroke stays inside the circle.
            arcBounds.set(xOffset + delta + padding, yOffset + delta + padding, xOffset - delta + size - padding, yOffset - delta + size - padding);


            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);

            advance();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int actualWidth = View.resolveSize(size, widthMeasureSpec);
        int actualHeight = View.resolveSize(size, heightMeasureSpec);

        // Keeps the view square with the smaller allowed side and stores it for drawing and the
        // next measure pass.
        size = Math.min(actualWidth, actualHeight);

        setMeasuredDimension(size, size);
        // Scales the stroke with the size, replacing the width set in initPaints; a 170 px side
        // gives a 10 px stroke.
        strokePaint.setStrokeWidth((float)size / 17f);
    }

    public void setProgress(Float progress)
    {
        // Clamps input to 0..1; 0 switches to spinning mode, anything higher sets a target sweep,
        // e.g. 0.25 gives 90 degrees.
        if(progress > 1)
        {
            progress = 1.f;
        } else if(progress <= 0)
        {
            progress = 0.f;
        }

        this.progress = progress;

        this.targetSweep = progress * 360;
        this.indeterminate = progress == 0;
        this.invalidate();
    }

    void setProgressColor(int color)
    {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Only toggles whether onDraw paints the arc and calls advance.
     */
    public void setProgressStarted(Boolean progressStarted)
    {
        this.progressStarted = progressStarted;
        this.invalidate();
    }

    public Float getProgress(){
        return progress;
    }
}
