/*
 * Loads the OEM config the first time the object is touched and exposes its sections both as
 * @JvmField fields and as getters that return the same instances. Loading needs QuecBaseApp's
 * instance and the asset. An exception there fails the object's initializer, so every later access
 * fails too.
 */
package com.galrenex.oem.config

import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.oem.config.common.QuecAppTabModel
import com.galrenex.oem.config.common.QuecBasicModel
import com.galrenex.oem.config.common.QuecBusinessModel
import com.galrenex.oem.config.common.QuecCloudModel
import com.galrenex.oem.config.common.QuecOemConfigModel
import com.galrenex.oem.config.common.QuecThirdPlatformModel
import com.galrenex.oem.config.common.QuecUserCenterModel
import com.google.gson.Gson
import java.io.InputStreamReader

/**
 * The OEM configuration of the app, read once from assets/oem_config.json.
 * The cloud URLs can be overridden before the app starts with the system properties
 * oem.cloud.baseUrl and oem.cloud.webSocketUrl, or at run time through [cloud]'s setters.
 */
object QuecOemAppConfig {
    const val CONFIG_FILE = "oem_config.json"

    /**
     * This must stay the first property, because Kotlin initialises properties in declaration
     * order and the fields below read config.
     */
    private val config: QuecOemConfigModel = load()

    val configId: Long = config.configId

    @JvmField
    val basic: QuecBasicModel = config.basic

    @JvmField
    val business: QuecBusinessModel = config.business

    @JvmField
    val thirdPlatform: QuecThirdPlatformModel = config.thirdPlatform

    @JvmField
    val userCenter: QuecUserCenterModel = config.userCenter

    @JvmField
    val appTab: QuecAppTabModel = config.appTab

    /**
     * This is the same instance as config.cloud, so its setters change the URLs that every reader
     * of cloud sees.
     */
    @JvmField
    val cloud: QuecCloudModel = config.cloud

    fun getBasic(): QuecBasicModel = basic

    fun getBusiness(): QuecBusinessModel = business

    fun getThirdPlatform(): QuecThirdPlatformModel = thirdPlatform

    fun getUserCenter(): QuecUserCenterModel = userCenter

    private fun load(): QuecOemConfigModel {
        // use closes the asset stream whether or not Gson's parse succeeds.
        val model = QuecBaseApp.getInstance().assets.open(CONFIG_FILE).use {
            Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), QuecOemConfigModel::class.java)
        }
        // A set system property replaces the file's value; an unset one leaves the file's value in
        // place.
        System.getProperty("oem.cloud.baseUrl")?.let { model.cloud.baseUrl = it }
        System.getProperty("oem.cloud.webSocketUrl")?.let { model.cloud.webSocketUrl = it }
        return model
    }
}
