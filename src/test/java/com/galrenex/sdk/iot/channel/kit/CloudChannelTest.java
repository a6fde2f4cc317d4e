/*
 * Tests the cloud channel over MQTT against CloudServer, which is started once for the class.
 * login() signs an account up by e-mail code and signs it in through QuecUserService. openDevice()
 * then starts the channel of a cloud-only device and waits for its subscription. It puts the
 * DeviceStandIn online and waits for the connected state in heard. Each test that connects ends by
 * waiting until the MqttChannelManager client is down, so the next test starts from a disconnected
 * client. Each test uses its own e-mail and device key.
 */
package com.galrenex.sdk.iot.channel.kit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.WsChannelManager;
import com.galrenex.sdk.iot.channel.kit.chanel.bean.DeviceStatus;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import session.AccountSession;
import app.iot.MqttChannelManager;
import cloud.CloudServer;
import device.DeviceStandIn;
import iot.IotChannelController;
import testing.Screens;

/** The cloud channel: the app's MQTT client on Paho against the stand-in broker, after login. */
@RunWith(RobolectricTestRunner.class)
public class CloudChannelTest {
  @BeforeClass
  public static void cloud() {
    // Runs once before any test; the sign-up, the login and the MQTT connection of every test
    // depend on it.
    CloudServer.start();
  }

