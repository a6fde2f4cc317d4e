/*
 * Carries one device from the cloud device list, plus some extra flags, as a mutable bean that
 * Java serialization can write, together with its nested MatterInfo and CatInfo. The device is
 * keyed by productKey and deviceKey; getChannelId joins them, and getPk and getDk return them
 * again. isVerified derives its answer from the verified text, and isOnlyBle and isBleBindState
 * from bit 0x04 of capabilitiesBitmask. setOnlineChannelState also writes onlineStatus, so the
 * order of calls to the two online setters decides the final online state. Apart from these, each
 * getter and setter touches only its own field.
 */
package com.galrenex.basic.common.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A device as the cloud device list returns it. The channel id of a device is
 * "productKey_deviceKey".
 */
public class QuecDeviceModel implements Serializable {

    /**
     * productKey and deviceKey together identify the device. After the no-argument constructor
     * both stay null until set; getChannelId, getPk and getDk read them.
     */
    private String productKey;
    private String deviceKey;
    private String bindingkey;
    private String random;
    /**
     * Capability bit flags; only bit 0x04 is read here, by isOnlyBle and isBleBindState. The value
     * is 0 when never set.
     */
    private int capabilitiesBitmask;
    /**
     * Written directly by setOnlineStatus and indirectly by setOnlineChannelState, which sets it
     * to 1 or 0; whichever of the two runs last decides the value.
     */
    private int onlineStatus;
    private int channelType;
    private int connectStatus;
    /**
     * Kept as text; isVerified compares it with "1", so null or any other text reads as not
     * verified.
     */
    private String verified;
    /**
     * Only a long form is kept for this time, with no text twin; it reads 0 when unset.
     */
    private long btLastUseTime;
    private String deviceName;
    private String productIcon;
    private String ip;
    private String port;
    private String version;
    private String firstItemCode;
    private String firstItemName;
    private String secondItemName;
    private String secondItemCode;
    /**
     * lowPowerProduct, lowPowerCache, lowPowerStatus and lowPowerAlive are independent fields; no
     * setter here changes one from another.
     */
    private boolean lowPowerProduct;
    private int lowPowerCache;
    /**
     * The setter stores, and the getter returns, the same map instance, so changes through either
     * reference show in the model. Java serialization of the model also needs every value in the
     * map to be serializable.
     */
    private Map<String, Object> extras;
    private boolean blePanelClose;
    private int upgradeStatus;
    private int userConfirmStatus;
    private int accessType;
    /**
     * Six times are kept twice, as text and as a long in the matching Ts field: activeTime,
     * deviceBindTime, deviceCreateTime, invaildTime, lastConnTime and lastOfflineTime. Each setter
     * writes only its own half, so a caller changing one must set the other itself; an unset Ts
     * reads 0.
     */
    private String activeTime;
    private long activeTimeTs;
    private String authCode;
    private String authKey;
    private int bindType;
    private String btPwd;
    private String deviceBindTime;
    private long deviceBindTimeTs;
    private String deviceCreateTime;
    private long deviceCreateTimeTs;
    private int deviceStatus;
    private int deviceType;
    private String invaildTime;
    private long invaildTimeTs;
    private String lastConnTime;
    private long lastConnTimeTs;
    private String lastOfflineTime;
    private long lastOfflineTimeTs;
    private String locateType;
    private String logoImage;
    private String networkType;
    private String ownerUid;
    private String phone;
    private String productName;
    private String protocol;
    private String shareCode;
    private int signalStrength;
    private String sn;
    private int status;
    private String uid;
    private String userName;
    private boolean selected;
    /**
     * Unlike every other field, enabled has an initializer, so both constructors leave it true,
     * while booleans such as selected start false.
     */
    private boolean enabled = true;
    private String bindingCode;
    private int defaultLogoResId;
    /**
     * isNative and isMatter here are separate from the fields of the same names in MatterInfo;
     * nothing in this class copies one to the other.
     */
    private int isNative;
    private int isMatter;
    /**
     * Typed Object, so whatever is set here is kept as is, and readers must cast it to use it.
     */
    private Object quecMatterMeta;
    /**
     * Null unless set, so readers check it before use.
     */
    private MatterInfo matterInfo;
    private int bindMode;
    /**
     * Stays 0 until setOnlineChannelState runs; its stored value there decides whether
     * onlineStatus is changed.
     */
    private int onlineChannelState;
    private boolean lowPowerStatus;
    private int lowPowerAlive;
    private long planId;
    private boolean shared;
    private String deviceTag;
    private String gdid;
    private int groupDeviceDeviceNum;
    private int groupState;
    private boolean aiCapabilityStatus;
    private int bindStatus;
    private String fid;
    private String frid;
    private boolean commonUsed;
    private String roomName;
    private QuickOperationSettingsBean quickOperationSettings;
    private String permCode;
    /**
     * A boxed Integer, so null marks a missing value where the int fields would read 0; unboxing a
     * null from the getter into an int throws NullPointerException.
     */
    private Integer networkConfigurationAfterBinding;

