/*
 * An error placeholder that inflates its layout into itself, shows an icon with a main and a
 * secondary tip, and forwards a tap anywhere on the view to a listener. The setters update the
 * child views at once, with no separate refresh step. The listener is looked up at click time, so
 * it can be set or replaced after construction; while it is null, taps do nothing.
 */
package com.galrenex.basic.ui.views;

import listener.ClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrenex.basic.ui.R;

public class QuecErrorView extends ConstraintLayout {
    private ConstraintLayout contentLayout;
    private TextView mainTipView;
    private TextView secondTipView;
    private ImageView iconView;

    private ErrorViewListener errorViewListener;

    /**
     * Each constructor calls initView after super. attrs goes only to the superclass, and no
     * custom attributes are read.
     */
    public QuecErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public QuecErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuecErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // With this view as the root, inflate returns this view, so the cast holds and the click
        // listener covers the whole error view.
        contentLayout = (ConstraintLayout)View.inflate(context, R.layout.quec_basic_ui_layout_error_view,this);
        mainTipView = contentLayout.findViewById(R.id.tv_error_main_tip);
        secondTipView = contentLayout.findViewById(R.id.tv_error_second_tip);
        iconView = contentLayout.findViewById(R.id.iv_error_icon);
        contentLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if(errorViewListener != null){
                    errorViewListener.onErrorClick();
                }
            }
        });
    }

    public void setErrorIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setErrorMainTip(String tip) {
        mainTipView.setText(tip);
    }

    public void setErrorSecondTip(String tip) {
        secondTipView.setText(tip);
    }

    public void setOnErrorViewListener(ErrorViewListener errorViewListener) {
        this.errorViewListener = errorViewListener;
    }

    /**
     * The single callback receives no view argument, so callers cannot tell from it which part of
     * the error view was tapped.
     */
    public interface ErrorViewListener {
        void onErrorClick();
    }
}
