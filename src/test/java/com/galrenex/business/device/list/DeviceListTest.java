/*
 * Robolectric tests of the home tab's device list. The first test logs out a user who has agreed
 * to the terms, builds MainActivity and follows the guest list's help button to the login screen.
 * The second builds DeleteDevicePopup for a device with a share code and for one without, and
 * compares each popup's title text and tip visibility. CloudServer is started once for the class,
 * and the activity held in `main` is torn down after each test.
 */
package com.galrenex.business.device.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.list.pop.DeleteDevicePopup;
import com.galrenex.business.quecMain.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cloud.CloudServer;
import preference.PreferenceStore;

/** The device list on the home tab, as a guest and as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
  /**
   * Kept in a field so closeMain can destroy the activity; it stays null in the popup-only test,
   * which never builds MainActivity.
   */
  private ActivityController<MainActivity> main;

  @BeforeClass
  public static void cloud() {
    // Runs once before all tests of the class, not before each one.
    CloudServer.start();
  }

  @After
  public void closeMain() {
    // Steps through pause, stop and destroy in lifecycle order; the null check skips tests that
    // built no MainActivity.
    if (main != null) main.pause().stop().destroy();
  }

  @Test
  public void aGuestsDeviceListLeadsToLogin() throws Exception {
    // Both flags are written before the activity is built, so MainActivity sees a logged-out user
    // who has agreed to the terms while it sets up.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", false);
    main = Robolectric.buildActivity(MainActivity.class).setup();
    // Lets pending main-looper work run so the list's views exist before they are looked up by
    // name.
    settle();
    View guestList = view(main.get().getWindow().getDecorView(), "device_list_container");
    // The help pages show as helper cards.
    assertEquals(View.VISIBLE, view(guestList, "helper_layout").getVisibility());
    view(guestList, "help_button").performClick();
    // Robolectric records the intent fired by the click without starting the activity, so the
    // target class can be checked from it.
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(com.galrenex.business.login.ui.LoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void deletingSharedDevicesOnlyRemovesTheShareWhileOwnDevicesAreReset() throws Exception {
    // A plain Activity is enough to host the popup; MainActivity is not needed here.
    Activity activity = Robolectric.setupActivity(Activity.class);
    DeviceModel shared = new DeviceModel();
    // The only difference from the second popup's device is this share code, which changes the
    // title and hides the tip.
    shared.setShareCode("share-1");
    DeleteDevicePopup sharedPopup = new DeleteDevicePopup(activity, List.of(shared), true);
    View sharedView = sharedPopup.getContentView();
    assertEquals("Remove 1 shared device(s)?", ((TextView) view(sharedView, "title")).getText().toString());
    assertEquals(View.GONE, view(sharedView, "tip").getVisibility());

    View ownView = new DeleteDevicePopup(activity, List.of(new DeviceModel()), true).getContentView();
    assertEquals("Delete and reset 1 device(s)?", ((TextView) view(ownView, "title")).getText().toString());
    assertEquals(View.VISIBLE, view(ownView, "tip").getVisibility());
  }
}
