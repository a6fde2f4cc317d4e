/*
 * Builds full request URLs for the end-user API by appending a fixed path under /enduserapi to a
 * base URL read from AccountSession. The class holds no fields, so the methods need no setup and
 * can be called in any order. Each one returns a plain string and sends no request itself.
 */
package api;

import session.AccountSession;

/**
 * Each method reads the base URL on every call rather than caching it, so a change in AccountSession
 * applies to the next request. Paths begin with a slash, so base URLs are expected without a
 * trailing one. Most endpoints share getBaseUrl. Device-group calls and Wi-Fi binding use their
 * own hosts, so moving an endpoint between hosts means changing the base URL getter, not only the
 * path.
 */
public class ApiEndpoints {
    /**
     * String concatenation turns a null base URL into a URL that starts with "null" instead of
     * throwing, and this holds for every method here.
     */
    public static String getSetFamilyRoom() {
        return AccountSession.getBaseUrl() + "/enduserapi/setFamilyRoom";
    }
    public static String getGetFamilyModeConfig() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyModeConfig";
    }
    public static String getDeleteFamily() {
        return AccountSession.getBaseUrl() + "/enduserapi/deleteFamily";
    }
    public static String getGetCurrentFamily() {
        return AccountSession.getBaseUrl() + "/enduserapi/getCurrentFamily";
    }
    /**
     * Weather paths nest under /weather and are split between config and components segments,
     * unlike the flat family paths.
     */
    public static String getWeatherConfigInfo() {
        return AccountSession.getBaseUrl() + "/enduserapi/weather/config/info";
    }
    public static String getSetFamilyMemberRole() {
        return AccountSession.getBaseUrl() + "/enduserapi/setFamilyMemberRole";
    }
    /**
     * Removing a common-used device pairs with the list endpoint and the add endpoint further
     * down, and all three use the main base URL.
     */
    public static String getDeleteCommonUsedDevice() {
        return AccountSession.getBaseUrl() + "/enduserapi/deleteCommonUsedDevice";
    }
    public static String getLeaveFamily() {
        return AccountSession.getBaseUrl() + "/enduserapi/leaveFamily";
    }
    /**
     * Handles invitations; the invite itself goes through getInviteFamilyMember, and pending
     * invites come from getGetFamilyInviteList.
     */
    public static String getFamilyMemberInviteHandle() {
        return AccountSession.getBaseUrl() + "/enduserapi/familyMemberInviteHandle";
    }
    public static String getAddDeviceInFamilyRoom() {
        return AccountSession.getBaseUrl() + "/enduserapi/addDeviceInFamilyRoom";
    }
    public static String getGetFamilyRoomList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyRoomList";
    }
    public static String getDeleteFamilyRoom() {
        return AccountSession.getBaseUrl() + "/enduserapi/deleteFamilyRoom";
    }
    /**
     * Toggles family mode; getEnabledAutoSwitch is a separate toggle on its own path.
     */
    public static String getEnabledFamilyMode() {
        return AccountSession.getBaseUrl() + "/enduserapi/enabledFamilyMode";
    }
    public static String getGetFamilyRoomDeviceList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyRoomDeviceList";
    }
    public static String getInviteFamilyMember() {
        return AccountSession.getBaseUrl() + "/enduserapi/inviteFamilyMember";
    }
    /**
     * The family list and the family device list both use the main host and differ only in path.
     */
    public static String getGetFamilyList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyList";
    }
    public static String getGetFamilyDeviceList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyDeviceList";
    }
    public static String getSetFamilyRoomSort() {
        return AccountSession.getBaseUrl() + "/enduserapi/setFamilyRoomSort";
    }
    public static String getSetFamilyMemberName() {
        return AccountSession.getBaseUrl() + "/enduserapi/setFamilyMemberName";
    }
    public static String getDeleteFamilyMember() {
        return AccountSession.getBaseUrl() + "/enduserapi/deleteFamilyMember";
    }
    public static String getGetFamilyMemberList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyMemberList";
    }
    public static String getEnabledAutoSwitch() {
        return AccountSession.getBaseUrl() + "/enduserapi/enabledAutoSwitch";
    }
    public static String getGetFamilyInviteList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getFamilyInviteList";
    }
    /**
     * Theme lives under /weather/components, not /weather/config like the switch and info
     * endpoints, so the two setters differ in more than their last segment.
     */
    public static String getSetWeatherTheme() {
        return AccountSession.getBaseUrl() + "/enduserapi/weather/components/theme";
    }
    public static String getSetWeatherSwitch() {
        return AccountSession.getBaseUrl() + "/enduserapi/weather/config/switch";
    }
    public static String getWeatherNow() {
        return AccountSession.getBaseUrl() + "/enduserapi/weather/now";
    }
    public static String getGetCommonUsedDeviceList() {
        return AccountSession.getBaseUrl() + "/enduserapi/getCommonUsedDeviceList";
    }
    public static String getSetFamily() {
        return AccountSession.getBaseUrl() + "/enduserapi/setFamily";
    }
    /**
     * Uses the device-group host, like getAddDeviceGroup and getGetDeviceListByNotInDeviceGroup;
     * no other endpoint depends on that host's value.
     */
    public static String getGetFamilyGroupList() {
        return AccountSession.getDeviceGroupBaseUrl() + "/enduserapi/getFamilyGroupList";
    }
    public static String getAddDeviceGroup() {
        return AccountSession.getDeviceGroupBaseUrl() + "/enduserapi/addDeviceGroup";
    }
    /**
     * Sits among the device-group calls but uses the main base URL.
     */
    public static String getAddCommonUsedDevice() {
        return AccountSession.getBaseUrl() + "/enduserapi/addCommonUsedDevice";
    }
    /**
     * Named without the get prefix the other methods use, and it is the only endpoint on the Wi-Fi
     * host.
     */
    public static String bindDeviceWifiUrl() {
        return AccountSession.getWifiBaseUrl() + "/enduserapi/bindDeviceWifi";
    }
    public static String getAddFamily() {
        return AccountSession.getBaseUrl() + "/enduserapi/addFamily";
    }
    public static String getAddFamilyRoom() {
        return AccountSession.getBaseUrl() + "/enduserapi/addFamilyRoom";
    }
    public static String getGetDeviceListByNotInDeviceGroup() {
        return AccountSession.getDeviceGroupBaseUrl() + "/enduserapi/getDeviceListByNotInDeviceGroup";
    }
    /**
     * Device info updates go to the main host, not the device-group host.
     */
    public static String getSetDeviceInfo() {
        return AccountSession.getBaseUrl() + "/enduserapi/setDeviceInfo";
    }

}
