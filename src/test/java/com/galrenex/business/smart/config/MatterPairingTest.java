package com.galrenex.business.smart.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.smart.config.device.bean.DeviceState;
import com.galrenex.business.smart.config.device.matter.DeviceSearchMatterViewModel;
import com.galrenex.sdk.matter.discovery.DeviceDiscovery;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chip.setuppayload.DiscoveryCapability;
import cloud.CloudServer;
import cloud.PairingEndpoints;
import device.MatterDeviceStandIn;
import testing.Screens;

/** Adding a Matter device from its setup QR code: parsed, found on the network, commissioned by the stand-in device and bound by the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class MatterPairingTest {
  /** Vendor 0xFFF1, product 0x8001, on-network discovery, discriminator 3840, PIN 20202021, Quec product key "p11sw01" (tag 0x80). */
  private static final String QUEC_QR = "MT:-24J0AFN00KA064IJ3P0YF-800OSK11PXJ1.A40";

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void aMatterCodeIsParsedAndTheDeviceCommissionedAndBound() throws Exception {
    Screens.newUser("matter@pair.com");
    PairingEndpoints.matterProduct(0xFFF1, 0x8001, "p11sw01");
    PairingEndpoints.make("p11sw01", "dkMatter01", null, "bind01");
    Map<String, String> reported = new HashMap<>();
    reported.put("pk", "p11sw01");
    reported.put("dk", "dkMatter01");
    reported.put("bindingCode", "bind01");
    MatterDeviceStandIn device = MatterDeviceStandIn.start(20202021, 3840, reported);
    Application app = RuntimeEnvironment.getApplication();

    DeviceSearchMatterViewModel vm = new DeviceSearchMatterViewModel();
    vm.parseIntent(new Intent().putExtra("matter_code", QUEC_QR), app);
    settle();
    assertEquals(0xFFF1, vm.setupPayload.vendorId);
    assertEquals(3840, vm.setupPayload.discriminator);
    assertTrue(vm.setupPayload.discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK));
    assertEquals(1, vm.discoveryMode);
    DeviceBean bean = vm.devices.get(0);
    assertEquals("Smart Switch", bean.getName());

    findAndAdd(vm, device, bean);
    for (int i = 0; i < 6 && bean.getDeviceBindState() != 111; i++) {
      settle();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
    assertTrue(device.nodeId() > 0);
    assertEquals(111, bean.getDeviceBindState());
    assertEquals("dkMatter01", bean.getDeviceKey());
    assertEquals("Smart Switch", deviceNames().get("dkMatter01"));
    device.stop();
  }

  /** The device advertises itself over DNS-SD (the network hands the app its record); then it is added as the screen adds it. */
  private static void findAndAdd(DeviceSearchMatterViewModel vm, MatterDeviceStandIn device, DeviceBean bean) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    vm.startDeviceSearch(app);
    ShadowNsdManager nsd = Shadow.extract(app.getSystemService(Context.NSD_SERVICE));
    NsdServiceInfo found = new NsdServiceInfo();
    found.setServiceName("A1B2C3D4E5F60708");
    found.setServiceType(DeviceDiscovery.SERVICE_TYPE);
    nsd.getDiscoveryListeners(DeviceDiscovery.SERVICE_TYPE).get(0).onServiceFound(found);
    NsdServiceInfo resolved = new NsdServiceInfo();
    resolved.setServiceName(found.getServiceName());
    resolved.setHost(InetAddress.getByName(device.address()));
    resolved.setPort(device.port());
    resolved.setAttribute("D", String.valueOf(device.discriminator()));
    nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);
    settle();
    assertNotNull(vm.deviceListLiveData.getValue());

    // the screen's part: each change of the device states is handed back to the view model
    vm.deviceStateLiveData.observeForever(states -> {
      if (vm.failureCount < states.size() && states.get(vm.failureCount).getDeviceBean().getDeviceBindState() == 101) {
        states.get(vm.failureCount).getDeviceBean().setDeviceBindState(102);
      }
      for (DeviceState state : states) {
        if (!state.isEnd() && state.getDeviceBean() != null) vm.handleDeviceState(state, states, app);
      }
    });
    vm.addDeviceState(0, bean);
  }

  @Test
  public void aDeviceRefusingTheSetupPinFailsCommissioning() throws Exception {
    Screens.newUser("matterpin@pair.com");
    MatterDeviceStandIn device = MatterDeviceStandIn.start(11111111, 3840, new HashMap<>());
    DeviceSearchMatterViewModel vm = new DeviceSearchMatterViewModel();
    vm.parseIntent(new Intent().putExtra("matter_code", QUEC_QR), RuntimeEnvironment.getApplication());
    settle();
    DeviceBean bean = vm.devices.get(0);
    findAndAdd(vm, device, bean);
    settle();
    settle();
    assertEquals(110, bean.getDeviceBindState());
    assertEquals(-1, device.nodeId());
    device.stop();
  }

  private static Map<String, String> deviceNames() throws InterruptedException {
    Map<String, String> names = new HashMap<>();
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) names.put(d.getDeviceKey(), d.getDeviceName());
    });
    settle();
    return names;
  }
}
