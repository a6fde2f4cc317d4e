/*
 * Shows and edits the display settings of one family passed in the intent: the weather component
 * switch and the home theme. The activity forwards clicks to the view model and to ThemeManager,
 * and redraws from three LiveData values it observes: weather availability, weather enabled and
 * theme type. The family is loaded again on every resume. Theme change events for the same family
 * id set the theme value directly, so the label and image update without a reload.
 */
package com.galrenex.business.family.theme.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.galrenex.basic.ui.R.drawable
import com.galrenex.business.family.theme.`R$string` as string
import com.galrenex.business.family.api.model.FamilyModel
import com.galrenex.business.family.databinding.QuecFamilyActivityHomeEditBinding
import com.galrenex.business.family.theme.api.event.QuecThemeChangeEvent
import com.galrenex.business.family.theme.viewmodel.HomeEditViewModel
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import com.galrenex.ui.config.`R$color` as color
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.ThemeManager
import themetype.ThemeType

class HomeEditActivity : QuecBaseVMActivity<QuecFamilyActivityHomeEditBinding, HomeEditViewModel>() {

    private lateinit var familyModel: FamilyModel

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun initData() {
        // Without a FamilyModel extra, the screen closes and skips the listeners and the first
        // load.
        familyModel = IntentCompat.getSerializableExtra(intent, "family_model", FamilyModel::class.java)
            ?: run {
                finish()
                return
            }
        viewModel.loadFamily(familyModel)

        binding.ivWeatherSwitch.setOnClickListener {
            // A value not yet loaded counts as off, so the first tap turns the weather on.
            val currentEnabled = viewModel.getWeatherEnabled().value ?: false
            viewModel.switchWeather(!currentEnabled)
        }

        binding.clTheme.setOnClickListener {
            // The current weather flag goes along with the family id, and null again counts as
            // false.
            ThemeManager.obtain().applyTheme(
                this,
                familyModel.fid,
                viewModel.getWeatherEnabled().value ?: false
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.titleBar.setOnBackClickListener {
            finish()
        }.build()

        binding.titleBar.rootView.setBackgroundColor(
            ContextCompat.getColor(this, color.B1)
        )
    }

    override fun getViewModelClass(): Class<HomeEditViewModel> {
        return HomeEditViewModel::class.java
    }

    override fun observeData() {
        // The component heading and the weather row are shown or hidden together. They stay hidden
        // unless availability is exactly true, which includes the time while the value is still
        // null.
        viewModel.getWeatherAvailable().observe(this) { available ->
            if (available == true) {
                binding.tvComponentManager.visibility = View.VISIBLE
                binding.clWeather.visibility = View.VISIBLE
            } else {
                binding.tvComponentManager.visibility = View.GONE
                binding.clWeather.visibility = View.GONE
            }
        }

        viewModel.getWeatherEnabled().observe(this) { enabled ->
            if (enabled == true) {
                binding.ivWeatherSwitch.setBackgroundResource(drawable.quec_basic_ui_custom_switch_on)
            } else {
                binding.ivWeatherSwitch.setBackgroundResource(drawable.quec_basic_ui_custom_switch_off)
            }
        }

        viewModel.getThemeType().observe(this) { themeType ->
            binding.tvTheme.text = getThemeTypeLabel(themeType)
            // If ThemeManager has no drawable for the type, the previous image stays.
            val themeDrawable = ThemeManager.obtain().getThemeDrawable(this, themeType)
            if (themeDrawable != null) {
                binding.ivTheme.setImageDrawable(themeDrawable)
            }
        }
    }

    /**
     * Only WEATHER_THEME gets its own label, and every other type shows the simple theme label.
     */
    private fun getThemeTypeLabel(themeType: ThemeType): String {
        return when (themeType) {
            ThemeType.WEATHER_THEME -> getString(string.quec_family_theme_type_weather)
            else -> getString(string.quec_family_theme_type_simple)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading again here refreshes the switch and the theme after the user returns from
        // another screen.
        viewModel.loadFamily(familyModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThemeChangeEvent(event: QuecThemeChangeEvent) {
        // Events for other families are ignored. Delivery on the main thread is needed because
        // setting the LiveData value directly must happen on that thread.
        if (event.fid == familyModel.fid) {
            viewModel.getThemeType().value = event.themeType
        }
    }

    override fun createBinding(): QuecFamilyActivityHomeEditBinding {
        return QuecFamilyActivityHomeEditBinding.inflate(layoutInflater)
    }
}
