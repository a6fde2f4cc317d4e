/*
 * Builds the endpoint URLs the client calls. Each static method appends a fixed path to one of
 * several base URLs kept by AccountSession, and regionUrl also fills in a template. Methods sit on
 * the message, user, version, v2, terms or region base, so the choice of base matters as much as
 * the path.
 */
package api;

import session.AccountSession;

public class ApiUrls {

    /**
     * Message endpoints such as this one, readMessageUrl and the FCM token pair use msgBaseUrl, so
     * they follow that host even where it differs from the user host.
     */
    public static String deleteMessageUrl() {
        return AccountSession.msgBaseUrl() + "/enduserapi/deleteMsg";
    }
    /**
     * Registration, login, reset and profile paths mostly hang off userBaseUrl; the v2 in this
     * path belongs to the endpoint, not to the base.
     */
    public static String phonePasswordRegisterUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/v2/phonePwdRegister";
    }
    public static String checkEmailRegisterUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/checkEmailRegister";
    }
    /**
     * Unlike the other phone endpoints, sending and validating SMS codes go through
     * versionBaseUrl, so moving them to userBaseUrl would change which host receives them.
     */
    public static String sendPhoneSmsCodeUrl() {
        return AccountSession.versionBaseUrl() + "/enduserapi/v2/sendPhoneSmsCode";
    }
    public static String licenseUrl() {
        // v2BaseUrl is read at the time of the call like the other
        // bases.
        return AccountSession.v2BaseUrl() + "/v2/oemapp/enduserapi/app/version/license";
    }
    public static String readMessageUrl() {
        return AccountSession.msgBaseUrl() + "/enduserapi/v2/readMsg";
    }
    public static String userDeleteUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/userDelete";
    }
    /**
     * Relation paths on v2BaseUrl carry their own /v2/enduser prefix and are joined to the base
     * with nothing between, so a base that already ended in /v2 would double that segment.
     */
    public static String relationEmailUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/relationEmail";
    }
    public static String setDeviceInfoUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/setDeviceInfo";
    }
    /**
     * AuthServiceImpl.fetchUserInfo assembles this same URL inline, so a change to the path here
     * does not reach that call.
     */
    public static String userInfoUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/userInfo";
    }
    public static String fileUploadUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/fileUpload";
    }
    public static String deletePhoneRelationUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/deletePhoneRelation";
    }
    /**
     * Both terms endpoints, this one and termsHistoryUrl, share termsBaseUrl.
     */
    public static String termsLatestUrl() {
        return AccountSession.termsBaseUrl() + "/enduserapi/terms/latest";
    }
    /**
     * String.replace swaps every literal occurrence of mcc in the template, not just one
     * placeholder, so a template such as /r?mcc=mcc with mcc 460 becomes /r?460=460; a null mcc
     * makes replace throw NullPointerException.
     */
    public static String regionUrl(String mcc) {
        return AccountSession.regionBaseUrl() + AccountSession.regionUrlTemplate().replace("mcc", mcc);
    }
    public static String relationPhoneUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/relationPhone";
    }
    public static String emailPasswordRegisterUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/v2/emailPwdRegister";
    }
    public static String validateEmailCodeUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/validateEmailCodeByUser";
    }
    public static String phoneSmsCodeLoginUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/phoneSmsCodeLogin";
    }
    public static String productListUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/getProductList";
    }
    public static String phoneIsRegisterUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/phoneIsRegister";
    }

    // message specific
    public static String regionMsgListUrl() {
        // This list comes from msgBaseUrl, while mobilePushMsgListUrl reaches a userMsgList path
        // on v2BaseUrl under /v2/mobilepush, so the two use different hosts and paths.
        return AccountSession.msgBaseUrl() + "/enduserapi/userMsgList";
    }

    public static String userLogoutUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/userLogout";
    }

    public static String setUserInfoUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/setUserInfo";
    }

    public static String setFcmTokenUrl() {
        return AccountSession.msgBaseUrl() + "/enduserapi/setFcmRegistToken";
    }

    public static String deleteFcmTokenUrl() {
        return AccountSession.msgBaseUrl() + "/enduserapi/deleteFcmRegistToken";
    }

    public static String phonePasswordLoginUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/phonePwdLogin";
    }

    public static String emailPasswordLoginUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/emailPwdLogin";
    }

    public static String validateSmsCodeUrl() {
        return AccountSession.versionBaseUrl() + "/enduserapi/validateSmsCode";
    }

    public static String metadataUrl() {
        return AccountSession.v2BaseUrl() + "/v2/oemapp/enduserapi/metadata";
    }

    public static String sendEmailUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mail/enduserapi/v2/sendEmail";
    }

    public static String passwordResetUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/userPwdReset";
    }

    public static String getMsgPushSettingUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/getMsgPushSetting";
    }

    public static String setMsgPushSettingUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/setMsgPushSetting";
    }

    /**
     * The mobile push settings, stats, device info and message list methods all share the
     * /v2/mobilepush prefix on v2BaseUrl.
     */
    public static String unreadMsgStatsUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/unReadMsgStats";
    }

    public static String deleteEmailRelationUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/deleteEmailRelation";
    }

    public static String addConsentRecordUrl() {
        return AccountSession.userBaseUrl() + "/enduserapi/addConsentRecord";
    }

    public static String deleteTwitterRelationUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/deleteRelationTwitterAuthLogin";
    }

    public static String deleteFacebookRelationUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/deleteRelationFacebookAuthLogin";
    }

    public static String googleRelationUrl() {
        return AccountSession.v2BaseUrl() + "/v2/enduser/enduserapi/deleteRelationGoogleAuthLogin";
    }

    public static String mobilePushMsgListUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/userMsgList";
    }

    public static String termsHistoryUrl() {
        return AccountSession.termsBaseUrl() + "/enduserapi/terms/history";
    }

    public static String deleteDeviceInfoUrl() {
        return AccountSession.v2BaseUrl() + "/v2/mobilepush/enduserapi/deleteDeviceInfo";
    }

}
