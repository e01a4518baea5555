/*
 * A CardView that by default intercepts every touch gesture, so its child views receive none;
 * calling setWithholdTouchEventsFromChildren(false) lets touches reach the children again.
 */
package com.callevik.android.custom.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

public class CardViewWithChildsDIsabled extends CardView {
    /**
     * Starts true, so children get no touches until this is switched off.
     */
    private boolean withholdTouchEvents = true;
    public CardViewWithChildsDIsabled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWithholdTouchEventsFromChildren(boolean withholdTouchEvents) {
        this.withholdTouchEvents = withholdTouchEvents;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Keep touch events away from the children while withholding is on
        return withholdTouchEvents;
    }

}
