/*
 * Lets the user pick which devices belong to a group and shows two sections: the group's current
 * devices in `addableList`, taken from `viewModel.groupDevices`, and candidate devices in
 * `checkedList`, loaded page by page from `viewModel.deviceList`. `readIntentExtras` picks a mode
 * from `editType` and seeds the view model. The observers then rebuild both lists and call
 * `refreshDisplayList`, which joins them into one list for the adapter. The adapter callbacks move
 * an item between sections by changing the local lists and the view model's LiveData together.
 * Save either returns the selection, hands it to a service, or calls `saveGroup`, whose
 * `createResult` decides whether to finish.
 */
package com.galrenex.business.group.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.galrenex.basic.common.utils.GsonUtil
import com.galrenex.basic.common.utils.ToastUtil
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.family.api.model.FamilyDeviceModel
import com.galrenex.business.group.R
import com.galrenex.business.group.adapter.DeviceGroupMultiAdapter
import com.galrenex.business.group.bean.GroupAddableBean
import com.galrenex.business.group.bean.GroupNumTitleBean
import com.galrenex.business.group.bean.GroupStatus
import com.galrenex.business.group.databinding.QuecGroupActivityGroupEditBinding
import com.galrenex.business.group.viewmodel.GroupEditViewModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.group.bean.QuecGroupBean
import com.galrenex.sdk.group.bean.QuecGroupCreateResultBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceBean
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean
import com.galrenex.sdk.mvvm.WindowInsetsHelper
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import app.group.GroupDeviceService
import app.log.Logger as AppLog
import refresh.finishLoadMoreWithNoMoreData
import refresh.finishRefresh
import registry.RnServiceRegistry
import app.config.ServiceKeys
import java.io.Serializable

class GroupEditListActivity : QuecBaseVMActivity<QuecGroupActivityGroupEditBinding, GroupEditViewModel>() {

    /**
     * Group members, wrapped with `canAdd` false. The `groupDevices` observer replaces this list
     * entirely, and the two callbacks add or remove single items from it.
     */
    var addableList: MutableList<GroupAddableBean> = mutableListOf()
    /**
     * Candidate devices, wrapped with `canAdd` true. Any device whose `deviceKey` and `productKey`
     * both match an entry in `addableList` is excluded.
     */
    val checkedList = mutableListOf<GroupAddableBean>()
    /**
     * Shared with the adapter and written only by `refreshDisplayList`. It holds an optional count
     * header followed by the `addableList` items, then an optional count header followed by the
     * `checkedList` items.
     */
    val displayList = mutableListOf<Any>()

    /**
     * Moves an item from the candidate section into the group. It edits `groupDevices` in place
     * (starting a new list if it is null) and posts it, so the `groupDevices` observer later
     * rebuilds `addableList`. Removing the item from `deviceList` first means `updateCheckedList`
     * drops it from `checkedList`.
     */
    val removeCallback = { item: GroupAddableBean ->
        item.canAdd = !item.canAdd
        checkedList.remove(item)
        addableList.add(item)

        val groupDevices = viewModel.groupDevices.value ?: mutableListOf()
        groupDevices.add(item.checkBean)
        viewModel.groupDevices.postValue(groupDevices)


        val beansList = viewModel.deviceList.value ?: mutableListOf()
        beansList.remove(item.checkBean)
        updateCheckedList(beansList)
        Unit
    }

    /**
     * Moves an item from the group back to the candidates. `groupDevices` must already hold a
     * value, because a null throws here. The item is in `checkedList` when `updateCheckedList`
     * runs, so it survives that method's key filter.
     */
    val addCallback = { item: GroupAddableBean ->
        item.canAdd = !item.canAdd
        checkedList.add(item)
        addableList.remove(item)

        val groupDevices = viewModel.groupDevices.value!!
        groupDevices.remove(item.checkBean)
        viewModel.groupDevices.postValue(groupDevices)

        val beansList = viewModel.deviceList.value ?: mutableListOf()
        beansList.add(item.checkBean)
        updateCheckedList(beansList)
        Unit
    }
    /**
     * Created on first use, which can be either `initViews` or `refreshDisplayList`, once both
     * callbacks and `displayList` exist.
     */
    val adapter by lazy {
        DeviceGroupMultiAdapter(removeCallback, addCallback, displayList)
    }

