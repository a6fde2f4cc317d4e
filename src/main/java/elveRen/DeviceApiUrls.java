package elveRen;

/**
 * Builds absolute endpoint URLs by appending a fixed path to one of several service base addresses
 * held in AppConfig.AccountSession. Nothing is cached, so every call reads the base again and a
 * base changed mid-session takes effect on the next call. Java string concatenation turns a null
 * base into the text "null", so a missing base yields a malformed URL rather than an exception.
 */
public class DeviceApiUrls {

    /**
     * The same path text reaches a different host depending on which base getter is used. Moving a
     * method to another base changes where the request goes even though the path is unchanged.
     */
    public static String setDeviceGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/setDeviceGroup";
    }

    public static String deviceBindingByPureBtUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/deviceBindingByPureBt";
    }

    public static String reportUpgradeStatusUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/reportUpgradeStatus";
    }

    public static String getUserDeviceUpgradeSwitchUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getUserDeviceUpgradeSwitch";
    }

    public static String changeShareDeviceNameUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/changeShareDeviceName";
    }

    public static String getAppPanelI18nUrl() {
        // Reads the v2ApiBase. The path carries its own
        // "/v2/category" prefix, so the base is expected to end before any version segment; a base
        // that already ended in "/v2" would produce "/v2/v2".
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/category/enduserapi/panel/getAppPanelI18n";
    }

    public static String shareUserUnshareUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/shareUserUnshare";
    }

    public static String getProductManualUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getProductManual";
    }

    public static String getPropertyDataListUrl() {
        return AppConfig.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyDataList";
    }

    public static String deviceShareUserListUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/deviceShareUserList";
    }

    public static String bindDeviceBtUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/bindDeviceBt";
    }

    public static String deviceGroupShareUserListUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupShareUserList";
    }

    public static String setCronJobUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/setCronJob";
    }

    public static String owerUserUnshareUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/owerUserUnshare";
    }

    public static String deviceBindingByNearFieldUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/deviceBindingByNearField";
    }

    public static String appQueryProductPanelUrl() {
        // Here the version segment comes after "/enduserapi", the reverse of the v2ApiBase
        // endpoints where "/v2" comes first. The two layouts are not interchangeable when moving
        // an endpoint between bases.
        return AppConfig.AccountSession.getPanelApiBase() + "/enduserapi/v2/appQueryProductPanel";
    }

    public static String setSharePermCodeUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/setSharePermCode";
    }

    public static String getGroupDeviceListUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/getGroupDeviceList";
    }



    public static String batchDeleteCronJobUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/batchDeleteCronJob";
    }

    public static String getDeviceInfoByBindingUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getDeviceInfoByBinding";
    }

    public static String getUpgradeDeviceListUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeDeviceList";
    }

    public static String deviceInfoUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/deviceInfo";
    }

    public static String getUpgradeDetailsByPlanIdUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeDetailsByPlanId";
    }

    public static String getCronJobInfoUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/getCronJobInfo";
    }

    public static String getCronJobListUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/getCronJobList";
    }

    /**
     * Returns exactly the same URL as v2BatchUpgradeDetailsUrl, so editing one path without the
     * other makes the two diverge.
     */
    public static String batchUpgradeDetailsUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getBatchUpgradeDetails";
    }

    public static String addDeviceToGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/addDeviceToGroup";
    }

    public static String getProductListUrl() {
        return AppConfig.AccountSession.getDkApiBase() + "/enduserapi/getProductList";
    }

    public static String deleteDeviceToGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/deleteDeviceToGroup";
    }

    public static String shareUserSetDeviceGroupNameUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/shareUserSetDeviceGroupName";
    }

    public static String batchUnbindlingDeviceUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/batchUnbindlingDevice";
    }

    public static String shareByUidUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/shareByUid";
    }

    public static String deleteDeviceUpgradeUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/deleteDeviceUpgrade";
    }

    public static String closeFinishTipsUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/closeFinishTips";
    }

    public static String getAvailablePanelVersionByIdUrl() {
        // Follows the same layout as getAppPanelI18nUrl: v2ApiBase +
        // "/v2/category/enduserapi/panel/" + action.
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/category/enduserapi/panel/getAvailablePanelVersionById";
    }

    public static String userDeviceListUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/userDeviceList";
    }

    public static String getLocationHistoryUrl() {
        return AppConfig.AccountSession.getPropertyApiBase() + "/enduserapi/getLocationHistory";
    }

    public static String batchGetPureBtResetCredentialsUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/batchGetPureBtResetCredentials";
    }

    public static String setOfflineReminderUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/setOfflineReminder";
    }

    public static String setShareTimeUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/setShareTime";
    }

    public static String getDeviceUpgradePlanUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getDeviceUpgradePlan";
    }

    public static String oemAppVersionCheckUrl() {
        // Uses a slash-separated, hyphenated resource path under the OEM base rather than the
        // single camel-case action segment used by most endpoints.
        return AppConfig.AccountSession.getOemApiBase() + "/enduserapi/oem-app/version/check";
    }

    public static String setDeviceTimeZoneUrl() {
        // The time zone endpoints sit under the "/v2/binding" segment of v2ApiBase, not under
        // getApiBase like the other binding calls.
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/binding/enduserapi/setDeviceTimeZone";
    }

    public static String deleteDeviceGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/deleteDeviceGroup";
    }

    public static String productTslUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/productTSL";
    }

    public static String productPanelI18nUrl() {
        // Uses a hyphenated resource path on the i18n base. It is separate from
        // getAppPanelI18nUrl, which goes through v2ApiBase.
        return AppConfig.AccountSession.getI18nApiBase() + "/enduserapi/i18n-resource/product-panel";
    }

    public static String unbundlingDeviceDkUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/unbundlingDeviceDk";
    }

    public static String shareUserGetAcceptingDeviceGroupInfoUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/shareUserGetAcceptingDeviceGroupInfo";
    }

    public static String getSharePermCodeUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getSharePermCode";
    }

    public static String shareUserUnshareDeviceUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/shareUserUnshareDevice";
    }

    public static String getUpgradeStatusUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getUpgradeStatus";
    }

    public static String bindDeviceSnUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/bindDeviceSn";
    }

    public static String deviceBindingByQrCodeUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/deviceBindingByQrCode";
    }

    public static String setUserDeviceUpgradeSwitchUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/setUserDeviceUpgradeSwitch";
    }

    public static String associationUrl() {
        // Association endpoints sit under "/v2/cep" on v2ApiBase. associationConfigsUrl extends
        // this exact path with "/configs", so changing this path means changing that one too.
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/association";
    }

    public static String haveUpgradePlanDeviceListUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/haveUpgradePlanDeviceList";
    }

    public static String getAutoUpgradeSwitchUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getAutoUpgradeSwitch";
    }

    public static String getDeviceUpgradeNumberUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getDeviceUpgradeNumber";
    }

    public static String setDeviceInfoUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/setDeviceInfo";
    }

    public static String getOfflineReminderInfoUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getOfflineReminderInfo";
    }

    public static String addCornJobUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/addCornJob";
    }

    public static String voiceProductSupportUrl() {
        // The path carries its own "/v1" segment after "/enduserapi" on the voice base.
        return AppConfig.AccountSession.getVoiceApiBase() + "/enduserapi/v1/voice/product/support";
    }

    public static String batchControlDeviceUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/batchControlDevice";
    }

    public static String getDeviceListByNotInDeviceGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/getDeviceListByNotInDeviceGroup";
    }

    public static String getFetchPlanUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/getFetchPlan";
    }

    public static String ownerUserUnshareDeviceUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/ownerUserUnshareDevice";
    }

    public static String getDeviceTimeZoneUrl() {
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/binding/enduserapi/getDeviceTimeZone";
    }

    public static String disassociationUrl() {
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/disassociation";
    }


    public static String randomDataEncryptionUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/randomDataEncryption";
    }

    public static String getPropertyChartListUrl() {
        return AppConfig.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyChartList";
    }

    /**
     * Identical in output to batchUpgradeDetailsUrl; the "v2" in this method name is already
     * present in the path of both.
     */
    public static String v2BatchUpgradeDetailsUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/getBatchUpgradeDetails";
    }

    public static String getDeviceAssociationInfoUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getDeviceAssociationInfo";
    }

    public static String deviceShareInfoUrl() {
        // Shares the path "/enduserapi/shareInfo" with groupShareInfoUrl. Only the base differs
        // (getApiBase here, getGroupApiBase there), so the base alone tells the two requests
        // apart.
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/shareInfo";
    }

    public static String deviceGroupListUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupList";
    }
    public static String shareUserSetDeviceNameUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/shareUserSetDeviceName";
    }
    public static String getDeviceGroupListUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/getDeviceGroupList";
    }

    public static String deviceEventListUrl() {
        return AppConfig.AccountSession.getPropertyApiBase() + "/enduserapi/v2/deviceEventList";
    }

    public static String bindDeviceWifiUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/bindDeviceWifi";
    }

    public static String setAutoUpgradeSwitchUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/setAutoUpgradeSwitch";
    }

    public static String userBatchConfirmUpgradeUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/v2/userBatchConfirmUpgrade";
    }

    public static String getDeviceBusinessAttributesUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getDeviceBusinessAttributes";
    }

    public static String addDeviceUpgradeUrl() {
        return AppConfig.AccountSession.getUpgradeApiBase() + "/enduserapi/addDeviceUpgrade";
    }

    public static String groupShareInfoUrl() {
        // Same path as deviceShareInfoUrl but on the group base; keep the two bases distinct or
        // both methods hit the same endpoint.
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/shareInfo";
    }

    public static String addDeviceGroupUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/addDeviceGroup";
    }

    public static String getProductCornJobLimitUrl() {
        return AppConfig.AccountSession.getCronApiBase() + "/enduserapi/getProductCornJobLimit";
    }

    public static String acceptDeviceGroupShareUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/acceptDeviceGroupShare";
    }

    public static String getPropertyStatisticsUrl() {
        return AppConfig.AccountSession.getPropertyApiBase() + "/enduserapi/getPropertyStatistics";
    }

    public static String shareDeviceUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/shareDevice";
    }

    public static String bindDeviceDkUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/bindDeviceDk";
    }

    public static String getGatewayDeviceChildListUrl() {
        return AppConfig.AccountSession.getApiBase() + "/enduserapi/getGatewayDeviceChildList";
    }

    public static String deviceGroupInfoUrl() {
        return AppConfig.AccountSession.getGroupApiBase() + "/enduserapi/deviceGroupInfo";
    }
    /**
     * Extends the path built in associationUrl by one segment; both must keep the
     * "/v2/cep/enduserapi/association" prefix in step.
     */
    public static String associationConfigsUrl() {
        return AppConfig.AccountSession.getV2ApiBase() + "/v2/cep/enduserapi/association/configs";
    }
}
