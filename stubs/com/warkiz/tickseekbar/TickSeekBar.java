// Stand-in for com.github.warkiz.tickseekbar's TickSeekBar (not served): a SeekBar over [min, max] with decimalScale places; the callers' members only.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A seek bar between min and max; progress is a float kept to decimalScale places (0: whole numbers). */
public class TickSeekBar extends SeekBar {
    private static final int STEPS = 10000;
    private float min = 0;
    private float max = 100;
    private int decimalScale = 0;
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setMax(STEPS);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    SeekParams params = new SeekParams(TickSeekBar.this);
                    params.progress = getProgress();
                    params.progressFloat = getProgressFloat();
                    params.fromUser = fromUser;
                    listener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(TickSeekBar.this);
            }
        });
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMax(float max) {
        this.max = max;
    }

    @Override
    public synchronized void setMin(int min) {
        setMin((float) min);
    }

    @Override
    public synchronized void setMax(int max) {
        setMax((float) max);
    }

    public void setDecimalScale(int scale) {
        this.decimalScale = scale;
    }

    /** The marks under the bar; this stand-in draws none. */
    public void setTickCount(int tickCount) {
    }

    public void setProgress(float progress) {
        float clamped = Math.max(min, Math.min(max, progress));
        super.setProgress(max == min ? 0 : Math.round((clamped - min) / (max - min) * STEPS));
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgress((float) progress);
    }

    @Override
    public synchronized int getProgress() {
        return Math.round(getProgressFloat());
    }

    public float getProgressFloat() {
        float value = min + (max - min) * super.getProgress() / STEPS;
        return new BigDecimal(Float.toString(value)).setScale(decimalScale, RoundingMode.HALF_UP).floatValue();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
