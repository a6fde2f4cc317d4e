/*
 * Loads two kinds of per-product guidance from DevicePairService into LiveData. Each fetch shows
 * loading and then hides it in both callbacks. On success it posts the returned list, or null when
 * the response itself is null. On error it passes the code and message to showError unchanged.
 */
package com.galrenex.business.smart.config.handConfig.viewModel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.galrenex.sdk.device.pairing.DevicePairService;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.util.List;

import session.AccountSession;
import callback.DeviceCallback;
import model.GuidanceStep;
import model.ProductGuidanceResponse;
import model.GuidanceDetailItem;
import model.GuidanceResponse;

// ResetDeviceViewModel类，负责处理设备重置和配网指导相关的业务逻辑
public class ResetDeviceViewModel extends QuecBaseViewModel {
    // 用于存储设备引导信息的LiveData
    public final MutableLiveData<List<GuidanceDetailItem>> guidanceDetails = new MutableLiveData<>();

    // 用于存储设备详情的LiveData
    public final MutableLiveData<List<GuidanceStep>> deviceDetails = new MutableLiveData<>();

    /**
     * 获取设备详细信息
     * @param productKey 产品的唯一标识符
     */
    public void fetchDeviceDetails(String productKey) {
        // 显示加载状态
        showLoading(true);

        // 调用配网服务获取设备网络引导信息
        DevicePairService.INSTANCE.getProductNetworkGuidance(productKey, new DeviceCallback<ProductGuidanceResponse>() {
            // The detail list from the network-guidance response goes to deviceDetails.
            @Override
            public void onSuccess(@Nullable ProductGuidanceResponse data) {
                // 隐藏加载状态
                showLoading(false);

                // 更新设备详情数据
                deviceDetails.postValue(data != null ? data.getDetails() : null);
            }

            // errorMessage may be null and is passed to showError as is.
            @Override
            public void onError(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                // 隐藏加载状态
                showLoading(false);

                // 错误处理
                showError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取配网引导信息
     * @param productKey 产品的唯一标识符
     */
    public void fetchGuidance(String productKey) {
        // 显示加载状态
        showLoading(true);

        // 获取用户ID
        String userId = AccountSession.getUserId();

        // 调用配网服务获取产品配网引导信息
        DevicePairService.INSTANCE.getProductGuideInfo(productKey, userId, new DeviceCallback<GuidanceResponse>() {
            // This request also sends the user ID from AccountSession, and its list goes to
            // guidanceDetails.
            @Override
            public void onSuccess(@Nullable GuidanceResponse data) {
                // 隐藏加载状态
                showLoading(false);

                // 更新配网引导信息
                guidanceDetails.postValue(data != null ? data.getGuidanceDetailVOS() : null);
            }

            // The same error handling as in fetchDeviceDetails.
            @Override
            public void onError(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                // 隐藏加载状态
                showLoading(false);

                // 错误处理
                showError(errorCode, errorMessage);
            }
        });
    }
}
