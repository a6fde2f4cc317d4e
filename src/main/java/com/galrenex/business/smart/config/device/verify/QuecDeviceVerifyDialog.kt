/*
 * Runs a bottom-sheet dialog in which the user picks devices, enters Wi-Fi credentials and then
 * watches each picked device being verified in a three-column grid. Selection ends when the Wi-Fi
 * helper reports an SSID and password. startConfig then empties the grid, registers verifyCallback
 * with DeviceListUtils and starts verifying the selected devices. onDeviceReady appends a device
 * to verifyingItems and to the grid in the same order, and onResult marks it SUCCESS or FAIL. Once
 * every selected item has ended, the result is shown one second later, and finishVerify
 * unregisters, stops and dismisses.
 */
package com.galrenex.business.smart.config.device.verify

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.basic.common.entity.QuecSimpleCallBack
import com.galrenex.basic.common.utils.ColorUtils
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigVerifyDialogBinding
import com.galrenex.business.smart.config.databinding.QuecSmartConfigVerifyResultBinding
import com.galrenex.business.smart.config.device.bean.SsidBean
import com.galrenex.business.smart.config.device.verify.ItemAdapter.Item as DeviceItem
import com.galrenex.business.smart.config.utils.DeviceUtil
import com.galrenex.business.smart.config.utils.WifiInfoHelper
import com.galrenex.sdk.smart.config.service.DeviceListUtils
import dialog.ConfirmDialog
import app.log.Logger
import smartconfig.ConfigCallback
import smartconfig.ConfigError

class QuecDeviceVerifyDialog: DialogFragment() {

    private lateinit var binding: QuecSmartConfigVerifyDialogBinding

    private var wifiInfoHelper: WifiInfoHelper? = null

    private val service: DeviceListUtils = DeviceListUtils

    /**
     * Registered from startConfig until finishVerify. A reported device is matched to its item by
     * comparing product key and device key with pk and dk, and a device with no matching item is
     * ignored.
     */
    private val verifyCallback = object : ConfigCallback {
        override fun onResult(device: QuecDeviceModel, result: Boolean, error: ConfigError?) {
            log("didUpdateVerifyResult: [${device.channelId}] result: $result , $error")
            val item = deviceItems.find { it.device.productKey == device.pk && it.device.deviceKey == device.dk } ?: return
            // The end state is recorded before the completion check, so this device already counts
            // as ended. showResult runs only when no selected item is left outside SUCCESS and
            // FAIL.
            setItemConfigEndState(item, result)

            // 检查是否所有设备配置结束
            if (selectedItems.find { it.state != DeviceItem.VerifyState.SUCCESS && it.state != DeviceItem.VerifyState.FAIL } != null) {
                log("config size: ${verifyingItems.size} ,total: ${selectedItems.size}")
                return
            }

            showResult()
        }

        // A device enters the grid only when this reports it ready, and it appears in LOADING
        // state.
        override fun onDeviceReady(device: QuecDeviceModel) {
            log("didStartVerifyingDevice: [${device.channelId}]")
            val item = deviceItems.find { it.device.productKey == device.pk && it.device.deviceKey == device.dk }
            item?.let { startItemConfig(it) }
        }
    }

    // item adapter
    private lateinit var adapter: ItemAdapter

    // 待认证设备
    private val deviceItems = mutableListOf<DeviceItem>()

    // 选中的认证设备
    private val selectedItems = mutableListOf<DeviceItem>()

    // 正在认证设备
    private val verifyingItems = mutableListOf<DeviceItem>()

    private var callback: QuecSimpleCallBack? = null

    // wifi
    private var ssidBean: SsidBean? = null

    /**
     * Counts items in verifyingItems that ended in SUCCESS. It is compared with selectedItems.size
     * to choose the final message.
     */
    private var successCount = 0

