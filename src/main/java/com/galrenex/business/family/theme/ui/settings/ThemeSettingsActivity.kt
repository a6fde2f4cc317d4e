/*
 * Shows a list of family themes, lets the user pick one and saves the choice through
 * ThemeSettingsViewModel. The fid and weather flag come from intent extras and are handed to
 * loadTheme. From then on the view model's LiveData drives the screen: weatherEnabled rebuilds the
 * list, selectedTheme marks the chosen row, saveEnabled dims or enables the save button, and
 * saveSuccess closes the screen. Row clicks go back to the view model through selectTheme, so the
 * adapter's highlight changes only when selectedTheme emits.
 */
package com.galrenex.business.family.theme.ui.settings

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrenex.business.family.theme.`R$drawable`
import com.galrenex.business.family.theme.`R$mipmap`
import com.galrenex.business.family.theme.`R$string`
import com.galrenex.business.family.theme.adapter.QuecFamilyThemeListAdapter
import com.galrenex.business.family.theme.bean.QuecFamilyThemeItemModel
import com.galrenex.business.family.theme.databinding.QuecFamilyThemeActivityThemeSettingsBinding
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity
import app.ui.theme.ThemeGradients
import viewtype.ViewType
import themetype.ThemeType

class ThemeSettingsActivity : QuecBaseVMActivity<QuecFamilyThemeActivityThemeSettingsBinding, ThemeSettingsViewModel>() {

    private val themeAdapter: QuecFamilyThemeListAdapter by lazy { QuecFamilyThemeListAdapter() }

    override fun getViewModelClass(): Class<ThemeSettingsViewModel> =
        ThemeSettingsViewModel::class.java

    override fun createBinding(): QuecFamilyThemeActivityThemeSettingsBinding =
        QuecFamilyThemeActivityThemeSettingsBinding.inflate(layoutInflater)

    override fun observeViewModel() {
        viewModel.weatherEnabled.observe(this) { hasWeather ->
            buildThemeList(hasWeather)
        }
        viewModel.selectedTheme.observe(this) { theme ->
            themeAdapter.setSelectedType(theme)
        }
        viewModel.saveEnabled.observe(this) { enabled ->
            binding.btnSaveTheme.isEnabled = enabled
            // A disabled button is dimmed to 45% opacity; it is enabled only while the selection
            // differs from the theme loaded at start.
            binding.btnSaveTheme.alpha = if (enabled) 1f else 0.45f
        }
        viewModel.saveSuccess.observe(this) { success ->
            if (success) finish()
        }
    }

    override fun initData() {
        // A missing fid becomes an empty string and a missing weather flag means false, so the
        // weather section is left out by default.
        val fid = intent.getStringExtra("quec_family_theme_fid").orEmpty()
        val hasWeather = intent.getBooleanExtra("quec_family_theme_weather_enabled", false)
        viewModel.loadTheme(fid, hasWeather)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.titleBar.setOnBackClickListener { finish() }.build()
        binding.titleBar.rootView.setBackgroundColor(
            ContextCompat.getColor(this, com.galrenex.ui.config.`R$color`.B1),
        )

        binding.rvTheme.layoutManager = LinearLayoutManager(this)
        binding.rvTheme.adapter = themeAdapter
        // The click reports only a position, which onThemeItemClick maps back to a model in the
        // current list.
        themeAdapter.setOnItemClickListener { _, _, position -> onThemeItemClick(position) }

        binding.btnSaveTheme.setOnClickListener {
            viewModel.save()
        }
    }

    private fun onThemeItemClick(position: Int) {
        val item = themeAdapter.getItem(position)
        // Header rows carry no theme, so clicks on them, and on any row without a themeType, are
        // ignored.
        if (item.viewType != ViewType.VIEW_TYPE_VALUE) return
        val themeType = item.themeType ?: return
        viewModel.selectTheme(themeType)
    }

    /**
     * With weather enabled the list is title, weather, title, SIMPLE_1, SIMPLE_2 (five rows);
     * without it only the last three, so a position points at different rows depending on the
     * flag.
     */
    private fun buildThemeList(hasWeather: Boolean) {
        val list = ArrayList<QuecFamilyThemeItemModel>()
        if (hasWeather) {
            list += QuecFamilyThemeItemModel(
                viewType = ViewType.VIEW_TYPE_TITLE,
                title = getString(`R$string`.quec_family_theme_type_weather),
            )
            list += QuecFamilyThemeItemModel(
                viewType = ViewType.VIEW_TYPE_VALUE,
                themeType = ThemeType.WEATHER_THEME,
                themeDrawable = ContextCompat.getDrawable(
                    this,
                    `R$drawable`.quec_family_theme_thumbnail_weather,
                ),
            )
        }
        list += QuecFamilyThemeItemModel(
            viewType = ViewType.VIEW_TYPE_TITLE,
            title = getString(`R$string`.quec_family_theme_type_simple),
        )
        // The SIMPLE_1 thumbnail is built in code by ThemeGradients, while the other two come from
        // resources.
        list += QuecFamilyThemeItemModel(
            viewType = ViewType.VIEW_TYPE_VALUE,
            themeType = ThemeType.SIMPLE_1,
            themeDrawable = ThemeGradients.createBackground(this),
        )
        list += QuecFamilyThemeItemModel(
            viewType = ViewType.VIEW_TYPE_VALUE,
            themeType = ThemeType.SIMPLE_2,
            themeDrawable = ContextCompat.getDrawable(this, `R$mipmap`.quec_family_theme_thumbnail_simple2),
        )
        // The whole list is replaced each time weatherEnabled emits.
        themeAdapter.setList(list)
    }
}
