/*
 * Hosts a React Native device panel inside a fragment. The view model loads bundle data from the
 * fragment arguments and publishes bundle, error, OTA and loading states as LiveData, which
 * observeData routes to initReactView and to the popup and dialog methods. initReactView builds
 * the ReactInstanceManager and root view and installs a host on the application, and the fragment
 * then forwards lifecycle, configuration, activity results, permissions and back presses to that
 * manager. Unbind and delete events from EventBus close the panel through finishActivity, and a
 * Bluetooth state receiver, registered only between onResume and onPause, asks for BLE permission
 * when the panel is cached.
 */
package com.galrenex.business.panel.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import app.log.Logger
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.shell.MainReactPackage
import com.galrenex.app.device.bean.RefreshUnbindDeviceEvent
import com.galrenex.app.websocket.websocket.SuccessEventContent
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.extension.addBackPressedCallback
import com.galrenex.basic.common.utils.ThreadUtils as MainThreadRunner
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.device.panel.R
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo
import com.galrenex.business.device.panel.api.events.QuecDeviceListRefreshEvent
import com.galrenex.business.device.panel.api.events.QuecSelectedDeviceEvent
import com.galrenex.business.device.panel.databinding.FragmentQuecRnBinding
import com.galrenex.business.panel.bean.QuecBundleInfo
import com.galrenex.business.panel.broadcast.PanelBluetoothReceiver
import com.galrenex.business.panel.loading.DevicePanelPop
import com.galrenex.business.panel.pop.DeviceUpdatePop
import com.galrenex.business.panel.viewmodel.RNFragmentViewModel
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo
import dialog.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.service.MainServiceManager as QuecMainServiceManager
import mainservice.MainServiceHub
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import ota.OtaRouter
import permission.PermissionHelper
import preference.PreferenceStore
import razerdp.basepopup.BasePopupSDK
import registry.RnServiceRegistry
import reactnative.ReactHostDelegate
import rncore.ReactInstanceFactory
import rncore.ReactManagerCallback
import rnhost.QuecReactNativeHost
import logging.TimeCostTracker
import upgrade.UpgradeNavigator

/**
 * Acts as its own back-button handler, permission host and ReactManagerCallback, so the React
 * manager calls back into this fragment instead of into the activity.
 */
