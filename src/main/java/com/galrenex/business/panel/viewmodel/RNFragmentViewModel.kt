/*
 * Loads a React Native device panel and reports the outcome through LiveData. loadFromArguments
 * reads a mode and panel info from a Bundle, stores the device identity in applyPanelInfo, then
 * fetches the panel model through QuecPanelManager by panel id, product key or group id. Mode 0
 * opens a remote URL and mode 1 copies a panel archive out of the app assets. Mode 2 runs a cache
 * pipeline: it reuses an extracted bundle, or checks a cached zip against the server hash, or
 * downloads and extracts the archive. Successful paths end in publishBundle, which posts a
 * QuecBundleInfo and starts listening for device changes; failures clear the loading flag and may
 * post an error QuecResult.
 */
package com.galrenex.business.panel.viewmodel

import panel.PanelNavigator
import repository.PanelRepository
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import com.galrenex.app.usersdk.service.QuecUserService
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.utils.ArchiveUtils
import com.galrenex.basic.common.utils.FileDownloader
import com.galrenex.basic.common.utils.FileUtils
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ResUtils
import com.galrenex.basic.ui.R
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo
import com.galrenex.business.device.panel.api.entity.QuecDeviceRemotePanelInfo
import com.galrenex.business.device.panel.api.entity.QuecLocalDevicePanelInfo
import com.galrenex.business.panel.bean.DevicePanelModel
import com.galrenex.business.panel.bean.QuecBundleInfo
import com.galrenex.business.panel.utils.QuecPanelManager
import com.galrenex.business.panel.utils.QuecPanelUtils
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.basic.common.utils.QuecNetworkUtil
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.iot.channel.kit.IotChannelManager
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import storage.paths.StoragePaths
import preference.PreferenceStore
import event.DeviceEventDispatcher
import event.LoadingType
import logging.TimeCostTracker
import region.RegionConfig
import matterservice.CatService
import matterservice.MatterServices
import mattercat.CatItem

/**
 * Holds the state for one panel screen; applyPanelInfo and refreshDeviceInfo fill the fields
 * below, and the lookup and bundle builders read them.
 */
class RNFragmentViewModel : QuecBaseViewModel() {
    var device: String? = null
        private set

    /**
     * Empty means no business panel id was supplied, so loadPanelModel falls back to a product key
     * or group lookup; handlePanelModel may overwrite it with the version's uiid.
     */
    private var panelId: String = ""
    /**
     * True when the device JSON has no usable gdid; it decides between product-level and
     * group-level panel lookup in loadPanelModel.
     */
    private var useProductKey: Boolean = true
    var productKey: String = ""
        private set
    var deviceKey: String = ""
        private set
    private var token: String? = null

    /**
     * Set only by loadPanelModel on a successful fetch, before the mode-specific callback runs, so
     * buildPanelBundle can add panelSettings from it.
     */
    private var panelModel: DevicePanelModel? = null

    //耗时统计
    private var loadingType: LoadingType? = null
    /**
     * Wall-clock start in milliseconds, set only in mode 2; trackLoadComplete subtracts it from
     * the finish time.
     */
    private var startTime: Long = 0
    /**
     * True for remote and asset panels (modes 0 and 1), which turns off load-time reporting.
     */
    private var debugMode: Boolean = false
    private var extraProps: Map<String, Any>? = null

    /**
     * Value of the "device_panel_mode" argument; 0, 1 and 2 select remote, asset and cached cloud
     * loading.
     */
    private var panelMode: Int = 0
    private var planId: Long = 0
    private var gdid: String? = null


    /**
     * Receives the bundle description that the hosting screen hands to React Native; it is posted
     * once per successful load path.
     */
    var bundleInfoLiveData: MutableLiveData<QuecBundleInfo> = MutableLiveData()
        private set
    private val panelRepository = PanelRepository.getInstance()
    var progressLiveData: MutableLiveData<Int> = MutableLiveData()
        private set
    /**
     * Carries failures: -100 for panel model lookup, -300 paired with -301, -701 or -702 for
     * extraction, download or offline errors, and -400 when the React Native version check rejects
     * the bundle.
     */
    var resultLiveData: MutableLiveData<QuecResult<*>> = MutableLiveData()
        private set
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val otaInfoLiveData: MutableLiveData<QuecOtaInfo> = MutableLiveData()


