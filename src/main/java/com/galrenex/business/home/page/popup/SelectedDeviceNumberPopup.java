package com.galrenex.business.home.page.popup;

import devicenumber.SelectedNumberCallback;
import devicenumber.OnSelectedDeviceNumberListener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.galrenex.basic.common.utils.LocaleUtils;
import com.galrenex.business.home.page.R;
import com.galrenex.business.home.page.databinding.QuecHomePageLayoutSelectedDeviceNumberBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Pz6Bx8VUFf;
import razerdp.util.animation.tl8nbNrOse_2;

/**
 * 选中设备数量显示弹框
 */
public class SelectedDeviceNumberPopup extends BasePopupWindow implements SelectedNumberCallback {

    /**
     * Makes listener.onCancel fire at most once per showing. onDismiss clears it so the next
     * showing can notify again.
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
    protected Animation cV1sw7jVRM(int width, int height) {
        return Pz6Bx8VUFf.tl8nbNrOse().sH7LAhpHOd(tl8nbNrOse_2.bBRpg1vpPp).vh4UzZ2ALF();
    }

    @Override
    protected Animation lVkIMbaaiD(int width, int height) {
        return Pz6Bx8VUFf.tl8nbNrOse().sH7LAhpHOd(tl8nbNrOse_2.yAuhZXkxwg).ufTv70vAQt();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        cancelled = false;
    }

    /**
     * 初始化弹框基本属性
     */
    private void initPopup() {
        // 设置弹框位置
        rt7KrWs03l(Gravity.TOP);
        kjOFKOtqPc(null);
        Ly9jHDmqii(true);
        MObyGHGueS(false);
        cYyLR2vFQ7(true);
        fM7cps2DNA(536870912);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 绑定取消事件
        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fdcGHZ6vjk();
            }
        });
    }

    @Override
    public void NMTdASCmkj(@NonNull View contentView) {
        super.NMTdASCmkj(contentView);
        binding = QuecHomePageLayoutSelectedDeviceNumberBinding.bind(contentView);

        // 绑定点击事件
        bindClickListeners();

        // 设置默认值（初始显示为0）
        updateSelectedCount(0);
    }

    @Override
    public boolean Q5NRl6UAWH() {
        // Only the first call after a reset notifies the listener. Later calls still return true
        // without notifying.
        if (!cancelled) {
            cancelled = true;
            if (null != listener) {
                listener.onCancel();
            }
        }
        return true;
    }

    @Override
    public void onDeviceClick() {
        // 如果被取消，直接返回
        if (cancelled) {
            return;
        }
        // Sets cancelled before fdcGHZ6vjk, so a Q5NRl6UAWH call before onDismiss resets the flag
        // skips listener.onCancel. Repeated clicks after that do nothing.
        cancelled = true;
        fdcGHZ6vjk();
    }

    @Override
    public void showPopup() {
        mXvNwclFrq();
    }

    @Override
    public void setOnSelectedDeviceNumberListener(OnSelectedDeviceNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateSelectedCount(int deviceNum) {
        // Needs binding from NMTdASCmkj. Calling this earlier throws a NullPointerException.
        binding.countText.setText(LocaleUtils.formatLocale(yAuhZXkxwg().getString(R.string.quec_family_device_selected_count), deviceNum));
    }

}
