package com.galrenex.sdk.iot.channel.kit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.sdk.iot.channel.kit.chanel.ChannelListener;
import com.galrenex.sdk.iot.channel.kit.chanel.WsChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.ChannelType;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import AppConfig.AccountSession;
import app.iot.MqttChannelManager;
import cloud.CloudServer;
import cloud.MqttBroker;

/** The cloud channel: the app's MQTT client on Paho against the stand-in broker, after login. */
@RunWith(RobolectricTestRunner.class)
public class CloudChannelTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return await(condition, 8000);
  }

  private static boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    return condition.getAsBoolean();
  }

  private static void login(String email) throws InterruptedException {
    QuecUserService.INSTANCE.sendEmailCode(1, email, r -> { });
    await(() -> CloudServer.lastCode(email) != null);
    AtomicBoolean registered = new AtomicBoolean();
    QuecUserService.INSTANCE.registerByEmail(email, "Pass1234", CloudServer.lastCode(email), r -> registered.set(r.isSuccess()));
    assertTrue(await(registered::get));
    AtomicBoolean in = new AtomicBoolean();
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> in.set(r.isSuccess()));
    assertTrue(await(in::get));
  }

  private static void disconnect() throws InterruptedException {
    WsChannelManager.getInstance().disconnectAll();
    assertTrue(await(() -> !MqttChannelManager.getInstance().isConnected()));
  }

  @Test
  public void connectsWithTheTokenTheCloudIssuedOnly() throws Exception {
    login("mqtt@user.com");
    String token = AccountSession.getToken();
    AccountSession.setToken("not-a-token");
    WsChannelManager.getInstance().startConnect();
    assertFalse(await(() -> MqttChannelManager.getInstance().isConnected(), 3000));
    AccountSession.setToken(token);
    WsChannelManager.getInstance().startConnect();
    assertTrue(await(() -> MqttChannelManager.getInstance().isConnected()));
    disconnect();
  }

  @Test
  public void anOnlinePushOnTheDeviceTopicReachesTheChannelListener() throws Exception {
    login("push@user.com");
    QuecDeviceModel device = new QuecDeviceModel();
    device.setProductKey("p00001");
    device.setDeviceKey("d1");
    device.setCapabilitiesBitmask(1); // cloud only
    AtomicBoolean online = new AtomicBoolean();
    IotChannelManager.getInstance().addChannelListener(new ChannelListener() {
      @Override
      public void onDataReceived(String channelId, ChannelType type, QuecIotDataPointsModel model) {
      }

      @Override
      public void onConnectStateChanged(String channelId, ChannelType type, boolean connected, String reason) {
        if ("p00001_d1".equals(channelId) && type == ChannelType.QuecIotChannelTypeWS && connected) online.set(true);
      }

      @Override
      public void onDisconnected(String channelId, ChannelType type) {
      }
    });
    IotChannelManager.getInstance().startChannels(RuntimeEnvironment.getApplication(), List.of(device));
    assertTrue(await(() -> IotChannelManager.getInstance().isWsSubscribed(device)));
    MqttBroker.publish("q/1/d/qdp00001d1/onl_",
        "{\"type\":\"ONLINE\",\"pk\":\"p00001\",\"dk\":\"d1\",\"data\":{\"value\":1}}".getBytes(StandardCharsets.UTF_8));
    assertTrue(await(online::get));
    disconnect();
  }
}
