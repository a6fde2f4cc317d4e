/*
 * Scans a code either from the live back-camera feed through CameraX or from an image the user
 * picks, and sends both paths into deliverScanResult. On each resume the camera permission is
 * checked, a permission popup is shown if it is missing, and then preview, capture and analysis
 * use cases are bound, with the analyser running on a single-thread executor made in initData. An
 * AtomicBoolean lets only the first result through. With filtering on, the text is matched against
 * serial, share, Matter, product/device-key and VIN formats and routed to the matching add flow,
 * or an error popup opens. With filtering off, the raw text goes to the navigator's filter and the
 * page closes.
 */
package com.galrenex.business.scan.code.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import app.log.Logger as AppLog
import com.luck.picture.lib.basic.PictureSelector
import permission.PermissionHelper
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ToastUtil
import login.LoginManager
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.business.scan.code.`R$string`
import com.galrenex.business.scan.code.databinding.QuecScanCodeViewActivityBinding
import com.galrenex.business.scan.code.popup.CameraPhotoPermissionPopup
import com.galrenex.business.scan.code.popup.DefaultScanErrorPopup
import com.galrenex.business.scan.code.utils.QrCodeFileDecoder
import com.galrenex.business.scan.code.utils.ContentUriCopier
import com.galrenex.business.scan.code.utils.PermissionSettingsUtils
import com.galrenex.business.personal.center.util.PicResultContract
import com.galrenex.business.scan.code.utils.QrContentChecker
import com.galrenex.business.scan.code.utils.QuecBarcodeAnalyser
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.sdk.mvvm.QuecBaseViewModel
import com.galrenex.sdk.mvvm.WindowInsetsHelper
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import device.screen.ScreenSize
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import scancode.ScanCodeNavigator
import scancode.ScanResultFilter
import smartconfig.route.SmartConfigRouter


/**
 * 配网扫码独立窗口
 * 功能：相机扫码或从图库选择二维码图片，解析二维码后结束页面
 */
class QuecScanCodeActivity : QuecBaseVMActivity<QuecScanCodeViewActivityBinding, QuecBaseViewModel>() {

    companion object {
    }

    /**
     * Read from ScanCodeNavigator in initData; it gets every non-empty result when filtering is
     * on, and every result (empty passed as "") when filtering is off.
     */
    private var resultCallback: ScanResultFilter? = null;
    /**
     * Holds the last permission popup shown; checkCameraPermission reads it on every resume so a
     * second popup is not stacked on top.
     */
    private var permissionPopup: CameraPhotoPermissionPopup? = null

    /**
     * 展示扫码失败弹窗
     */
    private fun showScanErrorPopup() {
        // 首次调用时再构造
        if (scanErrorPopup == null) {
            // Built once on first use and reused after that; Cancel keeps the page open for
            // another scan, while Confirm closes it.
            val popup = DefaultScanErrorPopup(this)
            popup.setPopupGravity(Gravity.CENTER)
            popup.setListener(object : DefaultScanErrorPopup.ScanErrorListener {
                override fun onCancel() {
                    // Clearing the flag reopens the gate in deliverScanResult, so the analyser's
                    // next decoded frame is handled again.
                    scanInProgress.set(false)
                    popup.dismiss()
                }

                override fun onConfirm() {
                    scanInProgress.set(false)
                    finish()
                }
            })
            scanErrorPopup = popup
        }
        // The popup is shown only when it is not already visible, because repeated failures must
        // not open it twice.
        if (!scanErrorPopup!!.isShowing) {
            scanErrorPopup?.showPopupWindow()
        }
    }

