package com.galrenex.business.smart.config.device.netConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.await;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.entity.QuecResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.VerifyEndpoints;
import device.DeviceStandIn;
import razerdp.basepopup.BasePopupWindow;
import smartconfig.route.SmartConfigRouter;
import testing.BleRadio;
import testing.Screens;

/** A bound device's Wi-Fi changed over BLE (SmartConfigRouter.startPairingFlow, DeviceNetConfigManager). */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiChangeTest {
  private static final String PK = DeviceEndpoints.SENSOR_PK;

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * JUnit builds a new instance for each test, so the list starts empty every time; the
   * copy-on-write list lets the test thread read results added from another thread.
   */
  private final List<QuecResult<Integer>> results = new CopyOnWriteArrayList<>();

  /** A user's bound BLE device on "Home" that can join "Office"; the flow started from a screen. */
  private FragmentActivity start(String email, String dk, boolean inRange) throws Exception {
    Screens.newUser(email);
    DeviceStandIn device = DeviceStandIn.of(PK, dk).router("Office", "secret12");
    FamilyEndpoints.putDevice(email, PK, dk, "Sensor", null, null);
    VerifyEndpoints.bleBound(PK, dk, device.bleKey());
    BleRadio.on();
    // Without near(), the scan never sees the device, which is what the timeout test relies on.
    if (inRange) BleRadio.near(device);
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // results::add gets each outcome of the flow; the tests read only the first.
    SmartConfigRouter.getInstance().startPairingFlow(host, PK, dk, results::add);
    settle();
    return host;
  }

  @Test
  public void theDeviceListsItsNetworksAndJoinsTheOnePicked() throws Exception {
    FragmentActivity host = start("wifichange@dev.com", "d1e2f3a4", true);
    // Robolectric records startActivity instead of running it, so the screen is built by hand from
    // the recorded intent.
    assertTrue(await(() -> shadowOf(host).peekNextStartedActivity() != null));
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals("d1e2f3a4", intent.getStringExtra("key_dk"));
    ActivityController<QuecDeviceNetConfigActivity> screen = Robolectric.buildActivity(QuecDeviceNetConfigActivity.class, intent).setup();
    QuecDeviceNetConfigActivity a = screen.get();
    View root = a.getWindow().getDecorView();
    RecyclerView list = (RecyclerView) view(a, "recycler");
    // A one-element array, because the lambda below can only capture an effectively final local;
    // it holds the matched row.
    View[] office = new View[1];
    assertTrue(await(() -> {
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      // The row is matched by its SSID text, not by position, so the order of the listed networks
      // doesn't matter.
      for (int i = 0; i < list.getChildCount(); i++) {
        if ("Office".contentEquals(((TextView) view(list.getChildAt(i), "tvSsid")).getText())) office[0] = list.getChildAt(i);
      }
      return office[0] != null;
    }));
    assertEquals("Home", ((TextView) view(a, "tvName")).getText().toString()); // the network it is on

    office[0].performClick();
    settle();
    Field f = QuecDeviceNetConfigActivity.class.getDeclaredField("currentPopup");
    f.setAccessible(true);
    View pop = ((BasePopupWindow) f.get(a)).getContentView();
    ((EditText) view(pop, "etPassword")).setText("secret12");
    view(pop, "tvConnect").performClick();
    // Polled, because the screen may finish only after asynchronous work.
    assertTrue(await(a::isFinishing));
    assertEquals("Office", DeviceStandIn.of(PK, "d1e2f3a4").ssid());
    // Tears the screen down before the result is checked; the test expects the first result to be
    // a success by then.
    screen.pause().stop().destroy();
    assertTrue(results.get(0).isSuccess());
  }

  @Test
  public void aDeviceOutOfRangeFailsAfterTheBluetoothTimeout() throws Exception {
    start("wifichangefar@dev.com", "d2e2f3a4", false);
    // The main looper is paused, so nothing can have timed out yet.
    assertTrue(results.isEmpty());
    // Advancing 21 seconds of looper time fires the flow's own timeout, which must give exactly
    // one result with code -2.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    assertEquals(1, results.size());
    assertEquals(-2, results.get(0).getCode());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the channel's own BLE timeout ends its search
  }
}
