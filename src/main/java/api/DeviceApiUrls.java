/*
 * Maps each device-side operation to its endpoint by pairing one static base getter on
 * session.AccountSession with a literal path, so callers only pick the method matching their
 * request. The methods keep no state of their own. Their only shared input is the set of eleven
 * base getters (general, group, upgrade, cron, property, v2, panel, dk, oem, i18n and voice), and
 * the getter a method reads decides which service receives the request. No method depends on
 * another or on call order, but each assumes the base it reads is already populated.
 */
package api;

/**
 * Builds absolute endpoint URLs by appending a fixed path to one of several service base addresses
 * held in session.AccountSession. Nothing is cached, so every call reads the base again and a
 * base changed mid-session takes effect on the next call. Java string concatenation turns a null
 * base into the text "null", so a missing base yields a malformed URL rather than an exception.
 */
public class DeviceApiUrls {

    /**
     * Group-service endpoint. Every path here starts with a slash and the base is joined
     * unchanged, so a base "B" yields "B/enduserapi/setDeviceGroup". A base that already ends in
     * "/" yields "B//enduserapi/setDeviceGroup", so bases are expected to have no trailing slash.
     */
    public static String setDeviceGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/setDeviceGroup";
    }

    /**
     * Reads the general api base. All binding calls built here go to this base: bindDeviceBt,
     * bindDeviceSn, bindDeviceWifi, bindDeviceDk, getDeviceInfoByBinding and the deviceBindingBy
     * variants. The time-zone calls under "/v2/binding" use the v2 base instead.
     */
    public static String deviceBindingByPureBtUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/deviceBindingByPureBt";
    }

    /**
     * Upgrade-service endpoint. Some upgrade paths carry "/enduserapi/v2/..." and others plain
     * "/enduserapi/...", so the version lives in the path and not the base. Both forms are built
     * from the same getUpgradeApiBase value.
     */
    public static String reportUpgradeStatusUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/reportUpgradeStatus";
    }

    public static String getUserDeviceUpgradeSwitchUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getUserDeviceUpgradeSwitch";
    }

    /**
     * Renames a shared device through the general api base. shareUserSetDeviceNameUrl targets a
     * different path on the group base, so the two URLs are not interchangeable even when both
     * bases hold the same value.
     */
    public static String changeShareDeviceNameUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/changeShareDeviceName";
    }

    public static String getAppPanelI18nUrl() {
        // Reads the v2ApiBase. The path carries its own
        // "/v2/category" prefix, so the base is expected to end before any version segment; a base
        // that already ended in "/v2" would produce "/v2/v2".
        return session.AccountSession.getV2ApiBase() + "/v2/category/enduserapi/panel/getAppPanelI18n";
    }

    public static String shareUserUnshareUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/shareUserUnshare";
    }

    public static String getProductManualUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getProductManual";
    }

    /**
     * Property-service endpoint. getLocationHistory, getPropertyChartList, getPropertyStatistics
     * and deviceEventList are built from this same base.
     */
    public static String getPropertyDataListUrl() {
        return session.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyDataList";
    }

    public static String deviceShareUserListUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/deviceShareUserList";
    }

    public static String bindDeviceBtUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/bindDeviceBt";
    }

    public static String deviceGroupShareUserListUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupShareUserList";
    }

    /**
     * Cron-service endpoint. Cron paths are sent exactly as written, including "addCornJob" and
     * "getProductCornJobLimit", so those segments must keep their spelling to reach the same
     * endpoints.
     */
    public static String setCronJobUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/setCronJob";
    }

    /**
     * Uses "owerUserUnshare" on the group base. ownerUserUnshareDeviceUrl is a separate path on
     * the general api base, and the two produce different URLs.
     */
    public static String owerUserUnshareUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/owerUserUnshare";
    }

    public static String deviceBindingByNearFieldUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/deviceBindingByNearField";
    }

    /**
     * The only method reading getPanelApiBase. Its "v2" comes after "/enduserapi", unlike the
     * v2-base methods, whose "/v2" comes first.
     */
    public static String appQueryProductPanelUrl() {
        return session.AccountSession.getPanelApiBase() + "/enduserapi/v2/appQueryProductPanel";
    }

    public static String setSharePermCodeUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/setSharePermCode";
    }

    public static String getGroupDeviceListUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/getGroupDeviceList";
    }



    public static String batchDeleteCronJobUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/batchDeleteCronJob";
    }

    public static String getDeviceInfoByBindingUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getDeviceInfoByBinding";
    }

    public static String getUpgradeDeviceListUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeDeviceList";
    }

    public static String deviceInfoUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/deviceInfo";
    }

    public static String getUpgradeDetailsByPlanIdUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeDetailsByPlanId";
    }

    public static String getCronJobInfoUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/getCronJobInfo";
    }

    public static String getCronJobListUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/getCronJobList";
    }

    /**
     * Produces the same string as v2BatchUpgradeDetailsUrl. Both append
     * "/enduserapi/v2/getBatchUpgradeDetails" to the upgrade base, so for any session state the
     * two return equal URLs.
     */
    public static String batchUpgradeDetailsUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getBatchUpgradeDetails";
    }

    public static String addDeviceToGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/addDeviceToGroup";
    }

    /**
     * The only method reading getDkApiBase. bindDeviceDkUrl and unbundlingDeviceDkUrl use the
     * general api base instead.
     */
    public static String getProductListUrl() {
        return session.AccountSession.getDkApiBase() + "/enduserapi/getProductList";
    }

    public static String deleteDeviceToGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/deleteDeviceToGroup";
    }

    public static String shareUserSetDeviceGroupNameUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/shareUserSetDeviceGroupName";
    }

    public static String batchUnbindlingDeviceUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/batchUnbindlingDevice";
    }

    public static String shareByUidUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/shareByUid";
    }

    public static String deleteDeviceUpgradeUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/deleteDeviceUpgrade";
    }

    public static String closeFinishTipsUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/closeFinishTips";
    }

    public static String getAvailablePanelVersionByIdUrl() {
        // Shares the "/v2/category/enduserapi/panel" prefix with getAppPanelI18nUrl. Other v2-base
        // methods use "/v2/binding" or "/v2/cep", so the segment after "/v2" selects the
        // sub-service on that one base.
        return session.AccountSession.getV2ApiBase() + "/v2/category/enduserapi/panel/getAvailablePanelVersionById";
    }

    public static String userDeviceListUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/userDeviceList";
    }

    public static String getLocationHistoryUrl() {
        return session.AccountSession.getPropertyApiBase() + "/enduserapi/getLocationHistory";
    }

    public static String batchGetPureBtResetCredentialsUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/batchGetPureBtResetCredentials";
    }

    public static String setOfflineReminderUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/setOfflineReminder";
    }

    public static String setShareTimeUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/setShareTime";
    }

    public static String getDeviceUpgradePlanUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getDeviceUpgradePlan";
    }

    /**
     * The only method on getOemApiBase. Its path is a chain of lowercase segments, one of them
     * hyphenated, rather than a single camelCase action name.
     */
    public static String oemAppVersionCheckUrl() {
        return session.AccountSession.getOemApiBase() + "/enduserapi/oem-app/version/check";
    }

    public static String setDeviceTimeZoneUrl() {
        return session.AccountSession.getV2ApiBase() + "/v2/binding/enduserapi/setDeviceTimeZone";
    }

    public static String deleteDeviceGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/deleteDeviceGroup";
    }

    public static String productTslUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/productTSL";
    }

    public static String productPanelI18nUrl() {
        // The only method on getI18nApiBase. It is separate from getAppPanelI18nUrl, which goes
        // through the v2 base with a different path.
        return session.AccountSession.getI18nApiBase() + "/enduserapi/i18n-resource/product-panel";
    }

    public static String unbundlingDeviceDkUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/unbundlingDeviceDk";
    }

    public static String shareUserGetAcceptingDeviceGroupInfoUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/shareUserGetAcceptingDeviceGroupInfo";
    }

    public static String getSharePermCodeUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getSharePermCode";
    }

    public static String shareUserUnshareDeviceUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/shareUserUnshareDevice";
    }

    public static String getUpgradeStatusUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeStatus";
    }

    public static String bindDeviceSnUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/bindDeviceSn";
    }

    public static String deviceBindingByQrCodeUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/deviceBindingByQrCode";
    }

    public static String setUserDeviceUpgradeSwitchUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/setUserDeviceUpgradeSwitch";
    }

    /**
     * With a v2 base "B" this yields "B/v2/cep/enduserapi/association". associationConfigsUrl
     * extends the same path with "/configs", so both must change together if the cep prefix moves.
     */
    public static String associationUrl() {
        return session.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/association";
    }

    public static String haveUpgradePlanDeviceListUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/haveUpgradePlanDeviceList";
    }

    public static String getAutoUpgradeSwitchUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getAutoUpgradeSwitch";
    }

    public static String getDeviceUpgradeNumberUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getDeviceUpgradeNumber";
    }

    public static String setDeviceInfoUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/setDeviceInfo";
    }

    public static String getOfflineReminderInfoUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getOfflineReminderInfo";
    }

    public static String addCornJobUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/addCornJob";
    }

    /**
     * The only method on getVoiceApiBase. Its path carries an explicit "v1" segment after
     * "/enduserapi".
     */
    public static String voiceProductSupportUrl() {
        return session.AccountSession.getVoiceApiBase() + "/enduserapi/v1/voice/product/support";
    }

    public static String batchControlDeviceUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/batchControlDevice";
    }

    public static String getDeviceListByNotInDeviceGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/getDeviceListByNotInDeviceGroup";
    }

    public static String getFetchPlanUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/getFetchPlan";
    }

    public static String ownerUserUnshareDeviceUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/ownerUserUnshareDevice";
    }

    public static String getDeviceTimeZoneUrl() {
        return session.AccountSession.getV2ApiBase() + "/v2/binding/enduserapi/getDeviceTimeZone";
    }

    public static String disassociationUrl() {
        return session.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/disassociation";
    }


    public static String randomDataEncryptionUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/randomDataEncryption";
    }

    public static String getPropertyChartListUrl() {
        return session.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyChartList";
    }

    public static String v2BatchUpgradeDetailsUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getBatchUpgradeDetails";
    }

    public static String getDeviceAssociationInfoUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getDeviceAssociationInfo";
    }

    /**
     * Uses the same "/enduserapi/shareInfo" path as groupShareInfoUrl but on the general api base.
     * The two differ only in the base they read, so when both bases hold the same value they
     * return identical URLs.
     */
    public static String deviceShareInfoUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/shareInfo";
    }

    /**
     * deviceGroupListUrl and getDeviceGroupListUrl are distinct paths on the group base and yield
     * different URLs.
     */
    public static String deviceGroupListUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupList";
    }
    public static String shareUserSetDeviceNameUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/shareUserSetDeviceName";
    }
    public static String getDeviceGroupListUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/getDeviceGroupList";
    }

    /**
     * The only property-base path carrying a "v2" segment after "/enduserapi".
     */
    public static String deviceEventListUrl() {
        return session.AccountSession.getPropertyApiBase() + "/enduserapi/v2/deviceEventList";
    }

    public static String bindDeviceWifiUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/bindDeviceWifi";
    }

    public static String setAutoUpgradeSwitchUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/setAutoUpgradeSwitch";
    }

    /**
     * With an upgrade base "B" the result is "B/enduserapi/v2/userBatchConfirmUpgrade".
     */
    public static String userBatchConfirmUpgradeUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/userBatchConfirmUpgrade";
    }

    public static String getDeviceBusinessAttributesUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getDeviceBusinessAttributes";
    }

    public static String addDeviceUpgradeUrl() {
        return session.AccountSession.getUpgradeApiBase() + "/enduserapi/addDeviceUpgrade";
    }

    public static String groupShareInfoUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/shareInfo";
    }

    public static String addDeviceGroupUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/addDeviceGroup";
    }

    public static String getProductCornJobLimitUrl() {
        return session.AccountSession.getCronApiBase() + "/enduserapi/getProductCornJobLimit";
    }

    public static String acceptDeviceGroupShareUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/acceptDeviceGroupShare";
    }

    public static String getPropertyStatisticsUrl() {
        return session.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyStatistics";
    }

    public static String shareDeviceUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/shareDevice";
    }

    public static String bindDeviceDkUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/bindDeviceDk";
    }

    public static String getGatewayDeviceChildListUrl() {
        return session.AccountSession.getApiBase() + "/enduserapi/getGatewayDeviceChildList";
    }

    public static String deviceGroupInfoUrl() {
        return session.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupInfo";
    }
    public static String associationConfigsUrl() {
        return session.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/association/configs";
    }
}
