package com.callevik.android.custom.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of views that the user reorders by dragging each one by its handle: while the
 * handle is held, the view moves to the slot under the finger.
 */
public class DraggableLinearLayout extends LinearLayout {

    public DraggableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds the child at the end and makes it draggable by the given handle (a view inside it).
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        if (dragHandle == null) {
            return;
        }
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View handle, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        moveToSlotAt(child, child.getTop() + handle.getTop() + event.getY());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        requestDisallowInterceptTouchEvent(false);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void moveToSlotAt(View child, float y) {
        int from = indexOfChild(child);
        if (from < 0) {
            return;
        }
        int to = from;
        for (int i = 0; i < getChildCount(); i++) {
            View other = getChildAt(i);
            if (y >= other.getTop() && y < other.getBottom()) {
                to = i;
                break;
            }
        }
        if (to != from) {
            removeViewAt(from);
            addView(child, to);
        }
    }
}
