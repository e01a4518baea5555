/*
 * ViewPager that can restrict paging by swipe direction. Touch interception and touch handling
 * both ask isSwipeAllowed first. When it refuses, the super handler is skipped and the event is
 * reported as not handled.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private float touchStartX;
    private SwipeDirection allowedDirection = SwipeDirection.all;


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In left or right mode, ACTION_DOWN records the start x and is allowed, and a later
     * ACTION_MOVE heading the matching way is refused. Example: down at x=100 and a move to x=130
     * give diffX=30, which is refused under right and allowed under left. Other actions always
     * pass.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == SwipeDirection.all) return true;

        if (allowedDirection == SwipeDirection.none) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - touchStartX;

                if (diffX > 0 && allowedDirection == SwipeDirection.right) {
                    // Swipe from left to right detected
                    return false;
                } else if (diffX < 0 && allowedDirection == SwipeDirection.left) {
                    // Swipe from right to left detected
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    public enum SwipeDirection {
        all,
        left,
        right,
        none ;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedDirection = direction;
    }



}
