/*
 * Shows the result of a failed device pairing. The launcher puts the reason, the pk value,
 * optional codes, the scene and a pairing flag into intent extras, and initData copies them into
 * the view model before asking it for guidance. When the view model's result arrives, the observer
 * hides loading, keeps the guidance id, builds the fail info from the fail code and scene, and
 * redraws the title, reason, guide list and reset hint. The buttons close the screen, open
 * feedback, upload logs under a dated path keyed by the pk value, or hand off to the manual reset
 * screen.
 */
package com.galrenex.business.smart.config.device.fail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.logupload.LogUploadManager
import click.DebouncedClickListener
import router.ActivityRouter
import panel.PanelNavigator
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigActivityDeviceBindFailBinding
import com.galrenex.business.smart.config.handConfig.ui.HandResetActivity
import com.galrenex.business.smart.config.utils.DeviceUtil
import com.galrenex.oem.config.QuecOemAppConfig
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceFailActivity :
    QuecBaseVMActivity<QuecSmartConfigActivityDeviceBindFailBinding, DeviceFailViewModel>() {

    /**
     * The extra keys are private, so callers must use start or startSimple. A null code is left
     * out of the intent, which lets readIntentExtras tell a missing code from zero with hasExtra.
     */
    companion object Launcher {
        private const val EXTRA_FAIL_REASON = "extra_fail_reason"
        private const val EXTRA_PK = "extra_pk"
        private const val EXTRA_FAIL_CODE = "extra_fail_code"
        private const val EXTRA_FAIL_SUB_CODE = "extra_fail_sub_code"
        private const val EXTRA_CONFIG_SCENE = "extra_config_scene"
        private const val EXTRA_HAS_PAIRING_DEVICE = "extra_has_pairing_device"

        fun start(
            context: Context,
            failReason: String,
            pk: String,
            failCode: Int?,
            failSubCode: Int?,
            scene: DeviceFailMapper.FailScene,
            hasPairingDevice: Boolean,
        ) {
            // The scene is sent as its enum name, and parseConfigScene matches it back on this
            // side.
            val intent = Intent(context, DeviceFailActivity::class.java).apply {
                putExtra(EXTRA_FAIL_REASON, failReason)
                putExtra(EXTRA_PK, pk)
                failCode?.let { putExtra(EXTRA_FAIL_CODE, it) }
                failSubCode?.let { putExtra(EXTRA_FAIL_SUB_CODE, it) }
                putExtra(EXTRA_CONFIG_SCENE, scene.name)
                putExtra(EXTRA_HAS_PAIRING_DEVICE, hasPairingDevice)
            }
            context.startActivity(intent)
        }

        /**
         * Same as start but with no sub code, so the reason line later uses the plain with-code
         * format.
         */
        fun startSimple(
            context: Context,
            failReason: String,
            pk: String,
            failCode: Int?,
            scene: DeviceFailMapper.FailScene,
            hasPairingDevice: Boolean,
        ) {
            start(context, failReason, pk, failCode, null, scene, hasPairingDevice)
        }
    }

    /**
     * Created on first use in initView and reused for every refresh. Its two link callbacks open
     * help pages.
     */
    private val guideAdapter: DeviceFailGuideAdapter by lazy { DeviceFailGuideAdapter() }


    /**
     * Read from the intent. When true, the jump-to-reset button stays hidden even if the result
     * has a network guide.
     */
    private var hasPairingDevice = false


    /**
     * Set in the same result callback that can make the reset button visible, so the button always
     * has a value to send to HandResetActivity.
     */
    private var guidanceId: String = ""

    override fun getViewModelClass(): Class<DeviceFailViewModel> = DeviceFailViewModel::class.java


    override fun createBinding(): QuecSmartConfigActivityDeviceBindFailBinding {
        return QuecSmartConfigActivityDeviceBindFailBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.guideList.layoutManager = LinearLayoutManager(this)
        binding.guideList.adapter = guideAdapter

        // Both links open the same web view route with a blank title. Only the string resource
        // used for the url differs.
        guideAdapter.setOnFirstLinkClickListener {
            val url = resources?.getString(R.string.quec_smart_config_fail_h5_page2)
            val bundle = Bundle().apply {
                putString("url", url)
                putString("webView_title", " ")
            }
            ActivityRouter.getInstance().open(
                this, "quec_privacy_policyweb_view_activity", bundle
            )
        }

        guideAdapter.setOnSecondLinkClickListener {
            val url = resources?.getString(R.string.quec_smart_config_fail_h5_page4)
            val bundle = Bundle().apply {
                putString("url", url)
                putString("webView_title", " ")
            }
            ActivityRouter.getInstance().open(
                this, "quec_privacy_policyweb_view_activity", bundle
            )
        }

        // The reset widgets start hidden, and updateResetGuideViews decides later whether to show
        // them.
        binding.goResetButton.visibility = View.GONE
        binding.goResetButton.text = getString(R.string.quec_smart_config_go_reset_device) + " >"
        binding.resetHintText.visibility = View.GONE
    }

    override fun observeData() {
        // Order matters here: guidanceId and failInfo are set before refreshFailInfo and
        // updateResetGuideViews read them.
        viewModel.resultLiveData.observe(this) { result ->
            setLoadingVisible(false)
            guidanceId = result.guidanceId
            // Fail info is built only when a fail code was passed. Otherwise it is null, and
            // refreshFailInfo falls back to the generic title with the raw reason text.
            viewModel.failInfo = viewModel.sessionId?.let { sessionId ->
                DeviceFailMapper.buildFailInfo(this, sessionId, viewModel.scene)
            }
            refreshFailInfo()
            updateResetGuideViews(result.hasNetworkGuide)
        }
    }

    /**
     * readIntentExtras must run first, because requestGuide sends the pk value that it stores in
     * errorMessage.
     */
    override fun initData() {
        readIntentExtras()
        bindClickListeners()
        requestGuide()
    }

    private fun readIntentExtras() {
        viewModel.deviceName = intent.getStringExtra(EXTRA_FAIL_REASON).orEmpty()
        viewModel.errorMessage = intent.getStringExtra(EXTRA_PK).orEmpty()
        // hasExtra keeps a missing code as null instead of the default 0. Both the fail-info
        // building and the reset check depend on that null.
        viewModel.sessionId = if (intent.hasExtra(EXTRA_FAIL_CODE)) intent.getIntExtra(EXTRA_FAIL_CODE, 0) else null
        viewModel.errorCode = if (intent.hasExtra(EXTRA_FAIL_SUB_CODE)) intent.getIntExtra(EXTRA_FAIL_SUB_CODE, 0) else null
        viewModel.scene = parseConfigScene(intent.getStringExtra(EXTRA_CONFIG_SCENE))
        hasPairingDevice = intent.getBooleanExtra(EXTRA_HAS_PAIRING_DEVICE, false)
    }

    /**
     * A null or unknown name falls back to DEFAULT, and the enum values are scanned on every call.
     */
    private fun parseConfigScene(scene: String?): DeviceFailMapper.FailScene {
        return DeviceFailMapper.FailScene.values().firstOrNull { it.name == scene } ?: DeviceFailMapper.FailScene.DEFAULT
    }

    private fun bindClickListeners() {
        binding.closeButton.setBackClickListener { finish() }.build()
        binding.feedbackButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                openFeedback()
            }
        })
        binding.reportButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                reportFailLog()
            }
        })
        // This screen is closed before the reset flow opens, so pressing back from the reset
        // screen does not come back here.
        binding.goResetButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
                goToHandReset()
            }
        })
    }

    private fun requestGuide() {
        setLoadingVisible(true)
        viewModel.fetchGuidance(viewModel.errorMessage)
    }

    private fun refreshFailInfo() {
        val failInfo = viewModel.failInfo
        if (failInfo == null) {
            binding.titleText.text = getString(R.string.quec_pairing_device_fail)
            showFailReason(viewModel.deviceName)
            showGuideItems(emptyList())
            return
        }

        // In the manual scene, code -1 shows the tip as the title and hides the reason line.
        if (viewModel.scene == DeviceFailMapper.FailScene.MANUAL && failInfo.code == -1) {
            binding.titleText.text = failInfo.appFailTip
            showFailReason("")
        } else {
            binding.titleText.text = getString(R.string.quec_pairing_device_fail)
            val errorCode = viewModel.errorCode
            // A null or -1 sub code uses the two-argument format. Any other sub code is added as
            // four upper-case hex digits, for example 26 becomes 001A and 4660 becomes 1234.
            val reason = if (errorCode == null || errorCode == -1) {
                getString(
                    R.string.quec_smart_config_fail_reason_with_code,
                    failInfo.code,
                    failInfo.appFailTip
                )
            } else {
                getString(
                    R.string.quec_smart_config_fail_reason_with_sub_code,
                    failInfo.code,
                    failInfo.appFailTip,
                    "%04X".format(errorCode)
                )
            }
            showFailReason(reason)
        }
        showGuideItems(failInfo.guideStrategies)
    }

    private fun showFailReason(reason: String) {
        binding.reasonText.text = reason
        // A blank reason hides the text view, so the empty string from the manual case collapses
        // it.
        binding.reasonText.visibility = if (reason.isNotBlank()) View.VISIBLE else View.GONE
    }

    private fun showGuideItems(items: List<String>) {
        // Blank strategies are dropped, and the list is hidden when none are left.
        val validItems = items.filter { it.isNotBlank() }
        guideAdapter.setList(validItems)
        binding.guideList.visibility = if (validItems.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateResetGuideViews(hasNetworkGuide: Boolean) {
        // Only fail codes contained in DeviceFailMapper.failCodes get any reset guidance at all.
        val showResetGuide = viewModel.sessionId in DeviceFailMapper.failCodes
        if (!showResetGuide) {
            binding.resetHintText.visibility = View.GONE
            binding.goResetButton.visibility = View.GONE
            return
        }

        // Example: with a network guide and no pairing device, the jump text shows along with a
        // visible button. If hasPairingDevice is true, the manual text shows and the button stays
        // hidden.
        val canJumpToReset = hasNetworkGuide && !hasPairingDevice
        binding.resetHintText.text = if (canJumpToReset) {
            getString(R.string.quec_smart_config_fail_guide_reset_with_jump)
        } else {
            getString(R.string.quec_smart_config_fail_guide_reset_manual)
        }
        binding.resetHintText.visibility = View.VISIBLE
        binding.goResetButton.visibility = if (canJumpToReset) View.VISIBLE else View.GONE
    }

    private fun reportFailLog() {
        // The date uses Locale.US so the folder name has ASCII digits. The path ends with the pk
        // value and a trailing slash, giving one folder per day and pk.
        val dateTime = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val fileName = "appxLog/addFail/android/$dateTime/${viewModel.errorMessage}/"
        LogUploadManager.uploadLogToDir(context, fileName, 0L, true)
    }

    private fun openFeedback() {
        // Nothing happens without a feedback config. A positive panelId opens that panel;
        // otherwise the generic feedback route opens with an empty bundle.
        val feedback = QuecOemAppConfig.userCenter.feedback ?: return
        if (feedback.panelId > 0) {
            PanelNavigator.getInstance().openPanel(this, QuecDevicePanelInfo().apply {
                panelId = GsonUtil.toJson2(feedback.panelId)
            })
            return
        }
        ActivityRouter.getInstance().open(this, "personal_center_feed_back", Bundle())
    }

    private fun goToHandReset() {
        // Fail code 316: keep the saved Wi-Fi name but clear its password
        if (viewModel.sessionId == 316) {
            val ssidInfo = DeviceUtil.getConnectedWifi(this)
            // The Wi-Fi is saved again only when the connected network reports a non-empty SSID.
            if (!TextUtils.isEmpty(ssidInfo.ssid)) {
                ssidInfo.pwd = ""
                DeviceUtil.saveWifi(ssidInfo)
            }
        }

        // The reset screen gets the guidance id from the last result and the pk value under
        // PRODUCT_KEY_KEY. NET_WAY_KEY is always 1 from this screen.
        val intent = Intent(this, HandResetActivity::class.java).apply {
            putExtra("GUIDANCE_ID_KEY", guidanceId)
            putExtra("PRODUCT_KEY_KEY", viewModel.errorMessage)
            putExtra("NET_WAY_KEY", 1)
        }
        startActivity(intent)
    }
}
