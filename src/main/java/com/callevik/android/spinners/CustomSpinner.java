/*
 * Spinner that records whether its dropdown is open and reports opening and closing to an optional
 * listener. A click marks it open and notifies before the normal popup handling runs; it is marked
 * closed either by a direct closeDropdown call or when window focus returns while it is marked
 * open.
 */
package com.callevik.android.spinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);
    }

    private boolean dropdownOpen = false;
    private SpinnerEventsListener eventsListener;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeDropdown() {
        dropdownOpen = false;
        if (eventsListener != null) {
            eventsListener.onSpinnerClosed(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasBeenOpened) {
        // Focus coming back to the window while the flag is set is taken as the dropdown popup
        // having been dismissed, so each opening is paired with one close event.
        if (isDropdownOpen() && hasBeenOpened) {
            closeDropdown();
        }
    }

    @Override
    public boolean performClick() {
        dropdownOpen = true;
        if (eventsListener != null) {
            eventsListener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    public boolean isDropdownOpen() {
        return dropdownOpen;
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.eventsListener = onSpinnerEventsListener;
    }
}
