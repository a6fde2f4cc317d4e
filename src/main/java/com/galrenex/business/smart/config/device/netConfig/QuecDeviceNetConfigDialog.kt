/*
 * Shows a non-cancelable bottom dialog where the user picks which of the given devices to verify,
 * then runs a network-config pass through QuecDeviceNetConfigService and shows progress for each
 * device in a grid. setDevices fills the item lists before the view exists, and onViewCreated
 * copies them into the adapter. Starting config clears the grid. Devices are then re-added as the
 * service reports them found and marked SUCCESS or FAIL as results arrive. Once every selected
 * item has ended, the Wi-Fi info is saved if any device succeeded, and successCount goes to the
 * caller's callback and a custom toast. The cancel, skip and finish paths all end in
 * stopAndDismiss.
 */
package com.galrenex.business.smart.config.device.netConfig

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.databinding.QuecSmartConfigVerifyDialogBinding
import com.galrenex.business.smart.config.databinding.QuecSmartConfigVerifyResultBinding
import com.galrenex.business.smart.config.device.bean.SsidBean
import com.galrenex.business.smart.config.device.verify.ItemAdapter
import com.galrenex.business.smart.config.device.verify.ItemAdapter.Item as DeviceItem
import com.galrenex.business.smart.config.device.verify.ItemAdapter.Item.VerifyState
import com.galrenex.business.smart.config.utils.DeviceUtil
import com.galrenex.sdk.iot.channel.kit.chanel.bean.WifiConfig
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import com.galrenex.sdk.smart.config.service.QuecDeviceNetConfigService
import device.command.DeviceCommander
import dialog.ConfirmDialog
import app.log.Logger
import smartconfig.DeviceCallback

class QuecDeviceNetConfigDialog : DialogFragment() {

    private lateinit var binding: QuecSmartConfigVerifyDialogBinding

    /**
     * Counts results reported as true during this dialog's life; it is never reset. It drives the
     * count text, the final report and whether Wi-Fi info is saved.
     */
    private var successCount = 0

    private lateinit var adapter: ItemAdapter
    /**
     * Every device passed to setDevices. Service callbacks are matched against this list by
     * product key and device key.
     */
    private val allItems = mutableListOf<DeviceItem>()
    /**
     * Devices chosen for verification; its size is the total used in the count texts and in the
     * completion check.
     */
    private val selectedItems = mutableListOf<DeviceItem>()
    /**
     * Items in the order the service found them. Because the adapter is cleared at start and both
     * lists grow together, an item's index here equals its adapter position.
     */
    private val configuringItems = mutableListOf<DeviceItem>()

    private var configService: QuecDeviceNetConfigService = QuecDeviceNetConfigService
    private var confirmDialog: ConfirmDialog? = null
    private var callback: QuecSimpleCallBack? = null
    private var ssidBean: SsidBean? = null


    private val configCallback = object : DeviceCallback {

        override fun onDeviceFound(device: QuecDeviceModel) {
            log("didStartConfigDevice: [${device.channelId}]")
            // Devices not in allItems are ignored, so a found device with no matching item changes
            // nothing.
            val item = allItems.firstOrNull {
                it.device.getProductKey() == device.productKey &&
                        it.device.getDeviceKey() == device.deviceKey
            }
            item?.let { addItemToConfig(it) }
        }

        override fun onResult(
            device: QuecDeviceModel, result: Boolean, error: ConfigErrorCode?
        ) {
            log("didUpdateVerifyResult: [${device.channelId}] result: $result , $error")

            val item = allItems.firstOrNull {
                it.device.getProductKey() == device.productKey &&
                        it.device.getDeviceKey() == device.deviceKey
            }
            item?.also {
                setItemConfigEndState(item, result)
                // every selected device has finished verifying
                selectedItems.firstOrNull { i ->
                    i.state != VerifyState.SUCCESS && i.state != VerifyState.FAIL
                } ?: return showResult()
                log("config size: ${configuringItems.size} ,total: ${selectedItems.size}")
            }
        }

        override fun onVerify(device: QuecDeviceModel, client: DeviceCommander) {
            log("onNeedSsid: [${device.channelId}]")
            // The result callback is registered before the activity is launched, so the entered
            // Wi-Fi config comes back here; result.data is cast to WifiConfig.
            QuecDeviceNetConfigActivity.setResultCallback { result ->
                val ssidBeab = result.data as WifiConfig
                // A missing or empty SSID is treated as giving up: the listener is removed and the
                // delayed result path runs with whatever succeeded so far.
                if (ssidBeab.ssid.isNullOrEmpty()) {
                    configService.removeListener(this)
                    showResult(true)
                    return@setResultCallback
                }
                configService.setWifiInfo(ssidBeab.ssid, ssidBeab.pwd)
                // Kept so showResult can save these credentials if any device succeeds.
                ssidBean = SsidBean(ssidBeab.ssid, ssidBeab.pwd, ssidBeab.encryptType)
            }
            QuecDeviceNetConfigActivity.setDeviceClient(client)
            // If the fragment has no activity, nothing is launched and the service keeps waiting.
            activity?.apply {
                val intent = Intent(this, QuecDeviceNetConfigActivity::class.java)
                intent.putExtra("key_mode", 2)
                intent.putExtra("key_add_mode", false)
                startActivity(intent)
            }
        }
    }