    override fun createBinding(): QuecGroupActivityGroupEditBinding {
        return QuecGroupActivityGroupEditBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass() = GroupEditViewModel::class.java

    override fun initData() {
        readIntentExtras()
        initViews()
    }

    override fun onSystemInsetsChanged(insets: Insets) {
        super.onSystemInsetsChanged(insets)
        WindowInsetsHelper.applyExtraHeight(this, binding.contentView, insets.top, true)
    }

    override fun observeViewModel() {
        // Converts each device of the loaded group into a check bean and appends it to
        // `viewModel.devices`. The list is added to, not replaced, so each new emission adds more
        // beans. The next page of 20 is then requested; with `currentPage` null, page 1 is loaded.
        viewModel.group.observe(this) { it ->
            it.deviceList.forEach {
                val checkBean = QuecGroupDeviceCheckBean()
                checkBean.deviceKey = it.deviceKey
                checkBean.deviceName = it.deviceName
                checkBean.logoImage = it.logoImage
                checkBean.productKey = it.productKey
                checkBean.onlineStatus = it.onlineStatus
                viewModel.devices.add(checkBean)
            }
            // `groupDevices` and `selectedDevices` now hold the same list instance as `devices`.
            // In-place edits made by the callbacks therefore show up in all three.
            viewModel.groupDevices.postValue(viewModel.devices)
            viewModel.selectedDevices.value = viewModel.devices
            viewModel.devicePage.value = null
            val currentPage = (viewModel.currentPage ?: 0) + 1
            viewModel.loadDevices(currentPage, 20)
        }
        viewModel.groupDevices.observe(this) {
            // An empty group only disables Save. It rebuilds no list and triggers no page load.
            if (it.isEmpty()) {
                binding.tvSave.alpha = 0.4f
                binding.tvSave.isEnabled = false
            } else {
                addableList.clear()
                // `disableRemove` is set from the view model's key match against each member's
                // product and device keys.
                addableList = it.map {
                    GroupAddableBean(it, false).apply {
                        disableRemove = viewModel.matchesKeys(it.productKey, it.deviceKey)
                    }
                }.toMutableList()
                refreshDisplayList()
                // Save is enabled only for 1 to 50 devices when every code is 200 or 0. For
                // example, 51 devices disable Save and show `tvOverLimit`, and a single device
                // with code 500 disables Save.
                val allCanAdd = it.all { it.code == 200 || it.code == 0 }
                if (it.size in (1..50) && allCanAdd) {
                    binding.tvSave.alpha = 1f
                    binding.tvSave.isEnabled = true
                } else {
                    binding.tvSave.alpha = 0.4f
                    binding.tvSave.isEnabled = false
                }
                if (it.size > 50) {
                    binding.tvOverLimit.visibility = View.VISIBLE
                } else {
                    binding.tvOverLimit.visibility = View.GONE
                }
                val currentPage = viewModel.currentPage ?: 0
                // Starts the first candidate page only if no page has been loaded yet
                // (`currentPage` null or 0).
                if (currentPage == 0) {
                    viewModel.loadDevices(currentPage + 1, 20)
                }
            }
        }
        // A failed load only stops the refresh indicator; the lists stay unchanged.
        viewModel.loadFailed.observe(this) {
            finishRefresh(binding.refreshLayout)
        }
        viewModel.hasMore.observe(this) { hasMore ->
            if (!hasMore) {
                finishLoadMoreWithNoMoreData(binding.refreshLayout)
            }
        }
        // Rebuilds `checkedList` from this emission alone. For example, if `deviceList` is [A, B,
        // C] and B is already in `addableList`, `checkedList` becomes [A, C].
        viewModel.deviceList.observe(this) { it ->
            finishRefresh(binding.refreshLayout)
            val currentPage = viewModel.currentPage
            if (currentPage != null && currentPage == 1) {
                checkedList.clear()
                addableList.size
            }

            val _list = mutableListOf<GroupAddableBean>()
            // skip devices that are already in the addable list
            it.forEach {
                var add = true
                if (addableList.isNotEmpty()) {
                    for (i in addableList) {
                        if (it.deviceKey == i.checkBean.deviceKey && it.productKey == i.checkBean.productKey) {
                            add = false
                            break
                        }
                    }
                }
                if (add) {
                    _list.add(GroupAddableBean(it, true))
                }
            }
            checkedList.clear()
            checkedList.addAll(_list)
            refreshDisplayList()
        }

        // In `EDIT_GROUP` mode, when `devices` holds at most one entry, the title asks the user to
        // select devices. Every other case shows the plain group-devices title.
        viewModel.groupStatus.observe(this) {
            if (it == GroupStatus.EDIT_GROUP && viewModel.devices.size <= 1) {
                binding.tvTitle.text = getString(R.string.quec_select_group_device)
            } else {
                binding.tvTitle.text = getString(R.string.quec_group_device)
            }
        }

        // Any posted group name triggers `fetchGroup`, which in turn feeds the `group` observer.
        viewModel.groupName.observe(this) {
            viewModel.fetchGroup()
        }

        // If there are no failures outside `ADD_DEVICE`, the chosen devices are returned as
        // "result" with `RESULT_OK`. If there are no failures in `ADD_DEVICE`, the screen just
        // finishes. Otherwise it stays open and shows a toast of "name:msg" lines, e.g. "A:x\nB:y"
        // for two failures.
        viewModel.createResult.observe(this) {
            if (it.failList.size == 0 && viewModel.groupStatus.value != GroupStatus.ADD_DEVICE) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("result", viewModel.groupDevices.value as Serializable)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
                return@observe
            } else if (it.failList.size == 0 && viewModel.groupStatus.value == GroupStatus.ADD_DEVICE) {
                finish()
                return@observe
            }
            val sb = StringBuilder()
            it.failList.forEachIndexed { i, device ->
                sb.append(device.deviceName).append(":").append(device.msg)
                if (i != it.failList.size - 1) {
                    sb.append("\n")
                }
            }
            if (sb.isNotEmpty()) {
                ToastUtil.show(sb.toString())
            }
        }
    }