    /**
     * 根据扫码得到的字符串进行分析,识别设备码、二维码并跳转到对应配网模型启动配网，
     * 目前如果非特定码会一直在本页面打开配网失败弹窗
     */
    private fun handleScanResult(code: String) {
        if (QrContentChecker.isSnFormat(code)) {
            // Splitting on "&" drops trailing empty fields, and substring(3) on each field removes
            // its first three characters. For example "ab=123&v=2" gives ["ab=123","v=2"]; the
            // last field is "v=2", so the serial is "123".
            val snContent = code.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lastField = snContent[snContent.size - 1]
            val fullLowerCase = lastField.lowercase(Locale.ROOT)
            // The comparison uses the lowercased last field, so "V=2" matches as well.
            if ("v=2" == fullLowerCase) {
                val fullSN = snContent[0].substring(3)
                SmartConfigRouter.getInstance().startDeviceAddBySerial(context, fullSN)
                finish()
            } else if (snContent.size == 3) {
                val prodKey = snContent[0].substring(3)
                val fullSN = snContent[1].substring(3)
                SmartConfigRouter.getInstance().startDeviceAddByProductSn(context, prodKey, fullSN)
                finish()
            }
        } else if (QrContentChecker.isShareCode(code)) {
            SmartConfigRouter.getInstance().startShareCodeAdd(context, code)
            finish()
        } else if (QrContentChecker.isMatterCode(code) && LoginManager.getInstance().isLoggedIn) {
            SmartConfigRouter.getInstance().startMatterAdd(context, code)
            finish()
        } else if (QrContentChecker.isPkDkFormat(code)) {
            val pkdkParts = code.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Exactly three "&"-separated fields are needed; the first gives the product key and
            // the second the device key, each with its first three characters removed.
            if (pkdkParts.size == 3) {
                val prodKey = pkdkParts[0].substring(3)
                val deviceKey = pkdkParts[1].substring(3)
                SmartConfigRouter.getInstance().startDeviceAddByDeviceKey(
                    context,
                    prodKey,
                    deviceKey
                )
                finish()
            }
        } else if ("travel" == QuecOemAppConfig.business.appCategory
            && QrContentChecker.isVinCode(code)) {
            // 出行类 App: VIN 码跳转到选择产品页
            SmartConfigRouter.getInstance().startSelectProduct(context, code)
            finish()
        } else {
            // Any code that matches none of the formats above opens the shared error popup, and
            // scanInProgress stays set until one of its buttons is pressed.
            showScanErrorPopup()
        }
    }

    /**
     * Created in initData and handed to the analyser in initCamera; it is shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var imageCapture: ImageCapture? = null
    private var scanErrorPopup: DefaultScanErrorPopup? = null

    // 为 false 时不识别配网码，直接回传扫码结果
    private var isFilter = true

    // 导航标题、提示文字
    private var title = ""
    /**
     * Title and tip are applied to the screen only when filtering is off.
     */
    private var tip = ""

    /**
     * 防抖标志：只允许一个扫码结果进入 handleScanResult，
     * 否则 cameraExecutor 线程和图库 process 线程同时运行会导致弹窗叠加。
     */
    private val scanInProgress = AtomicBoolean(false)

    /**
     * Registered while the activity is being constructed; the callback gets null when the user
     * cancels, and then nothing happens.
     */
    private val pickImageLauncher = registerForActivityResult(PicResultContract.PickImage()) { uri ->
        if (uri != null) {
            // 先复制到 App 沙箱再解析
            val copyPath = ContentUriCopier.copyUriToFile(this, uri).path;
            Log.i(tag, "select-path=$copyPath")
            // An empty path means the copy produced no file, so a toast is shown instead of
            // decoding.
            if (copyPath!!.isNotEmpty()) {
                processImagePath(copyPath)
            } else {
                ToastUtil.showToast(baseContext,"")
            }
        }
    }

    /**
     * 根据屏幕宽高选择最接近的预览宽高比（4:3 或 16:9）
     */
    private fun calculateAspectRatio(widthPixels: Int, heightPixels: Int): Int {
        // Taking max over min makes the ratio the same in portrait and landscape. For example
        // 1080×2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so 16:9 is chosen;
        // on a tie, 4:3 wins.
        val previewRatio = max(widthPixels, heightPixels).toDouble() / min(
            widthPixels,
            heightPixels
        )

        if (abs(previewRatio - (4.0 / 3.0)) <= abs(previewRatio - (16.0 / 9.0))) {
            return AspectRatio.RATIO_4_3
        } else {
            return AspectRatio.RATIO_16_9
        }
    }

    private fun launchImagePicker() {
        // Null is passed as the input, so the contract receives no preset type.
        pickImageLauncher.launch(null); // 不预设任何输入类型
    }