    fun setCallback(callback: QuecSimpleCallBack?) {
        this.callback = callback
    }

    /**
     * Must be called before the view is created, because onViewCreated copies allItems. Calling it
     * twice appends duplicates, and every device starts selected.
     */
    fun setDevices(deviceList: List<DeviceModel>) {
        allItems.addAll(deviceList.map { DeviceItem(VerifyState.WAIT_TO_REMOVE, it) })
        selectedItems.addAll(allItems)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.quec_smart_config_verify_dialog, container, false)
            .also { binding = QuecSmartConfigVerifyDialogBinding.bind(it) }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after creation, hence onStart. isCancelable resolves to
        // the fragment here, so back presses and outside taps don't close the dialog.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.windowAnimations = R.style.quec_smart_config_bottom_dialog_theme
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            isCancelable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets its own copy, so clearing adapter.items in startConfig leaves allItems
        // intact.
        adapter = ItemAdapter(ArrayList<DeviceItem>().also { it.addAll(allItems) })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter.setOnRemoveListener {
            selectedItems.add(it)
            updateSelectionState()
        }
        adapter.setOnAddListener {
            selectedItems.remove(it)
            updateSelectionState()
        }

        binding.tvCancel.setDebouncedClickListener {
            stopAndDismiss()
        }

