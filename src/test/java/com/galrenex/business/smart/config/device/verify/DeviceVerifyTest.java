package com.galrenex.business.smart.config.device.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode;
import com.galrenex.sdk.smart.config.manager.NetConfigRecordManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ble.BleDevice;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.VerifyEndpoints;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import device.DeviceStandIn;
import listener.NetConfigListener;
import smartconfig.route.SmartConfigRouter;
import testing.BleRadio;
import testing.Screens;

/** The verify dialog gives a bound Bluetooth device the Wi-Fi and checks it with the cloud; each device shows its state. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyTest {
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

  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
  }

  /** The Wi-Fi sheet (WifiInfoHelper): network "Home" and the password, then next. */
  private static void enterWifi(String pwd) {
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    ((EditText) view(sheet, "et_wifi_name")).setText("Home");
    ((EditText) view(sheet, "et_wifi_pwd")).setText(pwd);
    view(sheet, "btnNext").performClick();
  }

  private final List<QuecResult<?>> results = new CopyOnWriteArrayList<>();

  /** A bound Bluetooth-only device in range; the verify dialog opened for it, the device chosen and the Wi-Fi entered. */
  private View verify(String email, String dk, String pwd) throws Exception {
    Screens.newUser(email);
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, dk).router("Home", "secret12");
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, dk, "Lamp", null, null);
    VerifyEndpoints.bleBound(DeviceEndpoints.SWITCH_PK, dk, device.bleKey());
    BleRadio.on();
    BleRadio.near(device);

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    DeviceModel model = new DeviceModel();
    model.setProductKey(DeviceEndpoints.SWITCH_PK);
    model.setDeviceKey(dk);
    model.setDeviceName("Lamp");
    SmartConfigRouter.getInstance().startDeviceSelection(host, Collections.singletonList(model), results::add);
    settle();
    DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("QuecDeviceVerifyDialog");
    View sheet = dialog.requireView();
    layout(sheet);
    assertTrue(!view(sheet, "tvRight").isEnabled());
    RecyclerView grid = (RecyclerView) view(sheet, "recyclerView");
    assertEquals("Lamp", ((TextView) view(grid.getChildAt(0), "deviceName")).getText().toString());
    grid.getChildAt(0).performClick();
    settle();
    assertEquals("1 selected", ((TextView) view(sheet, "tvSelect")).getText().toString());

    view(sheet, "tvRight").performClick();
    settle();
    enterWifi(pwd);
    return sheet;
  }

  @Test
  public void theDeviceGetsTheWifiAndTheCloudCountsItVerified() throws Exception {
    View sheet = verify("verify@dev.com", "e1e2e3e4", "secret12");
    TextView count = (TextView) view(sheet, "tvCount");
    assertTrue(await(() -> "1 of 1 verified".contentEquals(count.getText())));
    assertTrue(await(() -> !results.isEmpty()));
    assertTrue(results.get(0).isSuccess());
    assertEquals(1, results.get(0).getData());
    assertEquals("Home", DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "e1e2e3e4").ssid());
  }

  @Test
  public void aWrongPasswordFailsTheDeviceAndItsRecordTellsWhy() throws Exception {
    List<String> record = new CopyOnWriteArrayList<>();
    NetConfigRecordManager.INSTANCE.setListener(new NetConfigListener() {
      @Override
      public void onState(QuecDeviceModel device, int state, BleDevice bleDevice, ConfigErrorCode error, String msg) {
        if (error != null) record.add(error.getType() + " " + msg);
      }

      @Override
      public void onTiming(QuecDeviceModel device, long duration) {
      }
    });
    View sheet = verify("verifyfail@dev.com", "f1e2e3e4", "wrongpwd");
    assertTrue(await(() -> !results.isEmpty()));
    assertEquals(0, results.get(0).getData());
    RecyclerView grid = (RecyclerView) view(sheet, "recyclerView");
    assertEquals(View.VISIBLE, view(grid.getChildAt(0), "statusIcon").getVisibility());
    assertEquals(1, record.size());
    assertTrue(record.get(0), record.get(0).startsWith("WiFiPasswordError"));
    assertTrue(record.get(0), record.get(0).contains("start -> connect -> send_order"));
    NetConfigRecordManager.INSTANCE.setListener(null);
  }

  /** One device (SmartConfigRouter.startCodeFlow): the Wi-Fi entered, the device verified; a verified device is refused. */
  @Test
  public void oneDeviceIsVerifiedAndAVerifiedOneRefused() throws Exception {
    Screens.newUser("verifyone@dev.com");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "a9e2e3e4").router("Home", "secret12");
    FamilyEndpoints.putDevice("verifyone@dev.com", DeviceEndpoints.SWITCH_PK, "a9e2e3e4", "Plug", null, null);
    VerifyEndpoints.bleBound(DeviceEndpoints.SWITCH_PK, "a9e2e3e4", device.bleKey());
    BleRadio.on();
    BleRadio.near(device);
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    for (int round = 0; round < 2; round++) {
      SmartConfigRouter.getInstance().startCodeFlow(host, DeviceEndpoints.SWITCH_PK, "a9e2e3e4", results::add);
      settle();
      enterWifi("secret12");
      int count = round + 1;
      assertTrue(await(() -> results.size() == count));
    }
    assertTrue(results.get(0).isSuccess());
    assertTrue(!results.get(1).isSuccess());
    assertEquals("DEVICE_ALREADY_VERIFIED", results.get(1).getMsg());
  }
}
