/*
 * Renders each discovered pairing candidate as a list row and routes row taps back to the screen
 * that owns the list. convert fills in the icon, the name and the added badge, then shows the
 * reset hint for unbound V3 BLE devices. Next, the pairing status (0 to 3) decides which of the
 * status icon, progress ring, retry icon and detail link is visible. showPairResult picks the
 * message texts and showStatusMessages applies them, hiding the reset hint whenever any message
 * shows. Status and retry taps go to the registered OnAddItemClickListener, while the detail link
 * opens the failure screen directly.
 */
package com.galrenex.business.smart.config.device.adapter;

import app.pairing.SearchedDevice;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.basic.common.utils.ImageLoader;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.customView.MyCircleProgress;
import com.galrenex.business.smart.config.device.fail.DeviceFailActivity;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper;
import com.galrenex.business.smart.config.utils.DeviceUtil;

import listener.ClickListener;

import app.ble.BleDevice.DeviceMode;

public class DeviceAdapter extends BaseQuickAdapter<SearchedDevice, BaseViewHolder> {

    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * taps; while it is null, status and retry taps do nothing.
     */
    public OnAddItemClickListener addItemClickListener;

    public DeviceAdapter() {
        this(R.layout.quec_smart_config_view_item_device);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the adapter position, so it changes when rows move.
        return position;
    }

