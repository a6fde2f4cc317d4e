/*
 * Shows the devices of a family, a room or the whole user account in a two-column grid with
 * pull-to-refresh and load-more paging, and lets the user pick devices for a selection shared
 * across the activity. initialize gets the activity-scoped QuecSceneShareViewModel, reads the
 * arguments into the page view model and builds the list, and initViews then requests the first
 * page. Each page comes through one of two LiveData observers, which mark devices already in the
 * shared selection; onDevicesLoaded then appends them to the view model's lists and refreshes the
 * adapter. Taps write to the shared selection and post the change on selectAddLiveData or
 * selectRemoveLiveData, and each observer of those applies it to its own rows through
 * updateSelection.
 */
package com.galrenex.business.scene.device.list.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.entity.QuecPageResponse
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration
import com.galrenex.business.device.list.api.model.DeviceModel
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.scene.device.list.`R$mipmap` as mipmap
import com.galrenex.business.scene.device.list.adapter.QuecSceneDeviceListAdapter
import com.galrenex.business.scene.device.list.api.QuecSceneShareViewModel
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.business.scene.device.list.databinding.QuecSceneDeviceListFragmentBinding
import com.galrenex.business.scene.device.list.viewmodel.QuecSceneDeviceListViewModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.fragment.QuecBaseVMFragment
import com.galrenex.ui.config.`R$color` as color
import iot.IotChannelController
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class QuecSceneDeviceListFragment : QuecBaseVMFragment<QuecSceneDeviceListFragmentBinding, QuecSceneDeviceListViewModel>() {
    companion object {
        /** The devices of a family's room (no room: the whole family; no family: all the user's devices). */
        fun newInstance(family: FamilyModel?, room: RoomModel?, isFilterGroupDevice: Boolean) = QuecSceneDeviceListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("key_family_info", family)
                putSerializable("key_room_info", room)
                putBoolean("KEY_IS_FILTER_GROUP_DEVICE", isFilterGroupDevice)
            }
        }
    }

    private lateinit var shareViewModel: QuecSceneShareViewModel
    private lateinit var deviceListAdapter: QuecSceneDeviceListAdapter
    /**
     * Number of the last page that arrived. Refresh resets it to 1, and onDevicesLoaded advances
     * it only when a response comes back, never when a request is sent.
     */
    var pageNumber = 1
    override fun getViewModelClass(): Class<QuecSceneDeviceListViewModel> {
        return QuecSceneDeviceListViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): QuecSceneDeviceListFragmentBinding {
        return QuecSceneDeviceListFragmentBinding.inflate(layoutInflater)
    }

    /**
     * 初始化
     */
    fun initViews2() {
        // A tap is ignored when it is on a group device while group devices are filtered out, when
        // the device is BLE-only, or when the device is disabled; otherwise the row flips. The
        // size check drops positions past the end of the current list.
        binding.deviceList.setOnItemClickListener { view, position ->
            val deviceModels = viewModel.displayDevices
            if (deviceModels.isNotEmpty() && deviceModels.size > position) {
                val deviceModel = deviceModels[position]
                if (deviceModel.gdid != null && viewModel.isFilterGroupDevice) {
                    return@setOnItemClickListener
                }
                if (!deviceModel.isOnlyBle) {
                    if (isDeviceEnabled(position)) {
                        toggleSelection(position)
                        // This must run after toggleSelection, because updateSelectedDevices
                        // chooses between add and remove from the new isSelected value.
                        updateSelectedDevices(deviceModels.get(position))
                    }
                }
            }
        }
        val recyclerView = binding.deviceList
        recyclerView.setAutoLoadMore(false)
        recyclerView.setSwipeItemMenuEnabled(false)
        // Two columns per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val recyclerViewSpacing = SmartItemDecoration(requireContext(), 10, ContextCompat.getColor(requireContext(), color.B1))
        recyclerView.addItemDecoration(recyclerViewSpacing)
        deviceListAdapter = QuecSceneDeviceListAdapter(viewModel.isFilterGroupDevice, viewModel.familyModel != null, false)
        recyclerView.adapter = deviceListAdapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarts at page 1; onDevicesLoaded clears the accumulated lists when the
                // response reports a first page.
                pageNumber = 1
                loadDevices()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page counter advances only when a page arrives, so a failed page is
                // requested again on the next load-more.
                viewModel.loadDevices(viewModel.familyModel, viewModel.roomModel, pageNumber + 1)
            }
        })
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // observeData reads shareViewModel, so it is assigned before anything that can register
        // the observers.
        shareViewModel = ViewModelProvider(requireActivity()).get<QuecSceneShareViewModel>(QuecSceneShareViewModel::class.java)
        super.initialize(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Without arguments, readArguments is not called and the view model keeps whatever
            // family, room and filter values it already had.
            viewModel.readArguments(args)
        }
        initViews2()
        // The empty-state icon is chosen once, here, from the app's dark-mode setting.
        if (QuecDarkModeUtil.isDarkMode(QuecBaseApp.getInstance())) {
            binding.emptyBinding.emptyIcon.setImageResource(mipmap.quec_scene_empty_list_dark)
        } else {
            binding.emptyBinding.emptyIcon.setImageResource(mipmap.quec_scene_empty_list)
        }
    }

    override fun observeData() {
        // A device matches a shared entry when its key (gdid if non-empty, else deviceKey) equals
        // the entry's dk and the product keys are equal. For example, a device with gdid "g7" and
        // productKey "p1" is preselected by the entry dk "g7", pk "p1". This keeps selections made
        // earlier visible after a reload.
        viewModel.roomDevicePageLiveData.observe(this) { response: QuecPageResponse<DeviceModel> ->
            val sharedDevices = shareViewModel.selectedDevices
            val deviceModels = if (response.list == null) ArrayList<DeviceModel>() else response.list
            for (device in deviceModels!!) {
                for (shared in sharedDevices) {
                    if ((if (TextUtils.isEmpty(device.gdid)) device.deviceKey else device.gdid) == shared.dk && device.productKey == shared.pk) {
                        device.isSelected = true
                    }
                }
            }
            viewModel.markDevicesDisabled(deviceModels!!)
            // Both finishers are called because either a refresh or a load-more may have started
            // the request.
            binding.refreshLayout.finishRefresh().finishLoadMore()
            onDevicesLoaded(response)
            setEmptyVisible(false)
        }
        // Same handling as the observer above; the two differ only in which LiveData delivers the
        // page.
        viewModel.devicePageLiveData.observe(this) { response: QuecPageResponse<DeviceModel> ->
            val sharedDevices = shareViewModel.selectedDevices
            val deviceModels = if (response.list == null) ArrayList<DeviceModel>() else response.list
            for (device in deviceModels!!) {
                for (shared in sharedDevices) {
                    if ((if (TextUtils.isEmpty(device.gdid)) device.deviceKey else device.gdid) == shared.dk && device.productKey == shared.pk) {
                        device.isSelected = true
                    }
                }
            }
            viewModel.markDevicesDisabled(deviceModels!!)
            binding.refreshLayout.finishRefresh().finishLoadMore()
            onDevicesLoaded(response)
            setEmptyVisible(false)
        }
        // Selection changes posted by any screen sharing the activity view model, including this
        // one, are mirrored onto the matching row here.
        shareViewModel.selectAddLiveData.observe(this) { deviceModel: QuecSelecteDeviceModel -> updateSelection(deviceModel, true) }
        shareViewModel.selectRemoveLiveData.observe(this) { deviceModel: QuecSelecteDeviceModel -> updateSelection(deviceModel, false) }
    }

    override fun initViews() {
        setEmptyVisible(true)
        loadDevices()
    }

    /**
     * 更新设备选择状态
     *
     * @param selecteDeviceModel 要更新的设备选择模型
     * @param isSelect           设备的选择状态
     */
    private fun updateSelection(selecteDeviceModel: QuecSelecteDeviceModel, isSelect: Boolean) {
        // Does nothing when the device is not on this page or already has the wanted state. That
        // is how the echo of this fragment's own tap is ignored, since the row was already
        // flipped.
        val deviceModels = viewModel.displayDevices

        // 查找匹配的设备
        val foundDevice = deviceModels.firstOrNull {
            (if (TextUtils.isEmpty(it.gdid)) it.deviceKey else it.gdid) == selecteDeviceModel.dk && it.productKey == selecteDeviceModel.pk
        }

        // 如果设备存在，并且选择状态有变化，则更新选择状态
        if (foundDevice != null && foundDevice.isSelected != isSelect) {
            foundDevice.isSelected = isSelect
            val index = deviceModels.indexOf(foundDevice)
            deviceListAdapter.notifyItemChanged(index)
        }
    }

    /**
     * 检查设备是否启用
     *
     * @param position 设备的位置
     * @return 设备是否启用
     */
    private fun isDeviceEnabled(position: Int): Boolean {
        // The caller has already bounds-checked position against displayDevices.
        return viewModel.displayDevices.get(position).isEnabled
    }

    /**
     * 切换设备的选择状态
     *
     * @param position 设备的位置
     */
    private fun toggleSelection(position: Int) {
        val deviceModel = viewModel.displayDevices.get(position)
        deviceModel.isSelected = !deviceModel.isSelected
        deviceListAdapter.notifyItemChanged(position)
    }

    private fun onDevicesLoaded(data: QuecPageResponse<DeviceModel>) {
        // Both lists are cleared even though only one is filled below, so switching modes cannot
        // leave rows from an earlier load.
        if (data.isFirstPage) {
            viewModel.allDevices.clear()
            viewModel.filteredDevices.clear()
        }
        // For example, pageNumber 3 plus a non-first page gives 4, while a first-page response
        // always sets 1, whatever was requested.
        pageNumber = if (data.isFirstPage) 1 else pageNumber + 1
        if (viewModel.isFamilyModeEnabled) {
            val deviceList = data.list
            if (deviceList != null && !deviceList.isEmpty()) {
                viewModel.allDevices.addAll(deviceList)
            }
            val devices: List<DeviceModel> = viewModel.allDevices
            // Online state is read again for every accumulated device, not only for the new page.
            for (deviceModel in devices) {
                updateOnlineState(deviceModel)
            }
            deviceListAdapter.setList(viewModel.allDevices)
        } else {
            val deviceList = data.list
            if (deviceList != null && !deviceList.isEmpty()) {
                viewModel.filteredDevices.addAll(deviceList)
            }
            val devices: List<DeviceModel> = viewModel.filteredDevices
            for (deviceModel in devices) {
                updateOnlineState(deviceModel)
            }
            deviceListAdapter.setList(viewModel.filteredDevices)
        }
        updateLoadMoreState()
        updateEmptyView()

        // 调用接口，更新设备状态
        val deviceStateManager = shareViewModel.deviceStateManager
        if (deviceStateManager != null) {
            // The whole displayed list is handed over after each page, so devices from earlier
            // pages are passed again.
            deviceStateManager.addDevices(viewModel.displayDevices as MutableList<DeviceModel>)
        }
    }

    /**
     * 更新加载更多状态
     */
    private fun updateLoadMoreState() {
        if (viewModel.isFamilyModeEnabled) {
            val value = viewModel.devicePageLiveData.value
            // Only ever sets no-more-data. For example, a response whose hasMore() is false stops
            // further load-more.
            if (value != null && !value.hasMore()) {
                binding.refreshLayout.setNoMoreData(true)
            }
        } else {
            val response = viewModel.roomDevicePageLiveData.value
            if (response != null && !response.hasMore()) {
                binding.refreshLayout.setNoMoreData(true)
            }
        }
    }

    /**
     * 更新空视图
     */
    private fun updateEmptyView() {
        if (viewModel.displayDevices.isEmpty()) {
            binding.deviceList.visibility = View.GONE
            binding.emptyBinding.root.visibility = View.VISIBLE
        } else {
            binding.deviceList.visibility = View.VISIBLE
            binding.emptyBinding.root.visibility = View.GONE
        }
    }

    /**
     * 更新设备的在线状态
     *
     * @param deviceModel 设备模型
     */
    private fun updateOnlineState(deviceModel: DeviceModel) {
        // The channel key is productKey and deviceKey joined by an underscore, e.g. "p1" and "d1"
        // give "p1_d1".
        val onlineChannelState = IotChannelController.getInstance().getChannelStatus(deviceModel.productKey + "_" + deviceModel.deviceKey)
        deviceModel.onlineChannelState = onlineChannelState
    }

    /**
     * 加载设备列表
     */
    private fun loadDevices() {
        // Requests the current pageNumber, which is 1 on first load and after refresh.
        viewModel.loadDevices(viewModel.familyModel, viewModel.roomModel, pageNumber)
    }

    /**
     * 更新已选择设备列表
     *
     * @param item 要更新的设备模型
     */
    fun updateSelectedDevices(item: DeviceModel) {
        var selectedDevices = shareViewModel.selectedDevices
        val deviceModel = QuecSelecteDeviceModel()
        deviceModel.name = item.deviceName
        deviceModel.imageLogo = item.logoImage
        deviceModel.gdid = item.gdid
        // A group device is identified by its gdid with deviceType 2, and a single device by its
        // deviceKey with deviceType 1. These are the same keys the observers and updateSelection
        // match on.
        if (!TextUtils.isEmpty(item.gdid)) {
            deviceModel.pk = item.productKey
            deviceModel.dk = item.gdid
            deviceModel.deviceType = 2
        } else {
            deviceModel.pk = item.productKey
            deviceModel.dk = item.deviceKey
            deviceModel.deviceType = 1
        }
        if (item.isSelected) {
            // When the shared list is empty, a fresh list is created and stored back into the
            // shared view model at the end.
            if (selectedDevices.isEmpty()) {
                selectedDevices = ArrayList<QuecSelecteDeviceModel>()
                selectedDevices.add(deviceModel)
            } else {
                selectedDevices.add(deviceModel)
            }
            // postValue delivers later on the main thread. Observers in this fragment then find
            // the row already selected and skip it.
            shareViewModel.selectAddLiveData.postValue(deviceModel)
        } else {
            if (!selectedDevices.isEmpty()) {
                // Matches are collected first and removed afterwards, because removing while
                // iterating the list would throw ConcurrentModificationException. Every entry with
                // the same dk and pk is removed, so duplicates go too.
                val devicesToRemove: MutableList<QuecSelecteDeviceModel> = ArrayList<QuecSelecteDeviceModel>()
                for (scene in selectedDevices) {
                    if (scene.dk == deviceModel.dk && scene.pk == deviceModel.pk) {
                        devicesToRemove.add(scene)
                    }
                }
                selectedDevices.removeAll(devicesToRemove)
            }
            shareViewModel.selectRemoveLiveData.postValue(deviceModel)
        }
        // The write-back is needed for the case where a new list replaced the empty one above.
        shareViewModel.selectedDevices = selectedDevices
    }
}
