/*
 * Device-list form of QuecDeviceModel, also used as a multi-type adapter item. transform copies a
 * base model into a new DeviceModel. getItemType takes the view type from the stored card size, so
 * at any moment every DeviceModel reports the same type. toQuecDeviceModel hands back this object
 * seen as its base type.
 */
package com.galrenex.business.device.list.api.model;

import preference.PreferenceStore;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galrenex.basic.common.entity.QuecBaseModel;
import com.galrenex.basic.common.entity.QuecDeviceModel;

import java.io.Serializable;

public class DeviceModel extends QuecDeviceModel implements Serializable, QuecBaseModel, MultiItemEntity {


    /**
     * Builds a new object and copies one property per getter/setter pair. A null argument throws
     * NullPointerException at the first getter. Any QuecDeviceModel property with no line here
     * keeps the default of a newly constructed DeviceModel, so a property added to the base class
     * must be added here too.
     */
    public static DeviceModel transform(QuecDeviceModel quecDeviceModel) {
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setProductKey(quecDeviceModel.getProductKey());
        deviceModel.setDeviceKey(quecDeviceModel.getDeviceKey());
        deviceModel.setBindingkey(quecDeviceModel.getBindingkey());
        deviceModel.setRandom(quecDeviceModel.getRandom());
        deviceModel.setCapabilitiesBitmask(quecDeviceModel.getCapabilitiesBitmask());
        deviceModel.setOnlineStatus(quecDeviceModel.getOnlineStatus());
        deviceModel.setChannelType(quecDeviceModel.getChannelType());
        deviceModel.setConnectStatus(quecDeviceModel.getConnectStatus());
        deviceModel.setVerified(quecDeviceModel.getVerified());
        // Several times come in pairs, such as activeTime and activeTimeTs or lastConnTime and
        // lastConnTimeTs; both halves of each pair are copied below.
        deviceModel.setBtLastUseTime(quecDeviceModel.getBtLastUseTime());
        deviceModel.setDeviceName(quecDeviceModel.getDeviceName());
        deviceModel.setProductIcon(quecDeviceModel.getProductIcon());
        deviceModel.setIp(quecDeviceModel.getIp());
        deviceModel.setPort(quecDeviceModel.getPort());
        deviceModel.setVersion(quecDeviceModel.getVersion());
        deviceModel.setFirstItemCode(quecDeviceModel.getFirstItemCode());
        deviceModel.setFirstItemName(quecDeviceModel.getFirstItemName());
        deviceModel.setSecondItemName(quecDeviceModel.getSecondItemName());
        deviceModel.setSecondItemCode(quecDeviceModel.getSecondItemCode());
        // Boolean properties use the is-getters (isLowPowerProduct, isBlePanelClose, isSelected,
        // and so on) but still plain setters.
        deviceModel.setLowPowerProduct(quecDeviceModel.isLowPowerProduct());
        deviceModel.setLowPowerCache(quecDeviceModel.getLowPowerCache());
        deviceModel.setExtras(quecDeviceModel.getExtras());
        deviceModel.setBlePanelClose(quecDeviceModel.isBlePanelClose());
        deviceModel.setUpgradeStatus(quecDeviceModel.getUpgradeStatus());
        deviceModel.setUserConfirmStatus(quecDeviceModel.getUserConfirmStatus());
        deviceModel.setAccessType(quecDeviceModel.getAccessType());
        deviceModel.setActiveTime(quecDeviceModel.getActiveTime());
        deviceModel.setActiveTimeTs(quecDeviceModel.getActiveTimeTs());
        deviceModel.setAuthCode(quecDeviceModel.getAuthCode());
        deviceModel.setAuthKey(quecDeviceModel.getAuthKey());
        deviceModel.setBindType(quecDeviceModel.getBindType());
        deviceModel.setBtPwd(quecDeviceModel.getBtPwd());
        deviceModel.setDeviceBindTime(quecDeviceModel.getDeviceBindTime());
        deviceModel.setDeviceBindTimeTs(quecDeviceModel.getDeviceBindTimeTs());
        deviceModel.setDeviceCreateTime(quecDeviceModel.getDeviceCreateTime());
        deviceModel.setDeviceCreateTimeTs(quecDeviceModel.getDeviceCreateTimeTs());
        deviceModel.setDeviceStatus(quecDeviceModel.getDeviceStatus());
        deviceModel.setDeviceType(quecDeviceModel.getDeviceType());
        deviceModel.setInvaildTime(quecDeviceModel.getInvaildTime());
        deviceModel.setInvaildTimeTs(quecDeviceModel.getInvaildTimeTs());
        deviceModel.setLastConnTime(quecDeviceModel.getLastConnTime());
        deviceModel.setLastConnTimeTs(quecDeviceModel.getLastConnTimeTs());
        deviceModel.setLastOfflineTime(quecDeviceModel.getLastOfflineTime());
        deviceModel.setLastOfflineTimeTs(quecDeviceModel.getLastOfflineTimeTs());
        deviceModel.setLocateType(quecDeviceModel.getLocateType());
        deviceModel.setLogoImage(quecDeviceModel.getLogoImage());
        deviceModel.setNetworkType(quecDeviceModel.getNetworkType());
        deviceModel.setOwnerUid(quecDeviceModel.getOwnerUid());
        deviceModel.setPhone(quecDeviceModel.getPhone());
        deviceModel.setProductName(quecDeviceModel.getProductName());
        deviceModel.setProtocol(quecDeviceModel.getProtocol());
        deviceModel.setShareCode(quecDeviceModel.getShareCode());
        deviceModel.setSignalStrength(quecDeviceModel.getSignalStrength());
        deviceModel.setSn(quecDeviceModel.getSn());
        deviceModel.setStatus(quecDeviceModel.getStatus());
        deviceModel.setUid(quecDeviceModel.getUid());
        deviceModel.setUserName(quecDeviceModel.getUserName());
        deviceModel.setSelected(quecDeviceModel.isSelected());
        deviceModel.setEnabled(quecDeviceModel.isEnabled());
        deviceModel.setBindingCode(quecDeviceModel.getBindingCode());
        deviceModel.setDefaultLogoResId(quecDeviceModel.getDefaultLogoResId());
        deviceModel.setIsNative(quecDeviceModel.getIsNative());
        deviceModel.setIsMatter(quecDeviceModel.getIsMatter());
        deviceModel.setQuecMatterMeta(quecDeviceModel.getQuecMatterMeta());
        deviceModel.setMatterInfo(quecDeviceModel.getMatterInfo());
        deviceModel.setBindMode(quecDeviceModel.getBindMode());
        deviceModel.setOnlineChannelState(quecDeviceModel.getOnlineChannelState());
        deviceModel.setLowPowerStatus(quecDeviceModel.isLowPowerStatus());
        deviceModel.setLowPowerAlive(quecDeviceModel.getLowPowerAlive());
        deviceModel.setPlanId(quecDeviceModel.getPlanId());
        deviceModel.setShared(quecDeviceModel.isShared());
        deviceModel.setDeviceTag(quecDeviceModel.getDeviceTag());
        deviceModel.setGdid(quecDeviceModel.getGdid());
        deviceModel.setGroupDeviceDeviceNum(quecDeviceModel.getGroupDeviceDeviceNum());
        deviceModel.setGroupState(quecDeviceModel.getGroupState());
        deviceModel.setAiCapabilityStatus(quecDeviceModel.isAiCapabilityStatus());
        deviceModel.setBindStatus(quecDeviceModel.getBindStatus());
        deviceModel.setFid(quecDeviceModel.getFid());
        deviceModel.setFrid(quecDeviceModel.getFrid());
        deviceModel.setCommonUsed(quecDeviceModel.isCommonUsed());
        deviceModel.setRoomName(quecDeviceModel.getRoomName());
        deviceModel.setQuickOperationSettings(quecDeviceModel.getQuickOperationSettings());
        deviceModel.setPermCode(quecDeviceModel.getPermCode());
        deviceModel.setNetworkConfigurationAfterBinding(quecDeviceModel.getNetworkConfigurationAfterBinding());
        return deviceModel;
    }

    /**
     * Reads "device_card_size" from PreferenceStore on every call, with a default of 1 when
     * nothing is stored, and cuts it to an int. A stored 2 gives view type 2 for every item.
     * Changing the stored size changes the type the next time the adapter asks.
     */
    @Override
    public int getItemType() {
        return PreferenceStore.getInstance().getNumber("device_card_size",1).intValue();
    }

    /**
     * Makes no copy: the same instance is returned, so changes through the result also change this
     * DeviceModel.
     */
    public QuecDeviceModel toQuecDeviceModel() {
        return this;
    }
}
