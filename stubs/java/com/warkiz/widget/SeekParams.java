// Stand-in for com.warkiz.widget.SeekParams (the IndicatorSeekBar library; not the real one): it is not served by the
// registries reachable here. What an IndicatorSeekBar reports while it moves.
package com.warkiz.widget;

/** The seek bar and its new progress. */
public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