    init {
        Logger.d(TAG, "init $this")
    }

    // =========================================================================
    //  公共 API
    // =========================================================================
    fun setLoadingState(show: Boolean) {
        // postValue lets download and network callbacks update the flag from any thread; observers
        // see the value later on the main thread.
        Logger.d(TAG, "setLoadingState::show=$show")
        loadingLiveData.postValue(show)
    }

    fun trackLoadComplete() {
        // Only genuine cloud loads are reported: debug panels, loads with no recorded source and
        // LOCAL loads all return early.
        if (debugMode) {
            Logger.d(TAG, "面板加载完毕, 当前为 debug 模式不做埋点统计")
            return
        }

        val loadingType = this.loadingType
        //判断loadingType 如果为空,不做埋点统计,直接返回
        if (loadingType == null) {
            Logger.d(TAG, "面板加载完毕, loadingType 为空 不做埋点统计")
            return
        }

        //判断loadingType 如果不为LoadingType.CLOUD,不做埋点统计,直接返回
        if (loadingType != LoadingType.CLOUD) {
            Logger.d(TAG, "面板加载完毕, loadingType=$loadingType 不做埋点统计")
            return
        }
        // Elapsed time is endTime minus startTime, e.g. start 1000 and end 2500 give 1500 ms; a
        // panelId that is not numeric is reported as 0.
        val endTime = System.currentTimeMillis()
        DeviceEventDispatcher.onLoadingStarted(
            startTime, endTime, productKey, deviceKey,
            loadingType, panelId.toLongOrNull() ?: 0L, debugMode
        )
        Logger.d(TAG, "面板加载完毕, 耗时 = ${endTime - startTime}ms, panelId=${panelId.toLongOrNull() ?: 0L}")
    }

