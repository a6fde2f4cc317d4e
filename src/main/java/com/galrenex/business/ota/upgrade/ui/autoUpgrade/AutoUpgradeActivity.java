/*
 * Shows the automatic-upgrade switch in the state the caller passes in. On each tap it posts the
 * new state to the cloud and undoes the tap if the request fails.
 */
package com.galrenex.business.ota.upgrade.ui.autoUpgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.basic.ui.titlebar.QuecTitleBar;
import com.galrenex.business.ota.upgrade.R;

import java.util.HashMap;

import api.DeviceApiUrls;
import http.HttpMethod;

/** The upgrade list's automatic-upgrade row: the user's switch for upgrading devices automatically, saved on the cloud. */
public class AutoUpgradeActivity extends AppCompatActivity {
    private static final String ENABLED = "quec_ota_auto_upgrade_enabled";

    /**
     * isEnable only sets the switch's first state; this screen does not read the setting from the
     * cloud.
     */
    public static void start(Context context, boolean isEnable) {
        context.startActivity(new Intent(context, AutoUpgradeActivity.class).putExtra(ENABLED, isEnable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quec_ota_upgrade_activity_auto_upgrade);
        ((QuecTitleBar) findViewById(R.id.titleBar)).setLeftClickListener(v -> finish()).build();
        Switch autoUpgrade = findViewById(R.id.switch_auto_upgrade);
        // The switch starts off when the extra is absent.
        autoUpgrade.setChecked(getIntent().getBooleanExtra(ENABLED, false));
        autoUpgrade.setOnClickListener(v -> {
            // The Switch has already toggled when the click arrives, so this is the new state the
            // user asked for.
            boolean on = autoUpgrade.isChecked();
            HashMap<String, String> form = new HashMap<>();
            form.put("userDeviceUpgradeSwitch", on ? "1" : "0");
            NetworkClient.INSTANCE.requestWithSimpleResult(DeviceApiUrls.setUserDeviceUpgradeSwitchUrl(), HttpMethod.POST, null,
                    new QuecRequestOption(null, null, form), result -> {
                        if (!result.isSuccess()) {
                            // Puts the switch back to its state before the tap and shows the
                            // server's message; for example, a failed turn-on shows off again.
                            autoUpgrade.setChecked(!on);
                            ToastUtil.show(result.getMsg());
                        }
                    });
        });
    }
}