    // region 相机、权限、扫码与解析逻辑
    val tag = "QuecScanCodeActivity"

    /**
     * onResume calls this each time, including on return from system settings.
     */
    private fun checkCameraPermission() {
        // 防止权限请求重复弹出，不论app是否获取权限，用户返回app，都会走到这一步
        if (permissionPopup != null && permissionPopup!!.isShowing) {
            // When the popup is still open it re-checks the grant itself through notifyIfGranted,
            // instead of a new popup being created.
            if (permissionPopup != null && permissionPopup!!.isShowing()) {
                // 权限弹框仍在显示时，交给弹框处理
                permissionPopup!!.notifyIfGranted()
            }
            return
        }
        requestCameraPermission()
    }

    private fun requestCameraPermission() {
        // 先检查权限，没有则弹出权限提示框
        val hasCameraPermission = PermissionHelper.isGranted(
            this, Manifest.permission.CAMERA
        )
        if (!hasCameraPermission) {
            // A true result closes the popup and starts the camera. A false result opens system
            // settings and leaves the popup open, so the next onResume goes through
            // notifyIfGranted.
            showPermissionPopup(
                Manifest.permission.CAMERA,
                getString(`R$string`.quec_app_camera_usage_description)
            ) { result ->

                if (result.data) {
                    // 已授予权限：关闭弹框并启动相机
                    permissionPopup?.dismiss()
                    startCamera()
                } else {
                    // 点击去“设置”手动开启权限
                    PermissionSettingsUtils.openSettings(this)
                }
            }
        } else {
            startCamera()
        }
    }

    /**
     * 展示权限弹框
     *
     * @param perName 权限名字
     * @param tipStr  提示需要什么权限
     */
    private fun showPermissionPopup(
        perName: String, tipStr: String,
        callback: QuecCallback<Boolean>
    ) {
        // 展示一个相机&照片权限的弹框，回调结果，true表示同意权限
        permissionPopup = CameraPhotoPermissionPopup(this, callback, perName, tipStr)
        // Each call replaces the stored reference with a new popup.
        permissionPopup?.let {
            it.showPopupWindow()
        }
    }

    /**
     * 使用CameraX初始化预览、拍照与扫码分析
     */
    private fun initCamera() {
        // 初始化相机
        val screenSize = ScreenSize
        // The aspect ratio is worked out from the screen size, not from the preview view.
        val widthPixels = screenSize.getScreenWidth(this);
        val heightPixels = screenSize.getScreenHeight(this)
        val screenAspectRatio = calculateAspectRatio(widthPixels, heightPixels)

        binding.previewView.measuredWidth

        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // getInstance returns a future, and the listener runs on the main executor, so binding
        // happens on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {

                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

                val preview = Preview.Builder().setTargetAspectRatio(screenAspectRatio).build()

                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) // 可根据需要调整
                    .setTargetAspectRatio(screenAspectRatio) // 确保与预览相同的宽高比
                    .build()

