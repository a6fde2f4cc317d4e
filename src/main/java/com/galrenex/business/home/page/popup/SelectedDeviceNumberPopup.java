/*
 * Shows a top-anchored popup with the count of selected devices and a close view, and tells an
 * OnSelectedDeviceNumberListener when the user cancels. The cancelled flag tells the two ways it
 * closes apart. hide() sets the flag before dismissing, so onBeforeDismiss skips onCancel. The
 * close view, or any other dismissal while the flag is clear, calls onCancel once. onDismiss
 * clears the flag so the next showing starts over.
 */
package com.galrenex.business.home.page.popup;

import devicemenu.SelectedNumberCallback;
import devicemenu.OnSelectedDeviceNumberListener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.databinding.QuecHomePageLayoutSelectedDeviceNumberBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

/**
 * 选中设备数量显示弹框
 */
public class SelectedDeviceNumberPopup extends BasePopupWindow implements SelectedNumberCallback {

    /**
     * True once the current dismissal has been handled. It keeps onCancel from being called twice
     * and stops a repeated hide() from dismissing again.
     */
    private boolean cancelled = false;
    private QuecHomePageLayoutSelectedDeviceNumberBinding binding;
    private OnSelectedDeviceNumberListener listener;

    public SelectedDeviceNumberPopup(Context context) {
        super(context);
        // 自定义布局
        setContentView(R.layout.quec_home_page_layout_selected_device_number);
        initPopup();
    }

    @Override
    protected Animation onCreateShowAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Reset after the popup has closed, so the next show and dismissal start from a clear
        // state.
        cancelled = false;
    }

    /**
     * 初始化弹框基本属性
     */
    private void initPopup() {
        // 设置弹框位置
        setPopupGravity(Gravity.TOP);
        setBackground(null);
        setBackPressEnable(true);
        setOutSideDismiss(false);
        // Outside touches reach the views underneath but never dismiss the popup.
        setOutSideTouchable(true);
        setBackgroundColor(536870912);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 绑定取消事件
        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBeforeDismiss with cancelled still false, so the listener
                // receives onCancel.
                dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The binding must exist before updateCount below writes the initial count text.
        binding = QuecHomePageLayoutSelectedDeviceNumberBinding.bind(contentView);

        // 绑定点击事件
        bindClickListeners();

        // 设置默认值（初始显示为0）
        updateCount(0);
    }

    @Override
    public boolean onBeforeDismiss() {
        if (!cancelled) {
            cancelled = true;
            if (null != listener) {
                listener.onCancel();
            }
        }
        // Always lets the dismissal go ahead; this hook only notifies the listener.
        return true;
    }

    @Override
    public void hide() {
        // 如果被取消，直接返回
        if (cancelled) {
            return;
        }
        // Set before dismiss so that onBeforeDismiss sees it and skips onCancel. A second hide()
        // before onDismiss returns early.
        cancelled = true;
        dismiss();
    }

    @Override
    public void show() {
        showPopupWindow();
    }

    @Override
    public void setOnSelectedDeviceNumberListener(OnSelectedDeviceNumberListener listener) {
        this.listener = listener;
    }

    /**
     * Formats the localized selected-count string with the given number through
     * LocaleUtils.formatLocale; updateCount(3), for example, fills the string with 3.
     */
    @Override
    public void updateCount(int deviceNum) {
        // Needs binding from onViewCreated. Calling this earlier throws a NullPointerException.
        binding.countText.setText(LocaleUtils.formatLocale(getContext().getString(R.string.quec_family_device_selected_count), deviceNum));
    }

}
