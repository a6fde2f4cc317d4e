package api;

import config.CloudBaseUrl;

/**
 * Each method reads the base URL on every call rather than caching it, so a change in CloudBaseUrl
 * applies to the next request. Paths begin with a slash, so base URLs are expected without a
 * trailing one. Most endpoints share getBaseUrl. Device-group calls and Wi-Fi binding use their
 * own hosts, so moving an endpoint between hosts means changing the base URL getter, not only the
 * path.
 */
public class ApiEndpoints {
    public static String setFamilyRoomUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setFamilyRoom";
    }
    public static String getFamilyModeConfigUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyModeConfig";
    }
    public static String deleteFamilyUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/deleteFamily";
    }
    public static String getCurrentFamilyUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getCurrentFamily";
    }
    public static String getWeatherConfigInfoUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/weather/config/info";
    }
    public static String setFamilyMemberRoleUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setFamilyMemberRole";
    }
    public static String deleteCommonUsedDeviceUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/deleteCommonUsedDevice";
    }
    public static String leaveFamilyUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/leaveFamily";
    }
    public static String familyMemberInviteHandleUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/familyMemberInviteHandle";
    }
    public static String addDeviceInFamilyRoomUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/addDeviceInFamilyRoom";
    }
    public static String getFamilyRoomListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyRoomList";
    }
    public static String deleteFamilyRoomUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/deleteFamilyRoom";
    }
    public static String enabledFamilyModeUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/enabledFamilyMode";
    }
    public static String getFamilyRoomDeviceListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyRoomDeviceList";
    }
    public static String inviteFamilyMemberUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/inviteFamilyMember";
    }
    public static String getFamilyListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyList";
    }
    public static String getFamilyDeviceListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyDeviceList";
    }
    public static String setFamilyRoomSortUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setFamilyRoomSort";
    }
    public static String setFamilyMemberNameUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setFamilyMemberName";
    }
    public static String deleteFamilyMemberUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/deleteFamilyMember";
    }
    public static String getFamilyMemberListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyMemberList";
    }
    public static String enabledAutoSwitchUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/enabledAutoSwitch";
    }
    public static String getFamilyInviteListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getFamilyInviteList";
    }
    public static String getWeatherComponentsThemeUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/weather/components/theme";
    }
    public static String getCommonUsedDeviceListUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/getCommonUsedDeviceList";
    }
    public static String setFamilyUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setFamily";
    }
    /**
     * Uses the device-group host, not the main one. The same applies to addDeviceGroupUrl and
     * getDeviceListByNotInDeviceGroupUrl.
     */
    public static String getFamilyGroupListUrl() {
        return CloudBaseUrl.getDeviceGroupBaseUrl() + "/enduserapi/getFamilyGroupList";
    }
    public static String addDeviceGroupUrl() {
        return CloudBaseUrl.getDeviceGroupBaseUrl() + "/enduserapi/addDeviceGroup";
    }
    public static String addCommonUsedDeviceUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/addCommonUsedDevice";
    }
    /**
     * The only endpoint on the Wi-Fi host.
     */
    public static String bindDeviceWifiUrl() {
        return CloudBaseUrl.getWifiBaseUrl() + "/enduserapi/bindDeviceWifi";
    }
    public static String addFamilyUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/addFamily";
    }
    public static String addFamilyRoomUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/addFamilyRoom";
    }
    public static String getDeviceListByNotInDeviceGroupUrl() {
        return CloudBaseUrl.getDeviceGroupBaseUrl() + "/enduserapi/getDeviceListByNotInDeviceGroup";
    }
    public static String setDeviceInfoUrl() {
        return CloudBaseUrl.getBaseUrl() + "/enduserapi/setDeviceInfo";
    }

}