    fun loadFromArguments(bundle: Bundle) {
        // Connectivity is checked asynchronously and written to the "isOnline" preference, so a
        // download that starts before the callback arrives reads the previously stored value, or
        // true if none is stored.
        val callback = OnlineStatusCallback()
        QuecNetworkUtil.checkNetworkStatusAsync(callback, QuecBaseApp.getInstance())
        setLoadingState(true)

        val panelInfo = bundle.getSerializable("device_panel_info")
        // A missing mode returns here after the loading flag is already set; any mode other than
        // 0, 1 or 2 matches no branch and loads nothing.
        panelMode = bundle.getSerializable("device_panel_mode") as Int? ?: return

        // Each branch casts panelInfo to its concrete type, so a mismatched argument throws
        // ClassCastException; applyPanelInfo must run before loadPanelModel because the lookup key
        // comes from the fields it sets.
        when (panelMode) {
            0 -> {
                if (panelInfo == null) return
                panelInfo as QuecDeviceRemotePanelInfo
                debugMode = true
                applyPanelInfo(panelInfo)
                // The fetched panel model is stored, but the URL from the arguments is what gets
                // opened.
                loadPanelModel { openRemotePanel(panelInfo) }
            }

            1 -> {
                if (panelInfo == null) return
                panelInfo as QuecLocalDevicePanelInfo
                debugMode = true
                applyPanelInfo(panelInfo)
                loadPanelModel { copyAssetPanel(panelInfo) }
            }

            2 -> {
                if (panelInfo == null) return
                panelInfo as QuecDevicePanelInfo
                debugMode = false
                // Timing starts before the device JSON is parsed, so the reported duration covers
                // lookup, any download and extraction.
                startTime = System.currentTimeMillis()
                TimeCostTracker.markStart("loading")
                applyPanelInfo(panelInfo)
                // Only successful results reach this lambda, because the storing callback in
                // loadPanelModel filters out failures.
                loadPanelModel { result -> handlePanelModel(result.data) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Passing null detaches the device observer that publishBundle registered.
        panelRepository.observe(null)
        // Uses the keys current at clearing time, which refreshDeviceInfo may have replaced since
        // loading began.
        IotChannelManager.getInstance().removeChannelByKey(productKey, deviceKey)
    }

    /** Whether a panel bundle has been handed to React Native. */
    fun isPanelCached(): Boolean = bundleInfoLiveData.value != null

    /**
     * Checks the channel under the current productKey and deviceKey, the same pair that onCleared
     * removes.
     */
    fun isChannelConnected(): Boolean {
        return IotChannelManager.getInstance().isChannelActive(productKey, deviceKey)
    }

    // =========================================================================
    //  面板信息解析
    // =========================================================================
    /**
     * 解析面板信息, 存储必要信息
     */
    private fun applyPanelInfo(panelInfo: QuecDevicePanelInfo) {
        // device is assigned before updateMatterCats runs below, because that method parses
        // this.device rather than the argument.
        device = panelInfo.device
        PanelNavigator.getInstance().device = device
        token = panelInfo.token
        panelId = panelInfo.panelId ?: ""
        extraProps = panelInfo.extraProps
        Logger.d(TAG, "initInfo::device=${panelInfo.device}, panelId=${panelInfo.panelId}")

        try {
            if (!TextUtils.isEmpty(panelInfo.device)) {
                updateMatterCats()
                val deviceJson = JSONObject(panelInfo.device)
                productKey = deviceJson.optString("productKey")
                deviceKey = deviceJson.optString("deviceKey")
                planId = deviceJson.optLong("planId")
                gdid = deviceJson.optString("gdid")
                // A gdid that is empty or the literal string "null" counts as absent, e.g. gdid
                // "null" gives useProductKey true and a product-key lookup.
                useProductKey = (TextUtils.isEmpty(gdid) || "null" == gdid)
                IotChannelManager.getInstance()
                    .notifyBleChannel(productKey, deviceKey)
                // A blank productKey skips both the OTA lookup and the panel channel start, but
                // loadPanelModel still proceeds afterwards.
                if (productKey.isNotBlank()) {
                    loadPanel(productKey, deviceKey)
                    QuecPanelUtils.startPanelChannel(device)
                }
            } else {
                Logger.d(TAG, "device is null or empty")
            }
        } catch (e: JSONException) {
            // A malformed device string clears the loading flag, yet the caller in
            // loadFromArguments still goes on to loadPanelModel.
            setLoadingState(false)
            Logger.e(TAG, e.message)
        }
    }

    // =========================================================================
    //  面板加载流水线 Fetch → Check cache → Download → Unzip → Launch
    // =========================================================================
    /**
     * 查询面板的 OTA 升级信息
     */
    private fun loadPanel(pk: String, dk: String) {
        // Fetches upgrade information asynchronously; failures and empty data are ignored and do
        // not affect panel loading.
        panelRepository.fetchPanel(pk, dk) { result ->
            if (result.isSuccess && result.data != null) {
                val familyModeEnabled = PreferenceStore.getInstance().get("familyModeEnabled", false)
                val familyRole = PreferenceStore.getInstance().get("familyRole", 0)
                // When family mode is on and the family role is 3, the upgrade info is not posted
                // and its plan id is not saved.
                if (familyModeEnabled && familyRole == 3) {
                    // 家庭角色为 3 时不发布升级信息
                } else {
                    otaInfoLiveData.postValue(result.data)
                    panelRepository.saveOtaPlanId(pk, dk, result.data.planId)
                }
            }
        }
    }

    /**
     * handle panel model
     */
    private fun handlePanelModel(panelModel: DevicePanelModel) {
        // All cache locations come from the panel model: zipDir is the extraction directory and
        // zipKey the local archive path.
        val downloadUrl = QuecPanelUtils.getDownloadUrl(panelModel)
        val panelKey = QuecPanelUtils.getPanelKey(panelModel)
        val zipDir = QuecPanelUtils.getPanelCacheKey(panelModel)
        val zipKey = QuecPanelUtils.getPanelKeyWithUrlMd5(panelModel)
        val zipFile = File(zipKey)
        val bundleFile = QuecPanelUtils.findBundleFile(zipDir)
        val resultVersionInfo = panelModel.resultVersionInfo
        // Replaces the argument's panel id with the version's uiid, so trackLoadComplete reports
        // the panel that was actually loaded.
        if (resultVersionInfo != null) {
            panelId = resultVersionInfo.uiid.toString()
        }
        //第一步:先判断 bundle 文件是否存在
        if (bundleFile != null && bundleFile.exists()) {
            loadingType = LoadingType.LOCAL
            checkBundleAndLaunch(bundleFile, zipDir)
        } else if (zipFile.exists()) {
                TimeCostTracker.markStart("fileExitload")
                //第二步 md5 检查
                val md5 = QuecPanelUtils.getFileMd5(zipFile)
                val panelMd5 = panelModel.resultVersionInfo.filehash
                if (TextUtils.equals(md5, panelMd5)) {
                    if (bundleFile != null && bundleFile.exists()) {
                        loadingType = LoadingType.LOCAL
                        TimeCostTracker.markEnd("fileExitload")
                        checkBundleAndLaunch(bundleFile, zipDir)
                    } else {
                        loadingType = LoadingType.LOCAL
                        TimeCostTracker.markEnd("fileExitload")
                        unzipPanel(zipFile, zipDir)
                    }
                } else {
                    // The old archive and its extraction directory are both removed, so the new
                    // download is not mixed with old files.
                    loadingType = LoadingType.CLOUD
                    //第三步 删除缓存重新下载
                    FileUtils.deleteFile(zipFile)
                    FileUtils.deleteDir(zipDir)
                    downloadPanel(downloadUrl, panelKey, zipDir)
                }
        }
        else {
            // Nothing is cached at all, so the source is recorded as CLOUD, the only type that
            // trackLoadComplete reports.
            loadingType = LoadingType.CLOUD
            downloadPanel(downloadUrl, panelKey, zipDir)
        }
    }

    // =========================================================================
    //  观察设备更新
    // =========================================================================
    /**
     * 监听设备信息变化
     */
    private fun observeDeviceUpdates() {
        // Each update replaces the cached device string and reruns the OTA lookup and channel
        // start through refreshDeviceInfo.
        panelRepository.observe { result -> refreshDeviceInfo(result.data) }
    }


    /**
     * 设备信息变化
     */
    private fun refreshDeviceInfo(deviceModel: DeviceModel?) {
        Logger.d(TAG, "refreshDeviceInfo::deviceModel is null:" + (deviceModel == null))
        if (deviceModel != null) {
            // The model is serialized again so that PanelNavigator and later bundle builds see the
            // latest device state.
            device = GsonUtil.toJson2(deviceModel)
            PanelNavigator.getInstance().device = device
            Logger.d(TAG, "refreshDeviceInfo::$device")
            try {
                updateMatterCats()
                productKey = deviceModel.productKey
                deviceKey = deviceModel.deviceKey
                planId = deviceModel.planId
                gdid = deviceModel.gdid
                // Same rule as in applyPanelInfo, written with a negation: true when gdid is empty
                // or "null".
                useProductKey = !(!TextUtils.isEmpty(gdid) && "null" != gdid)
                if (productKey.isNotBlank()) {
                    loadPanel(productKey, deviceKey)
                    QuecPanelUtils.startPanelChannel(device)
                }
            } catch (e: JSONException) {
                setLoadingState(false)
                Logger.e(TAG, e.message)
            }
        }
    }
    // =========================================================================
    //  远程面板
    // =========================================================================
    /**
     * 打开远程面板
     */
    private fun openRemotePanel(panelInfo: QuecDeviceRemotePanelInfo) {
        // The module name comes from the arguments and the bundle path is the panel URL itself, so
        // no download or extraction happens here.
        publishBundle(
            QuecBundleInfo(panelInfo.url, panelInfo.moduleName, "index", buildPanelBundle(), true)
        )
    }

    /**
     * 打开本地面板
     */
    private fun copyAssetPanel(panelInfo: QuecLocalDevicePanelInfo) {
        val assetsPath = panelInfo.assetsPath

        // 文件拷贝到面板目录
        val srcDir = FileUtils.joinPath(StoragePaths.panelDir, FileUtils.fileName(assetsPath))
        // srcFile serves as the extraction directory, nested inside srcDir under the same name;
        // fileKey below is where the archive is placed.
        val srcFile = FileUtils.joinPath(srcDir, FileUtils.fileName(assetsPath))
        // There are three fallbacks in order: launch an already extracted bundle, extract an
        // archive copied earlier, or copy the archive out of the app assets and then extract it.
        val bundleFile = QuecPanelUtils.findBundleFile(srcFile!!)
        if (bundleFile != null && bundleFile.exists()) {
            checkBundleAndLaunch(bundleFile, srcFile)
            return
        }
        val fileKey = FileUtils.joinPath(srcDir, FileUtils.baseName(assetsPath))
        val file = File(fileKey)
        if (file.exists()) {
            unzipPanel(file, srcFile)
            return
        }
        val assetsSrc = FileUtils.assetPath(assetsPath)
        // A failed asset copy clears the loading flag without posting a result.
        if (ResUtils.copyAsset(assetsSrc, fileKey)) {
            unzipPanel(file, srcFile)
        } else {
            setLoadingState(false)
            Logger.e(TAG, "copy asset file error!")
        }
    }

    /**
     * 解压面板到指定目录
     */
    private fun unzipPanel(file: File?, zipDir: String) {
        // The hash is recorded before the existence check, so this call runs even for a null or
        // missing file.
        QuecPanelUtils.recordFileMd5(file)
        if (file == null || !file.exists()) {
            setLoadingState(false)
            Logger.e(TAG, "zip file not exists")
            return
        }
        try {
            var unzippedFiles: Collection<File>? = null
            // Only names ending in ".zip" or ".tar" are extracted; any other name is logged twice,
            // here and then as an empty extraction below, and clears the loading flag both times.
            if (file.name.endsWith(".zip")) {
                unzippedFiles = ArchiveUtils.unzip(file, File(zipDir))
            } else if (file.name.endsWith(".tar")) {
                unzippedFiles = ArchiveUtils.untarGz(file, zipDir)
            } else {
                setLoadingState(false)
                Logger.e(TAG, "file not zip or tar.gz")
            }
            // Success is judged by the returned files, not by the bundle; a bundle file that is
            // missing is caught later in launchBundle.
            if (unzippedFiles != null && !unzippedFiles.isEmpty()) {
                val bundleFile = QuecPanelUtils.findBundleFile(zipDir)
                checkBundleAndLaunch(bundleFile, zipDir)
            } else {
                setLoadingState(false)
                Logger.e(TAG, "unzip file empty")
            }
        } catch (e: IOException) {
            Logger.e(TAG, e.toString())
            setLoadingState(false)
            // An IO failure during extraction posts -300 with -301 and the exception message.
            resultLiveData.postValue(
                QuecResult(false, null, -300, e.message, -301)
            )
        }
    }


    /**
     * react-native 模块版本检查
     */
    private fun checkBundleAndLaunch(bundleFile: File?, zipDir: String) {
        // The React Native version recorded in the extracted directory must pass the check;
        // otherwise -400 is posted and nothing launches.
        if (QuecPanelUtils.checkReactNativeVersion(zipDir)) {
            launchBundle(bundleFile)
        } else {
            setLoadingState(false)
            resultLiveData.postValue(QuecResult(false, null, -400))
        }
    }

    /**
     * 下载面板到指定目录
     * 下载失败时回调上报结果
     */
    private fun downloadPanel(downloadUrl: String?, panelKey: String, zipDir: String) {
        // Reads the flag that OnlineStatusCallback writes; when it is false, no download is
        // attempted and -702 is posted.
        val isOnline = PreferenceStore.getInstance().get("isOnline", true)
        //如果没有联网
        if (!isOnline) {
            Logger.d(TAG, "downDevicePanel::dialogLiveData::isOnline=$isOnline")
            setLoadingState(false)
            resultLiveData.postValue(
                QuecResult(false, null, -300, "", -702)
            )
            return
        }
        // The file name handed to FileDownloader is the base name taken from the URL.
        val fileName = FileUtils.baseName(downloadUrl)
        FileDownloader.getInstance().download(
            downloadUrl,
            panelKey,
            fileName,
            2,
            object : FileDownloader.DownloadCallback {
                // Progress is ignored, so progressLiveData is never posted by this class.
                override fun onProgress(progress: Float) {
                }

                // Extraction goes into zipDir, the same directory where handlePanelModel looks for
                // a bundle, so the next load can reuse it.
                override fun onSuccess(file: File) {
                    unzipPanel(file, zipDir)
                }

                override fun onFailure(e: Exception?) {
                    setLoadingState(false)
                    Logger.d(
                        TAG,
                        "downDevicePanel::dialogLiveData::downloadFile=" + e?.message
                    )
                    // A download error posts -300 with -701; a null exception gives a null
                    // message.
                    resultLiveData.postValue(
                        QuecResult(false, null, -300, e?.message, -701)
                    )
                }
            }
        )
    }

    // =========================================================================
    //  网络回调
    // =========================================================================
    class OnlineStatusCallback : QuecNetworkUtil.NetworkStatusCallback {
        /**
         * Stores the latest connectivity result for downloadPanel to read.
         */
        override fun onResult(enable: Boolean) {
            PreferenceStore.getInstance().put("isOnline", enable)
        }
    }

    // =========================================================================
    //  启动 Bundle
    // =========================================================================
    private fun launchBundle(bundleFile: File?) {
        // Final guard: the bundle file must exist, and at least a panel id or a device string must
        // be known.
        if (bundleFile == null || !bundleFile.exists()) {
            setLoadingState(false)
            Logger.e(TAG, "bundleFile is empty!")
            return
        }
        if (panelId.isBlank() && device == null) {
            setLoadingState(false)
            Logger.e(TAG, "device is empty!")
            return
        }
        // Local bundles use the fixed module "QuecRNAPP" with a last argument of false, while
        // openRemotePanel passes true.
        val info = QuecBundleInfo(bundleFile.path, "QuecRNAPP", "index", buildPanelBundle(), false)
        // Closes the "loading" span opened in mode 2 of loadFromArguments.
        TimeCostTracker.markEnd("loading")
        publishBundle(info)
    }


    // =========================================================================
    //  面板 Bundle
    // =========================================================================

    /**
     * 发布面板数据, 并开始监听设备信息变化
     * @param bundleInfo 面板数据
     */
    private fun publishBundle(bundleInfo: QuecBundleInfo?) {
        // postValue delivers on the main thread later, so isPanelCached can still return false
        // right after this call.
        bundleInfoLiveData.postValue(bundleInfo)
        // The device observer is registered only once a bundle has been posted.
        observeDeviceUpdates()
    }

    /**
     * 构建面板 Bundle
     */
    private fun buildPanelBundle(): Bundle {
        // Builds the initial props handed to React Native from PanelNavigator's device, stored
        // preferences, the cached user, region and theme.
        val props = Bundle()
        var deviceStr = PanelNavigator.getInstance().device
        if (!TextUtils.isEmpty(deviceStr)) {
            // The device string is parsed into a DeviceModel and serialized again so the shared
            // flag can be set; a non-empty shareCode means shared.
            val deviceModel: QuecDeviceModel? = GsonUtil.fromJson2(deviceStr, DeviceModel::class.java)
            deviceModel?.setShared(!TextUtils.isEmpty(deviceModel.shareCode))
            deviceStr = GsonUtil.toJson2(deviceModel)
        }
        props.putString("device", deviceStr)
        props.putString("token", token)

        val familyModeEnabled: Boolean = PreferenceStore.getInstance().get("familyModeEnabled", false)
        props.putBoolean("familyModeEnabled", familyModeEnabled)

        val familyId: String? = PreferenceStore.getInstance().get("familyId", "")
        props.putString("familyId", familyId)

        val familyName: String? = PreferenceStore.getInstance().get("familyName", "")
        props.putString("familyName", familyName)
        props.putBoolean("isdebug", false)

        //添加家庭用户角色
        val familyRole: Int? = PreferenceStore.getInstance().get("familyRole", 0)
        // The role is sent as text, e.g. role 3 becomes "3".
        props.putString("familyRole", "" + familyRole)

        //添加用户id
        val uid: String? = PreferenceStore.getInstance().get("uid", "")
        props.putString("endUserId", uid)

        //添加用户账号
        val userModel = QuecUserService.getCachedUserModel()
        if (userModel != null) {
            // Email is preferred over phone. With neither, the key is set to null, and with no
            // cached user the key is left out.
            val account = if (!TextUtils.isEmpty(userModel.email)) {
                userModel.email
            } else if (!TextUtils.isEmpty(userModel.phone)) {
                userModel.phone
            } else {
                null
            }
            props.putString("userAccount", account)
        }

        //添加区域
        props.putString("area", getArea())
        props.putString("userDomain", RegionConfig.getInstance().userDomain)
        props.putString("appName", QuecBaseApp.getInstance().getString(R.string.app_name))
        // 1 means dark mode and 0 means light mode.
        props.putInt("displayMode", if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) 1 else 0)
        props.putBoolean("isHomeList", QuecOemAppConfig.getBusiness().isHomeList)

        // panelSettings is added only after loadPanelModel has stored a model that has settings.
        val model = panelModel
        if (model != null) {
            val panelSettings = model.resultVersionInfo.panelSettings
            if (panelSettings != null) {
                props.putString("panelSettings", GsonUtil.toJson2(panelSettings))
            }
        }

        // "extraProps" is attached only when at least one value survived the conversion in
        // toBundle.
        val extraBundle = toBundle(extraProps)
        if (!extraBundle.isEmpty) {
            props.putBundle("extraProps", extraBundle)
        }
        return props
    }

    /**
     * Pushes the device's Matter cat list to CatService. It is skipped when the device string is
     * empty, parses to null or has no Matter info, or when the service is missing.
     */
    private fun updateMatterCats() {
        if (TextUtils.isEmpty(device)) return
        val device: QuecDeviceModel? = GsonUtil.fromJson2(
            this.device, DeviceModel::class.java
        )
        if (device == null || device.getMatterInfo() == null) return
        val catService: CatService? =
            MatterServices.getService(CatService::class.java)
        if (catService != null) {
            val catItems: ArrayList<CatItem> =
                ArrayList<CatItem>(10)
            // Each cat entry is copied field by field, privilege and cat, into a new CatItem.
            for (cat in device.getMatterInfo().catList) {
                val item: CatItem = CatItem()
                item.privilege = cat.privilege
                item.cat = cat.cat
                catItems.add(item)
            }
            catService.setCats(catItems)
        }
    }

    /**
     * Region codes 0, 1 and 2 override the configured area with "china", "europe" and
     * "northAmerica"; other codes fall back to the area from QuecOemAppConfig.
     */
    private fun getArea(): String {
        val area = QuecOemAppConfig.getBasic().getArea()
        when (RegionConfig.getInstance().getRegion()) {
            0 -> return "china"
            1 -> return "europe"
            2 -> return "northAmerica"
            else -> return area
        }
    }

    private fun toBundle(map: Map<String, Any?>?): Bundle {
        val bundle = Bundle()
        // Only Boolean, Int, Double, String and ArrayList values are copied; other types such as
        // Long, Float or nested maps, and null values, are dropped. Example: {"a": 1, "b": 2L}
        // yields a Bundle holding only "a".
        if (map != null && !map.isEmpty()) {
            for (key in map.keys) {
                val value = map[key]
                if (value is Boolean) {
                    bundle.putBoolean(key, value)
                } else if (value is Int) {
                    bundle.putInt(key, value)
                } else if (value is Double) {
                    bundle.putDouble(key, value)
                } else if (value is String) {
                    bundle.putString(key, value)
                } else if (value is ArrayList<*>) {
                    // ArrayList values are stored as string lists without inspecting their
                    // elements.
                    bundle.putStringArrayList(key, value as ArrayList<String?>?)
                }
            }
        }
        return bundle
    }

    /**
     * 获取面板信息
     *
     * @param callback 回调
     */
    private fun loadPanelModel(callback: QuecCallback<DevicePanelModel>) {
        // Wraps the caller's callback: success stores panelModel first, while failure posts -100
        // with the server message and code and never calls the caller.
        val storingCallback = QuecCallback<DevicePanelModel> { result ->
            if (result.isSuccess) {
                panelModel = result.data
                callback.onResult(result)
            } else {
                resultLiveData.postValue(
                    QuecResult(false, null, -100, result.msg ?: "", result.code)
                )
            }
        }

        // Lookup priority: a non-empty panelId uses the business panel, otherwise the product key
        // when useProductKey is true, otherwise the group id gdid.
        if (panelId.length > 0) {
            QuecPanelManager.loadRemoteBusinessPanel(panelId, storingCallback)
        } else if (this.useProductKey) {
            QuecPanelManager.loadRemoteDevicePanel(productKey, storingCallback)
        } else {
            QuecPanelManager.loadRemoteGroupPanel(gdid, storingCallback)
        }
    }

    companion object {
        /**
         * Tag used for all log output of this class.
         */
        private const val TAG = "DevicePanelViewModel"
    }
}
