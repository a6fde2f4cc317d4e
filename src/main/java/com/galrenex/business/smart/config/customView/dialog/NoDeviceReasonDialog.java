/*
 * Bottom-anchored, full-width dialog that lists reasons why no device was found, built from a
 * layout resource through findViewById rather than view binding. onCreate sets up the window,
 * looks up the views and styles the first item with a bold second part. It also wires the close
 * icon to cancel the dialog.
 */
package com.galrenex.business.smart.config.customView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.utils.QuecSpanUtil;
import com.galrenex.business.smart.config.R;

public class NoDeviceReasonDialog extends Dialog {

    private TextView contentFive;
    private TextView titleFive;
    private TextView contentFour;
    private TextView titleFour;
    private int theme;
    private ImageView closeButton;

    /**
     * Delegates with the module's bottom dialog style as the window theme.
     */
    public NoDeviceReasonDialog(@NonNull Context context, int theme) {
        this(context, R.style.quec_smart_config_BottomDialog, theme);
        this.theme = theme;
    }

    public NoDeviceReasonDialog(@NonNull Context context, int themeResId, int theme) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below, or Android rejects
        // the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.quec_smart_config_BottomAnim);
        setContentView(R.layout.quec_smart_config_no_device_reason_dialog);
        setFullWidth();
        initViews();
        setCloseListener();
    }

    /**
     * The views are looked up after setContentView in onCreate, so findViewById resolves them in
     * the inflated layout.
     */
    private void initViews() {
        closeButton = findViewById(R.id.iv_quit);
        titleFour = findViewById(R.id.tvFour);
        contentFour = findViewById(R.id.tvFourContent);
        titleFive = findViewById(R.id.tvFive);
        contentFive = findViewById(R.id.tvFiveContent);
        TextView contentOne = findViewById(R.id.tv_one);
        // The first item is built from two string resources appended in order. Only the second
        // part is bold, since setBold follows that append.
        QuecSpanUtil.with(contentOne).append(getContext().getString(R.string.quec_no_device_one_content))
                .append(getContext().getString(R.string.quec_no_device_one_content_part))
                .setBold().create();
    }

    private void setFullWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is stretched to the display width so the sheet spans the screen edge to edge.
        p.width = windowManager.getDefaultDisplay().getWidth();
        getWindow().setAttributes(p);
    }

    private void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() is called only while the dialog is showing, so a repeated tap after it
                // has closed does nothing.
                if (isShowing()) {
                    cancel();
                }
            }
        });
    }
}