  /**
   * Gives Screens.await a limit of 8000, and returns the result rather than failing, so some waits
   * can go unasserted.
   */
  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return Screens.await(condition, 8000);
  }

  private static void login(String email) throws InterruptedException {
    // Sign-up needs the code the server issues. The request's own result is ignored, and the code
    // is read back from CloudServer once it has one.
    QuecUserService.INSTANCE.sendEmailCode(1, email, r -> { });
    // This wait is not asserted itself; the registration assertion below is what fails the test
    // when no code arrives.
    await(() -> CloudServer.lastCode(email) != null);
    AtomicBoolean registered = new AtomicBoolean();
    // The results come back through callbacks that may run after the call returns, so
    // AtomicBooleans carry them to the polling waits.
    QuecUserService.INSTANCE.registerByEmail(email, "Pass1234", CloudServer.lastCode(email), r -> registered.set(r.isSuccess()));
    assertTrue(await(registered::get));
    AtomicBoolean in = new AtomicBoolean();
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> in.set(r.isSuccess()));
    assertTrue(await(in::get));
  }

  /**
   * Closes all channels of WsChannelManager, then waits until the shared MqttChannelManager client
   * reports it is not connected, so no connection is left for the next test.
   */
  private static void disconnect() throws InterruptedException {
    WsChannelManager.getInstance().disconnectAll();
    assertTrue(await(() -> !MqttChannelManager.getInstance().isConnected()));
  }

  @Test
  public void connectsWithTheTokenTheCloudIssuedOnly() throws Exception {
    login("mqtt@user.com");
    String token = AccountSession.getToken();
    // A wrong token is put in place before connecting; the token the cloud issued is kept aside so
    // it can be restored afterwards.
    AccountSession.setToken("not-a-token");
    WsChannelManager.getInstance().startConnect();
    // assertFalse on a timed wait: the client must stay disconnected for the whole 3000 limit
    // while the wrong token is set.
    assertFalse(Screens.await(() -> MqttChannelManager.getInstance().isConnected(), 3000));
    AccountSession.setToken(token);
    // On a loaded machine the refused attempt may still be under way; startConnect skips a client
    // that is not disconnected, so it is asked again, as the app's own triggers do.
    assertTrue(Screens.await(() -> {
      WsChannelManager.getInstance().startConnect();
      return MqttChannelManager.getInstance().isConnected();
    }, 15000));
    disconnect();
  }

  /** What the app's channel listener heard: "state p_d WS true", "data p_d 2=42". */
  private final List<String> heard = new CopyOnWriteArrayList<>();

  /**
   * Logs in and opens the cloud channel of a cloud-only device as the device list does, with the
   * device's stand-in online; returns the stand-in once the app has seen it online.
   */
  private DeviceStandIn openDevice(String email, String dk) throws InterruptedException {
    login(email);
    QuecDeviceModel device = new QuecDeviceModel();
    device.setProductKey("p00001");
    device.setDeviceKey(dk);
    device.setCapabilitiesBitmask(1); // cloud only
    IotChannelManager.getInstance().addChannelListener(new ChannelListener() {
      @Override
      public void onDataReceived(String channelId, ChannelType type, QuecIotDataPointsModel model) {
        // Each data point of a report becomes one entry, so a report of id 2 with value 42 on
        // channel p00001_d2 is stored as "data p00001_d2 2=42".
        for (QuecIotDataPointsModel.DataModel dp : model.dps) heard.add("data " + channelId + " " + dp.id + "=" + dp.value);
      }

      @Override
      public void onConnectStateChanged(String channelId, ChannelType type, boolean connected, String reason) {
        // The channel type is labelled the same way as in the BLE test, with the
        // QuecIotChannelType prefix removed: WS for the cloud channel, and Unknown after
        // closeAllChannels.
        heard.add("state " + channelId + " " + type.name().replace("QuecIotChannelType", "") + " " + connected);
      }

      @Override
      public void onDisconnected(String channelId, ChannelType type) {
      }
    });
    // The device is only made online after isWsSubscribed confirms the subscription, and the
    // connected state is awaited after that.
    IotChannelManager.getInstance().startChannels(RuntimeEnvironment.getApplication(), List.of(device));
    assertTrue(await(() -> IotChannelManager.getInstance().isWsSubscribed(device)));
    // The DeviceStandIn is given the same product and device keys as the model, which ties it to
    // channel p00001_ plus dk.
    DeviceStandIn standIn = DeviceStandIn.of("p00001", dk);
    standIn.setOnline(true);
    assertTrue(await(() -> heard.contains("state p00001_" + dk + " WS true")));
    return standIn;
  }

  @Test
  public void aWrittenDataPointReachesTheDevice() throws Exception {
    DeviceStandIn device = openDevice("write@user.com", "d1");
    List<QuecIotDataPointsModel.DataModel> dps = List.of(new QuecIotDataPointsModel.DataModel(1, "switch", true, "1"));
    // Writes data point 1, named switch, as true on channel p00001_d1 in WS mode. The callback
    // ignores the outcome, so success is judged only by the value the device ends up holding.
    IotChannelManager.getInstance().sendData("p00001_d1", 19, dps, SendMode.QuecIotDataSendModeWS, null, new callback.QuecCallback<Object>() {
      @Override
      public void onSuccess(Object data) {
      }

      @Override
      public void onFailure(com.galrenex.basic.common.entity.QuecResult<kotlin.Unit> result) {
      }
    });
    // Boolean.TRUE.equals accepts a null value while the write is still on its way, so polling can
    // start at once.
    assertTrue(await(() -> Boolean.TRUE.equals(device.value(1))));
    disconnect();
  }

  @Test
  public void theDevicesWifiStatusIsQueriedOverTheCloud() throws Exception {
    openDevice("wifi@user.com", "d5");
    List<String> ssid = new CopyOnWriteArrayList<>();
    // The query is answered over the cloud for the device behind p00001_d5; the SSID in the reply
    // is collected and expected to be Home.
    IotChannelController.getInstance().queryDeviceStatus("p00001_d5", new callback.QuecCallback<DeviceStatus>() {
      @Override
      public void onSuccess(DeviceStatus data) {
        ssid.add(data.getSsid());
      }

      @Override
      public void onFailure(com.galrenex.basic.common.entity.QuecResult<kotlin.Unit> result) {
      }
    });
    assertTrue(await(() -> ssid.contains("Home")));
    disconnect();
  }

  @Test
  public void aSecondStatusQueryDoesNotLeaveTheFirstWaiting() throws Exception {
    List<String> failed = new CopyOnWriteArrayList<>();
    // Two queries go to the same channel back to back, and the second must not take the first's
    // place. Each callback records its own label through the captured loop variable, so both
    // failures can be told apart.
    for (String query : List.of("first", "second")) {
      IotChannelController.getInstance().queryDeviceStatus("p00001_d6", new callback.QuecCallback<DeviceStatus>() {
        @Override
        public void onSuccess(DeviceStatus data) {
        }

        @Override
        public void onFailure(com.galrenex.basic.common.entity.QuecResult<kotlin.Unit> result) {
          failed.add(query);
        }
      });
    }
    // No channel to the device is open: both queries end, the first one too.
    assertTrue(await(() -> failed.contains("first") && failed.contains("second")));
  }

  @Test
  public void aReportOfTheDeviceReachesTheChannelListener() throws Exception {
    DeviceStandIn device = openDevice("report@user.com", "d2");
    // Changing data point 2 to 42 on the device must reach the listener as a report, stored as
    // "data p00001_d2 2=42".
    device.change(2, 42L);
    assertTrue(await(() -> heard.contains("data p00001_d2 2=42")));
    disconnect();
  }

  @Test
  public void theDeviceGoingOfflineAndOnlineShowsOnItsChannel() throws Exception {
    DeviceStandIn device = openDevice("online@user.com", "d3");
    // The entries from openDevice are cleared, so the true state awaited at the end can only come
    // from going back online.
    heard.clear();
    device.setOnline(false);
    assertTrue(await(() -> heard.contains("state p00001_d3 WS false")));
    device.setOnline(true);
    assertTrue(await(() -> heard.contains("state p00001_d3 WS true")));
    disconnect();
  }

  @Test
  public void closingAllChannelsTakesTheDeviceOfflineAndDisconnects() throws Exception {
    openDevice("close@user.com", "d4");
    // The state entry is checked without a wait, so it must already be in heard when
    // closeAllChannels returns. Only the MQTT client going down is awaited.
    IotChannelManager.getInstance().closeAllChannels();
    assertTrue(heard.contains("state p00001_d4 Unknown false"));
    assertTrue(await(() -> !MqttChannelManager.getInstance().isConnected()));
  }
}
