// Stand-in for the gzuliyujiang WheelView library (not served): a wheel that keeps its items and
// selected position and tells its listener when the position is set; it draws nothing.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<Object> data = new ArrayList<>();
    private OnWheelChangedListener listener;
    private int currentPosition;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) data.addAll(items);
        currentPosition = 0;
    }

    public List<?> getData() {
        return data;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /** Selects the item at the position (clamped to the items), as a finished scroll would. */
    public void setDefaultPosition(int position) {
        currentPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        if (listener != null) {
            listener.onSelected(this, currentPosition);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