    /**
     * Leaves every field at its default (null objects, zero numbers, false booleans), except
     * enabled, which is true.
     */
    public QuecDeviceModel() {
    }

    /**
     * Sets only the two keys, which is enough for getChannelId, getPk and getDk; every other field
     * keeps its default, as in the no-argument constructor.
     */
    public QuecDeviceModel(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
    }

    /**
     * Plain string concatenation: productKey "p1" and deviceKey "d9" give "p1_d9", and a null key
     * becomes the text "null", as in "null_d9", instead of throwing.
     */
    public String getChannelId() {
        return productKey + "_" + deviceKey;
    }

    /**
     * Returns the same value as getProductKey under a shorter name; getDk likewise mirrors
     * getDeviceKey.
     */
    public String getPk() {
        return productKey;
    }

    public String getDk() {
        return deviceKey;
    }

    /** The cloud marks a verified device with verified "1". */
    public boolean isVerified() {
        // Calling equals on the literal makes a null verified field return false instead of
        // throwing NullPointerException.
        return "1".equals(verified);
    }

    /** Bluetooth is the only capability (mask 0x04). */
    public boolean isOnlyBle() {
        // Exact comparison: 0x04 gives true, while 0x05 or 0x06, which carry other bits too, give
        // false even though isBleBindState is true for them.
        return capabilitiesBitmask == 0x04;
    }

