package com.galrenex.business.smart.config.device.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import DeviceEntry.DeviceInfo2;
import app.pairing.PairingError;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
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

  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    return condition.getAsBoolean();
  }

  private static Map<String, String> deviceNames() throws InterruptedException {
    Map<String, String> names = new HashMap<>();
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) names.put(d.getDeviceKey(), d.getDeviceName());
    });
    settle();
    return names;
  }

  /** The view model searches, the device comes in range and is listed; pairing runs with the Wi-Fi given. */
  private static DeviceInfo2 searchAndPair(DeviceSearchViewModel vm, DeviceStandIn device, String pwd) throws InterruptedException {
    BleRadio.on();
    vm.refreshPermissionState(RuntimeEnvironment.getApplication());
    vm.searchDevices(RuntimeEnvironment.getApplication());
    settle();
    BleRadio.near(device);
    assertTrue(await(() -> vm.deviceList.getValue() != null && !vm.deviceList.getValue().isEmpty()));
    assertTrue(await(() -> find(vm, device) != null));
    DeviceInfo2 found = find(vm, device);
    vm.saveWifiCredentials("Home", pwd);
    vm.startPairing(RuntimeEnvironment.getApplication(), vm.deviceList.getValue(), true);
    assertTrue(await(() -> found.getPairStatus() == 2 || found.getPairStatus() == 3));
    settle();
    vm.releaseRepository();
    return found;
  }

  private static DeviceInfo2 find(DeviceSearchViewModel vm, DeviceStandIn device) {
    for (DeviceInfo2 d : vm.deviceList.getValue()) {
      if (device.bleMac().equals(d.getPairDeviceBean().getBleDevice().getMac())) return d;
    }
    return null;
  }

  @Test
  public void searchFindsTheDeviceAndPairingBindsIt() throws Exception {
    Screens.newUser("search@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "a1b2c3d4").forPairing("Home", "secret12");
    DeviceInfo2 found = searchAndPair(new DeviceSearchViewModel(), device, "secret12");
    assertEquals(2, found.getPairStatus());
    assertTrue(found.isNetConfigSuccess());
    assertEquals("Home", device.ssid());
    assertTrue(deviceNames().containsKey("a1b2c3d4"));
  }

  @Test
  public void aWrongWifiPasswordFailsThePairing() throws Exception {
    Screens.newUser("wrongpwd@pair.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "b1b2c3d4").forPairing("Home", "secret12");
    DeviceInfo2 found = searchAndPair(new DeviceSearchViewModel(), device, "wrong");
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
    view(list.getChildAt(0), "tv_view_detail").performClick();
    Intent next = shadowOf(host).getNextStartedActivity();
    assertEquals(DeviceFailActivity.class.getName(), next.getComponent().getClassName());
    DeviceFailActivity fail = Robolectric.buildActivity(DeviceFailActivity.class, next).setup().get();
    settle();
    assertTrue(((TextView) view(fail, "reasonText")).getText().toString().contains("Wrong Wi-Fi password"));
  }
}
