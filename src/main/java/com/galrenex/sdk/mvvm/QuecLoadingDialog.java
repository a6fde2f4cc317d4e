/*
 * Builds a loading popup in code instead of from a layout: a rounded, translucent dark box with a
 * spinner above a text line. The constructor sets everything up, and setMessage both changes the
 * text and shows the popup. Outside touches leave it open, so the caller has to dismiss it.
 */
package com.galrenex.sdk.mvvm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centred loading popup: a spinner over a message. setMessage shows it; outside touches do not
 * dismiss it.
 */
public class QuecLoadingDialog extends BasePopupWindow {

    /**
     * Kept as a field so that setMessage can change the text after construction.
     */
    private final TextView messageView;

    public QuecLoadingDialog(Activity activity) {
        super(activity);
        // Sizes are given in dp and multiplied by density, so at density 3 the 20 dp padding
        // becomes 60 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // A 120 dp minimum keeps the box from shrinking to the width of a short message.
        content.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(12 * density);
        content.setBackground(background);
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(activity);
        int size = (int) (40 * density);
        content.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 12 dp gap separates the spinner from the text.
        textParams.topMargin = (int) (12 * density);
        content.addView(messageView, textParams);

        setContentView(content);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
    }

    /** Sets the text under the spinner and shows the popup if it is not showing. */
    public void setMessage(String message) {
        messageView.setText(message);
        // When the popup is already showing, another call only updates the text and does not show
        // it a second time.
        if (!isShowing()) {
            showPopupWindow();
        }
    }
}
