/*
 * Covers device firmware upgrades as the user sees them: the count in system settings, the list of
 * devices waiting for an upgrade, starting an upgrade, the automatic-upgrade switch, and the route
 * a device panel uses to open a device's versions. A test device is added to the account with
 * FamilyEndpoints and, where needed, given an upgrade plan with OtaEndpoints. DeviceStandIn
 * reports the version the device actually runs, so the tests can see that an upgrade changes it.
 * Screens are built from the intents the previous screen queued.
 */
package com.galrenex.business.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.ota.upgrade.ui.autoUpgrade.AutoUpgradeActivity;
import com.galrenex.business.ota.upgrade.ui.singleVersion.SingleVersionActivity;
import com.galrenex.business.ota.upgrade.ui.upGradeList.WaitUpgradeDeviceListActivity;
import com.galrenex.business.personal.center.activity.SystemSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.OtaEndpoints;
import cloud.UpgradeEndpoints;
import device.DeviceStandIn;
import ota.OtaRouter;
import testing.Screens;

/** The list of devices waiting for an upgrade, from the settings, against the stand-in cloud and device. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeListTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static String text(View root, String id) {
    return ((TextView) view(root, id)).getText().toString();
  }

  @Test
  public void aDeviceWithANewVersionIsListedAndUpgradedToIt() throws Exception {
    String email = "ota-list@example.com";
    Screens.newUser(email);
    // Adds one device named Lamp under the switch product key; the two nulls leave the remaining
    // fields unset.
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "otal1", "Lamp", null, null);
    // Offers version 3.0.0 to this device; until it installs, the device reports 1.0.0.
    OtaEndpoints.setPlan(DeviceEndpoints.SWITCH_PK, "otal1", 88L, "3.0.0");

    SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    settle();
    // The settings count is 1 because exactly one device has a plan.
    assertEquals("1", text(settings.getWindow().getDecorView(), "tvDeviceUpgradeNum"));
    view(settings, "rlUpgrade").performClick();
    Intent next = shadowOf(settings).getNextStartedActivity();
    assertEquals(WaitUpgradeDeviceListActivity.class.getName(), next.getComponent().getClassName());

    WaitUpgradeDeviceListActivity list = Robolectric.buildActivity(WaitUpgradeDeviceListActivity.class, next).setup().get();
    settle();
    RecyclerView rows = (RecyclerView) view(list, "recycler_view");
    assertEquals(1, rows.getAdapter().getItemCount());
    // The only item is the first attached row.
    View row = rows.getChildAt(0);
    assertEquals("Lamp", text(row, "tv_device_name"));
    assertEquals("3.0.0", text(row, "tv_version"));
    // Listing the plan does not upgrade the device.
    assertEquals("1.0.0", DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "otal1").version());

    row.performClick();
    // Clicking the row only queues the detail intent; that screen is built after the upgrade so it
    // shows the new version.
    Intent detail = shadowOf(list).getNextStartedActivity();
    assertEquals(SingleVersionActivity.class.getName(), detail.getComponent().getClassName());
    settle();

    view(row, "rl_progress").performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    // The confirmation dialog's yes button is found by resource name and must be clicked for the
    // upgrade to start.
    confirm.findViewById(confirm.getContext().getResources().getIdentifier("yes", "id", list.getPackageName())).performClick();
    // The row follows the device's progress on the cloud until it is upgraded.
    assertTrue(Screens.await(() -> text(rows.getChildAt(0), "tv_upgrade_status").endsWith("%")));
    // Progress arrives over time, so each status is awaited: first a percentage, then "Upgraded".
    assertTrue(Screens.await(() -> text(rows.getChildAt(0), "tv_upgrade_status").equals("Upgraded")));
    assertEquals("3.0.0", DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "otal1").version());

    SingleVersionActivity versions = Robolectric.buildActivity(SingleVersionActivity.class, detail).setup().get();
    settle();
    assertEquals("module: 3.0.0", text(versions.getWindow().getDecorView(), "tv_version_info"));
  }

  @Test
  public void theAutomaticUpgradeSwitchIsSavedAndShownOnTheList() throws Exception {
    String email = "ota-auto@example.com";
    Screens.newUser(email);
    // The controller is kept so the list can be paused and resumed later to reload.
    ActivityController<WaitUpgradeDeviceListActivity> controller = Robolectric.buildActivity(WaitUpgradeDeviceListActivity.class).setup();
    WaitUpgradeDeviceListActivity list = controller.get();
    settle();
    // A new account starts with automatic upgrade off.
    assertEquals("Off", text(list.getWindow().getDecorView(), "auto_upgrade_status_text"));

    view(list, "auto_upgrade_layout").performClick();
    Intent next = shadowOf(list).getNextStartedActivity();
    assertEquals(AutoUpgradeActivity.class.getName(), next.getComponent().getClassName());
    AutoUpgradeActivity auto = Robolectric.buildActivity(AutoUpgradeActivity.class, next).setup().get();
    view(auto, "switch_auto_upgrade").performClick();
    settle();
    // Toggling the switch saves the setting on the cloud for this account.
    assertTrue(UpgradeEndpoints.autoUpgrade(email));

    // Pausing and resuming make the list read the setting again, so it shows "On".
    controller.pause().resume();
    settle();
    assertEquals("On", text(list.getWindow().getDecorView(), "auto_upgrade_status_text"));
  }

  @Test
  public void thePanelsUpgradeRouteOpensTheDevicesVersions() throws Exception {
    String email = "ota-route@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "otar1", "Lamp", null, null);

    // Any activity can start the route, so a bare one serves as the caller.
    Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
    OtaRouter.startDeviceUpgrade(panel, "otar1", DeviceEndpoints.SWITCH_PK, 0, true, 0L, null);
    Intent next = shadowOf(panel).getNextStartedActivity();
    assertEquals(SingleVersionActivity.class.getName(), next.getComponent().getClassName());
    SingleVersionActivity versions = Robolectric.buildActivity(SingleVersionActivity.class, next).setup().get();
    settle();
    // No plan was set, so the versions screen shows the device's current 1.0.0.
    assertEquals("module: 1.0.0", text(versions.getWindow().getDecorView(), "tv_version_info"));
  }
}
