// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): the time picker. It holds the time its
// wheels show (setDate stands for the user turning them, and tells the change listener) and shows its custom layout in the
// decor view it was built for; no wheels are drawn.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends FrameLayout {
    private final ViewGroup decorView;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private Date date = new Date();

    public TimePickerView(Context context, int layoutRes, ViewGroup decorView, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener) {
        super(context);
        this.decorView = decorView;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        if (layoutRes != 0) LayoutInflater.from(context).inflate(layoutRes, this, true);
    }

    /** The wheels turn to this time. */
    public void setDate(Calendar calendar) {
        date = calendar.getTime();
        if (changeListener != null) changeListener.onTimeSelectChanged(date);
    }

    /** Confirms the time shown. */
    public void returnData() {
        if (selectListener != null) selectListener.onTimeSelect(date, this);
    }

    public void show(View v, boolean withDialogAnim) {
        if (decorView != null && getParent() == null) decorView.addView(this);
    }

    public boolean isShowing() {
        return getParent() != null;
    }
}
