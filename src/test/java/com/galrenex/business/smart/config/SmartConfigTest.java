/*
 * Covers the add-device flows against CloudServer. It picks a product from the catalogue, renames
 * a freshly added device and saves it, and shows the failure page for a resolved Wi-Fi password
 * error. It also binds a device by serial number and by its keys, including a refused auth code.
 * Results are checked through the screens' views and through deviceNames, which reads the user's
 * device list after settle lets its callback run. addPage takes the router call as a Runnable and
 * builds DeviceAddActivity from the intent the application started.
 */
package com.galrenex.business.smart.config;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.ui.popup.EditTextPopup;
import com.galrenex.business.smart.config.device.edit.EditDeviceActivity;
import com.galrenex.business.smart.config.device.fail.DeviceFailActivity;
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper;
import com.galrenex.business.smart.config.utils.ErrorTipResolver;
import com.galrenex.business.smart.config.device.product.QuecSelectProductActivity;
import com.galrenex.sdk.smart.config.api.bean.DeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.PairingEndpoints;
import com.galrenex.business.smart.config.device.add.DeviceAddActivity;
import smartconfig.route.SmartConfigRouter;
import app.pairing.PairingError;
import app.service.MainServiceManager;
import router.ActivityRouter;

/** Adding a device: picking a product from the catalogue and editing the added device, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }


  /** Device names by device key, as the app reads the user's device list from the cloud. */
  private static Map<String, String> deviceNames() throws InterruptedException {
    // A key listed twice keeps the last name; the map is only filled once settle has run the
    // callback.
    Map<String, String> names = new HashMap<>();
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) names.put(d.getDeviceKey(), d.getDeviceName());
    });
    settle();
    return names;
  }

  @Test
  public void aProductIsPickedFromTheCatalogue() throws Exception {
    Screens.newUser("product@pair.com");
    // The product screen is resolved through its router key and given a vin extra.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(),
        ActivityRouter.getInstance().getActivityClass("quec_smart_configactivity_select_product"));
    intent.putExtra("vin", "VIN123");
    QuecSelectProductActivity screen = (QuecSelectProductActivity) Robolectric.buildActivity(QuecSelectProductActivity.class, intent).setup().get();
    settle();

    RecyclerView list = (RecyclerView) view(screen, "rvProducts");
    // The catalogue holds two products, and the first row reads Smart Switch.
    assertEquals(2, list.getAdapter().getItemCount());
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    assertEquals("Smart Switch", ((TextView) view(list.getChildAt(0), "tv_product_name")).getText().toString());
    // Confirm stays disabled until a row is picked; tapping the second row enables it, and
    // confirming finishes the screen.
    assertFalse(view(screen, "btnConfirm").isEnabled());

    list.getChildAt(1).performClick();
    assertTrue(view(screen, "btnConfirm").isEnabled());
    view(screen, "btnConfirm").performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void anAddedDeviceIsRenamedAndSaved() throws Exception {
    Screens.newUser("edit@pair.com");
    // The device is put into the cloud first, so saving updates an existing entry; the bean passed
    // under data describes the same device.
    String fid = FamilyEndpoints.putDevice("edit@pair.com", "p11sw1", "dkEdit01", "Smart Switch", null, null);
    DeviceBean bean = new DeviceBean();
    bean.setProductKey("p11sw1");
    bean.setDeviceKey("dkEdit01");
    bean.setName("Smart Switch");
    ArrayList<DeviceBean> added = new ArrayList<>();
    added.add(bean);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class);
    // The edit screen gets the family id, an empty search_zoom_id and the list of added devices.
    intent.putExtra("familyId", fid).putExtra("search_zoom_id", "").putExtra("data", added);
    EditDeviceActivity screen = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
    settle();

    RecyclerView list = (RecyclerView) view(screen, "recyclerView");
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    TextView name = (TextView) view(list.getChildAt(0), "tv_name");
    assertEquals("Smart Switch", name.getText().toString());
    // The name view is laid out 600 wide and touched at x 590, near its right edge, which opens
    // the popup the test then reads from renamePopup.
    name.layout(0, 0, 600, 60);
    long now = SystemClock.uptimeMillis();
    name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 590, 10, 0));
    Field popupField = EditDeviceActivity.class.getDeclaredField("renamePopup");
    popupField.setAccessible(true);
    EditTextPopup popup = (EditTextPopup) popupField.get(screen);
    assertTrue(popup.isShowing());
    ((EditText) view(popup.getContentView(), "et_content")).setText("Hall switch");
    // Confirming the popup sets the new name on the row; saving then writes it to the cloud, as
    // deviceNames shows.
    view(popup.getContentView(), "btn_confirm").performClick();
    settle();

    view(screen, "saveButton").performClick();
    settle();
    assertEquals("Hall switch", deviceNames().get("dkEdit01"));
    // all saved: back to the main screen
    Intent next = shadowOf(screen).getNextStartedActivity();
    // With every device saved, the screen starts the main activity class that MainServiceManager
    // gives.
    assertEquals(MainServiceManager.getInstance().getMainActivityClass(screen).getName(), next.getComponent().getClassName());
  }

  @Test
  public void aWrongWiFiPasswordShowsTheFailurePageWithItsError() throws Exception {
    Screens.newUser("fail@pair.com");
    // ErrorTipResolver turns the error code with number 316 into its message; the failure page
    // later shows the message and the code as Error 316: message.
    PairingError error = ErrorTipResolver.resolveErrorTip(RuntimeEnvironment.getApplication(),
        new PairingError(PairingError.PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR, 316, null, -1, null),
        DeviceFailMapper.FailScene.DEFAULT);
    assertEquals("Wrong Wi-Fi password", error.getMessage());

    // The started EditDeviceActivity is only the context the launcher starts from; the intent it
    // records builds the failure page.
    EditDeviceActivity from = Robolectric.buildActivity(EditDeviceActivity.class).setup().get();
    DeviceFailActivity.Launcher.start(from, error.getMessage(), "p11sw1", error.getCode(), null,
        DeviceFailMapper.FailScene.DEFAULT, false);
    Intent intent = shadowOf(from).getNextStartedActivity();
    DeviceFailActivity fail = Robolectric.buildActivity(DeviceFailActivity.class, intent).setup().get();
    settle();

    assertEquals("Adding the device failed", ((TextView) view(fail, "titleText")).getText().toString());
    assertEquals("Error 316: Wrong Wi-Fi password", ((TextView) view(fail, "reasonText")).getText().toString());
    RecyclerView guides = (RecyclerView) view(fail, "guideList");
    // This error has one guide entry.
    assertEquals(1, guides.getAdapter().getItemCount());
  }

  /** The add-device page the router opens for these extras, started. */
  private static DeviceAddActivity addPage(Runnable open) throws InterruptedException {
    // Runs the router call, then reads the intent the application, not an activity, recorded.
    open.run();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(DeviceAddActivity.class.getName(), intent.getComponent().getClassName());
    DeviceAddActivity screen = Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
    settle();
    return screen;
  }

  @Test
  public void aDeviceIsBoundByItsSerialNumberAndThenEdited() throws Exception {
    Screens.newUser("serial@pair.com");
    PairingEndpoints.make("p11sw1", "dkSerial01", "SN-0001", "auth01");
    DeviceAddActivity screen = addPage(() -> SmartConfigRouter.getInstance().startDeviceAddBySerial(RuntimeEnvironment.getApplication(), "SN-0001"));
    ((EditText) view(screen, "etDeviceName")).setText("Porch switch");
    view(screen, "btnConfirm").performClick();
    settle();

    assertEquals("Porch switch", deviceNames().get("dkSerial01"));
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(EditDeviceActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("dkSerial01", ((DeviceBean) ((java.util.List<?>) next.getSerializableExtra("data")).get(0)).getDeviceKey());
  }

  @Test
  public void aDeviceIsBoundByItsKeysAndAWrongAuthCodeIsRefused() throws Exception {
    Screens.newUser("keys@pair.com");
    PairingEndpoints.make("p11se1", "dkKeys01", "SN-0002", "auth02");
    // The router call carries bad, not the device's auth02, among its arguments, so confirming
    // shows wrong auth code and the device stays unbound.
    DeviceAddActivity wrong = addPage(() -> SmartConfigRouter.getInstance().startDeviceAdd(RuntimeEnvironment.getApplication(), "p11se1", "dkKeys01", "", "", "bad", "", 5));
    view(wrong, "btnConfirm").performClick();
    settle();
    assertEquals("wrong auth code", ((TextView) view(wrong, "tvMessage")).getText().toString());
    assertFalse(deviceNames().containsKey("dkKeys01"));

    // Given only the product and device keys, the page binds the device under the product's name,
    // Temperature Sensor, and finishes.
    DeviceAddActivity screen = addPage(() -> SmartConfigRouter.getInstance().startDeviceAddByDeviceKey(RuntimeEnvironment.getApplication(), "p11se1", "dkKeys01"));
    view(screen, "btnConfirm").performClick();
    settle();
    assertEquals("Temperature Sensor", deviceNames().get("dkKeys01"));
    assertTrue(screen.isFinishing());
  }
}
