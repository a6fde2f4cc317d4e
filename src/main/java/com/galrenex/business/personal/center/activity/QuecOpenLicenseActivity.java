/*
 * Builds the screen directly, without a binding class. It sets the layout, wires the back button,
 * and observes getLicenseContent2 into the text view before calling loadLicense. Because the
 * observer is attached first, the text appears whenever the load delivers it, and the LiveData
 * gives its latest value again to a recreated activity.
 */
package com.galrenex.business.personal.center.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.viewModel.OpenLicenseViewModel;

/** About us' open-source row: the app's open-source licences as the cloud gives them. */
public class QuecOpenLicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quec_personal_center_open_license);
        ((QuecTitleBar) findViewById(R.id.titleBar)).setLeftClickListener(v -> finish()).build();
        OpenLicenseViewModel viewModel = new ViewModelProvider(this).get(OpenLicenseViewModel.class);
        TextView content = findViewById(R.id.tv_license);
        viewModel.getLicenseContent2().observe(this, content::setText);
        viewModel.loadLicense();
    }
}