    /**
     * Kept so finishVerify can close the skip prompt if verification ends while the prompt is
     * open.
     */
    private var confirmDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.quec_smart_config_bottom_dialog_theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quec_smart_config_verify_dialog, container, false)
        binding = QuecSmartConfigVerifyDialogBinding.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent) // 设置背景
            attributes.windowAnimations = R.style.quec_smart_config_bottom_dialog_theme
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // This sets the fragment's cancelable flag, not a window property. Back presses and
            // outside taps therefore do not close the sheet, which closes only through
            // finishVerify.
            isCancelable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // modelList is a separate list, so clearing the grid's list in startConfig cannot empty
        // deviceItems, which verifyCallback still searches.
        val modelList = mutableListOf<DeviceItem>().apply {
            addAll(deviceItems)
        }
        adapter = ItemAdapter(modelList)
        binding.recyclerView.adapter = adapter
        // 布局管理器
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)

        adapter.setOnRemoveListener {
            selectedItems.add(it)
            updateSelectionUi()
        }

        adapter.setOnAddListener {
            selectedItems.remove(it)
            updateSelectionUi()
        }

        binding.tvCancel.setDebouncedClickListener {
            finishVerify()
        }

        updateSelectionUi()
        setInConfigMode(false)
    }

    private fun updateSelectionUi() {
        binding.tvSelect.text = LocaleUtils.formatLocale(getString(R.string.quec_smart_config_verify_select, selectedItems.size))
        // The verify button stays disabled and dimmed to 0.3 alpha until at least one device is
        // selected.
        val enabled = selectedItems.size > 0
        binding.tvRight.apply {
            alpha = if (enabled) 1.0f else 0.3f
            isEnabled = enabled
        }
    }

    /**
     * Changes what tvRight does: before verification it opens the Wi-Fi prompt, and during
     * verification it asks whether to skip the remaining devices. The loading view is hidden only
     * when leaving config mode; in config mode updateCountText controls it.
     */
    private fun setInConfigMode(isInConfig: Boolean) {
        if (isInConfig) {
            binding.tvCancel.visibility = View.GONE
            binding.tvSelect.visibility = View.GONE
            binding.tvCount.visibility = View.VISIBLE
            binding.selectHint.visibility = View.INVISIBLE
            binding.tvRight.setText(R.string.quec_smart_config_skip)
            binding.tvRight.setDebouncedClickListener {
                showSkipConfirmDialog()
            }
        } else {
            binding.tvCancel.visibility = View.VISIBLE
            binding.tvSelect.visibility = View.VISIBLE
            binding.tvCount.visibility = View.GONE
            binding.selectHint.visibility = View.VISIBLE
            binding.tvRight.setText(R.string.quec_smart_config_verify)
            binding.tvRight.setDebouncedClickListener {
                showWifiDialog()
            }
            binding.loadingView.visibility = View.GONE
        }
    }

    private fun showWifiDialog() {
        // The helper is built on the first tap and reused on later taps. Its listener passes the
        // entered SSID and password to startConfig and ignores the third value.
        activity?.let {
            val helper = wifiInfoHelper ?: WifiInfoHelper(
                fragmentActivity = it,
                listener = { ssid, password, _ ->
                    startConfig(ssid, password)
                },
            ).also { wifiInfoHelper = it }
            helper.show2()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startConfig(ssid: String, password: String) {
        log("startConfig ssid: $ssid")

        ssidBean = SsidBean(ssid, password)
        // 隐藏wifi dialog
        wifiInfoHelper?.dismissAll()

        setInConfigMode(true)
        // The grid is emptied so it fills only as onDeviceReady reports devices. This keeps each
        // adapter position equal to the item's index in verifyingItems.
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        // The count starts at zero successes out of the selected total, and the loading view is
        // visible because no device is ready yet.
        updateCountText()

        // 加监听
        service.addVerifyListener(verifyCallback)

        // 开始配网
        service.startVerify(selectedItems.map { it.device.toQuecDeviceModel() }, ssid, password)
    }

    private fun showVerifyResult() {
        // isAdded is read before finishVerify dismisses the fragment. The external callback always
        // receives the success count, but the toast is built only if the dialog was still attached
        // when the delayed call ran.
        val shown = isAdded
        finishVerify()
        // success callback
        callback?.onResult(QuecResult(true, successCount))
        if (!shown) return

        // With 3 selected and 3 succeeded, the plain success text is shown. With 3 selected and 2
        // succeeded, the count string is formatted with 3 and 2.
        val message = if (successCount == selectedItems.size) {
            getString(R.string.quec_smart_config_verify_success)
        } else {
            LocaleUtils.formatLocale(getString(R.string.quec_smart_config_verify_count), selectedItems.size, successCount)
        }

        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        val dialogBinding = QuecSmartConfigVerifyResultBinding.inflate(layoutInflater)
        dialogBinding.tvMessage.text = message
        toast.view = dialogBinding.root
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun showResult() {
        log("showResult")

        // The Wi-Fi credentials are saved only if at least one device succeeded.
        if (successCount > 0) {
            ssidBean?.let { DeviceUtil.saveWifi(it) }
        }
        // 一秒后显示结果
        ThreadUtils.runOnMainThreadDelayed(1000, {
            showVerifyResult()
        })
    }

    private fun setItemConfigEndState(item: DeviceItem, isSuccess: Boolean) {
        log("setItemConfigEndState [${item.device.deviceKey}] : $isSuccess")
        // Items that never went through onDeviceReady are not in verifyingItems and are ignored,
        // so they neither count nor change state. The index also serves as the adapter position to
        // refresh.
        val index = verifyingItems.indexOf(item)
        if (index < 0) {
            return
        }

        if (isSuccess) {
            successCount += 1
        }
        item.apply {
            state = if (isSuccess) DeviceItem.VerifyState.SUCCESS else DeviceItem.VerifyState.FAIL
        }
        adapter.notifyItemChanged(index)

        updateCountText()
    }

    private fun updateCountText() {
        if (isDetached) return
        binding.tvCount.text = LocaleUtils.formatLocale(getString(R.string.quec_smart_config_verify_count), selectedItems.size, successCount)
        // The loading view shows while no device is ready and hides once the first one is added.
        binding.loadingView.visibility = if (verifyingItems.size > 0) View.GONE else View.VISIBLE
    }

    private fun startItemConfig(item: DeviceItem) {
        log("setItemConfigState [${item.device.deviceKey}]")
        // Read before the add, this is the new item's position at the end of both verifyingItems
        // and the grid. For example, with two items already ready, the third goes to position 2
        // and the grid scrolls to it.
        val positionStart = verifyingItems.size
        item.apply {
            state = DeviceItem.VerifyState.LOADING
        }
        verifyingItems.add(item)
        adapter.items.add(item)
        adapter.notifyItemInserted(positionStart)
        binding.recyclerView.scrollToPosition(positionStart)
        updateCountText()
    }

    /**
     * Used for cancel, for skip and after the result. It unregisters verifyCallback, stops
     * verification, closes any skip prompt and dismisses the sheet only while it is still
     * attached.
     */
    private fun finishVerify() {
        service.removeVerifyListener(verifyCallback)
        service.stopVerify()
        confirmDialog?.dismiss()
        if (isAdded) dismiss()
    }

    private fun showSkipConfirmDialog() {
        val c = context?: return
        val confirm = ConfirmDialog(c, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog).also { confirmDialog = it }
        confirm.setTitle(getString(R.string.quec_reminder))
        // Offers to skip the devices that were selected but are not yet ready: for example, 5
        // selected with 2 ready gives 3.
        confirm.setMessage(LocaleUtils.formatLocale(getString(R.string.quec_smart_config_skip_verify_hint), selectedItems.size - verifyingItems.size))
        // Continue only closes the prompt and drops the reference, and verification keeps running.
        confirm.setYesButtonStyled(getString(R.string.quec_smart_config_continue_verify), ColorUtils.getColor(com.galrenex.ui.config.R.color.M1)) {
            confirmDialog = null
            confirm.dismiss()
        }
        // Cancel ends verification at once, without showing a result.
        confirm.setNoButton(getString(R.string.quec_cancel), ColorUtils.getColor(com.galrenex.ui.config.R.color.W1)) {
            finishVerify()
        }
        confirm.show()
    }

    companion object {
        /**
         * Logs every message from this dialog under one fixed tag.
         */
        fun log(message: String) {
            Logger.log("QuecDeviceVerifyDialog", message)
        }
    }

}
