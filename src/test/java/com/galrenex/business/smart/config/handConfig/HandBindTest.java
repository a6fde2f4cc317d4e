/*
 * Walks the manual bind path against the local CloudServer. openBindScreen turns on Bluetooth,
 * Wi-Fi and GPS location, sets PairingEndpoints.manualSearch and calls jumpToDeviceSearch. It then
 * follows each started intent through HandConfigActivity and HandResetActivity into
 * HandBindActivity, keeping that screen's controller in a static field for the @After teardown.
 * One test brings a device into range and enters the Wi-Fi, expecting EditDeviceActivity and the
 * device in the account's list. The other lets the search lapse and checks the failure page.
 */
package com.galrenex.business.smart.config.handConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.await;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.smart.config.customView.dialog.WifiDataBottomDialog;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper;
import com.galrenex.business.smart.config.handConfig.ui.HandBindActivity;
import com.galrenex.business.smart.config.handConfig.ui.HandConfigActivity;
import com.galrenex.business.smart.config.handConfig.ui.HandResetActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.PairingEndpoints;
import device.DeviceStandIn;
import smartconfig.route.SmartConfigRouter;
import testing.BleRadio;
import testing.Screens;

/** Manual bind: the add-device entry opens the product picker, the reset guide, then the bind screen finds the device and binds it with the Wi-Fi the user enters. */
@RunWith(RobolectricTestRunner.class)
public class HandBindTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Written by openBindScreen, which both tests call before close() runs after them.
   */
  private static ActivityController<HandBindActivity> bindScreen;

  /** Leaving the bind screen stops its search and pairing. */
  @After
  public void close() {
    // Pause, stop and destroy, in the order Android uses when the screen is left.
    bindScreen.pause().stop().destroy();
  }

  private static List<String> deviceKeys() throws InterruptedException {
    List<String> keys = new ArrayList<>();
    // The list arrives through a callback, so settle runs before keys is returned; an empty list
    // gives an empty result.
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) keys.add(d.getDeviceKey());
    });
    settle();
    return keys;
  }

  private static void layout(Activity a) {
    View root = a.getWindow().getDecorView();
    // Both dimensions are EXACTLY so each RecyclerView gets a full screen. Without this layout
    // pass it attaches no children, and the row scan below finds nothing.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** From the add-device entry to the bind screen, the product picked by hand. */
  private static HandBindActivity openBindScreen(String product) throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    BleRadio.on();
    ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // Set before jumpToDeviceSearch, which the next assertions expect to open HandConfigActivity.
    PairingEndpoints.manualSearch = true;
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    SmartConfigRouter.getInstance().jumpToDeviceSearch(home, 0);
    // Polls until the router has queued an intent, instead of checking once right after the call.
    assertTrue(await(() -> shadowOf(home).peekNextStartedActivity() != null));
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(HandConfigActivity.class.getName(), next.getComponent().getClassName());
    HandConfigActivity pick = Robolectric.buildActivity(HandConfigActivity.class, next).setup().get();
    settle();
    layout(pick);
    RecyclerView products = (RecyclerView) view(pick, "recyclerSecond");
    View item = null;
    // Only rows laid out on screen are scanned. The wanted product must be among them, or item
    // stays null and the click throws NullPointerException.
    for (int i = 0; i < products.getChildCount(); i++) {
      if (product.equals(((TextView) view(products.getChildAt(i), "tv_name")).getText().toString())) item = products.getChildAt(i);
    }
    item.performClick();
    next = shadowOf(pick).getNextStartedActivity();
    assertEquals(HandResetActivity.class.getName(), next.getComponent().getClassName());
    HandResetActivity reset = Robolectric.buildActivity(HandResetActivity.class, next).setup().get();
    settle();
    assertEquals("1", ((TextView) view(reset, "tvStepLen")).getText().toString());
    view(reset, "tvNextStep").performClick();
    next = shadowOf(reset).getNextStartedActivity();
    assertEquals(HandBindActivity.class.getName(), next.getComponent().getClassName());
    // The controller is kept, not only the activity, so close() can drive its lifecycle.
    bindScreen = Robolectric.buildActivity(HandBindActivity.class, next).setup();
    return bindScreen.get();
  }

  /** The bind screen asks for the Wi-Fi: the user enters its name and password. */
  private static void enterWifi(String ssid, String pwd) throws InterruptedException {
    // Waits until the latest dialog is a showing WifiDataBottomDialog, so the fields are looked up
    // in that sheet and not in an earlier dialog.
    assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof WifiDataBottomDialog && ShadowDialog.getLatestDialog().isShowing()));
    Dialog sheet = ShadowDialog.getLatestDialog();
    View root = sheet.getWindow().getDecorView();
    ((EditText) view(root, "et_wifi_name")).setText(ssid);
    ((EditText) view(root, "et_wifi_pwd")).setText(pwd);
    view(root, "btnNext").performClick();
  }

  @Test
  public void aProductPickedByHandIsFoundAndBound() throws Exception {
    Screens.newUser("hand@bind.com");
    // A product no other test pairs: the switches of earlier tests stay in the radio's range.
    DeviceEndpoints.addLight();
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "c1b2c3d4").forPairing("Home", "secret12");
    HandBindActivity bind = openBindScreen("Colour Light");
    // The device comes into range only after the bind screen is open, so the screen's running
    // search is what finds it.
    BleRadio.near(device);
    enterWifi("Home", "secret12");
    // A finished bind opens EditDeviceActivity. The ssid and deviceKeys checks then confirm that
    // the device took the network and that the account now lists it.
    assertTrue(await(() -> shadowOf(bind).peekNextStartedActivity() != null));
    assertEquals(EditDeviceActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    assertEquals("Home", device.ssid());
    assertTrue(deviceKeys().contains("c1b2c3d4"));
    DeviceEndpoints.removeLight();
  }

  @Test
  public void noDeviceNearbyEndsTheSearchWithTheFailurePage() throws Exception {
    Screens.newUser("handnone@bind.com");
    // No device of this product is placed in range, so the search can only time out.
    HandBindActivity bind = openBindScreen("Temperature Sensor");
    // The search gives up after two minutes without a device of the product.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
    // Polls until the binding layout is hidden. The fail title must then match the tip
    // DeviceFailMapper builds for code -1 in the MANUAL scene.
    assertTrue(await(() -> view(bind, "layoutBinding").getVisibility() == View.GONE));
    assertEquals(View.VISIBLE, view(bind, "layoutFail").getVisibility());
    assertEquals(DeviceFailMapper.buildFailInfo(bind, -1, DeviceFailMapper.FailScene.MANUAL).getAppFailTip(),
        ((TextView) view(bind, "tvFailTitle")).getText().toString());
    // The search-timeout dialog offers to try again.
    assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
  }
}
