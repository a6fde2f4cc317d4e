/*
 * Keeps a local copy of the push settings in setting, fills it from the view model's push-setting
 * LiveData and shows it on the check boxes. Each check box tap builds a new model from that copy
 * with one field changed, keeps it as the new copy and sends it through updatePushSetting. The
 * phone and SMS rows appear only when getCallSetting or getSmsSetting is non-null, and their
 * status is queried only when at least one of them is. onResume checks again whether the system
 * allows the app's notifications, so the hint follows changes made in system settings.
 */
package com.galrenex.business.personal.center.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.galrenex.app.usersdk.bean.QuecPushSettingModel;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterPushSettingBinding;
import com.galrenex.business.personal.center.viewModel.PushSettingViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

/**
 * The message push settings (settings' push row, route personal_center_push_settings): push on or
 * off and the kinds pushed (device, intelligence, system, device alarms by phone and SMS), loaded
 * from the cloud and saved there on every tap; the call and SMS services' status when the app
 * offers them; a hint when the system blocks the app's notifications.
 */
public class PushSettingActivity extends QuecBaseVMActivity<QuecPersonalCenterPushSettingBinding, PushSettingViewModel> {

    /**
     * Starts as an empty model so a tap before the first load still has something to copy. Each
     * later load or save replaces it.
     */
    private QuecPushSettingModel setting = new QuecPushSettingModel();

    @NonNull
    @Override
    public QuecPersonalCenterPushSettingBinding createBinding() {
        return QuecPersonalCenterPushSettingBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<PushSettingViewModel> getViewModelClass() {
        return PushSettingViewModel.class;
    }

    @Override
    public void observeData() {
        // Null models are ignored, so the last known settings stay on screen and in setting.
        viewModel.getPushSettingLiveData().observe(this, model -> {
            if (model != null) {
                setting = model;
                show(model);
            }
        });
        // Each status text depends only on the boolean: true shows the on string, false the off
        // string.
        viewModel.getCallPushStatusLiveData().observe(this, on -> binding.tvPhone.setText(on ? R.string.quec_push_service_on : R.string.quec_push_service_off));
        viewModel.getSmsPushStatusLiveData().observe(this, on -> binding.tvSms.setText(on ? R.string.quec_push_service_on : R.string.quec_push_service_off));
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        // A check box toggles itself before its click listener runs, so isChecked already gives
        // the new value that gets saved.
        binding.cbSystemPush.setOnClickListener(v -> save(model -> model.setEnablePush(binding.cbSystemPush.isChecked())));
        binding.cbDevice.setOnClickListener(v -> save(model -> model.setDeviceNotify(binding.cbDevice.isChecked())));
        binding.cbIntelligence.setOnClickListener(v -> save(model -> model.setSceneNotify(binding.cbIntelligence.isChecked())));
        binding.cbSystem.setOnClickListener(v -> save(model -> model.setSysNotify(binding.cbSystem.isChecked())));
        binding.cbDevicePhoneSms.setOnClickListener(v -> save(model -> model.setPhoneSmsNotify(binding.cbDevicePhoneSms.isChecked())));
        // Opens the system notification page for this app. ACTION_APP_NOTIFICATION_SETTINGS needs
        // the package extra to know which app to show.
        binding.clPushEnable.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
        // The group row shows when either service exists, while the phone and SMS rows each depend
        // on their own setting. Example: a call setting with no SMS setting shows the group and
        // the phone row only.
        boolean phoneSms = viewModel.getCallSetting() != null || viewModel.getSmsSetting() != null;
        binding.clDevicePhoneSmsPushGroup.setVisibility(phoneSms ? View.VISIBLE : View.GONE);
        binding.clPhone.setVisibility(viewModel.getCallSetting() != null ? View.VISIBLE : View.GONE);
        binding.clSms.setVisibility(viewModel.getSmsSetting() != null ? View.VISIBLE : View.GONE);
        viewModel.fetchPushSettings();
        if (phoneSms) {
            viewModel.queryPushStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once, because the user may return from the system page that
        // clPushEnable opens.
        boolean allowed = NotificationManagerCompat.from(this).areNotificationsEnabled();
        binding.clPushEnable.setVisibility(allowed ? View.GONE : View.VISIBLE);
    }

    /**
     * Single-method callback so each listener can name the one field it changes.
     */
    private interface Change {
        void apply(QuecPushSettingModel model);
    }

    /** Sends the settings with the one change; the screen shows what the cloud then holds. */
    private void save(Change change) {
        // All five fields are copied into a new object, so the model last received from the
        // LiveData is never edited in place. Example: with every field true, a tap that unchecks
        // cbDevice sends a model where only deviceNotify is false.
        QuecPushSettingModel model = new QuecPushSettingModel();
        model.setEnablePush(setting.isEnablePush());
        model.setDeviceNotify(setting.isDeviceNotify());
        model.setSceneNotify(setting.isSceneNotify());
        model.setSysNotify(setting.isSysNotify());
        model.setPhoneSmsNotify(setting.isPhoneSmsNotify());
        change.apply(model);
        // setting takes the new model right away, so two quick taps build on each other and the
        // second does not undo the first.
        setting = model;
        viewModel.updatePushSetting(model);
    }

    /**
     * setChecked does not trigger the click listeners, so redrawing from a loaded model does not
     * send another save.
     */
    private void show(QuecPushSettingModel model) {
        binding.cbSystemPush.setChecked(model.isEnablePush());
        binding.cbDevice.setChecked(model.isDeviceNotify());
        binding.cbIntelligence.setChecked(model.isSceneNotify());
        binding.cbSystem.setChecked(model.isSysNotify());
        binding.cbDevicePhoneSms.setChecked(model.isPhoneSmsNotify());
    }
}
