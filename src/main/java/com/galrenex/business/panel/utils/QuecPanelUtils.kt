/*
 * Builds the storage keys that locate a downloaded device panel, reads and records file MD5
 * digests, finds a panel's bundle file and React Native version, and connects a device channel.
 * The key helpers stack: getPanelKey gives the base, getPanelFullKey adds the UI version and URL
 * md5, and the cache and short keys extend that again.
 */
package com.galrenex.business.panel.utils

import android.text.TextUtils
import app.iot.channel.DeviceConnectorFactory
import app.log.Logger as AppLog
import com.google.gson.Gson
import com.galrenex.basic.common.entity.QuecBaseModel
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.utils.FileUtils
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.Md5Utils
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.panel.bean.DevicePanelModel
import preference.PreferenceStore
import storage.paths.StoragePaths
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object QuecPanelUtils {

    /**
     * Appends the URL md5 again after getPanelFullKey, which already ends with it. The !! throws
     * if the join returns null, and getDownloadUrl throws when the url is null.
     */
    fun getPanelCacheKey(model: DevicePanelModel): String = FileUtils.join(
        getPanelFullKey(model), FileUtils.md5(getDownloadUrl(model))
    )!!

    fun getDownloadUrl(model: DevicePanelModel): String = model.resultVersionInfo.url!!

    // 获取文件的 md5 值.
    fun getFileMd5(file: File?): String {
        // A null file yields an empty string, which recordFileMd5 treats as nothing to store.
        if (file == null) {
            return ""
        }
        return Md5Utils.toHex(FileUtils.readBytes(file))!!.lowercase()
    }

    fun startPanelChannel(deviceInfo: String?) {
        AppLog.d("QuecPanelUtils", "startPanelChannel")
        if (TextUtils.isEmpty(deviceInfo)) {
            AppLog.d("QuecPanelUtils", "startPanelChannel::deviceInfo is empty!")
            return
        }

        // The channel id is productKey_deviceKey; for example, pk A and dk B give A_B. The channel
        // is connected only when its online state reads 0, and nothing happens if getChannel
        // returns null.
        val model: QuecDeviceModel? = GsonUtil.fromJson(deviceInfo, DeviceModel::class.java)
        val channelId = model?.productKey + "_" + model?.deviceKey
        AppLog.d("QuecPanelUtils", "channelId = $channelId")
        if (channelId.isNotBlank()) {
            DeviceConnectorFactory.getChannel(channelId)?.let {
                if (it.getOnlineState() == 0) {
                    it.connect()
                }
            }
        }
    }

    // 记录文件的md5值. key是文件路径，v是md5
    fun recordFileMd5(file: File?) {
        // Stores the digest in preferences keyed by the file's path. A null file gives an empty
        // digest and is skipped.
        val md5 = getFileMd5(file)
        if (!TextUtils.isEmpty(md5)) {
            file?.let {
                PreferenceStore.getInstance().putString(it.path, md5)
            }
        }
    }

    /// 根据path寻找bundle文件.
    fun findBundleFile(path: String): File? {
        val file = File(path)
        if (file.isDirectory) {
            val files = file.listFiles()
            // Returns the first entry ending in .bundle in listing order. File.listFiles
            // guarantees no order, so the pick among several bundles is not fixed.
            files?.forEach {
                if (it.name.endsWith(".bundle")) {
                    return it
                }
            }
        } else {
            AppLog.w("QuecPanelUtils", "path $path not directory")
        }
        return null
    }

    private val gson = Gson()

    fun checkReactNativeVersion(path: String): Boolean {
        val dependenciesFile = File(path)
            .takeIf { it.isDirectory }
            ?.listFiles()
            ?.lastOrNull { it.name == "quec-dependencies.json" }

        // A missing dependencies file returns true, and so does a read or parse failure below.
        // Only a missing react-native entry or a version starting with 0.64 returns false.
        if (dependenciesFile == null) {
            AppLog.w("QuecPanelUtils", "path $path not find quec-dependencies.json")
            return true
        }

        try {
            val reactNative = InputStreamReader(FileInputStream(dependenciesFile), Charsets.UTF_8).use {
                gson.fromJson(it, DependenciesInfo::class.java)
            }.dependencies?.find { it.name == "react-native" }
            if (reactNative == null) {
                AppLog.w("QuecPanelUtils", "path $path not find react-native in quec-dependencies.json")
                return false
            }
            AppLog.i("QuecPanelUtils", "panel react-native version: ${reactNative.version}")
            if (reactNative.version.startsWith("0.64")) {
                AppLog.w("QuecPanelUtils", "path $path react-native version is 0.64.x")
                return false
            }
        } catch (e: Exception) {
            AppLog.w("QuecPanelUtils", "path $path parse quec-dependencies.json error: $e")
        }
        return true
    }

    /**
     * 获取面板Key（根据urlMd5）：
     * 在完整Key后追加截取的url md5.
     */
    fun getPanelKeyWithUrlMd5(model: DevicePanelModel): String =
        FileUtils.join(getPanelFullKey(model), FileUtils.shortMd5(getDownloadUrl(model)))!!

    /**
     * 获取面板完整Key：
     * key结构 -> panelKey/uiver/urlMd5，可唯一标识面板.
     */
    fun getPanelFullKey(model: DevicePanelModel): String = FileUtils.join(
        FileUtils.join(getPanelKey(model), model.resultVersionInfo.uiver), FileUtils.md5(getDownloadUrl(model))
    )!!

    /**
     * 获取面板Key：
     * key结构 -> panelDir/pk_dk，有panelId时为 panelDir/panelId，可标识面板.
     */
    fun getPanelKey(model: DevicePanelModel): String {
        // Defaults to panelDir joined with pk_dk. A non-blank panelId replaces that; for example,
        // panelId P gives panelDir/P whatever pk and dk are.
        var panelKey = FileUtils.join(
            StoragePaths.panelDir, "${model.pk}_${model.dk}"
        )
        if (!model.panelId.isNullOrBlank()) {
            panelKey = FileUtils.join(StoragePaths.panelDir, model.panelId)
        }
        return panelKey!!
    }

    /**
     * Mirrors the JSON read by checkReactNativeVersion: a dependencies array of name and version
     * objects. A null array makes the lookup null, so the check returns false.
     */
    private data class DependenciesInfo(
        val dependencies: List<Dependency>?
    ) : QuecBaseModel {
        data class Dependency(
            val name: String,
            val version: String
        ) : QuecBaseModel
    }
}