                // KEEP_ONLY_LATEST drops frames while the analyser is busy. The analyser runs on
                // cameraExecutor and passes each decoded string to deliverScanResult, whose
                // compare-and-set lets only the first one through.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .apply {
                        setAnalyzer(
                            cameraExecutor,
                            QuecBarcodeAnalyser(this@QuecScanCodeActivity) { barcode ->
                                deliverScanResult(barcode)
                            })
                    }
                // Unbinding first clears use cases from an earlier initCamera call, since a new
                // set is built on every call.
                cameraProvider.unbindAll()
                try {
                    cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageCapture,
                        imageAnalysis
                    )
                    // The surface provider is attached only after binding succeeds; if binding
                    // fails, it is logged and the preview stays empty.
                    preview.setSurfaceProvider(binding.previewView.surfaceProvider)
                } catch (e: Exception) {
                    Log.e(tag, "Use case binding failed", e)
                }
            }, ContextCompat.getMainExecutor(this)
        )
    }

    /**
     * 投递单个扫码结果（相机实时取景 / 图片识别共用入口）。
     * 用 CAS 保证只处理第一个结果，避免多个工作线程同时回调导致弹窗叠加。
     */
    private fun deliverScanResult(barcode: String?) {
        // Only the first caller gets past this point. The flag is cleared only by the error
        // popup's buttons and by onDestroy, so after a successful route it stays set until the
        // page closes.
        if (!scanInProgress.compareAndSet(false, true)) {
            return
        }
        // Without filtering, a null or empty result is delivered as "" and the page always
        // finishes.
        if (!isFilter) {
            if (TextUtils.isEmpty(barcode)) {
                resultCallback?.accept("");
            } else {
                resultCallback?.accept(barcode);
            }
            finish()
        } else {
            // With filtering, an empty result shows the error popup. Otherwise the filter callback
            // gets the text first and then handleScanResult routes it.
            if (TextUtils.isEmpty(barcode)) {
                showScanErrorPopup()
            } else {
                resultCallback?.accept(barcode);
                if (barcode != null) {
                    handleScanResult(barcode)
                }
            }
        }
    }

    private fun processImagePath(
        path: String
    ) {
        if (TextUtils.isEmpty(path)) return
        // 从文件解析二维码可能耗时，放后台线程
        ThreadUtils.runInBackground {
            // Decoding runs on a background thread, and its result is posted to the UI thread
            // before it is delivered.
            QrCodeFileDecoder.decodeFile(path) { text ->
                AppLog.i(tag, "parseQRCodeFromFile: $text")
                runOnUiThread {
                    deliverScanResult(text)
                }
            }
        }
    }

    /**
     * 启动相机
     */
    private fun startCamera() {
        initCamera()
    }
    // endregion

    override fun createBinding(): QuecScanCodeViewActivityBinding {
        return QuecScanCodeViewActivityBinding.inflate(layoutInflater);
    }

    fun initView() {
    }

    override fun onSystemInsetsChanged(insets: Insets) {
        super.onSystemInsetsChanged(insets);
        // The top system inset is added as extra height on contentLayout.
        WindowInsetsHelper.applyExtraHeight(this,binding.contentLayout,insets.top,true)
    }

    override fun initData() {
        var intent = getIntent()
        var extras = intent.extras
        if (extras != null) {
            // If no extras are present, the defaults stay in place: filtering on and empty title
            // and tip.
            isFilter = extras.getBoolean("INTENT_EXTRA_KEY_SCAN_IS_FILTER", true)
            title = extras.getString("INTENT_EXTRA_KEY_SCAN_TITLE", "")
            tip = extras.getString("INTENT_EXTRA_KEY_SCAN_TIP", "")
        }
        if (!isFilter) {
            if (!TextUtils.isEmpty(title)) {
                binding.titleText.setText(title)
            }
            if (!TextUtils.isEmpty(tip)) {
                binding.tipText.setText(tip)
            }
        }

        // The navigator's filter is read once per activity instance.
        resultCallback = ScanCodeNavigator.getInstance().resultFilter;
        binding.pickImageButton.setOnClickListener(View.OnClickListener { v: View? -> launchImagePicker() })
        binding.cancelButton.setOnClickListener(View.OnClickListener { v: View? -> finish() })
        // This executor must exist before initCamera passes it to the analyser.
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun getViewModelClass(): Class<QuecBaseViewModel> {
        return QuecBaseViewModel::class.java
    }

    /**
     * PictureSelector 的图片回调
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 图片选择的回调
            // Request code 274 is the picker result. Only the first selected item's realPath is
            // decoded, and an empty selection shows a toast.
            if (requestCode == 274) {
                val result = ArrayList(PictureSelector.obtainSelectorList(data));
                if (result.isNotEmpty()) {
                    processImagePath(result[0].realPath)
                } else {
                    ToastUtil.showToast(baseContext,"")
                }
            }
        }
    }

    /**
     * Both flags are assigned before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 锁定为非全面屏处理
        edgeToEdgeEnabled = false
        // 适配暗色系的状态栏与导航栏
        darkSystemBars = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The gate is cleared and the analysis executor is shut down when the activity is
        // destroyed.
        scanInProgress.set(false)
        cameraExecutor.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // The permission check runs on every resume, so the camera is set up again each time the
        // page comes back into view.
        checkCameraPermission()
    }
}
