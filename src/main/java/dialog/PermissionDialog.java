/*
 * A single-text banner dialog pinned near the top of the screen. setMessage stores the text,
 * onCreate inflates the layout and binds the text to the title view, and show restyles the window
 * before displaying it. Showing and dismissing happen only while the owner Activity passed to the
 * constructor is valid per ActivityStateUtils.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log.Logger;
import com.galrenex.basic.common.utils.ActivityStateUtils;
import com.galrenex.basic.common.utils.DimenUtils;
import com.galrenex.basic.ui.R;

public class PermissionDialog extends Dialog {
    private TextView titleView;
    /**
     * Defaults to an empty string, so the view shows empty text unless setMessage is called;
     * setMessage(null) makes bindTitle leave the layout's own text.
     */
    private String message = "";
    private int textSize = 0;
    private int textColor = 0;
    private int gravity = 0;
    /**
     * Read only in bindTitle, so it takes effect only when set before the dialog is created.
     */
    public boolean bold = false;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.quec_basic_ui_MyPermissionDialog);
        attachActivity(context);
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
    }

    private void initData() {
    }

    /**
     * Zero for gravity, size or color keeps the layout's value.
     */
    private void bindTitle(){
        if(message!=null){
            titleView.setText(message);
            if(gravity != 0){
                titleView.setGravity(gravity);
            }
            if(textSize != 0){
                titleView.setTextSize(textSize);
            }
            if(textColor != 0){
                titleView.setTextColor(textColor);
            }
            if(bold){
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    private void attachActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            super.setOwnerActivity((Activity) context);
        } else {
            Logger.e("QuecDialog needs context as Activity!!!");
        }

    }

    @Override
    public void dismiss() {
        if (ActivityStateUtils.isActivityValid(getOwnerActivity())) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quec_basic_ui_permission_dialog);
        initViews();
        bindTitle();
        initData();
    }

    /**
     * The window is restyled on every show, before super.show: the decor padding is removed and
     * its background made transparent so only the layout draws. The window is also made full
     * width, aligned to the top and offset down by 12dp converted to pixels.
     */
    @Override
    public void show() {
        if (ActivityStateUtils.isActivityValid(getOwnerActivity())) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.TOP;
                attributes.y = DimenUtils.dpToPxInt(getContext(), 12.0F);
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
            super.show();
        }
    }


    /**
     * Stores the text only; it reaches the view in onCreate, so a call made after the dialog is
     * created does not change what is displayed.
     */
    public PermissionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

}
