/*
 * Covers nearby search and pairing through several paths: the full UI route from the home tab's
 * add-device popup, through DeviceSearchActivity, the Wi-Fi sheet and the edit screen, back to the
 * home device list; the Bluetooth permission dialog; a Bluetooth-only device; parsing an
 * advertisement record; and a wrong password ending on DeviceFailActivity. The helpers share one
 * pattern: poll with await(), force a 1080x1920 layout so RecyclerView rows exist, and pick out
 * the test's device by its BLE MAC. What the cloud bound is read back through queryDeviceList.
 */
package com.galrenex.business.smart.config.device.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.await;
import static testing.Screens.settle;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.app.Dialog;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.galrenex.business.smart.config.customView.dialog.BluetoothTipDialog;
import org.robolectric.android.controller.ActivityController;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import preference.PreferenceStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.smart.config.device.adapter.DeviceAdapter;
import com.galrenex.business.smart.config.device.fail.DeviceFailActivity;
import org.robolectric.Robolectric;
import java.util.Collections;
import static testing.Screens.view;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.pairing.SearchedDevice;
import app.pairing.PairingError;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.PairingEndpoints;
import device.DeviceStandIn;
import testing.BleRadio;
import testing.Screens;

/** Searching finds a new device over BLE; pairing gives it the Wi-Fi and the cloud binds it to the user; a failure shows DeviceFailActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchPairingTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static Map<String, String> deviceNames() throws InterruptedException {
    Map<String, String> names = new HashMap<>();
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      // Keyed by device key, so a duplicate key keeps the last name; settle() below must run
      // before the map is complete.
      for (QuecDeviceModel d : r.getData().getList()) names.put(d.getDeviceKey(), d.getDeviceName());
    });
    settle();
    return names;
  }

  /** The view model searches, the device comes in range and is listed; pairing runs with the Wi-Fi given. */
  private static SearchedDevice searchAndPair(DeviceSearchViewModel vm, DeviceStandIn device, String pwd) throws InterruptedException {
    BleRadio.on();
    vm.refreshPermissionState(RuntimeEnvironment.getApplication());
    vm.searchDevices(RuntimeEnvironment.getApplication());
    settle();
    BleRadio.near(device);
    // First waits for any listing, then for this device's own row.
    assertTrue(await(() -> vm.deviceList.getValue() != null && !vm.deviceList.getValue().isEmpty()));
    assertTrue(await(() -> find(vm, device) != null));
    SearchedDevice found = find(vm, device);
    // The credentials are saved before startPairing, whose last argument true makes pairing use
    // them; every listed device is passed, but only this device's status is awaited.
    vm.saveWifiCredentials("Home", pwd);
    vm.startPairing(RuntimeEnvironment.getApplication(), vm.deviceList.getValue(), true);
    assertTrue(await(() -> found.getPairStatus() == 2 || found.getPairStatus() == 3));
    settle();
    vm.releaseRepository();
    return found;
  }

  private static SearchedDevice find(DeviceSearchViewModel vm, DeviceStandIn device) {
    // Has no null check, unlike the network test's find; it is only called after deviceList has
    // been awaited as non-empty.
    for (SearchedDevice d : vm.deviceList.getValue()) {
      if (device.bleMac().equals(d.getPairDeviceBean().getBleDevice().getMac())) return d;
    }
    return null;
  }

  private static void layout(View root) {
    // findViewByPosition and clicks on rows need this pass; without it the RecyclerView holds no
    // child views.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** The search list's row of the device (devices of earlier tests may be in range too), or -1. */
  private static int row(DeviceSearchActivity search, DeviceStandIn device) {
    // Reads the adapter's data rather than the view model, so the index matches the rows on
    // screen.
    List<SearchedDevice> rows = ((DeviceAdapter) ((RecyclerView) view(search, "recyclerView")).getAdapter()).getData();
    for (int i = 0; i < rows.size(); i++) {
      if (device.bleMac().equals(rows.get(i).getPairDeviceBean().getBleDevice().getMac())) return i;
    }
    return -1;
  }

  /** A new user opens nearby search from the home tab's add-device entry, adds the found device with the router's Wi-Fi (its row shows it added), and finds it in the home tab's device list. */
  @Test
  public void aNewUserAddsTheFoundDeviceFromTheHomeTab() throws Exception {
    Screens.newUser("search@pair.com");
    // Marks the agreement as accepted and the user as logged in before MainActivity is built.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "a1b2c3d4").forPairing("Home", "secret12");
    BleRadio.on();

    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    layout(main.get().getWindow().getDecorView());
    view(main.get(), "add_device_btn").performClick();
    settle();
    // The add-device button opens a PopupWindow; its content holds the nearby-search entry.
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    // The cloud's pairing setting is automatic search.
    PairingEndpoints.manualSearch = false;
    view(popup, "layout_near_find").performClick();
    MainActivity home = main.get();
    assertTrue(await(() -> shadowOf(home).peekNextStartedActivity() != null));
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(DeviceSearchActivity.class.getName(), next.getComponent().getClassName());

    // Built from the intent MainActivity recorded, so the search screen gets the same extras it
    // would in the app.
    ActivityController<DeviceSearchActivity> screen = Robolectric.buildActivity(DeviceSearchActivity.class, next).setup();
    DeviceSearchActivity search = screen.get();
    BleRadio.near(device);
    assertTrue(await(() -> row(search, device) >= 0));
    layout(search.getWindow().getDecorView());
    RecyclerView list = (RecyclerView) view(search, "recyclerView");
    // Needs the layout pass just above; row() is looked up again because rows from other devices
    // can shift the index.
    View found = list.getLayoutManager().findViewByPosition(row(search, device));
    // The device's displayed name is kept so the home tab's list can be searched for it at the
    // end.
    String name = ((TextView) view(found, "tv_device_name")).getText().toString();
    view(found, "iv_status").performClick();
    settle();

    // The Wi-Fi sheet asks for the router's name and password.
    Dialog wifi = ShadowDialog.getLatestDialog();
    ((EditText) view(wifi.getWindow().getDecorView(), "et_wifi_name")).setText("Home");
    ((EditText) view(wifi.getWindow().getDecorView(), "et_wifi_pwd")).setText("secret12");
    view(wifi.getWindow().getDecorView(), "btnNext").performClick();
    // Taken from the adapter after the sheet is confirmed; its status reaching 2 marks the device
    // as added.
    SearchedDevice added = ((DeviceAdapter) list.getAdapter()).getData().get(row(search, device));
    assertTrue(await(() -> added.getPairStatus() == 2));
    settle();
    // Laid out again so the row is rebound and tv_message shows the new state.
    layout(search.getWindow().getDecorView());
    assertEquals("Added", ((TextView) view(list.getLayoutManager().findViewByPosition(row(search, device)), "tv_message")).getText().toString());
    assertEquals("Home", device.ssid());
    // The add button is expected to be visible once a device has been added.
    assertEquals(View.VISIBLE, view(search, "addButton").getVisibility());

    view(search, "addButton").performClick();
    next = shadowOf(search).getNextStartedActivity();
    assertEquals(EditDeviceActivity.class.getName(), next.getComponent().getClassName());
    // The edit screen is built from the recorded intent and saved with its defaults.
    EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, next).setup().get();
    settle();
    view(edit, "saveButton").performClick();
    settle();
    // Both screens are destroyed so that a new MainActivity below loads the device list from
    // scratch.
    screen.pause().stop().destroy();
    main.pause().stop().destroy();

    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    layout(main.get().getWindow().getDecorView());
    settle();
    // The home tab's "All" page lists the family's devices.
    ((ViewPager2) view(main.get(), "room_view_pager")).setCurrentItem(1, false);
    // Settles and lays out twice more, so that the newly selected page, and any rows loaded after
    // the first pass, are drawn before the texts are collected.
    settle();
    layout(main.get().getWindow().getDecorView());
    settle();
    layout(main.get().getWindow().getDecorView());
    List<String> shown = texts(main.get().getWindow().getDecorView(), new ArrayList<>());
    main.pause().stop().destroy();
    // The collected texts serve as the failure message, to show what the home tab did display.
    assertTrue(shown.toString(), shown.contains(name));
  }

  /** Without the Bluetooth permission the search shows the Bluetooth dialog; granted there, the search runs and lists the device. */
  /** A record that ends after the flags' low byte still gives its device. */
  @Test
  public void aRecordWithOneFlagsByteStillGivesItsDevice() {
    byte[] data = {0x51, 0x55, 'Q', 'U', 'E', 'C', 0, 1, 2, 'p', '1', 3, 0x12, 0x34, 0x56, 1, 0};
    // The assertions check that both the product key and the device key come out of this short
    // record.
    app.ble.BleDevice device = app.ble.BleDevice.fromAdvertisement("Lamp", "AA:BB:CC:DD:EE:01", data, null);
    assertTrue(device != null);
    assertEquals("p1", device.getProductKey());
    assertEquals("123456", device.getDeviceKey());
  }

  @Test
  public void theSearchAsksForTheBluetoothPermissionItLacks() throws Exception {
    Screens.newUser("bleperm@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "c1b2c3d4").forPairing("Home", "secret12");
    // Location permission, the adapter and GPS are all set up here while BLUETOOTH_SCAN is not, so
    // the missing Bluetooth permission is the only thing that can bring up the dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
    settle();
    Dialog ble = ShadowDialog.getLatestDialog();
    // String.valueOf names the dialog actually found in the failure message, and also copes with
    // no dialog at all.
    assertTrue(String.valueOf(ble), ble instanceof BluetoothTipDialog && ble.isShowing());
    // The dialog's button must request BLUETOOTH_SCAN first, which the next lines read back from
    // the shadow.
    view(ble.getWindow().getDecorView(), "tvGoSetting").performClick();
    ShadowActivity.PermissionsRequest asked = shadowOf(search).getLastRequestedPermission();
    assertEquals(Manifest.permission.BLUETOOTH_SCAN, asked.requestedPermissions[0]);
    // The radio is turned on before the grant, so the search that the grant starts can scan.
    BleRadio.on();
    // Robolectric records permission requests without answering them, so the grant is passed
    // straight to the activity.
    search.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    settle();
    assertFalse(ble.isShowing());
    BleRadio.near(device);
    assertTrue(await(() -> row(search, device) >= 0));
  }

  /** A Bluetooth-only device is listed by the search and pairs by near-field binding, with no Wi-Fi asked; the cloud binds it. */
  @Test
  public void aBluetoothOnlyDeviceIsFoundAndBound() throws Exception {
    Screens.newUser("bleonly@pair.com");
    // bluetoothOnly() has no router, so pairing must not ask for Wi-Fi.
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "d1b2c3d4").bluetoothOnly();
    BleRadio.on();
    DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class).setup().get();
    BleRadio.near(device);
    assertTrue(await(() -> row(search, device) >= 0));
    layout(search.getWindow().getDecorView());
    RecyclerView list = (RecyclerView) view(search, "recyclerView");
    // No Wi-Fi sheet follows this click; the status alone is awaited.
    view(list.getLayoutManager().findViewByPosition(row(search, device)), "iv_status").performClick();
    SearchedDevice added = ((DeviceAdapter) list.getAdapter()).getData().get(row(search, device));
    assertTrue(await(() -> added.getPairStatus() == 2));
    assertTrue(deviceNames().containsKey("d1b2c3d4"));
  }

  private static List<String> texts(View v, List<String> out) {
    // Depth-first; only TextViews that are shown are added, so text on hidden pages of the pager
    // is left out.
    if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    return out;
  }

  @Test
  public void aWrongWifiPasswordFailsThePairing() throws Exception {
    Screens.newUser("wrongpwd@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "b1b2c3d4").forPairing("Home", "secret12");
    // "wrong" differs from the router's "secret12", which should give status 3, the password error
    // and no cloud binding.
    SearchedDevice found = searchAndPair(new DeviceSearchViewModel(), device, "wrong");
    assertEquals(3, found.getPairStatus());
    assertEquals(PairingError.PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR, found.getErrorCode().getType());
    assertTrue(!deviceNames().containsKey("b1b2c3d4"));

    // The failed row's details open the failure screen with the error's tip.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    DeviceAdapter adapter = new DeviceAdapter();
    list.setAdapter(adapter);
    host.setContentView(list);
    adapter.setList(Collections.singletonList(found));
    View root = host.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    // The row's details link starts DeviceFailActivity, which Robolectric records rather than
    // launches.
    view(list.getChildAt(0), "tv_view_detail").performClick();
    Intent next = shadowOf(host).getNextStartedActivity();
    assertEquals(DeviceFailActivity.class.getName(), next.getComponent().getClassName());
    DeviceFailActivity fail = Robolectric.buildActivity(DeviceFailActivity.class, next).setup().get();
    settle();
    // The failure screen's reason comes from the device's error code, here the wrong-password tip.
    assertTrue(((TextView) view(fail, "reasonText")).getText().toString().contains("Wrong Wi-Fi password"));
  }
}