    /**
     * Missing extras, or an `editType` other than 1, 2 or 3, leave the view model untouched,
     * including `groupStatus`. Note that `getInt` returns 0 when the key is absent.
     */
    private fun readIntentExtras() {
        val bundle = intent.extras

        bundle?.let {
            when (it.getInt("editType")) {
                1 -> {
                    viewModel.productKey = bundle.getString("groupProductKey", null)
                    viewModel.deviceKey = bundle.getString("groupDeviceKey", null)
                    (it.getSerializable("device") as? MutableList<QuecGroupDeviceBean>)?.let { it ->
                        viewModel.groupDevices.value = it
                        val selectedDevices = mutableListOf<QuecGroupDeviceBean>()
                        selectedDevices.addAll(it)
                        viewModel.selectedDevices.value = selectedDevices
                        viewModel.devices.addAll(it)
                    }
                    // `isCommonUsed` later decides whether Save and back return the list to the
                    // caller or pass it to `GroupDeviceService`.
                    val need = it.getBoolean("resultNeed", false)
                    viewModel.isCommonUsed = need
                    viewModel.groupStatus.value = GroupStatus.EDIT_GROUP
                }

                2 -> {
                    // The group is posted, so the `group` observer converts its devices on a later
                    // main-thread pass, not inside this call.
                    val device: QuecGroupBean? =
                        it.getSerializable("device") as QuecGroupBean?
                    AppLog.d("edit-device-json=${Gson().toJson(device)}")
                    device?.let {
                        viewModel.group.postValue(it)
                    }
                    binding.tvCancel.visibility = View.GONE
                    binding.tvBack.visibility = View.VISIBLE
                    viewModel.groupStatus.value = GroupStatus.EDIT_DEVICE
                }

                // The "gdid" string is posted as the group name, which leads to `fetchGroup`.
                // `familyDevice` changes only when the "device" JSON is present and parses to a
                // non-null value.
                3 -> {
                    val name = bundle.getString("gdid")
                    val deviceJson = bundle.getString("device")
                    if (deviceJson != null) {
                        val groupDevice =
                            GsonUtil.fromJson2(
                                deviceJson,
                                FamilyDeviceModel::class.java
                            )
                        groupDevice?.let {
                            viewModel.familyDevice = it
                        }
                    }
                    viewModel.groupStatus.value = GroupStatus.ADD_DEVICE
                    name?.let {
                        viewModel.groupName.postValue(it)
                    }
                    binding.tvCancel.visibility = View.GONE
                    binding.tvBack.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The header's flag is false for the group section and true for the candidate section, and it
     * carries the count as text. For example, 2 members and 3 candidates give 7 entries; an empty
     * section gets no header.
     */
    fun refreshDisplayList() {
        val displayList = this.displayList
        displayList.clear()
        if (addableList.size > 0) {
            val leftTitle = GroupNumTitleBean(addableList.size.toString(), false)
            displayList.add(leftTitle)
            displayList.addAll(addableList)
        }
        if (checkedList.size > 0) {
            val rightTitle = GroupNumTitleBean(checkedList.size.toString(), true)
            displayList.add(rightTitle)
            displayList.addAll(checkedList)
        }
        adapter.setList(displayList)
    }

    /**
     * `finishWithResult` sets any result and calls `finish` before the default back handling runs.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    fun initViews() {
        if (QuecDarkModeUtil.isDarkMode(this)) {
            binding.tvBack.setImageResource(R.mipmap.quec_back_arrow_dark)
        } else {
            binding.tvBack.setImageResource(R.mipmap.quec_home_page_back_arrow)
        }

        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Pull-to-refresh resets `selectedDevices` to a copy of the current group members and
        // clears `devicePage`. It then requests the page after `currentPage`.
        binding.refreshLayout.setOnRefreshListener { it ->
            val selectedDevices = mutableListOf<QuecGroupDeviceBean>()
            viewModel.groupDevices.value?.let {
                selectedDevices.addAll(it)
            }
            viewModel.selectedDevices.value = selectedDevices
            viewModel.devicePage.value = null
            val currentPage = (viewModel.currentPage ?: 0) + 1
            viewModel.loadDevices(currentPage, 20)
        }

        // Load more asks for the page after `currentPage`, 20 devices at a time. The `hasMore`
        // observer marks the end of the list.
        binding.refreshLayout.setOnLoadMoreListener { it ->
            val currentPage = (viewModel.currentPage ?: 0) + 1
            viewModel.loadDevices(currentPage, 20)
        }
        setDebouncedClickListener(binding.tvCancel) { finishWithResult() }
        setDebouncedClickListener(binding.tvBack) { finishWithResult() }
        // In `EDIT_GROUP` mode with `isCommonUsed`, Save returns the list with result code 200.
        // Without `isCommonUsed`, it passes the list to the registry's group service and finishes
        // without waiting. In other modes it calls `saveGroup`, and the `createResult` observer
        // decides whether to finish.
        setDebouncedClickListener(binding.tvSave) {
            if (viewModel.groupStatus.value == GroupStatus.EDIT_GROUP) {
                if (viewModel.isCommonUsed) {
                    val intent = Intent()
                    intent.putExtra("result", viewModel.groupDevices.value as Serializable)
                    setResult(200, intent)
                    finish()
                } else {
                    val service =
                        RnServiceRegistry.getInstance()
                            .getService(this, ServiceKeys.groupDeviceKey()) as GroupDeviceService
                    service.addDevicesToGroup(
                        this,
                        viewModel.groupDevices.value!!,
                        viewModel.productKey,
                        viewModel.deviceKey
                    )
                    finish()
                }
            } else {
                viewModel.saveGroup()
            }
        }
    }

    /**
     * Only `EDIT_GROUP` with `isCommonUsed` sets a result (`RESULT_OK` plus the current members).
     * Every other path just finishes.
     */
    private fun finishWithResult() {
        if (viewModel.groupStatus.value == GroupStatus.EDIT_GROUP) {
            if (viewModel.isCommonUsed) {
                val intent = Intent()
                intent.putExtra("result", viewModel.groupDevices.value as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    /**
     * When `currentPage` is 0, or `checkedList` is empty, every given device is wrapped. Otherwise
     * only devices matching an existing `checkedList` entry by both keys are kept. For example,
     * [A, B] with input [A, B, D] gives [A, B]. The kept items are new beans, and a key that
     * appears twice in `checkedList` yields two copies.
     */
    fun updateCheckedList(deviceCheckBeanList: List<QuecGroupDeviceBean>) {
        val currentPage = viewModel.currentPage
        if (currentPage != null && currentPage == 0) {
            checkedList.clear()
        }
        val _list = mutableListOf<GroupAddableBean>()
        if (checkedList.size == 0) {
            deviceCheckBeanList.forEach {
                _list.add(GroupAddableBean(it, true))
            }
        } else {
            deviceCheckBeanList.forEach { device ->
                checkedList.forEach { item ->
                    if (device.deviceKey == item.checkBean.deviceKey && device.productKey == item.checkBean.productKey) {
                        _list.add(GroupAddableBean(device, true))
                    }
                }
            }
        }
        checkedList.clear()
        checkedList.addAll(_list)
        refreshDisplayList()
    }
}
