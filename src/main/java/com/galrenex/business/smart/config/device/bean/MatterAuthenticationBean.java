/*
 * Data holder for a Matter device authentication result: an attestation result code, a binding
 * code, device info, a long device pointer value, pk and dk keys, and a type. Each field has a
 * plain getter and setter with no checks, so null strings and any int or long value pass through
 * unchanged.
 */
package com.galrenex.business.smart.config.device.bean;

import com.galrenex.basic.common.entity.QuecBaseModel;
import com.galrenex.sdk.matter.api.DeviceInfo;

public class MatterAuthenticationBean implements QuecBaseModel {
    private int attestationResult;
    private String bindingCode;
    private DeviceInfo deviceInfo;
    private long devicePointer;
    private String dk;
    private String pk;
    /**
     * type starts at 0 when never set; the other numbers also default to 0, and the strings and
     * deviceInfo default to null.
     */
    private int type = 0;

    public int getAttestationResult() {
        return this.attestationResult;
    }

    public String getBindingCode() {
        return this.bindingCode;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public long getDevicePointer() {
        return this.devicePointer;
    }

    public String getDk() {
        return this.dk;
    }

    public String getPk() {
        return this.pk;
    }

    public int getType() {
        return this.type;
    }

    public void setAttestationResult(int attestationResult) {
        this.attestationResult = attestationResult;
    }

    public void setBindingCode(String bindingCode) {
        this.bindingCode = bindingCode;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDevicePointer(long devicePointer) {
        this.devicePointer = devicePointer;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setType(int type) {
        this.type = type;
    }
}
