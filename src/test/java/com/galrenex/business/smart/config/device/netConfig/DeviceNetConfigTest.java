package com.galrenex.business.smart.config.device.netConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Screens.await;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.smart.config.device.search.DeviceSearchViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.pairing.SearchedDevice;
import app.pairing.PairingDeviceInfo;
import app.pairing.PairingError;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import device.DeviceStandIn;
import razerdp.basepopup.BasePopupWindow;
import testing.BleRadio;
import testing.Screens;

/** A device paired without Wi-Fi asks for it: the network config screen lists the networks the device sees, the user picks one and types its password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNetConfigTest {
  @BeforeClass
  public static void cloud() {
    // Runs once for the class; each test then signs in its own fresh user, so the device lists
    // read back belong to that test alone.
    CloudServer.start();
  }

  private static Set<String> deviceKeys() throws InterruptedException {
    Set<String> keys = new HashSet<>();
    // The list arrives through a callback, so settle() must run the pending work before the set is
    // returned; otherwise the set could still be empty.
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) keys.add(d.getDeviceKey());
    });
    settle();
    return keys;
  }

  private static SearchedDevice find(DeviceSearchViewModel vm, DeviceStandIn device) {
    // Returns null while the live data has no value yet, so await() can poll this before the first
    // scan result is posted.
    if (vm.deviceList.getValue() == null) return null;
    for (SearchedDevice d : vm.deviceList.getValue()) {
      if (device.bleMac().equals(d.getPairDeviceBean().getBleDevice().getMac())) return d;
    }
    return null;
  }

  /** Search finds the device, pairing starts without Wi-Fi; the screen opens as DeviceSearchActivity opens it, and the password is typed into its popup. */
  private static SearchedDevice pairThroughScreen(DeviceStandIn device, String pwd) throws Exception {
    DeviceSearchViewModel vm = new DeviceSearchViewModel();
    BleRadio.on();
    vm.refreshPermissionState(RuntimeEnvironment.getApplication());
    vm.searchDevices(RuntimeEnvironment.getApplication());
    settle();
    BleRadio.near(device);
    assertTrue(await(() -> find(vm, device) != null));
    SearchedDevice found = find(vm, device);
    // The last argument false starts pairing with no saved Wi-Fi; the test expects the view model
    // to report this through errorEvent, carrying the device info the network screen needs.
    vm.startPairing(RuntimeEnvironment.getApplication(), Collections.singletonList(found), false);
    assertTrue(await(() -> vm.errorEvent.getValue() != null));
    PairingDeviceInfo info = vm.errorEvent.getValue();

    // Both are set before the activity is built; the callback resumes pairing in the view model
    // with the SSID and password chosen on the screen.
    QuecDeviceNetConfigActivity.Companion.setPairInfo(info);
    QuecDeviceNetConfigActivity.Companion.setResultCallback(r ->
        vm.onWifiInputResult(info, r.getData().getSsid(), r.getData().getPwd()));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuecDeviceNetConfigActivity.class)
        .putExtra("key_mode", 1).putExtra("key_add_mode", true);
    QuecDeviceNetConfigActivity a = Robolectric.buildActivity(QuecDeviceNetConfigActivity.class, intent).setup().get();
    View root = a.getWindow().getDecorView();
    RecyclerView list = (RecyclerView) view(a, "recycler");
    // The RecyclerView creates no rows until the window is measured and laid out, so each poll
    // forces a 1080x1920 pass before counting children.
    assertTrue(await(() -> {
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      return list.getChildCount() == 2; // the two networks the device sees
    }));
    View home = list.getChildAt(0);
    assertEquals("Home", ((TextView) view(home, "tvSsid")).getText().toString());
    home.performClick();
    settle();
    // The password popup is reachable only through this private field, read by reflection;
    // renaming the field breaks the test.
    Field f = QuecDeviceNetConfigActivity.class.getDeclaredField("currentPopup");
    f.setAccessible(true);
    View pop = ((BasePopupWindow) f.get(a)).getContentView();
    ((EditText) view(pop, "etPassword")).setText(pwd);
    view(pop, "tvConnect").performClick();
    // Confirming the popup closes the screen at once, before pairing has finished, so the outcome
    // is awaited separately below.
    assertTrue(a.isFinishing());

    // Waits for either end state; the tests treat 2 as bound and 3 as failed.
    assertTrue(await(() -> found.getPairStatus() == 2 || found.getPairStatus() == 3));
    settle();
    // Released only after settle(), so callbacks from the finished pairing have run first.
    vm.releaseRepository();
    return found;
  }

  @Test
  public void theWifiChosenOnTheScreenReachesTheDeviceAndTheCloudBindsIt() throws Exception {
    Screens.newUser("netcfg@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "e1b2c3d4").forPairing("Home", "secret12");
    SearchedDevice found = pairThroughScreen(device, "secret12");
    assertEquals(2, found.getPairStatus());
    assertEquals("Home", device.ssid());
    assertTrue(deviceKeys().contains("e1b2c3d4"));
  }

  @Test
  public void aWrongPasswordTypedOnTheScreenFailsThePairing() throws Exception {
    Screens.newUser("netcfgwrong@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "f1b2c3d4").forPairing("Home", "secret12");
    // The typed password differs from the router's "secret12", so pairing must end in status 3
    // with the password error and no cloud binding.
    SearchedDevice found = pairThroughScreen(device, "wrong123");
    assertEquals(3, found.getPairStatus());
    assertEquals(PairingError.PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR, found.getErrorCode().getType());
    assertFalse(deviceKeys().contains("f1b2c3d4"));
  }
}
