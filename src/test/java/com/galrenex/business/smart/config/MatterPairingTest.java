/*
 * Checks adding a Matter device from a setup code through the search screen. The router opens
 * DeviceSearchMatterActivity with the code. The test feeds the screen a DNS-SD found record and
 * then a resolved one pointing at a MatterDeviceStandIn, taps the listed device and waits for
 * commissioning and binding. One test uses a device with the code's PIN and the keys to report,
 * one a device with another PIN, and one an unparsable code. Each test that starts a device stops
 * it at its end.
 */
package com.galrenex.business.smart.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.smart.config.device.matter.DeviceSearchMatterActivity;
import com.galrenex.sdk.matter.discovery.DeviceDiscovery;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloud.CloudServer;
import cloud.PairingEndpoints;
import device.MatterDeviceStandIn;
import smartconfig.route.SmartConfigRouter;
import testing.Screens;

/** Adding a Matter device from its setup QR code on the Matter search screen: parsed, found on the network, commissioned by the stand-in device and bound by the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class MatterPairingTest {
  /** Vendor 0xFFF1, product 0x8001, on-network discovery, discriminator 3840, PIN 20202021, Quec product key "p11sw1" (tag 0x80). */
  private static final String QUEC_QR = "MT:-24J0AFN00KA064IJ3P0A1T700OSK1P13L1O0";

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void aMatterCodeIsParsedAndTheDeviceCommissionedAndBound() throws Exception {
    Screens.newUser("matter@pair.com");
    // The cloud links vendor 0xFFF1 and product 0x8001 to p11sw1 and knows device dkMatter01 with
    // binding code bind01; the device below is given the same three values to report.
    PairingEndpoints.matterProduct(0xFFF1, 0x8001, "p11sw1");
    PairingEndpoints.make("p11sw1", "dkMatter01", null, "bind01");
    Map<String, String> reported = new HashMap<>();
    reported.put("pk", "p11sw1");
    reported.put("dk", "dkMatter01");
    reported.put("bindingCode", "bind01");
    // The device takes PIN 20202021 and discriminator 3840, the values described for QUEC_QR, and
    // the map of pk, dk and bindingCode.
    MatterDeviceStandIn device = MatterDeviceStandIn.start(20202021, 3840, reported);

    DeviceSearchMatterActivity screen = open(QUEC_QR);
    RecyclerView list = deviceFound(screen, device);
    assertEquals("Smart Switch", ((TextView) view(list.getChildAt(0), "tv_device_name")).getText().toString());
    view(list.getChildAt(0), "iv_status").performClick();
    // Commissioning and binding run in the background: up to six rounds each settle and then
    // advance the main looper two seconds, stopping early once the edit button shows.
    for (int i = 0; i < 6 && view(screen, "btn_edit_device").getVisibility() != View.VISIBLE; i++) {
      settle();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
    // A positive node id shows the device was commissioned; the refused-PIN test expects -1.
    assertTrue(device.nodeId() > 0);
    assertEquals(View.VISIBLE, view(screen, "btn_edit_device").getVisibility());
    assertEquals("1 devices, 1 added", ((TextView) view(screen, "tv_scan_result")).getText().toString());
    // The bound device takes the product's name, Smart Switch.
    assertEquals("Smart Switch", deviceNames().get("dkMatter01"));

    // The edit button hands the bound device, with its key and node id, to EditDeviceActivity
    // under data and finishes the search screen.
    view(screen, "btn_edit_device").performClick();
    Intent edit = shadowOf(screen).getNextStartedActivity();
    assertEquals(EditDeviceActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals("dkMatter01", ((List<DeviceBean>) edit.getSerializableExtra("data")).get(0).getDeviceKey());
    assertEquals(device.nodeId(), ((List<DeviceBean>) edit.getSerializableExtra("data")).get(0).getNodeId());
    assertTrue(screen.isFinishing());
    device.stop();
  }

  @Test
  public void aDeviceRefusingTheSetupPinFailsCommissioning() throws Exception {
    Screens.newUser("matterpin@pair.com");
    // This device holds a PIN other than the code's, so commissioning is expected to fail.
    MatterDeviceStandIn device = MatterDeviceStandIn.start(11111111, 3840, new HashMap<>());
    DeviceSearchMatterActivity screen = open(QUEC_QR);
    RecyclerView list = deviceFound(screen, device);
    view(list.getChildAt(0), "iv_status").performClick();
    // Two settles and a fresh layout of the list let the failed row redraw with its retry icon
    // showing.
    settle();
    settle();
    list.layout(0, 0, 1000, 2000);
    assertEquals(View.VISIBLE, view(list.getChildAt(0), "iv_retry").getVisibility());
    // No node id was assigned.
    assertEquals(-1, device.nodeId());
    device.stop();
  }

  @Test
  public void anInvalidCodeIsToldAsSuch() throws Exception {
    // A code with the MT: prefix that does not parse shows the invalid code toast.
    open("MT:NOT-A-CODE");
    assertEquals("Invalid Matter code", ShadowToast.getTextOfLatestToast());
  }

  /** The screen as a scanned Matter code opens it, through the app's router. */
  private static DeviceSearchMatterActivity open(String code) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    // Starts through SmartConfigRouter as a scanned code would, then builds the activity from the
    // intent the application recorded.
    SmartConfigRouter.getInstance().startMatterAdd(app, code);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(DeviceSearchMatterActivity.class.getName(), intent.getComponent().getClassName());
    DeviceSearchMatterActivity screen = Robolectric.buildActivity(DeviceSearchMatterActivity.class, intent).setup().get();
    settle();
    return screen;
  }

  /** The device advertises itself over DNS-SD (the network hands the app its record); the screen lists it. */
  private static RecyclerView deviceFound(DeviceSearchMatterActivity screen, MatterDeviceStandIn device) throws Exception {
    // Uses Robolectric's NSD shadow in place of the network: the screen's first discovery listener
    // gets onServiceFound, then the resolve listener it registered for that record gets the
    // device's address, port and discriminator as attribute D.
    ShadowNsdManager nsd = Shadow.extract(screen.getSystemService(Context.NSD_SERVICE));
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
    RecyclerView list = (RecyclerView) view(screen, "rv_device");
    // Measuring with zero specs and laying out at 1000 by 2000 makes the single row exist for
    // getChildAt.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    assertEquals(1, list.getAdapter().getItemCount());
    return list;
  }

  private static Map<String, String> deviceNames() throws InterruptedException {
    Map<String, String> names = new HashMap<>();
    // Maps device key to name from the user's cloud list; settle waits for the callback to fill
    // the map.
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) names.put(d.getDeviceKey(), d.getDeviceName());
    });
    settle();
    return names;
  }
}