    /** The device has the Bluetooth capability bit (0x04). */
    public boolean isBleBindState() {
        // Tests bit 0x04 alone: 0x04, 0x05 and 0x06 give true, and 0x02 and 0 give false, whatever
        // the other bits are.
        return (capabilitiesBitmask & 0x04) != 0;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getBindingkey() {
        return bindingkey;
    }

    public void setBindingkey(String bindingkey) {
        this.bindingkey = bindingkey;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public int getCapabilitiesBitmask() {
        return capabilitiesBitmask;
    }

    /**
     * Both capability checks read the mask on every call and cache nothing, so a new mask changes
     * their answers at once.
     */
    public void setCapabilitiesBitmask(int capabilitiesBitmask) {
        this.capabilitiesBitmask = capabilitiesBitmask;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Overwrites onlineStatus outright. A later setOnlineChannelState call replaces it again if
     * either the new or the stored channel state is positive.
     */
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getVerified() {
        return verified;
    }

    /**
     * Only the exact text "1" later counts as verified; "true" or " 1" do not.
     */
    public void setVerified(String verified) {
        this.verified = verified;
    }

    public long getBtLastUseTime() {
        return btLastUseTime;
    }

    public void setBtLastUseTime(long btLastUseTime) {
        this.btLastUseTime = btLastUseTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirstItemCode() {
        return firstItemCode;
    }

    public void setFirstItemCode(String firstItemCode) {
        this.firstItemCode = firstItemCode;
    }

    public String getFirstItemName() {
        return firstItemName;
    }

    public void setFirstItemName(String firstItemName) {
        this.firstItemName = firstItemName;
    }

    public String getSecondItemName() {
        return secondItemName;
    }

    public void setSecondItemName(String secondItemName) {
        this.secondItemName = secondItemName;
    }

    public String getSecondItemCode() {
        return secondItemCode;
    }

    public void setSecondItemCode(String secondItemCode) {
        this.secondItemCode = secondItemCode;
    }

    public boolean isLowPowerProduct() {
        return lowPowerProduct;
    }

    public void setLowPowerProduct(boolean lowPowerProduct) {
        this.lowPowerProduct = lowPowerProduct;
    }

    public int getLowPowerCache() {
        return lowPowerCache;
    }

    public void setLowPowerCache(int lowPowerCache) {
        this.lowPowerCache = lowPowerCache;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public boolean isBlePanelClose() {
        return blePanelClose;
    }

    public void setBlePanelClose(boolean blePanelClose) {
        this.blePanelClose = blePanelClose;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUserConfirmStatus() {
        return userConfirmStatus;
    }

    public void setUserConfirmStatus(int userConfirmStatus) {
        this.userConfirmStatus = userConfirmStatus;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public long getActiveTimeTs() {
        return activeTimeTs;
    }

    public void setActiveTimeTs(long activeTimeTs) {
        this.activeTimeTs = activeTimeTs;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBtPwd() {
        return btPwd;
    }

    public void setBtPwd(String btPwd) {
        this.btPwd = btPwd;
    }

    public String getDeviceBindTime() {
        return deviceBindTime;
    }

    public void setDeviceBindTime(String deviceBindTime) {
        this.deviceBindTime = deviceBindTime;
    }

    public long getDeviceBindTimeTs() {
        return deviceBindTimeTs;
    }

    public void setDeviceBindTimeTs(long deviceBindTimeTs) {
        this.deviceBindTimeTs = deviceBindTimeTs;
    }

    public String getDeviceCreateTime() {
        return deviceCreateTime;
    }

    public void setDeviceCreateTime(String deviceCreateTime) {
        this.deviceCreateTime = deviceCreateTime;
    }

    public long getDeviceCreateTimeTs() {
        return deviceCreateTimeTs;
    }

    public void setDeviceCreateTimeTs(long deviceCreateTimeTs) {
        this.deviceCreateTimeTs = deviceCreateTimeTs;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getInvaildTime() {
        return invaildTime;
    }

    public void setInvaildTime(String invaildTime) {
        this.invaildTime = invaildTime;
    }

    public long getInvaildTimeTs() {
        return invaildTimeTs;
    }

    public void setInvaildTimeTs(long invaildTimeTs) {
        this.invaildTimeTs = invaildTimeTs;
    }

    public String getLastConnTime() {
        return lastConnTime;
    }

    public void setLastConnTime(String lastConnTime) {
        this.lastConnTime = lastConnTime;
    }

    public long getLastConnTimeTs() {
        return lastConnTimeTs;
    }

    public void setLastConnTimeTs(long lastConnTimeTs) {
        this.lastConnTimeTs = lastConnTimeTs;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public long getLastOfflineTimeTs() {
        return lastOfflineTimeTs;
    }

    public void setLastOfflineTimeTs(long lastOfflineTimeTs) {
        this.lastOfflineTimeTs = lastOfflineTimeTs;
    }

    public String getLocateType() {
        return locateType;
    }

    public void setLocateType(String locateType) {
        this.locateType = locateType;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBindingCode() {
        return bindingCode;
    }

    public void setBindingCode(String bindingCode) {
        this.bindingCode = bindingCode;
    }

    public int getDefaultLogoResId() {
        return defaultLogoResId;
    }

    public void setDefaultLogoResId(int defaultLogoResId) {
        this.defaultLogoResId = defaultLogoResId;
    }

    public int getIsNative() {
        return isNative;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public int getIsMatter() {
        return isMatter;
    }

    public void setIsMatter(int isMatter) {
        this.isMatter = isMatter;
    }

    public Object getQuecMatterMeta() {
        return quecMatterMeta;
    }

    public void setQuecMatterMeta(Object quecMatterMeta) {
        this.quecMatterMeta = quecMatterMeta;
    }

    /**
     * May return null, since the field has no initializer.
     */
    public MatterInfo getMatterInfo() {
        return matterInfo;
    }

    public void setMatterInfo(MatterInfo matterInfo) {
        this.matterInfo = matterInfo;
    }

    public int getBindMode() {
        return bindMode;
    }

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    /**
     * Reports the last value passed to setOnlineChannelState, or 0 if that setter never ran.
     */
    public int getOnlineChannelState() {
        return onlineChannelState;
    }

    /** Once a channel of the device was online, its channel state is the online state the cards show (the cloud's is as of the list's load). */
    public void setOnlineChannelState(int onlineChannelState) {
        // The test reads the stored state before it is replaced. Stored 0 and new 2 set
        // onlineStatus to 1; stored 2 and new 0 set it to 0. Stored 0 and new 0 leave the cloud's
        // onlineStatus untouched, as do negative values when the stored one is not positive.
        if (onlineChannelState > 0 || this.onlineChannelState > 0) onlineStatus = onlineChannelState > 0 ? 1 : 0;
        // Must come after the check above. Assigning first would make the stored state equal the
        // new one and lose the went-offline case, where stored 2 and new 0 must set onlineStatus
        // to 0.
        this.onlineChannelState = onlineChannelState;
    }

    public boolean isLowPowerStatus() {
        return lowPowerStatus;
    }

    public void setLowPowerStatus(boolean lowPowerStatus) {
        this.lowPowerStatus = lowPowerStatus;
    }

    public int getLowPowerAlive() {
        return lowPowerAlive;
    }

    public void setLowPowerAlive(int lowPowerAlive) {
        this.lowPowerAlive = lowPowerAlive;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getGdid() {
        return gdid;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }

    public int getGroupDeviceDeviceNum() {
        return groupDeviceDeviceNum;
    }

    public void setGroupDeviceDeviceNum(int groupDeviceDeviceNum) {
        this.groupDeviceDeviceNum = groupDeviceDeviceNum;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public boolean isAiCapabilityStatus() {
        return aiCapabilityStatus;
    }

    public void setAiCapabilityStatus(boolean aiCapabilityStatus) {
        this.aiCapabilityStatus = aiCapabilityStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFrid() {
        return frid;
    }

    public void setFrid(String frid) {
        this.frid = frid;
    }

    public boolean isCommonUsed() {
        return commonUsed;
    }

    public void setCommonUsed(boolean commonUsed) {
        this.commonUsed = commonUsed;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public QuickOperationSettingsBean getQuickOperationSettings() {
        return quickOperationSettings;
    }

    public void setQuickOperationSettings(QuickOperationSettingsBean quickOperationSettings) {
        this.quickOperationSettings = quickOperationSettings;
    }

    public String getPermCode() {
        return permCode;
    }

    public void setPermCode(String permCode) {
        this.permCode = permCode;
    }

    public Integer getNetworkConfigurationAfterBinding() {
        return networkConfigurationAfterBinding;
    }

    public void setNetworkConfigurationAfterBinding(Integer networkConfigurationAfterBinding) {
        this.networkConfigurationAfterBinding = networkConfigurationAfterBinding;
    }

    /** Matter data of a Matter device ("matterInfo" in the device list). */
    public static class MatterInfo implements Serializable {
        /**
         * fabricId and nodeId are Java longs, which are signed, so a value with the top bit set
         * reads as a negative number.
         */
        private long fabricId;
        private long nodeId;
        /**
         * nodeIdStr is a separate text field; no code here derives it from nodeId or checks that
         * the two agree.
         */
        private String nodeIdStr;
        private int matterVendorId;
        private int matterProductId;
        private int matterVersion;
        private int discriminator;
        private int isNative;
        private int isMatter;
        private String extra;
        /**
         * This deviceType is a long, unlike the outer model's int deviceType; the two are stored
         * separately.
         */
        private long deviceType;
        /**
         * Null until set; setCatList keeps the caller's list itself, so later edits to that list
         * show here, and getCatList returns it without copying.
         */
        private List<CatInfo> catList;

        public long getFabricId() { return fabricId; }
        public void setFabricId(long fabricId) { this.fabricId = fabricId; }
        public long getNodeId() { return nodeId; }
        public void setNodeId(long nodeId) { this.nodeId = nodeId; }
        public String getNodeIdStr() { return nodeIdStr; }
        public void setNodeIdStr(String nodeIdStr) { this.nodeIdStr = nodeIdStr; }
        public int getMatterVendorId() { return matterVendorId; }
        public void setMatterVendorId(int matterVendorId) { this.matterVendorId = matterVendorId; }
        public int getMatterProductId() { return matterProductId; }
        public void setMatterProductId(int matterProductId) { this.matterProductId = matterProductId; }
        public int getMatterVersion() { return matterVersion; }
        public void setMatterVersion(int matterVersion) { this.matterVersion = matterVersion; }
        public int getDiscriminator() { return discriminator; }
        public void setDiscriminator(int discriminator) { this.discriminator = discriminator; }
        public int getIsNative() { return isNative; }
        public void setIsNative(int isNative) { this.isNative = isNative; }
        public int getIsMatter() { return isMatter; }
        public void setIsMatter(int isMatter) { this.isMatter = isMatter; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
        public long getDeviceType() { return deviceType; }
        public void setDeviceType(long deviceType) { this.deviceType = deviceType; }
        public List<CatInfo> getCatList() { return catList; }
        public void setCatList(List<CatInfo> catList) { this.catList = catList; }
    }

    /** One CASE authenticated tag of a Matter device. */
    public static class CatInfo implements Serializable {
        private int privilege;
        /**
         * A long, so any value up to 0xFFFFFFFF stays positive, where a 32-bit int would turn it
         * negative.
         */
        private long cat;

        public int getPrivilege() { return privilege; }
        public void setPrivilege(int privilege) { this.privilege = privilege; }
        public long getCat() { return cat; }
        public void setCat(long cat) { this.cat = cat; }
    }
}
