// Stand-in for com.github.warkiz.tickseekbar's SeekParams (not served): where the bar is while it moves.
package com.warkiz.tickseekbar;

public class SeekParams {
    public final TickSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    public SeekParams(TickSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