class QuecRNFragment : QuecBaseVMFragment<FragmentQuecRnBinding, RNFragmentViewModel>(), DefaultHardwareBackBtnHandler,
    ReactInstanceManager.ReactInstanceEventListener, PermissionAwareActivity, ReactManagerCallback {

    private val TAG = "QuecRNFragment"

    /**
     * Looked up from RnServiceRegistry in initReactView; it supplies extra React packages and gets
     * host resume and destroy calls.
     */
    private var rnApiService: ReactHostDelegate? = null
    /**
     * Stays null until initReactView succeeds, which is why every lifecycle forward below uses a
     * null-safe call.
     */
    private var reactInstanceManager: ReactInstanceManager? = null

    //控制返回键的回调
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Holds one pending React permission request; a later request replaces it, and it is cleared
     * once it reports the result as handled.
     */
    private var permissionListener: PermissionListener? = null

    //异常检测捕捉时的弹窗
    private var errorDialog: ConfirmDialog? = null

    //升级弹窗
    private var updatePop: DeviceUpdatePop? = null
    private var reactRootView: ReactRootView? = null
    /**
     * Filled only on the first initReactView call, so a retried load does not add the same
     * packages twice.
     */
    private val reactPackages: MutableList<ReactPackage> = ArrayList()

    companion object {
        // The loading popup lives in the companion, so every fragment instance shows and hides the
        // same one.
        @SuppressLint("StaticFieldLeak")
        private var devicePanelPop = DevicePanelPop()

        // Besides building the fragment, stores a device model in preferences when the panel mode
        // is 2 and the arguments hold panel info.
        fun newInstance(context: Context, args: Bundle): QuecRNFragment {
            val quecDevicePanelInfo = args.getSerializable("device_panel_info")
            val panelMode = args.getInt("device_panel_mode")
            // When the device JSON has an empty gdid, the converted model JSON is stored under
            // "quecDeviceModel"; otherwise an empty string is stored. If the JSON does not parse,
            // nothing is written and any earlier value stays.
            if (quecDevicePanelInfo != null && panelMode == 2) {
                MainServiceHub.getInstance().getDefaultDelegate()
                (quecDevicePanelInfo as? QuecDevicePanelInfo)?.run {
                    device?.let { deviceJson ->
                        val deviceModel: DeviceModel? =
                            GsonUtil.fromJson2(deviceJson, DeviceModel::class.java)
                        deviceModel?.run {
                            if (TextUtils.isEmpty(deviceModel.gdid)) {
                                val strTv = GsonUtil.toJson2(deviceModel.toQuecDeviceModel())
                                PreferenceStore.getInstance().put("quecDeviceModel", strTv)
                            } else {
                                PreferenceStore.getInstance().put("quecDeviceModel", "")
                            }
                        }
                    }
                }
            }

            return QuecRNFragment().apply {
                arguments = args
            }
        }
    }

    //需要升级时的错误码
    private val updateErrorCode = 5690

    //蓝牙广播接收
    private val bluetoothReceiver =
        PanelBluetoothReceiver()

    private val bluetoothFilter = IntentFilter()

    /**
     * The listener only reads viewModel when a Bluetooth broadcast arrives, not while the fragment
     * is being constructed.
     */
    init {
        bluetoothReceiver.setOnBleChangeStateListener { state ->
            //蓝牙权限检测
            if (viewModel.isPanelCached()) {
                when (state) {
                    // A state of 1 waits 1200 ms on the main thread before asking for permission;
                    // every other state asks at once.
                    1 -> {
                        MainThreadRunner.runOnMainThreadDelayed(1200) {
                            requestBlePermission()
                        }
                    }

                    else -> {
                        activity?.run {
                            PermissionHelper.requestBlePermission(this) {
                                Logger.i(TAG, "get permission ret2: $it")
                            }
                        }
                    }
                }
            }
        }
        // Only adapter state changes reach the receiver; the filter is reused on each onResume
        // registration.
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        Logger.info("QuecRNFragment init")
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuecRnBinding {
        // Inflates with no parent and no attach, so the container's layout params are not applied
        // to the root.
        return FragmentQuecRnBinding.inflate(inflater, null, false)
    }

    override fun getViewModelClass(): Class<RNFragmentViewModel> {
        return RNFragmentViewModel::class.java
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        // Starts the "start" timer that onReactContextInitialized ends, measuring load time up to
        // a ready React context.
        TimeCostTracker.markStart("start")
        arguments?.let {
            // Loading from the arguments is what eventually feeds the LiveData observed in
            // observeData.
            viewModel.loadFromArguments(it)
        }
    }

    override fun initViews() {
    }

    override fun observeData() {
        viewModel.bundleInfoLiveData.observe(this) { info -> initReactView(info) }
        viewModel.progressLiveData.observe(this) { errorCode -> showLoadError(errorCode) }
        viewModel.resultLiveData.observe(this) { result -> showErrorDialog(result) }
        viewModel.otaInfoLiveData.observe(this) { upgradeInfo -> showUpdatePop(upgradeInfo) }
        viewModel.loadingLiveData.observe(this) { isLoading -> showLoading2(isLoading) }
    }

    /**
     * Builds the upgrade popup only once and reuses it; later OTA updates only show it again if it
     * is hidden.
     */
    private fun showUpdatePop(upgradeInfo: QuecOtaInfo) {
        if (updatePop == null) {
            updatePop = DeviceUpdatePop(requireActivity(), upgradeInfo, QuecCallback { result ->
                if (result.data) {
                    // When the user confirms, the OTA page opens for this device and the panel
                    // closes without the invalid-device toast.
                    val activity = requireActivity()
                    OtaRouter.startDeviceUpgrade(
                        activity,
                        viewModel.deviceKey,
                        viewModel.productKey,
                        upgradeInfo.deviceStatus, true,
                        upgradeInfo.planId,
                        viewModel.device
                    )
                    finishActivity(false)
                } else {
                    // When the user declines, the load error dialog built earlier by showLoadError
                    // is shown; if none exists, nothing is shown.
                    if (errorDialog?.isShowing == false) {
                        errorDialog?.show()
                    }
                }
                // Dismissed in both branches, so the popup never stays open after a choice.
                updatePop?.dismiss()
            })
            updatePop?.bindLifecycleOwner(this)
        }

        if (updatePop?.isShowing == false) {
            // Hides the loading popup first so it does not cover the upgrade prompt.
            viewModel.setLoadingState(false)
            updatePop?.showPopupWindow()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebroadcasts the new configuration under the action "onConfigurationChanged" for any
        // receivers listening for it.
        val intent = Intent("onConfigurationChanged")
        intent.putExtra("newConfig", newConfig)
        requireActivity().sendBroadcast(intent)
        val window = requireActivity().window
        // Landscape adds translucent status and navigation bars and fullscreen; any other
        // orientation clears all three flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏的时候
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        reactInstanceManager?.onConfigurationChanged(requireActivity(), newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the manager the host is gone and detaches this listener before destroying the
        // instance, so no callback reaches a destroyed fragment.
        reactInstanceManager?.apply {
            onHostDestroy(activity)
            removeReactInstanceEventListener(this@QuecRNFragment)
            destroy()
        }
        reactRootView?.unmountReactApplication()
        reactRootView = null

        rnApiService?.onHostDestroy()
        // Posts the plain string "close_panel" so subscribers on that type learn that the panel is
        // gone.
        EventBus.getDefault().post("close_panel")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to React first; only what follows is specific to this
        // fragment.
        reactInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
        // Only Activity.RESULT_OK with request code 275 carries a selected-device list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 275) {
                // A finishing or detached host ends the handling. A null context is only logged,
                // and the event is still posted with it.
                if (activity == null || requireActivity().isFinishing) return
                val context = context
                if (context == null) {
                    Logger.e(TAG, "context is null!")
                }
                if (data != null && data.extras != null) {
                    // A missing or empty "selected_device" string posts nothing.
                    val jsonDeviceListStr = data.extras!!.getString("selected_device", "")
                    if (!TextUtils.isEmpty(jsonDeviceListStr)) {
                        val event = QuecSelectedDeviceEvent()
                        event.jsonDeviceListStr = jsonDeviceListStr
                        MainServiceHub.getInstance().postEvent(context, event)
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever a manager exists; the manager hands the press to JS, and an unhandled
     * press comes back through invokeDefaultOnBackPressed, which closes the panel.
     */
    fun onBackPressed(): Boolean {
        return reactInstanceManager?.run {
            onBackPressed()
            true
        }?: false
    }

    /**
     * The back callback follows visibility as well as onStart and onStop. Repeat calls are
     * harmless because register and remove both check the field.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Logger.d(TAG, "onHiddenChanged::hidden=$hidden")
        if (!hidden) {
            registerBackCallback()
        } else {
            removeBackCallback()
        }
    }

    override fun onPause() {
        super.onPause()
        reactInstanceManager?.onHostPause(requireActivity())
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        activity?.unregisterReceiver(bluetoothReceiver)
    }

    override fun onReactContextInitialized(reactContext: ReactContext) {
        Logger.d(TAG, "onReactContextInitialized")
        // Posted to the main thread so the loading state, the timer end and tracking all run
        // there, whatever thread calls this method.
        MainThreadRunner.runOnMainThread {
            viewModel.setLoadingState(false)
            TimeCostTracker.markEnd("start")
            viewModel.trackLoadComplete()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is dropped only when it returns true; otherwise it stays for a later
        // result.
        if (permissionListener != null && permissionListener!!.onRequestPermissionsResult(
                requestCode,
                permissions as Array<String>,
                grantResults
            )
        ) {
            permissionListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Passing this as the back-button handler is what routes unhandled presses to
        // invokeDefaultOnBackPressed.
        reactInstanceManager?.onHostResume(requireActivity(), this)
        activity?.registerReceiver(bluetoothReceiver, bluetoothFilter)
    }

    override fun onStart() {
        super.onStart()
        registerBackCallback()
    }

    override fun onStop() {
        super.onStop()
        removeBackCallback()
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return requireActivity().checkPermission(permission, pid, uid)
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun checkSelfPermission(permission: String): Int {
        return requireActivity().checkSelfPermission(permission)
    }

    /**
     * Lets React request permissions through the fragment; the result comes back through
     * onRequestPermissionsResult to the stored listener.
     */
    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        this.permissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    /**
     * Called when JS does not consume a back press, so the panel closes as if Cancel had been
     * pressed.
     */
    override fun invokeDefaultOnBackPressed() {
        Logger.i(TAG, "invokeDefaultOnBackPressed")
        closePanel()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    /**
     * Because this subscription is sticky, the last such event posted before registration is
     * delivered too; any delivery closes the panel without a toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handlerDeleteDeviceEvent(event: RefreshUnbindDeviceEvent) {
        Logger.i(TAG, "== 发送来删除设备成功事件 === handlerDeleteDeviceEvent")
        finishActivity(false)
    }

    //设备解绑消息监听
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWebSockEvent(content: SuccessEventContent) {
        // Expects a "data" field holding JSON text. For example, data with subtype "USER-BIND",
        // productKey p1 and deviceKey d1 closes a panel open for p1/d1 and shows the
        // invalid-device toast.
        try {
            val jsonObject = JSONObject(content.content)
            // A missing "data" key throws JSONException, which the catch below logs; a non-string
            // value is ignored.
            val dataStr = jsonObject["data"]
            if (dataStr is String) {
                val subDataJason = JSONObject(dataStr)
                val subType = subDataJason.opt("subtype")
                if (subType == "USER-BIND") {
                    val pk: String = subDataJason.optString("productKey")
                    val dk: String = subDataJason.optString("deviceKey")
                    if (viewModel.productKey == pk && viewModel.deviceKey == dk) {
                        finishActivity(true)
                        return
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * Clearing the field after remove lets registerBackCallback add a fresh callback later.
     */
    private fun removeBackCallback() {
        if (backPressedCallback != null) {
            backPressedCallback?.remove()
            backPressedCallback = null
        }
    }

    private fun registerBackCallback() {
        if (backPressedCallback == null) {
            backPressedCallback = requireActivity().addBackPressedCallback { onBackPressed() }
        }
    }

    /**
     * Reached after the 1200 ms delay, so the fragment may have detached by then; in that case
     * nothing is requested.
     */
    private fun requestBlePermission() {
        val activity = activity
        if (activity == null) {
            return
        }
        PermissionHelper.requestBlePermission(activity) { isGranted ->
            Logger.i(TAG, "get permission ret: $isGranted")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDpsEvent(dataPointsModel: QuecIotDataPointsModel) {
        try {
            // Only a user-bind action for this panel's own product and device key closes it; other
            // data points are ignored.
            if (dataPointsModel.action == QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionENDUSER_USER_BIND &&
                viewModel.productKey == dataPointsModel.pk
                && viewModel.deviceKey == dataPointsModel.dk
            ) {
                Logger.e(TAG, "onDpsEvent 设备解绑 关闭面板")
                finishActivity(true)
                return
            }
        } catch (e: Exception) {
            Logger.e(TAG, "onDpsEvent error:" + e.message)
        }
    }

    /**
     * 加载完成显示面板的UI
     */
    private fun initReactView(bundleInfo: QuecBundleInfo) {
        // The delegate is looked up again on every call, and its host resume runs before any React
        // objects exist.
        rnApiService = RnServiceRegistry.getInstance()
            .getService(BasePopupSDK.getApplication(), "quec_rn_api_service") as ReactHostDelegate?
        rnApiService?.onHostResume()
        if (reactPackages.isEmpty()) {
            //添加系统的包
            reactPackages.add(MainReactPackage())
            if (rnApiService != null) {
                val packageResults = rnApiService!!.packages
                if (packageResults != null) {
                    reactPackages.addAll(packageResults)
                }
            } else {
                Logger.e(TAG, "rnApiService is null")
            }
        }
        // Each call creates a new root view and manager, so a retry that reaches here builds a
        // fresh React instance.
        reactRootView = ReactRootView(context)
        try {
            // Passing this as the ReactManagerCallback ties the factory's callbacks to this
            // fragment.
            reactInstanceManager = ReactInstanceFactory
                .create(requireActivity(), bundleInfo, this)
            reactRootView?.startReactApplication(
                reactInstanceManager, bundleInfo.moduleName, bundleInfo.bundle
            )
            // Publishes the packages and manager on the application through a host object, so
            // other code reading reactNativeHost sees this panel's instance.
            val reactNativeHost = QuecReactNativeHost(QuecBaseApp.getApplication())
            reactNativeHost.setPackages(reactPackages)
            reactNativeHost.setInstanceManager(reactInstanceManager)
            QuecBaseApp.getInstance().reactNativeHost = reactNativeHost
            // The root view joins the layout only after startReactApplication returns without
            // throwing.
            binding.containerRL.addView(reactRootView)
            Logger.d(TAG, "initReactView::" + GsonUtil.toJson2(bundleInfo))
            //监听ReactInstanceManager 生命周期
            reactInstanceManager?.addReactInstanceEventListener(this)
        } catch (e: Exception) {
            Logger.e(TAG, " init panel error " + e.message)
            Logger.exception(TAG, e)
            // Any failure while building the instance is shown in the error dialog instead of
            // crashing, with the exception message as its text.
            showErrorDialog(QuecResult(false, 0, -400, e.message))
        }

    }


    /**
     * 1.关闭RN 广播 DeviceListFragment 刷新设备
     * 2.RN跳转到主页
     */
    private fun finishActivity(isShowInvalid: Boolean) {
        // Does nothing if the host is detached or finishing. isShowInvalid only adds the
        // invalid-device toast before leaving.
        Logger.i(TAG, "finishActivity")
        if (activity != null) {
            if (activity == null || requireActivity().isFinishing) return
            if (isShowInvalid) {
                ToastUtil.show(getString(R.string.quec_device_invalid_tip))
            }
            //2.RN跳转到主页
            if (QuecMainServiceManager.getInstance().isMainActivity(requireActivity())) {
                // When the manager says the host is the main activity, the activity is kept and a
                // device list refresh event is posted instead.
                Logger.i(TAG, "finishActivity::requireActivity is not MainActivity!")
                MainServiceHub.getInstance()
                    .postEvent(BasePopupSDK.getApplication(), QuecDeviceListRefreshEvent())
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps it in errorDialog, so the update popup's
     * decline branch can show it later.
     */
    private fun showLoadError(errorCode: Int) {
        if (activity == null || requireActivity().isFinishing) return
        var message = getString(R.string.quec_load_panel_error_retry)
        var positiveBtn = getString(R.string.quec_retry)
        var negativeBtn = getString(R.string.quec_cancel)
        // For example, errorCode 5690 gives the upgrade message with Update now and Later, and its
        // Yes button opens the upgrade page; any other code gives Retry and Cancel, and Yes
        // reloads from the arguments.
        if (errorCode == updateErrorCode) {
            message = getString(R.string.quec_panel_error_tips)
            positiveBtn = getString(R.string.quec_update_now)
            negativeBtn = getString(R.string.quec_later)
        }
        errorDialog = ConfirmDialog(requireActivity())
        errorDialog?.run {
            setMessage(message)
                .setNoAction(negativeBtn) {
                    closePanel()
                }.setYesButton(positiveBtn) {
                    if (errorCode == updateErrorCode) {
                        UpgradeNavigator.getInstance()
                            .openUpgradePage(requireActivity())
                    } else {
                        arguments?.let {
                            viewModel.loadFromArguments(it)
                        }
                        dismiss()
                    }

                }
        }
        //升级弹窗显示时，不要显示弹窗
        if (updatePop != null && updatePop!!.isShowing) {
            return
        }
        // Reached only when the update popup is not showing; the dialog above is still built and
        // stored in that case.
        viewModel.setLoadingState(false)
        errorDialog?.show()
    }

    /**
     * Unlike showLoadError, returns before building anything while the update popup is showing.
     */
    private fun showErrorDialog(errorCode: QuecResult<*>) {
        if (activity == null || requireActivity().isFinishing) return
        if (updatePop != null && updatePop!!.isShowing) {
            return
        }
        var title = getString(R.string.quec_panel_error_title)
        var positiveBtn = getString(R.string.quec_retry)
        var negativeBtn = getString(R.string.quec_cancel)
        // The code picks the base message and the subCode appends to it. For example, code -300
        // with subCode -702 gives the bundle message, a newline, then the no-network text.
        val code = errorCode.code
        var errorMessage = ""
        when (code) {
            -100 -> errorMessage = getString(R.string.quec_panel_error_msg_ui_info)
            -200 -> errorMessage = getString(R.string.quec_panel_error_msg_i18n)
            -300 -> errorMessage = getString(R.string.quec_panel_error_msg_js_bundle)
            -400 -> errorMessage = getString(R.string.quec_panel_init_panel_error)
            -600 -> {
                title = getString(R.string.quec_panel_error_runtime_title)
                // For -600 the text starts with the number itself, so code -600 with subCode -701
                // reads "Error Code: -600", a newline, then the result's message.
                errorMessage += "Error Code: " + errorCode.code
            }
        }
        val subCode = errorCode.subCode
        when (subCode) {
            -701, -301 -> errorMessage += "\n" + errorCode.msg

            -702 -> errorMessage += "\n" + getString(com.galrenex.ui.config.`R$string`.quec_no_network)

            // A subCode equal to updateErrorCode switches the title and buttons to the upgrade
            // labels and appends the formatted service exception text.
            updateErrorCode -> {
                title = getString(R.string.quec_panel_error_tips)
                errorMessage += "\n" + getString(R.string.quec_error_service_exception)
                    .format(errorCode.subCode.toString(), errorCode.msg)
                positiveBtn = getString(R.string.quec_update_now)
                negativeBtn = getString(R.string.quec_later)
            }
            else -> {
                // Any other subCode, 0 included, appends the service exception text formatted with
                // the subCode and the message.
                errorMessage += "\n" + getString(R.string.quec_error_service_exception)
                    .format(errorCode.subCode.toString(), errorCode.msg)
            }

        }

        errorDialog = ConfirmDialog(requireActivity())
        errorDialog?.run {
            setMessage(errorMessage)
                .setTitle(title)
                .setNoAction(negativeBtn) { onErrorExit() }
                .setYesButton(positiveBtn) { onErrorRetryClick(errorCode, this) }
                .setCancelable(false)
        }
        // Loading is hidden before the dialog appears; setCancelable(false) means only the buttons
        // close it.
        viewModel.setLoadingState(false)
        errorDialog?.show()
        // Hidden after show, so a -600 dialog offers only the Yes button, which onErrorRetryClick
        // turns into closing the panel.
        if (errorCode.code == -600) {
            errorDialog?.setNoButtonVisibility(View.GONE)
        }
    }

    private fun onErrorRetryClick(result: QuecResult<*>, dialog: ConfirmDialog) {
        // Opens the upgrade page when the result's data equals updateErrorCode; otherwise code
        // -600 closes the panel, and any other code reloads from the arguments and dismisses the
        // dialog.
        if (result.data != null && result.data == updateErrorCode) {
            UpgradeNavigator.getInstance().openUpgradePage(requireActivity())
        } else {
            if (result.code == -600) {
                closePanel()
            } else {
                arguments?.let {
                    viewModel.loadFromArguments(it)
                }
                dialog.dismiss()
            }
        }
    }

    private fun onErrorExit() {
        closePanel()
    }

    /**
     * Drives the shared companion popup, so every fragment instance shows the same loading state.
     */
    private fun showLoading2(show: Boolean) {
        Logger.d(TAG, "showLoading::show=$show")
        devicePanelPop.setShown(show)
    }

    /**
     * Also reached from the back-button default and from dialog cancel buttons, so it first
     * dismisses any error dialog.
     */
    private fun closePanel() {
        errorDialog?.dismiss()
        //如果是MainActivity
        if (QuecMainServiceManager.getInstance().isMainActivity(requireActivity())) {
            // On the main activity, the manager is asked to return to home before finishActivity
            // posts the list refresh.
            QuecMainServiceManager.getInstance().onHomeActivity(requireActivity())
        }
        finishActivity(false)
    }

}