        // Sets the selection label and the pre-config button layout before any config runs.
        updateSelectionState()
        updateButtonsForConfig(false)
    }

    private fun addItemToConfig(item: DeviceItem) {
        log("setItemConfigState [${item.device.getDeviceKey()}]")
        // Read before adding, so it is the new item's position. Example: with two devices already
        // found, the third goes to index 2.
        val index = configuringItems.size
        item.state = VerifyState.LOADING
        configuringItems.add(item)
        adapter.items.add(item)
        adapter.notifyItemInserted(index)
        binding.recyclerView.scrollToPosition(index)
        updateCountText()
    }

    private fun setItemConfigEndState(item: DeviceItem, isSuccess: Boolean) {
        log("setItemConfigEndState [${item.device.getDeviceKey()}] : $isSuccess")
        val indexOf = configuringItems.indexOf(item)
        // Results for items that were never reported as found are dropped and don't affect
        // successCount.
        if (indexOf < 0) return
        if (isSuccess) {
            successCount++
        }
        item.state = if (isSuccess) VerifyState.SUCCESS else VerifyState.FAIL
        adapter.notifyItemChanged(indexOf)
        updateCountText()
    }

    private fun updateSelectionState() {
        binding.tvSelect.text = LocaleUtils.formatLocale(
            getString(R.string.quec_smart_config_verify_select, selectedItems.size)
        )
        // The verify button is dimmed and disabled while nothing is selected.
        binding.tvRight.alpha = if (selectedItems.isNotEmpty()) 1f else 0.3f
        binding.tvRight.isEnabled = selectedItems.isNotEmpty()
    }

    private fun updateCountText() {
        // Guards the binding access for callbacks that arrive after the fragment has been
        // detached.
        if (isDetached) return
        val total = selectedItems.size
        binding.tvCount.text = LocaleUtils.formatLocale(
            getString(R.string.quec_smart_config_verify_count), total, successCount
        )
        // The empty view stays visible until the first device is found.
        binding.emptyView.visibility = if (configuringItems.isEmpty()) View.VISIBLE else View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startConfig(ssid: String, pwd: String) {
        log("startConfig ssid: $ssid ,pwd: ***")
        ssidBean = SsidBean(ssid, pwd)

        updateButtonsForConfig(true)
        adapter.items.clear()
        // The whole list is replaced, so a full refresh is used instead of per-item notifications.
        adapter.notifyDataSetChanged()
        updateCountText()

        // The listener is attached before the service starts, so callbacks fired during
        // startConfig are not missed.
        configService.addListener(configCallback)
        configService.startConfig(selectedItems.map { it.device.toQuecDeviceModel() }, ssid, pwd)
    }

    private fun updateButtonsForConfig(isInConfig: Boolean) {
        if (isInConfig) {
            binding.tvCancel.visibility = View.GONE
            binding.tvSelect.visibility = View.GONE
            binding.tvCount.visibility = View.VISIBLE
            binding.tvTip.visibility = View.INVISIBLE

            binding.tvRight.setText(R.string.quec_smart_config_skip)
            // During config the right button switches from verify to skip, and its click handler
            // is replaced to match.
            binding.tvRight.setDebouncedClickListener { showSkipVerifyDialog() }
        } else {
            binding.tvCancel.visibility = View.VISIBLE
            binding.tvSelect.visibility = View.VISIBLE
            binding.tvCount.visibility = View.GONE
            binding.tvTip.visibility = View.VISIBLE

            binding.tvRight.setText(R.string.quec_smart_config_verify)
            binding.tvRight.setDebouncedClickListener { startConfig("", "") }
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun showSkipVerifyDialog() {
        context?.let { c ->
            ConfirmDialog(c, com.galrenex.basic.ui.R.style.quec_basic_ui_MyDialog).also {
                confirmDialog = it
                it.setTitle(getString(R.string.quec_reminder))
                val message = getString(R.string.quec_smart_config_skip_verify_hint)
                // Reports how many selected devices have not been found yet. Example: 5 selected
                // and 2 found gives 3.
                it.setMessage(LocaleUtils.formatLocale(message, selectedItems.size - configuringItems.size))
                it.setYesButtonStyled(
                    getString(R.string.quec_smart_config_continue_verify),
                    ColorUtils.getColor(com.galrenex.ui.config.`R$color`.M1)
                ) {
                    // Continuing only closes the reminder; config keeps running.
                    confirmDialog = null
                    it.dismiss()
                }
                it.setNoButton(getString(R.string.quec_cancel), ColorUtils.getColor(com.galrenex.ui.config.`R$color`.W1)) {
                    // Stops everything without calling finishAndReport, so the caller's callback
                    // gets no result.
                    stopAndDismiss()
                }
                it.show()
            }
        }
    }

    private fun finishAndReport() {
        // Captured before stopAndDismiss dismisses the fragment. The caller is notified either
        // way, but the toast needs the fragment to still be attached.
        val shown = isAdded
        stopAndDismiss()
        callback?.onResult(QuecResult(true, successCount))
        if (!shown) return

        // Full success shows a single message; otherwise the count template shows total and
        // successes.
        val text = if (successCount == selectedItems.size) {
            getString(R.string.quec_smart_config_verify_success)
        } else {
            LocaleUtils.formatLocale(
                getString(R.string.quec_smart_config_verify_count), selectedItems.size, successCount
            )
        }
        val toast = Toast.makeText(this@QuecDeviceNetConfigDialog.context, text, Toast.LENGTH_LONG)
        // The toast uses a custom view from the result layout instead of the default text view.
        val resultBinding = QuecSmartConfigVerifyResultBinding.inflate(layoutInflater).apply {
            tvMessage.text = text
        }
        toast.view = resultBinding.root
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    private fun showResult(isDelay: Boolean = true) {
        log("showResult")
        // Credentials are saved only when at least one device was configured with them.
        if (successCount > 0) {
            ssidBean?.also {
                DeviceUtil.saveWifi(it)
            }
        }
        if (isDelay) {
            // The one-second delay keeps the last SUCCESS/FAIL state visible before the dialog
            // closes.
            ThreadUtils.runOnMainThreadDelayed(1000) {
                finishAndReport()
            }
        } else {
            finishAndReport()
        }
    }

    private fun stopAndDismiss() {
        // This is the shared teardown for cancel, skip-cancel and finish. The listener is removed
        // before the service is cancelled, and dismiss runs only while the fragment is added.
        configService.removeListener(configCallback)
        configService.cancelAll()
        confirmDialog?.dismiss()
        if (isAdded) dismiss()
    }

    companion object {

        fun log(msg: String) {
            // All messages use the class name as the tag.
            Logger.iT("QuecDeviceNetConfigDialog", msg)
        }
    }
}
