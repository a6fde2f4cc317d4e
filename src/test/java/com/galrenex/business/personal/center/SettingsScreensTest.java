/*
 * Exercises the settings sub-screens: push-notification switches, account cancellation and the
 * licence page. Each test creates its own user through Screens.newUser and compares what the
 * screen shows with what SettingsEndpoints.settings holds for that account. The quick-tap test
 * depends on timing. It waits until the server has the first change and only then makes the second
 * tap, and both changes must survive.
 */
package com.galrenex.business.personal.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrenex.business.personal.center.activity.AboutUsActivity;
import com.galrenex.business.personal.center.activity.PushSettingActivity;
import com.galrenex.business.personal.center.activity.QuecOpenLicenseActivity;
import com.galrenex.business.personal.center.activity.SystemSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import cloud.SettingsEndpoints;
import testing.Screens;

/** The settings' sub-screens against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void pushSettingsLoadFromTheCloudAndATapSavesThere() throws Exception {
    Screens.newUser("push@example.com");
    SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    settle();
    view(settings, "rl_push_setting").performClick();
    Intent next = shadowOf(settings).getNextStartedActivity();
    assertEquals(PushSettingActivity.class.getName(), next.getComponent().getClassName());

    PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, next).setup().get();
    settle();
    // A new user's device notifications start switched on.
    assertTrue(((CheckBox) view(push, "cb_device")).isChecked());
    view(push, "cb_device").performClick();
    settle();
    // Unchecking device alerts saves deviceNotify as false and leaves sysNotify true.
    assertFalse(SettingsEndpoints.settings("push@example.com").get("deviceNotify").getAsBoolean());
    assertTrue(SettingsEndpoints.settings("push@example.com").get("sysNotify").getAsBoolean());

    // A second screen, built without an intent, loads the values from the server again, which
    // proves the save stuck.
    PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
    settle();
    assertFalse(((CheckBox) view(again, "cb_device")).isChecked());
    assertTrue(((CheckBox) view(again, "cb_system")).isChecked());
  }

  @Test
  public void twoQuickTapsAreBothSaved() throws Exception {
    Screens.newUser("push-quick@example.com");
    PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
    settle();
    view(push, "cb_device").performClick();
    // The first change reaches the cloud; its answer has not reached the screen yet.
    for (int i = 0; i < 200 && SettingsEndpoints.settings("push-quick@example.com").get("deviceNotify").getAsBoolean(); i++) Thread.sleep(10);
    view(push, "cb_system").performClick();
    settle();
    assertFalse(SettingsEndpoints.settings("push-quick@example.com").get("deviceNotify").getAsBoolean());
    assertFalse(SettingsEndpoints.settings("push-quick@example.com").get("sysNotify").getAsBoolean());
  }

  @Test
  public void confirmBeforeTheAccountIsLoadedDoesNotCrash() throws Exception {
    Screens.newUser("cancel-early@example.com");
    // Logging out means no account is loaded; the cancel screen's confirm must then leave the
    // screen open instead of finishing or crashing.
    com.galrenex.app.usersdk.service.QuecUserService.INSTANCE.logout(r -> { });
    settle();
    android.app.Activity cancel = Robolectric.buildActivity(
        com.galrenex.business.personal.center.activity.CancelAccountOperationActivity.class).setup().get();
    settle();
    ((android.widget.EditText) view(cancel, "edit_number_one")).setText("123456");
    view(cancel, "btSure").performClick();
    settle();
    assertFalse(cancel.isFinishing());
  }

  @Test
  public void cancellingTheAccountWaitsForTheCountdownBeforeContinue() throws Exception {
    Screens.newUser("cancel-entry@example.com");
    android.app.Activity entry = Robolectric.buildActivity(
        com.galrenex.business.personal.center.activity.CancelAccountEntryActivity.class).setup().get();
    // Right after start, continue is still disabled.
    assertFalse(view(entry, "btSure").isEnabled());
  }

  @Test
  public void anAccountIsCancelledWithTheCodeSentToIt() throws Exception {
    String email = "cancel-op@example.com";
    Screens.newUser(email);
    Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
        com.galrenex.business.personal.center.activity.CancelAccountOperationActivity.class).putExtra("isSevenDay", 1);
    android.app.Activity cancel = Robolectric.buildActivity(
        com.galrenex.business.personal.center.activity.CancelAccountOperationActivity.class, start).setup().get();
    settle();
    assertEquals(email, ((TextView) view(cancel, "tv_account")).getText().toString());
    // Confirm is disabled before a code is entered. et_send_code asks the server for a code, and
    // lastCode reads back the one recorded for this email.
    assertFalse(view(cancel, "btSure").isEnabled());
    view(cancel, "et_send_code").performClick();
    settle();
    ((android.widget.EditText) view(cancel, "edit_number_one")).setText(CloudServer.lastCode(email));
    view(cancel, "btSure").performClick();
    settle();

    assertEquals(com.galrenex.business.login.ui.LoginActivity.class.getName(),
        shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    assertTrue(cancel.isFinishing());
    boolean[] loggedIn = {true};
    // loggedIn starts true, so the check also fails if the callback never runs. A login with
    // Pass1234 must fail once the account is cancelled.
    com.galrenex.app.usersdk.service.QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> loggedIn[0] = r.isSuccess());
    settle();
    assertFalse(loggedIn[0]);
  }

  @Test
  public void aboutUsShowsTheOpenSourceLicences() throws Exception {
    Screens.newUser("licence@example.com");
    preference.PreferenceStore.getInstance().put("isLogin", true);
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    settle();
    view(about, "open_source_layout").performClick();
    Intent next = shadowOf(about).getNextStartedActivity();
    assertEquals(QuecOpenLicenseActivity.class.getName(), next.getComponent().getClassName());
    QuecOpenLicenseActivity licence = Robolectric.buildActivity(QuecOpenLicenseActivity.class, next).setup().get();
    settle();
    // The licence text must match the constant the endpoints serve, exactly.
    assertEquals(SettingsEndpoints.LICENSE, ((TextView) view(licence, "tv_license")).getText().toString());
  }
}
