package com.galrenex.sdk.group.repository

import session.AccountSession

/**
 * 分组设备相关接口地址。
 */
object GroupApiUrls {
    /**
     * 修改设备基本信息
     */
    @get:JvmStatic
    val setGroupDeviceBasicsUrl: String
        get() = groupBaseUrl + "/enduserapi/setGroupDeviceBasics"

    /**
     * 查询分组所包含的可选设备
     */
    @get:JvmStatic
    val groupDeviceOptionalDeviceListUrl: String
        get() = groupBaseUrl + "/enduserapi/groupDeviceOptionalDeviceList"

    /**
     * 查询分组信息
     */
    @get:JvmStatic
    val groupDeviceInfoUrl: String
        get() = groupBaseUrl + "/enduserapi/groupDeviceInfo"

    /**
     * 修改子设备信息
     */
    @get:JvmStatic
    val setGroupDeviceDeviceInfoUrl: String
        get() = groupBaseUrl + "/enduserapi/setGroupDeviceDeviceInfo"

    /**
     * 分组接口的基础地址
     */
    @get:JvmStatic
    val groupBaseUrl: String
        get() = AccountSession.groupBaseUrl()

    /**
     * 添加分组设备
     */
    @get:JvmStatic
    val addGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/addGroupDevice"

    /**
     * 查询等待分组内设备配网设备
     */
    @get:JvmStatic
    val groupDeviceToBeAddedUrl: String
        get() = groupBaseUrl + "/enduserapi/groupDeviceToBeAdded"

    /**
     * 控制分组设备
     */
    val controlDevicesByGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/controlDevicesByGroupDevice"

    /**
     * 获取国际化
     */
    val appPanelI18nUrl: String
        get() = AccountSession.getBaseUrl() + "/v2/category/enduserapi/panel/getAppPanelI18n"

    /**
     * 批量添加通用分组设备
     */
    val batchAddCommonGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/batchAddCommonGroupDevice"

    /**
     * 云端分组设备属性值查询
     */
    val groupDevicePropertyValueUrl: String
        get() = groupBaseUrl + "/enduserapi/groupDevicePropertyValue"

    /**
     * 取消设备共享
     */
    val unShareGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/unShareGroupDevice"

    /**
     * 获取分组设备的分享码
     */
    val shareGroupDeviceInfoUrl: String
        get() = groupBaseUrl + "/enduserapi/shareGroupDeviceInfo"

    /**
     * 获取设备详情
     */
    val getGroupDeviceByShareCodeUrl: String
        get() = groupBaseUrl + "/enduserapi/getGroupDeviceByShareCode"

    /**
     * 查询设备共享用户列表
     */
    val groupDeviceShareUserListUrl: String
        get() = groupBaseUrl + "/enduserapi/groupDeviceShareUserList"

    /**
     * 用于获取分组设备下的面板数据
     */
    val groupPanelInfoUrl: String
        get() = AccountSession.getBaseUrl() + "/v2/category/enduserapi/panel/getGroupPanelInfo"

    /**
     * 同意接受共享
     */
    val acceptanceGroupDeviceShareUrl: String
        get() = groupBaseUrl + "/enduserapi/acceptanceGroupDeviceShare"

    /**
     * 批量删除分组设备
     */
    val batchDeleteGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/batchDeleteGroupDevice"

    /**
     * 批量移动设备房间
     */
    val batchMovingGroupDeviceRoomUrl: String
        get() = groupBaseUrl + "/enduserapi/batchMovingGroupDeviceRoom"

    /**
     * 主动取消设备共享
     */
    val ownerUnShareGroupDeviceUrl: String
        get() = groupBaseUrl + "/enduserapi/ownerUnShareGroupDevice"
}
