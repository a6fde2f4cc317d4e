/*
 * Lets the user pick the app's night mode from three rows and keeps that choice in
 * PreferenceStore. initData reads the stored mode, with follow-system as the default when nothing
 * is stored, and draws the marks through show. Each row's tap goes through choose, which stores
 * the mode, redraws the marks and then hands the same constant to AppCompatDelegate. The stored
 * value is the raw AppCompatDelegate constant, so it can be passed straight back to
 * setDefaultNightMode.
 */
package com.galrenex.business.personal.center.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.galrenex.business.personal.center.databinding.QuecPersonalCenterDarkModeSettingBinding;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import preference.PreferenceStore;

/**
 * Settings' dark mode row (shown when the app follows the system, display mode 2): follow the
 * system, always light or always dark. The choice is kept under "quec_night_mode" and applied to
 * the whole app.
 */
public class DarkModeSettingActivity extends QuecBaseVMActivity<QuecPersonalCenterDarkModeSettingBinding, QuecBaseViewModel> {

    /**
     * Preference key under which choose stores the night-mode constant and from which initData
     * reads it back.
     */
    public static final String NIGHT_MODE = "quec_night_mode";

    @NonNull
    @Override
    public QuecPersonalCenterDarkModeSettingBinding createBinding() {
        return QuecPersonalCenterDarkModeSettingBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecBaseViewModel> getViewModelClass() {
        return QuecBaseViewModel.class;
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        binding.layoutFlowSystem.setOnClickListener(v -> choose(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        binding.layoutDefaultMode.setOnClickListener(v -> choose(AppCompatDelegate.MODE_NIGHT_NO));
        binding.layoutDarkMode.setOnClickListener(v -> choose(AppCompatDelegate.MODE_NIGHT_YES));
        show(PreferenceStore.getInstance().get(NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
    }

    /**
     * Stores before applying. setDefaultNightMode can recreate this activity, and the new
     * instance's initData then reads the mode just saved instead of an older one.
     */
    private void choose(int mode) {
        PreferenceStore.getInstance().put(NIGHT_MODE, mode);
        show(mode);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /**
     * The follow-system mark toggles between VISIBLE and INVISIBLE, so its row keeps its size. The
     * light and dark rows each swap a selected icon and a default icon with GONE, so one of each
     * pair shows. Example: MODE_NIGHT_YES hides the follow-system mark, shows the light row's
     * default icon and shows the dark row's selected icon. A value outside the three constants
     * leaves every row unmarked.
     */
    private void show(int mode) {
        boolean system = mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        binding.ivFlowSystem.setVisibility(system ? View.VISIBLE : View.INVISIBLE);
        binding.ivDarkModeNormalSelect.setVisibility(mode == AppCompatDelegate.MODE_NIGHT_NO ? View.VISIBLE : View.GONE);
        binding.ivDarkModeNormalDefault.setVisibility(mode == AppCompatDelegate.MODE_NIGHT_NO ? View.GONE : View.VISIBLE);
        binding.ivDarkModeDarkSelect.setVisibility(mode == AppCompatDelegate.MODE_NIGHT_YES ? View.VISIBLE : View.GONE);
        binding.ivDarkModeDarkDefault.setVisibility(mode == AppCompatDelegate.MODE_NIGHT_YES ? View.GONE : View.VISIBLE);
    }
}
