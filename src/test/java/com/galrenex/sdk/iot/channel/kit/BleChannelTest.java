/*
 * Drives the BLE channel end to end under Robolectric. open() switches BleRadio on, places a
 * DeviceStandIn in range and registers a listener that writes into heard. It then starts the
 * channel through IotChannelManager and waits until the connected state is heard. send() pushes
 * transparent bytes through the same manager and records the callback's outcome in sent. Each test
 * opens its own device key, so its channel id, such as p00001_b1, differs from the other tests'.
 */
package com.galrenex.sdk.iot.channel.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.QuecBleChannelManagerEx;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import device.DeviceStandIn;
import kotlin.Unit;
import testing.BleRadio;
import testing.Screens;

/** The BLE channel: scan, connect and log in to a stand-in device through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleChannelTest {
  /**
   * Gives Screens.await a limit of 10000 and returns its verdict instead of failing, so each
   * caller decides whether a timeout is an assertion failure.
   */
  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return Screens.await(condition, 10000);
  }

  /** What the app's channel listener heard: "state p_d BLE true", "transparent p_d 0102". */
  private final List<String> heard = new CopyOnWriteArrayList<>();
  /** What the sender's callback was told: "ok", or "fail" and the message. */
  private final List<String> sent = new CopyOnWriteArrayList<>();

  /** Opens the BLE channel of a device in range as the device list does; returns once logged in. */
  private DeviceStandIn open(String dk) throws InterruptedException {
    // The radio is on and the device is already in range before startChannel runs, so the device
    // is there when the channel begins looking for it.
    BleRadio.on();
    DeviceStandIn device = DeviceStandIn.of("p00001", dk);
    BleRadio.near(device);
    // The channel id that the listener reports and that the tests send to is the product key and
    // the device key joined by an underscore, e.g. p00001_b2 for dk b2.
    QuecDeviceModel model = new QuecDeviceModel();
    model.setProductKey("p00001");
    model.setDeviceKey(dk);
    model.setCapabilitiesBitmask(4); // BLE only
    // The auth key is taken from the device itself, so the login that open() waits for can match
    // what the device expects.
    model.setAuthKey(device.bleKey());
    IotChannelManager.getInstance().addChannelListener(new ChannelListener() {
      @Override
      public void onDataReceived(String channelId, ChannelType type, QuecIotDataPointsModel data) {
        // Only transparent payloads are recorded; Arrays.toString renders the bytes 9 and 8 as [9,
        // 8], the form the transparent test matches.
        if (data.transparentData != null) heard.add("transparent " + channelId + " " + Arrays.toString(data.transparentData));
      }

      @Override
      public void onConnectStateChanged(String channelId, ChannelType type, boolean connected, String reason) {
        // Removing the QuecIotChannelType prefix from the enum name leaves the short label, so a
        // connect on p00001_b1 is stored as "state p00001_b1 BLE true".
        heard.add("state " + channelId + " " + type.name().replace("QuecIotChannelType", "") + " " + connected);
      }

      @Override
      public void onDisconnected(String channelId, ChannelType type) {
      }
    });
    IotChannelManager.getInstance().startChannel(RuntimeEnvironment.getApplication(), model, SendMode.QuecIotDataSendModeBLE, false);
    // open() only returns a channel that is logged in: the assertion fails the test if the
    // connected state for this id is not heard within the wait.
    assertTrue(await(() -> heard.contains("state p00001_" + dk + " BLE true")));
    return device;
  }

  /**
   * Wraps the bytes as a transparent-send data point in BLE mode. The callback records ok or fail
   * in sent, so a test can wait for either outcome without holding the callback.
   */
  private void send(String channelId, byte[] data) {
    QuecIotDataPointsModel model = new QuecIotDataPointsModel();
    model.action = QuecIotDataPointsModel.DataPointAction.QuecIotDataPointActionTransparent_Send;
    model.transparentData = data;
    IotChannelManager.getInstance().sendDataPoints(channelId, model, SendMode.QuecIotDataSendModeBLE, null, new callback.QuecCallback<Object>() {
      @Override
      public void onSuccess(Object ignored) {
        sent.add("ok");
      }

      @Override
      public void onFailure(QuecResult<Unit> result) {
        sent.add("fail");
      }
    });
  }

  @Test
  public void theVersionsReadAfterLoginLandInTheChannelInfo() throws Exception {
    open("b1");
    // The channel info only appears once the versions have been read after login, so it is polled
    // for instead of being read right after open().
    assertTrue(await(() -> QuecBleChannelManagerEx.INSTANCE.getChannelInfo("p00001_b1") != null));
    BleChannelInfo info = QuecBleChannelManagerEx.INSTANCE.getChannelInfo("p00001_b1");
    // The version 1.0.0 and a first version entry named module are what this device reports.
    assertEquals("1.0.0", info.getVersion());
    assertEquals("module", info.getVersionInfos().get(0).getName());
  }

  @Test
  public void transparentDataReachesTheDeviceAndItsDataTheListener() throws Exception {
    DeviceStandIn device = open("b2");
    send("p00001_b2", new byte[]{1, 2, 3});
    // The bytes are compared by content with Arrays.equals, because arrays compare by identity;
    // any matching write the device has received is enough.
    assertTrue(await(() -> device.transparentReceived().stream().anyMatch(b -> Arrays.equals(b, new byte[]{1, 2, 3}))));
    assertTrue(await(() -> sent.contains("ok")));
    // The reverse direction: bytes sent by the device must reach the listener, recorded as
    // "transparent p00001_b2 [9, 8]".
    device.sendTransparent(new byte[]{9, 8});
    assertTrue(await(() -> heard.contains("transparent p00001_b2 [9, 8]")));
  }

  @Test
  public void aRefusedSendReachesTheCallersFailure() throws Exception {
    DeviceStandIn device = open("b3");
    // Once the device refuses writes, the send must end in the callback's onFailure, which records
    // fail.
    device.refuseBleWrites(true);
    send("p00001_b3", new byte[]{4});
    assertTrue(await(() -> sent.contains("fail")));
  }
}
