/*
 * Builds a horizontal, vertically centred bar from its layout and wires two buttons: one opens a
 * popup offering nearby search and code scanning, the other opens the message centre. The popup is
 * created on the first tap and kept in a field, so later taps reuse the same instance and its
 * listener. Each popup choice dismisses the popup before it starts its own screen. The hosting
 * page drives the unread dot and the message button's visibility through the two setters, which
 * work at any time after construction.
 */
package com.galrenex.business.home.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.popup.HomeTitleAddDevicePopup;

import app.message.MessageNavigator;
import listener.ClickListener;
import razerdp.basepopup.BasePopupWindow;
import scancode.ScanCodeNavigator;
import smartconfig.route.SmartConfigRouter;

/**
 * Title bar of the device home page (homeToolbar): add-device button with its popup (nearby find,
 * scan) and the message button with its unread dot.
 */
public class HomeToolbar extends LinearLayout {
    /**
     * Created lazily by showAddDevicePopup and then reused; it stays null until the first tap on
     * the add-device button.
     */
    private HomeTitleAddDevicePopup addDevicePopup;
    private View addDeviceBtn;
    private View messageBtn;
    private View unreadDot;

    public HomeToolbar(@NonNull Context context) {
        this(context, null);
    }

    public HomeToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout must be inflated into this view before the lookups below; otherwise
        // findViewById would return null for every id.
        inflate(context, R.layout.quec_home_page_toolbar, this);
        addDeviceBtn = findViewById(R.id.add_device_btn);
        messageBtn = findViewById(R.id.message_btn);
        unreadDot = findViewById(R.id.unread_dot);
        addDeviceBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showAddDevicePopup();
            }
        });
        messageBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MessageNavigator.openMessageCenter(getContext());
            }
        });
    }

    private void showAddDevicePopup() {
        if (addDevicePopup == null) {
            addDevicePopup = new HomeTitleAddDevicePopup(getContext());
            addDevicePopup.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP | Gravity.RIGHT);
            addDevicePopup.setAddDeviceListener(new HomeTitleAddDevicePopup.AddDeviceListener() {
                @Override
                public void onNearFindClick() {
                    addDevicePopup.dismiss();
                    SmartConfigRouter.getInstance().jumpToDeviceSearch(getContext(), 0);
                }

                @Override
                public void onScanClick() {
                    addDevicePopup.dismiss();
                    ScanCodeNavigator.getInstance().startScan(getContext(), null, null);
                }
            });
        }
        // Repeated taps while the popup is already open do nothing, instead of showing it a second
        // time.
        if (!addDevicePopup.isShowing()) {
            addDevicePopup.showPopupWindow(addDeviceBtn);
        }
    }

    public void setHasMessageUnread(boolean unread) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the layout.
        unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    public void setMessageBtnVisible(boolean visible) {
        messageBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
