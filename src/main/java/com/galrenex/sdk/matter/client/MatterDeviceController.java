/*
 * Drives commissioning on a ChipDeviceController. A pair call stores the setup payload and the
 * callback in fields and starts pairing over BLE or an IP address. The completion listener set in
 * the constructor later reads those fields to report success with a DeviceInfo, attestation
 * failure or error. A new pair call replaces both fields, so only the latest callback hears
 * results.
 */
package com.galrenex.sdk.matter.client;

import android.bluetooth.BluetoothGatt;

import com.galrenex.sdk.matter.api.DeviceInfo;
import com.galrenex.sdk.matter.client.listener.PairCallBack;
import com.galrenex.sdk.matter.discovery.DeviceDiscovery;

import java.util.Map;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.NetworkCredentials;
import chip.setuppayload.SetupPayload;

/**
 * The app's commissioning calls over the CHIP controller: pairs a device found over BLE or on the
 * network with the setup payload's PIN and reports the outcome, with the device's identity, to
 * one PairCallBack at a time.
 */
public class MatterDeviceController {
    private final ChipDeviceController controller;
    private final long fabricId;
    private PairCallBack callBack;
    private SetupPayload payload;

    MatterDeviceController(ChipDeviceController controller, long fabricId) {
        this.controller = controller;
        this.fabricId = fabricId;
        controller.setCompletionListener(new ChipDeviceController.CompletionListener() {
            @Override
            public void onCommissioningComplete(long nodeId, long errorCode) {
                // Read once, so the check and the calls use the same callback even if close clears
                // the field meanwhile.
                PairCallBack target = callBack;
                if (target == null) return;
                // Any nonzero code is reported as TYPE_FAILED with that code; only 0 builds the
                // device info.
                if (errorCode != 0) {
                    target.onCommissioningFailed(PairCallBack.TYPE_FAILED, errorCode);
                    return;
                }
                target.onCommissioningSuccess(nodeId, deviceInfo(nodeId));
            }

            @Override
            public void onDeviceAttestationFailed(long devicePtr, int errorCode) {
                if (callBack != null) callBack.onDeviceAttestationFailed(devicePtr, errorCode);
            }

            @Override
            public void onError(Throwable error) {
                // The throwable is not passed on; the callback sees TYPE_FAILED with -1.
                if (callBack != null) callBack.onCommissioningFailed(PairCallBack.TYPE_FAILED, -1);
            }
        });
    }

    /** Who the commissioned device is: a Quec device reports its cloud keys, any other only its Matter identity. */
    private DeviceInfo deviceInfo(long nodeId) {
        // Needs the payload stored by a pair call. A device counts as Quec only when the reported
        // attributes hold both pk and dk; a missing bindingCode comes through as null. The Matter
        // part is always filled from the payload and this controller's fabric id.
        Map<String, String> attributes = controller.getReportedAttributes(nodeId);
        boolean quec = attributes != null && attributes.containsKey("pk") && attributes.containsKey("dk");
        DeviceInfo info = new DeviceInfo(quec);
        if (quec) {
            info.quecInfo = new DeviceInfo.QuecInfo(attributes.get("pk"), attributes.get("dk"),
                    attributes.get("bindingCode"), String.valueOf(payload.discriminator));
        }
        info.matterInfo = new DeviceInfo.MatterInfo();
        info.matterInfo.nodeId = nodeId;
        info.matterInfo.fabricId = fabricId;
        info.matterInfo.discriminator = payload.discriminator;
        info.matterInfo.vendorId = payload.vendorId;
        info.matterInfo.productId = payload.productId;
        info.matterInfo.version = payload.version;
        return info;
    }

    public void pairDevice(SetupPayload setupPayload, BluetoothGatt gatt, int connectionId, long deviceId,
                           NetworkCredentials credentials, PairCallBack callBack) {
        this.payload = setupPayload;
        this.callBack = callBack;
        // The PIN comes from the payload here, while pairDeviceWithAddress takes it as a separate
        // argument.
        controller.pairDevice(gatt, connectionId, deviceId, setupPayload.setupPinCode, credentials);
    }

    /** Pairs the device at this address (as network discovery found it, with its port). */
    public void pairDeviceWithAddress(SetupPayload setupPayload, long deviceId, String address, long pinCode, PairCallBack callBack) {
        this.payload = setupPayload;
        this.callBack = callBack;
        // Uses the port that discovery recorded for this address, or 5540 when none was recorded.
        controller.pairDeviceWithAddress(deviceId, address, DeviceDiscovery.getInstance().portOf(address),
                setupPayload.discriminator, pinCode, null);
    }

    public void continueCommissioningAfterDeviceAttestation(long devicePtr, int ignoreFailure) {
        // Any nonzero ignoreFailure is passed as true.
        controller.continueCommissioning(devicePtr, ignoreFailure != 0);
    }

    public void stopDevicePairing(long deviceId) {
        controller.stopDevicePairing(deviceId);
    }

    public void close() {
        // Cleared first, so results that arrive while or after the controller closes reach no
        // callback.
        callBack = null;
        controller.close();
    }
}
