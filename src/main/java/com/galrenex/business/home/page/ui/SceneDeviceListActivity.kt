/*
 * Screen where devices are picked for a scene. It hosts a scene device list fragment and shares
 * the selection through an activity-scoped view model. initView creates the view model and reuses
 * a fragment already in the container or makes a new one. initData seeds the selection from the
 * intent, adds the fragment if needed, and observes the selection to restyle the confirm text and
 * title. Confirming returns the selection to the caller and finishes.
 */
package com.galrenex.business.home.page.ui

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galrenex.basic.common.utils.LocaleUtils
import com.galrenex.basic.common.utils.setDebouncedClickListener
import com.galrenex.business.home.page.R
import com.galrenex.business.home.page.databinding.QuecHomePageSceneDeviceListActivityBinding
import com.galrenex.business.scene.device.list.api.QuecSceneShareViewModel
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel
import com.galrenex.sdk.mvvm.activity.QuecBaseActivity
import com.galrenex.business.scene.device.list.ui.QuecSceneDeviceListFragment as SceneDeviceListFragment
import colorutils.ColorBlender as ThemeUtils
import java.io.Serializable

class SceneDeviceListActivity : QuecBaseActivity<QuecHomePageSceneDeviceListActivityBinding>() {
    override fun createBinding(): QuecHomePageSceneDeviceListActivityBinding {
        return QuecHomePageSceneDeviceListActivityBinding.inflate(layoutInflater)
    }
    lateinit var fragment: Fragment
    lateinit var sceneSharedViewModel: QuecSceneShareViewModel
    private var isFilterGroupDevice = false

    override fun initView(savedInstanceState: Bundle?) {
        // Scoped to this activity, so a fragment asking for the activity's view model gets this
        // same instance. initData reads this lateinit field, so it must run after initView.
        sceneSharedViewModel = ViewModelProvider(this).get(
            QuecSceneShareViewModel::class.java
        )

        isFilterGroupDevice = intent.getBooleanExtra("KEY_IS_FILTER_GROUP_DEVICE", false)
        // After recreation the fragment manager has already restored the old fragment, so it is
        // reused rather than making a second one.
        fragment = supportFragmentManager.findFragmentById(binding.flContainer.id)
            ?: SceneDeviceListFragment.newInstance(
                null, null, isFilterGroupDevice
            )
    }

    override fun initData() {
        // With no extras nothing is seeded and the view model's selection is left as it is. With
        // extras, the filter flag is read again and the serialized list seeds the shared
        // selection.
        intent.extras?.let {
            isFilterGroupDevice =
                it.getBoolean("KEY_IS_FILTER_GROUP_DEVICE", false)
            val selectedDeviceList =
                it.getSerializable("SCENE_SLELECTED_LIST") as MutableList<QuecSelecteDeviceModel>

            sceneSharedViewModel.setSelectedDevices(selectedDeviceList)
        }

        // Mirrors the reuse check in initView, so a restored fragment is never added a second
        // time.
        if (supportFragmentManager.findFragmentById(binding.flContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.flContainer.id, fragment)
                .commit()
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        setDebouncedClickListener(binding.tvSeleted) {
            // Returns the view model's current selection under the result extra with result code
            // 200, then closes.
            val result = sceneSharedViewModel.getSelectedDevices()
            val intent = Intent()
            intent.putExtra("result", result as Serializable)
            setResult(200, intent)
            finish()
        }

        sceneSharedViewModel.selectedDevicesData.observe(this, { selectedList ->
            //判断列表是否为空
            if (selectedList.isNotEmpty()) {
                // A non-empty selection enables the confirm text in full M1 color and puts the
                // count in the title. For example, three chosen devices fill the format string
                // with 3.
                val selectedCount = selectedList.size
                binding.tvSeleted.setTextColor(
                    ContextCompat.getColor(
                        this@SceneDeviceListActivity,
                        com.galrenex.ui.config.`R$color`.M1
                    )
                )
                binding.tvSeleted.setEnabled(true)
                binding.toolbar.setTitle(
                    LocaleUtils.formatLocale(
                        getString(R.string.quec_scene_device_selected_count),
                        selectedCount
                    )
                )
            } else {
                // An empty selection blends the same M1 color to 0.4 alpha and disables the
                // confirm text, so an empty list cannot be returned from here.
                val originalColor = ContextCompat.getColor(
                    this@SceneDeviceListActivity,
                    com.galrenex.ui.config.`R$color`.M1
                )
                val lightColor = ThemeUtils.applyAlpha(0.4f, originalColor)
                binding.tvSeleted.setTextColor(lightColor)
                binding.tvSeleted.setEnabled(false)
                binding.toolbar.setTitle(
                    resources?.getString(R.string.quec_ota_device_selected)
                )
            }
        })
    }
}
