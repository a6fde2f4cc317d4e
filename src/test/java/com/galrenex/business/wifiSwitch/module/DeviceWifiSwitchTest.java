/*
 * Drives QuecDeviceWifiListActivity and WifiSwitchApiSingleton under Robolectric. The first test
 * opens a BLE channel to a DeviceStandIn through IotChannelManager and opens the screen without
 * oldSsid, so the screen asks the device for its network. It then picks a network and checks that
 * the switch reaches the device. The other two give no link to the device and expect the "Connect
 * to the device first" popup, from the screen and from the switch service. The activity's popups
 * are reached by reflection on its private fields.
 */
package com.galrenex.business.wifiSwitch.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.wifiSwitch.module.ui.activity.QuecDeviceWifiListActivity;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import device.DeviceStandIn;

import razerdp.basepopup.BasePopupWindow;
import testing.BleRadio;
import testing.Screens;
import wifi.WifiSwitchApiSingleton;

/** The device Wi-Fi switch screen: the device's current network, and switching needs a link to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiSwitchTest {
  /**
   * Gives every wait in this file a 10 s limit, passed on to Screens.await.
   */
  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return Screens.await(condition, 10000);
  }

  /**
   * EXACTLY on both axes gives RecyclerView a full screen to lay out rows; without this pass
   * getChildAt(0) below returns null.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  @Test
  public void theScreenShowsTheDevicesNetworkAndSwitchesItOverBluetooth() throws Exception {
    BleRadio.on();
    DeviceStandIn device = DeviceStandIn.of("p00001", "c7");
    BleRadio.near(device);
    QuecDeviceModel model = new QuecDeviceModel();
    model.setProductKey("p00001");
    model.setDeviceKey("c7");
    model.setCapabilitiesBitmask(4); // BLE only
    // The auth key is the same bleKey the DeviceStandIn reports.
    model.setAuthKey(device.bleKey());
    IotChannelManager.getInstance().startChannel(RuntimeEnvironment.getApplication(), model, SendMode.QuecIotDataSendModeBLE, false);
    // Channels are keyed as productKey_deviceKey, here "p00001_c7". The screen is opened only once
    // a BLE channel exists under that key.
    assertTrue(await(() -> IotChannelManager.getInstance().hasChannelType("p00001_c7", QuecIotChannelTypeMask.getChannelTypeBle())));

    // No oldSsid: the screen asks the device (status query 0x31) for its network.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuecDeviceWifiListActivity.class)
        .putExtra("productKey", "p00001").putExtra("deviceKey", "c7");
    QuecDeviceWifiListActivity a = Robolectric.buildActivity(QuecDeviceWifiListActivity.class, intent).setup().get();
    TextView current = (TextView) view(a, "currentSsidText");
    // Polls until the device's reply sets the current network to Home.
    assertTrue(await(() -> "Home".equals(current.getText().toString())));

    // Another network, by name and password: the device switches, the screen shows it connected.
    layout(a.getWindow().getDecorView());
    RecyclerView list = (RecyclerView) view(a, "wifiRecycler");
    // The first row opens the name-and-password popup, which the activity holds in
    // wifiInputNamePop.
    list.getChildAt(0).performClick();
    settle();
    // The popup is a private BasePopupWindow field, so its content view is reached through
    // reflection.
    Field f = QuecDeviceWifiListActivity.class.getDeclaredField("wifiInputNamePop");
    f.setAccessible(true);
    View pop = ((BasePopupWindow) f.get(a)).getContentView();
    ((EditText) pop.findViewById(R.id.etPopSsid)).setText("Office");
    ((EditText) pop.findViewById(R.id.etPopPwd)).setText("secret12");
    pop.findViewById(R.id.tvPopConfirm).performClick();
    // The switch is checked at both ends: first the device's ssid, then connectedView and the
    // shown name on the screen.
    assertTrue(await(() -> "Office".equals(device.ssid())));
    assertTrue(await(() -> view(a, "connectedView").getVisibility() == View.VISIBLE));
    assertEquals("Office", current.getText().toString());
  }

  @Test
  public void switchingAsksToConnectToTheDeviceFirst() throws Exception {
    // No channel is opened for these keys in this test. oldSsid and signal_strength are given, so
    // the screen shows Home without asking the device.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuecDeviceWifiListActivity.class)
        .putExtra("productKey", "pkWifi").putExtra("deviceKey", "dkWifi")
        .putExtra("oldSsid", "Home").putExtra("signal_strength", "-50");
    QuecDeviceWifiListActivity a = Robolectric.buildActivity(QuecDeviceWifiListActivity.class, intent).setup().get();
    settle();
    assertEquals("Home", ((TextView) view(a, "currentSsidText")).getText().toString());
    // No Bluetooth or Wi-Fi link to the device: its list does not come, the screen stops loading.
    assertEquals(View.GONE, view(a, "loadingView").getVisibility());

    View root = a.getWindow().getDecorView();
    // The same measure-and-layout pass as layout(), so the list has rows to read.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    RecyclerView list = (RecyclerView) view(a, "wifiRecycler");
    assertEquals("Other network", ((TextView) view(list.getChildAt(0), "tvSsid")).getText().toString());
    list.getChildAt(0).performClick();
    settle();

    // connectWifiBlePop is read through reflection to check that it is showing and what its title
    // says.
    Field f = QuecDeviceWifiListActivity.class.getDeclaredField("connectWifiBlePop");
    f.setAccessible(true);
    BasePopupWindow connect = (BasePopupWindow) f.get(a);
    assertTrue(connect.isShowing());
    assertEquals("Connect to the device first",
        ((TextView) connect.getContentView().findViewById(R.id.tvPopTitle)).getText().toString());
  }

  @Test
  public void theSwitchServiceAsksHowToConnectToADeviceWithNoLink() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // No list screen is involved here: the service shows the popup over host itself. That is why
    // it is found as the application's latest popup window and not through a field.
    WifiSwitchApiSingleton.getInstance().switchWifi(host, "pkAsk", "dkAsk", "Home", "-50", false);
    settle();
    // Robolectric records the popup windows shown in the application, and getLatestPopupWindow
    // returns the last of them.
    PopupWindow connect = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(connect.isShowing());
    assertEquals("Connect to the device first",
        ((TextView) connect.getContentView().findViewById(R.id.tvPopTitle)).getText().toString());
  }
}
