/*
 * Shows a fixed layout whose only logic is the title. The title bar takes the third-voice entry's
 * title from QuecOemAppConfig.userCenter when that entry exists and its title is not empty.
 * Otherwise it keeps whatever title the layout sets. The view model is created through
 * ViewModelProvider before the layout is set, and nothing here reads it back.
 */
package com.galrenex.business.personal.center.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.viewModel.ThirdVoiceViewModel;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;

/** The "my" tab's third-party voice row: which voice assistants control the devices, under the title the app's config gives. */
public class ThirdVoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ViewModelProvider(this).get(ThirdVoiceViewModel.class);
        setContentView(R.layout.quec_personal_center_third_voice);
        QuecTitleBar titleBar = findViewById(R.id.titleBar);
        QuecUserCenterSubModel config = QuecOemAppConfig.userCenter.getThirdVoice();
        if (config != null && !TextUtils.isEmpty(config.getTitle())) {
            titleBar.setCenterText(config.getTitle());
        }
        titleBar.setLeftClickListener(v -> finish()).build();
    }
}
