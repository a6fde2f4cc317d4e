package com.galrenex.business.smart.config.device.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.smart.config.device.netConfig.QuecDeviceNetConfigActivity;
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode;
import com.galrenex.sdk.smart.config.manager.NetConfigRecordManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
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
import razerdp.basepopup.BasePopupWindow;
import smartconfig.route.SmartConfigRouter;
import testing.BleRadio;
import testing.Screens;

/** Bound Bluetooth devices get the Wi-Fi: several from the device list's verify dialog, one checked with the cloud (startCodeFlow). */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /** The clock runs slower than real time, so a BLE command's 8 s timeout does not fire before a busy machine's stand-in answers. */
  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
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
  /** The verify sheet last opened by verifyFromTheDialog. */
  private DialogFragment sheetDialog;

  /** A bound Bluetooth-only device in range. */
  private static DeviceStandIn boundDevice(String email, String dk, String name) throws Exception {
    Screens.newUser(email);
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, dk).router("Home", "secret12");
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, dk, name, null, null);
    VerifyEndpoints.bleBound(DeviceEndpoints.SWITCH_PK, dk, device.bleKey());
    BleRadio.on();
    BleRadio.near(device);
    return device;
  }

  /**
   * The device list's verify dialog (SmartConfigRouter.startDeviceSelection) for one device: it is
   * found and connected, the network config screen lists the networks it sees, "Home" is picked and
   * its password typed.
   */
  @Test
  public void theDialogSendsTheNetworkPickedOnTheScreenToTheDevice() throws Exception {
    DeviceStandIn device = boundDevice("verify@dev.com", "e1e2e3e4", "Lamp");
    TextView count = verifyFromTheDialog("e1e2e3e4", "secret12");
    assertTrue(await(() -> "1 of 1 verified".contentEquals(count.getText())));
    assertTrue(await(() -> !results.isEmpty()));
    assertEquals(1, results.get(0).getData());
    assertEquals("Home", device.ssid());
  }

  /** The same dialog with a wrong password: the device refuses it, and none is counted as verified. */
  @Test
  public void theDialogCountsNoDeviceThatRefusedThePassword() throws Exception {
    boundDevice("verifybad@dev.com", "e1e2e3e5", "Lamp");
    TextView count = verifyFromTheDialog("e1e2e3e5", "secret00");
    assertTrue(await(() -> !results.isEmpty()));
    assertEquals(0, results.get(0).getData());
    assertEquals("0 of 1 verified", count.getText().toString());
  }

  /** The sheet closed while its result waits a second on screen: the count still reaches the caller, nothing crashes. */
  @Test
  public void theCountIsReportedWhenTheSheetClosedBeforeItsResult() throws Exception {
    boundDevice("verifyclosed@dev.com", "e1e2e3e6", "Lamp");
    TextView count = verifyFromTheDialog("e1e2e3e6", "secret12");
    assertTrue(await(() -> "1 of 1 verified".contentEquals(count.getText())));
    sheetDialog.dismiss();
    assertTrue(await(() -> !results.isEmpty()));
    assertEquals(1, results.get(0).getData());
  }

  /** Opens the verify dialog for the bound "Lamp", picks "Home" on the network screen and types pwd; gives the sheet's count. */
  private TextView verifyFromTheDialog(String dk, String pwd) throws Exception {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    DeviceModel model = new DeviceModel();
    model.setProductKey(DeviceEndpoints.SWITCH_PK);
    model.setDeviceKey(dk);
    model.setDeviceName("Lamp");
    SmartConfigRouter.getInstance().startDeviceSelection(host, Collections.singletonList(model), results::add);
    settle();
    DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("QuecDeviceNetConfigDialog");
    sheetDialog = dialog;
    View sheet = dialog.requireView();
    layout(sheet);
    RecyclerView grid = (RecyclerView) view(sheet, "recyclerView");
    assertEquals("Lamp", ((TextView) view(grid.getChildAt(0), "deviceName")).getText().toString());
    assertEquals("1 selected", ((TextView) view(sheet, "tvSelect")).getText().toString());
    view(sheet, "tvRight").performClick();

    assertTrue(await(() -> shadowOf(host).peekNextStartedActivity() != null));
    Intent intent = shadowOf(host).getNextStartedActivity();
    QuecDeviceNetConfigActivity screen = Robolectric.buildActivity(QuecDeviceNetConfigActivity.class, intent).setup().get();
    RecyclerView list = (RecyclerView) view(screen, "recycler");
    assertTrue(await(() -> {
      layout(screen.getWindow().getDecorView());
      return list.getChildCount() > 0;
    }));
    View home = list.getChildAt(0);
    assertEquals("Home", ((TextView) view(home, "tvSsid")).getText().toString());
    home.performClick();
    settle();
    Field f = QuecDeviceNetConfigActivity.class.getDeclaredField("currentPopup");
    f.setAccessible(true);
    View pop = ((BasePopupWindow) f.get(screen)).getContentView();
    ((EditText) view(pop, "etPassword")).setText(pwd);
    view(pop, "tvConnect").performClick();
    return (TextView) view(sheet, "tvCount");
  }

  /** One device (SmartConfigRouter.startCodeFlow) with a wrong password: it fails and its record tells why. */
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
    boundDevice("verifyfail@dev.com", "f1e2e3e4", "Lamp");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SmartConfigRouter.getInstance().startCodeFlow(host, DeviceEndpoints.SWITCH_PK, "f1e2e3e4", results::add);
    settle();
    enterWifi("wrongpwd");
    assertTrue(await(() -> !results.isEmpty()));
    assertTrue(!results.get(0).isSuccess());
    assertEquals(1, record.size());
    assertTrue(record.get(0), record.get(0).startsWith("WiFiPasswordError"));
    assertTrue(record.get(0), record.get(0).contains("start -> connect -> send_order"));
    NetConfigRecordManager.INSTANCE.setListener(null);
  }

  /** One device (SmartConfigRouter.startCodeFlow): the Wi-Fi entered, the device verified; a verified device is refused. */
  @Test
  public void oneDeviceIsVerifiedAndAVerifiedOneRefused() throws Exception {
    boundDevice("verifyone@dev.com", "a9e2e3e4", "Plug");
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
