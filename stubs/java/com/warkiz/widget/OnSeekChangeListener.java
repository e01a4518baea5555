// Stand-in for com.warkiz.widget.OnSeekChangeListener (the IndicatorSeekBar library; not the real one): it is not
// served by the registries reachable here.
package com.warkiz.widget;

/** Told when an IndicatorSeekBar moves and when a touch on it starts and stops. */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
