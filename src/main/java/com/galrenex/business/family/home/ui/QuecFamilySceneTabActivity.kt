/*
 * Device picker for scenes, with devices grouped by room tabs. initData seeds a shared selection
 * ViewModel from intent extras, starts loading rooms, and wires the confirm and back actions.
 * observeData rebuilds the pager each time the room list arrives, with an "all rooms" tab placed
 * first. The observed selection drives the confirm button's enabled state and the toolbar title.
 * Confirming returns the selection to the caller with result code 200.
 */
package com.galrenex.business.family.home.ui

import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import colorutils.ColorBlender as ColorAlphaUtil
import com.galrenex.basic.common.base.QuecBaseApp
import com.galrenex.basic.common.utils.formatLocale
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.family.R.mipmap
import com.galrenex.business.family.adapter.RoomViewPagerAdapter
import com.galrenex.business.family.api.model.RoomModel
import com.galrenex.business.family.databinding.QuecFamilySceneTabActivityBinding
import com.galrenex.business.family.home.viewmodel.QuecFamilySceneTabViewModel
import com.galrenex.business.scene.device.list.api.QuecSceneShareViewModel
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.oem.config.utils.QuecDarkModeUtil
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import com.galrenex.ui.config.`R$color`
import java.io.Serializable

class QuecFamilySceneTabActivity :
    QuecBaseVMActivity<QuecFamilySceneTabActivityBinding, QuecFamilySceneTabViewModel>() {
    /**
     * Read from the intent, defaulting to false, and passed unchanged to each RoomViewPagerAdapter
     * built in setupRoomTabs.
     */
    private var isFilterGroupDevice = false

    override fun createBinding(): QuecFamilySceneTabActivityBinding {
        return QuecFamilySceneTabActivityBinding.inflate(layoutInflater)
    }

    override fun initData() {

        // Must be assigned before anything below touches the lateinit field, or access throws. The
        // instance comes from this activity's ViewModelProvider, so holders scoped to the same
        // activity get the same instance.
        shareViewModel = ViewModelProvider(this).get(QuecSceneShareViewModel::class.java)

        // 读取传入数据
        intent.extras?.let { bundle ->
            @Suppress("UNCHECKED_CAST")
            val devices = bundle.getSerializable("SCENE_SLELECTED_LIST") as MutableList<QuecSelecteDeviceModel>
            this.isFilterGroupDevice = bundle.getBoolean("KEY_IS_FILTER_GROUP_DEVICE", false)
            // With no extras at all, this block is skipped: the selection keeps its initial state
            // and the filter flag stays false.
            shareViewModel.setSelectedDevices(devices)
        }

        // 加载房间列表
        viewModel.loadRoomList()

        // Returns whatever is currently selected as a Serializable under "result", with result
        // code 200, then closes.
        binding.tvSeleted.setDebouncedClickListener {
            val result = shareViewModel.getSelectedDevices()
            val intent = Intent()
            intent.putExtra("result", result as Serializable)
            setResult(200, intent)
            finish()
        }

        val application = QuecBaseApp.getInstance()
        // The icon is chosen once from the app's dark-mode state, so a later mode change shows
        // only after the activity is recreated.
        if (QuecDarkModeUtil.isDarkMode(application)) {
            binding.toolbar.setNavigationIcon(mipmap.quec_back_arrow_dark)
        } else {
            binding.toolbar.setNavigationIcon(mipmap.quec_back_arrow)
        }

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        shareViewModel.selectedDevicesData.observe(
            this
        ) {
            // An empty selection disables confirm and dims its text to 40% alpha of M1, so an
            // empty list is never returned. The generic title is shown. With 3 devices, the else
            // branch formats the count title with 3.
            if (it.isEmpty()) {
                val disabledColor = ColorAlphaUtil.applyAlpha(
                    0.4f,
                    ContextCompat.getColor(this, `R$color`.M1)
                )
                binding.tvSeleted.setTextColor(disabledColor)
                binding.tvSeleted.isEnabled = false
                binding.toolbar.title = resources?.getString(com.galrenex.business.family.R.string.quec_ota_device_selected)
            } else {
                binding.tvSeleted.setTextColor(
                    ContextCompat.getColor(
                        this,
                        `R$color`.M1
                    )
                )
                binding.tvSeleted.isEnabled = true
                binding.toolbar.title =
                    getString(com.galrenex.business.family.R.string.quec_family_device_selected_count)
                        .formatLocale(it.size)
            }
        }
    }

    // 场景设备选择共享 ViewModel
    lateinit var shareViewModel: QuecSceneShareViewModel

    override fun getViewModelClass(): Class<QuecFamilySceneTabViewModel> {
        return QuecFamilySceneTabViewModel::class.java
    }

    override fun observeData() {
        // Every emission replaces the adapter and tabs with a fresh build.
        viewModel.roomList.observe(this) {
            setupRoomTabs(it)
        }
    }

    private fun setupRoomTabs(roomData: List<RoomModel>) {
        // The placeholder takes index 0, so roomData[i] becomes tab i+1. For example, 2 real rooms
        // yield 3 tabs.
        val allRooms = mutableListOf<RoomModel>()

        // 全部房间（特殊占位）放第一位, 然后是用户实际房间
        allRooms.add(
            RoomModel().apply { setRoomName(getString(com.galrenex.business.family.R.string.quec_home_room_all)) })
        allRooms.addAll(roomData)

        // 设置 ViewPager 适配器
        val family = viewModel.getFamilyModel() ?: return
        binding.viewPager.adapter = RoomViewPagerAdapter(this, allRooms, family, isFilterGroupDevice)
        // 将房间标签绑定到 ViewPager
        binding.tabLayout.bindRooms(allRooms, binding.viewPager)
    }
}
