/*
 * Reads the codes and keys the caller put in the intent and shows the code being added. On confirm
 * it sends one bind request, chosen by add type and auth code. Results arrive through
 * messageLiveData: an error code keeps the page open with the message shown, while 200 opens the
 * device editor with the added devices and closes this page. A share code bypasses the view model,
 * and the device service's JSON answer decides whether to close or show the message.
 */
package com.galrenex.business.smart.config.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.business.smart.config.R;
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityDeviceAddBinding;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The add-device page of route quec_smart_configactivity_device_add (SmartConfigRouter): binds the
 * device its extras name, by serial number (types 1 and 4), device key (5), auth code, the code
 * printed on it (6, after picking the product) or accepts a share code (3). A bound device goes on
 * to EditDeviceActivity; a failure shows the cloud's message.
 */
public class DeviceAddActivity extends QuecBaseVMActivity<QuecSmartConfigActivityDeviceAddBinding, DeviceAddViewModel> {
    /**
     * Set once in initView. Every string defaults to empty, never null, so the TextUtils checks
     * below only test for emptiness.
     */
    private int addType;
    private String pk;
    private String dk;
    private String sn;
    private String authCode;
    private String vin;
    private String shareCode;

    @NonNull
    @Override
    protected Class<DeviceAddViewModel> getViewModelClass() {
        return DeviceAddViewModel.class;
    }

    @NonNull
    @Override
    public QuecSmartConfigActivityDeviceAddBinding createBinding() {
        return QuecSmartConfigActivityDeviceAddBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing bundle becomes an empty one, so every key falls back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        addType = extras.getInt("add_device_type", 0);
        pk = extras.getString("pk", "");
        dk = extras.getString("dk", "");
        sn = extras.getString("sn", "");
        authCode = extras.getString("authCode", "");
        vin = extras.getString("vin", "");
        shareCode = extras.getString("share_code", "");
        binding.titleView.setBackIcon(R.mipmap.quec_back_arrow).setOnBackClickListener(v -> finish());
        // Shows the share code for type 3, else sn, else vin, else dk. Example: sn empty and vin
        // "A1" displays "A1".
        binding.tvDeviceCode.setText(addType == 3 ? shareCode : TextUtils.isEmpty(sn) ? (TextUtils.isEmpty(vin) ? dk : vin) : sn);
        viewModel.initDevice(pk);
        // The key is stored on the view model's device, which is the one sent to the editor when
        // no device list comes back.
        viewModel.device.setDeviceKey(dk);
        binding.btnConfirm.setOnClickListener(v -> confirm());
    }

    @Override
    public void observeData() {
        viewModel.messageLiveData.observe(this, message -> {
            // Any code but 200 keeps the page open and shows the cloud's message; nothing is
            // navigated.
            if (message.getCode() != 200) {
                binding.tvMessage.setText(message.getMsg());
                return;
            }
            List<DeviceBean> added = viewModel.deviceList;
            // With no list, the single device this page prepared is sent on its own.
            if (added == null) {
                added = new ArrayList<>();
                added.add(viewModel.device);
            }
            Intent intent = new Intent(this, EditDeviceActivity.class);
            intent.putExtra("familyId", viewModel.familyId);
            intent.putExtra("search_zoom_id", viewModel.roomId);
            // The list travels as a Serializable extra, and finish() removes this page so Back
            // does not return to the form.
            intent.putExtra("data", (Serializable) added);
            startActivity(intent);
            finish();
        });
    }

    private void confirm() {
        String name = binding.etDeviceName.getText().toString().trim();
        // An empty name field falls back to the device's current name.
        if (TextUtils.isEmpty(name)) name = viewModel.device.getName();
        // Branch order matters: an auth code wins over types 6 and 5, so type 5 with an auth code
        // goes to addDeviceWithAuth. Type 5 without one sends only pk and dk, no name. Every other
        // type binds by sn.
        if (addType == 3) {
            acceptShare(name);
        } else if (!TextUtils.isEmpty(authCode)) {
            viewModel.addDeviceWithAuth(name, pk, dk, authCode);
        } else if (addType == 6) {
            viewModel.addDeviceByQr(name, pk, vin);
        } else if (addType == 5) {
            viewModel.addDeviceWithToken(pk, dk);
        } else {
            viewModel.addDeviceByScan(name, sn);
        }
    }

    /** Accepts a device someone shared: the device joins the user's device list. */
    private void acceptShare(String name) {
        // The callback may run off the main thread, so the JSON is parsed there and every view
        // change is posted with runOnMainThread.
        ServiceManager.getInstance().get(IDevService.class).acceptShareDevice(shareCode, name, new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                ThreadUtils.runOnMainThread(() -> {
                    if (answer.get("code").getAsInt() == 200) {
                        // An accepted share just closes the page; unlike the other paths it does
                        // not open EditDeviceActivity.
                        finish();
                    } else {
                        binding.tvMessage.setText(answer.get("msg").getAsString());
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // A transport failure shows the throwable's own message in the same text view as
                // cloud errors.
                ThreadUtils.runOnMainThread(() -> binding.tvMessage.setText(error.getMessage()));
            }
        });
    }
}
