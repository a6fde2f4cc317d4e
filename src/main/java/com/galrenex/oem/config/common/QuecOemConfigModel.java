/*
 * The Gson target for the whole file; QuecOemAppConfig reads each section from it once at load and
 * keeps those references.
 */
package com.galrenex.oem.config.common;

/** The whole OEM config file (assets/oem_config.json); a missing section keeps its defaults. */
public class QuecOemConfigModel {
    /**
     * This is 0 when the file has no configId.
     */
    private long configId;
    /**
     * Each section starts as an empty model, but an explicit JSON null replaces it with null.
     */
    private QuecBasicModel basic = new QuecBasicModel();
    private QuecBusinessModel business = new QuecBusinessModel();
    private QuecThirdPlatformModel thirdPlatform = new QuecThirdPlatformModel();
    private QuecUserCenterModel userCenter = new QuecUserCenterModel();
    private QuecAppTabModel appTab = new QuecAppTabModel();
    private QuecCloudModel cloud = new QuecCloudModel();

    public long getConfigId() {
        return configId;
    }

    public QuecBasicModel getBasic() {
        return basic;
    }

    public QuecBusinessModel getBusiness() {
        return business;
    }

    public QuecThirdPlatformModel getThirdPlatform() {
        return thirdPlatform;
    }

    public QuecUserCenterModel getUserCenter() {
        return userCenter;
    }

    public QuecAppTabModel getAppTab() {
        return appTab;
    }

    public QuecCloudModel getCloud() {
        return cloud;
    }
}