    public DeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnAddItemClickListener(OnAddItemClickListener addItemClickListener) {
        this.addItemClickListener = addItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, SearchedDevice item) {
        // Captured once per bind and closed over by the click handlers below, so callbacks report
        // the index the row had when it was last bound.
        int position = getItemPosition(item);
        // An empty or null logo URL shows the bundled default icon directly; otherwise the loader
        // fetches the URL with that same icon as placeholder.
        if (TextUtils.isEmpty(item.getPairDeviceBean().getProductLogo())) {
            viewHolder.setImageResource(R.id.img_device_icon, com.galrenex.ui.config.R.mipmap.quec_device_icon);
        } else {
            ImageLoader.loadImageWithPlaceholder(getContext(), viewHolder.getView(R.id.img_device_icon), item.getPairDeviceBean().getProductLogo(), com.galrenex.ui.config.R.mipmap.quec_device_icon);
        }
        // An empty name skips setText, so the view keeps whatever text it already holds from the
        // layout or an earlier bind.
        if (!TextUtils.isEmpty(item.getPairDeviceBean().getDeviceName())) {
            viewHolder.setText(R.id.tv_device_name, item.getPairDeviceBean().getDeviceName());
        }
        viewHolder.setVisible(R.id.tv_added, item.isAdded());

        MyCircleProgress circleProgress = viewHolder.getView(R.id.progress);
        // The 0 to 100 scale matches the percentage computed for status 1.
        circleProgress.setMax(100);
        // Any exception while reading the BLE device, such as a null bean or BLE device, falls
        // back to hiding the reset hint.
        try {
            if (item.getPairDeviceBean().getBleDevice().getDeviceMode() == DeviceMode.V3 && !item.getPairDeviceBean().getBleDevice().isBound()) {
                viewHolder.setText(R.id.tv_un_bind, getContext().getResources().getString(R.string.quec_smart_config_needs_reset));
                viewHolder.getView(R.id.tv_un_bind).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tv_un_bind).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            viewHolder.getView(R.id.tv_un_bind).setVisibility(View.GONE);
        }


        // 根据配网状态统一控制UI显示
        switch (item.getPairStatus()) {
            // A status outside 0 to 3 matches no case, so the four status views keep their
            // previous visibility and no message method runs.
            case 0:
                // 待配网状态
                viewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.progress).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_retry).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_view_detail).setVisibility(View.GONE);
                viewHolder.setImageResource(R.id.iv_status, R.drawable.quec_smart_config_add);
                viewHolder.getView(R.id.iv_status).setEnabled(true);
                showStatusMessages(viewHolder, false, null, null, null);
                break;

            case 1:
                // 配网中状态
                viewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                viewHolder.getView(R.id.progress).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_retry).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_view_detail).setVisibility(View.GONE);
                // The fraction is scaled and truncated, e.g. 0.456 becomes 45.6 and is cast to 45.
                circleProgress.setProgress((int) (item.getProgress() * 100));
                showStatusMessages(viewHolder, false, null, null, null);
                break;

            case 2:
                // 配网成功状态
                viewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.progress).setVisibility(View.GONE);
                viewHolder.getView(R.id.iv_retry).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_view_detail).setVisibility(View.GONE);
                viewHolder.setImageResource(R.id.iv_status, R.mipmap.quec_smart_config_bind_success);
                viewHolder.getView(R.id.iv_status).setEnabled(false);
                // The message shown for a status-2 row still depends on isSuccess, which
                // showPairResult checks.
                showPairResult(viewHolder, item);
                break;

            case 3:
                // 配网失败状态
                if (item.isRetry()) {
                    viewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                    viewHolder.getView(R.id.progress).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_retry).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_view_detail).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                    viewHolder.getView(R.id.progress).setVisibility(View.GONE);
                    viewHolder.getView(R.id.iv_retry).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_view_detail).setVisibility(View.VISIBLE);
                }
                showPairResult(viewHolder, item);
                break;
        }

        // 设置点击事件
        viewHolder.getView(R.id.iv_status).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (addItemClickListener != null) {
                    addItemClickListener.onStatusClick(item, position);
                }
            }
        });

        viewHolder.getView(R.id.iv_retry).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (addItemClickListener != null) {
                    addItemClickListener.onRetryClick(item, position);
                }
            }
        });

        viewHolder.getView(R.id.tv_view_detail).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // 跳转到失败详情页面
                String failReason = item.getErrorCode() != null && item.getErrorCode().getMessage() != null ?
                        item.getErrorCode().getMessage() : "";
                // The value sent as the deviceMac argument is the BLE device's product key, or an
                // empty string when the bean or BLE device is null.
                String deviceMac = item.getPairDeviceBean() != null && item.getPairDeviceBean().getBleDevice() != null 
                        ? item.getPairDeviceBean().getBleDevice().getProductKey() : "";
                
                // 根据设备类型确定失败场景
                DeviceFailMapper.FailScene failScene = DeviceFailMapper.FailScene.DEFAULT;
                // The pure-BLE scene applies when the bean reports pure BLE or when the
                // capabilities mask has the bit of value 4 set; e.g. mask 6 (binary 110) qualifies
                // and mask 3 does not.
                if (item.getPairDeviceBean().isPureBle() || 
                    (item.getPairDeviceBean().getBleDevice() != null && (item.getPairDeviceBean().getBleDevice().getCapabilitiesBitmask() & 4) != 0)) {
                    failScene = DeviceFailMapper.FailScene.PURE_BLE;
                }
                
                // 使用DeviceUtil提供的方法判断是否在配网中
                boolean isDeviceConfiguring = DeviceUtil.hasPairingInProgress(getData());
                
                // 使用带错误码的重载方法
                if (item.getErrorCode() != null) {
                    // The code and sub code are forwarded. isDeviceConfiguring is whatever
                    // DeviceUtil.hasPairingInProgress reports for the whole item list, not just
                    // this row.
                    DeviceFailActivity.Launcher.start(
                            v.getContext(), failReason, deviceMac,
                            item.getErrorCode().getCode(), item.getErrorCode().getSubCode(), failScene, isDeviceConfiguring);
                } else {
                    // 无错误码时传入 null
                    Integer errorCode = null;
                    DeviceFailActivity.Launcher.startSimple(
                            v.getContext(), failReason, deviceMac, errorCode, failScene, isDeviceConfiguring);
                }

            }
        });
    }

    /**
     * 显示配网结果
     */
    private void showPairResult(@NonNull BaseViewHolder viewHolder, SearchedDevice item) {
        // Success shows only the success text in the main message with the success colour;
        // failures fill the BLE and Wi-Fi rows only when the status is 2.
        if (item.isSuccess()) {
            // 成功状态：仅显示 tv_message，其他清空
            showStatusMessages(viewHolder, true, getContext().getString(R.string.quec_smart_config_add_success), null, null);
        } else {
            // 失败状态处理
            String errorMessage = null;
            // An error code with an empty message counts the same as no error code: errorMessage
            // stays null, so the matching view is hidden rather than shown blank.
            if (item.getErrorCode() != null && !TextUtils.isEmpty(item.getErrorCode().getMessage())) {
                errorMessage = item.getErrorCode().getMessage();
            }

            // 根据配网步骤显示对应信息，其他两个清空
            if (item.getPairStatus() == 2) {
                // 蓝牙消息显示固定提示，WiFi消息显示错误信息
                String configFailHint = getContext().getString(R.string.quec_smart_config_wifi_device_net_config_fail_hint);
                // Reached when a status-2 row has isSuccess false: the fixed hint goes to the BLE
                // row, the error text to the Wi-Fi row, and the main message is hidden.
                showStatusMessages(viewHolder, false, null, configFailHint, errorMessage);
            } else {
                // 其他情况，仅显示 tv_message，其他清空
                showStatusMessages(viewHolder, false, errorMessage, null, null);
            }
        }
    }

    /**
     * 统一控制状态消息的显示和隐藏，仅当对应字段不为 null 时显示，否则隐藏
     */
    private void showStatusMessages(@NonNull BaseViewHolder viewHolder, boolean isSuccess,
                                    String message, String bleMessage, String wifiMessage) {
        // 处理主消息
        if (message != null) {
            // Each non-null text, whether main, BLE or Wi-Fi, also hides the reset hint, so the
            // hint set earlier in convert survives only when all three are null, as in statuses 0
            // and 1.
            viewHolder.getView(R.id.tv_message).setVisibility(View.VISIBLE);
            // isSuccess affects only this main message colour; the BLE and Wi-Fi rows keep the
            // colours from their layout.
            viewHolder.setTextColor(R.id.tv_message, getContext().getResources().getColor(isSuccess ? com.galrenex.ui.config.R$color.M3 : R.color.quec_smart_config_fail_tip));
            viewHolder.setText(R.id.tv_message, message);
            viewHolder.getView(R.id.tv_un_bind).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_message).setVisibility(View.GONE);
        }

        // 处理蓝牙消息
        if (bleMessage != null) {
            viewHolder.getView(R.id.ll_ble_message).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_ble_message, bleMessage);
            viewHolder.getView(R.id.tv_un_bind).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_ble_message).setVisibility(View.GONE);
        }

        // 处理 WiFi 消息
        if (wifiMessage != null) {
            viewHolder.getView(R.id.ll_wifi_message).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_wifi_message, wifiMessage);
            viewHolder.getView(R.id.tv_un_bind).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_wifi_message).setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks receive the row item and the position captured when the row was bound.
     */
    public interface OnAddItemClickListener {
        void onStatusClick(SearchedDevice entry, int position);

        void onRetryClick(SearchedDevice entry, int position);
    }
}
