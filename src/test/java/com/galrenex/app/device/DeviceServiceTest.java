/*
 * Drives the device service, the product TSL loader and the IoT channel's batch control against
 * the cloud that CloudServer.start() runs, then checks both the answers and the data points held
 * by DeviceStandIn. Each test first creates its own user with a switch under its own device key,
 * so the tests share one running cloud without sharing devices. Callbacks arrive asynchronously,
 * so the helpers record answers in atomic holders and poll with Screens.await until they are set,
 * failing the test if they never are. Values written through the cloud are read back from
 * DeviceStandIn.of(pk, dk), and values set there show up in what the app loads.
 */
package com.galrenex.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchControlModel;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.DpsHttpExtraDataBean;
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.device.manager.ProductTslLoader;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel.DataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import device.DeviceStandIn;
import listener.ProductLoadListener;
import iot.IotChannelController;
import testing.Screens;

/** The device service against the stand-in cloud: a device's TSL with its values, and cloud control. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
  /**
   * Starts the cloud once for the whole class; the distinct emails and device keys below keep the
   * tests apart.
   */
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * True once the condition holds; the 8000 passed to Screens.await bounds the wait, and callers
   * assert on the result so a missing callback fails the test instead of hanging it.
   */
  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return Screens.await(condition, 8000);
  }

  /** Registers and logs in a user who has a switch "dk" bound. */
  private static void userWithSwitch(String email, String dk) throws InterruptedException {
    // The send callback is ignored; the code the cloud issued is read back from
    // CloudServer.lastCode once it appears.
    QuecUserService.INSTANCE.sendEmailCode(1, email, r -> { });
    assertTrue(await(() -> CloudServer.lastCode(email) != null));
    AtomicBoolean in = new AtomicBoolean();
    // Login starts inside the registration callback, so it runs only after registration has
    // answered; the flag turns true only on a successful login.
    QuecUserService.INSTANCE.registerByEmail(email, "Pass1234", CloudServer.lastCode(email), r ->
        QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r2 -> in.set(r2.isSuccess())));
    assertTrue(await(in::get));
    // Binds the switch to the user directly in the cloud rather than through the app, so each test
    // starts with the device already in the user's family.
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, dk, "Lamp", null, null);
  }

  /**
   * Sends the given data points to one switch with the given device key through batch control, and
   * returns the first result the callback delivers.
   */
  private static QuecResult<BatchControlModel> control(String dk, DataModel... dps) throws InterruptedException {
    BatchControlDevice device = new BatchControlDevice();
    device.setProductKey(DeviceEndpoints.SWITCH_PK);
    device.setDeviceKey(dk);
    AtomicReference<QuecResult<BatchControlModel>> result = new AtomicReference<>();
    IotChannelController.getInstance().batchControl(List.of(dps), List.of(device), 1, new DpsHttpExtraDataBean(), result::set);
    assertTrue(await(() -> result.get() != null));
    return result.get();
  }

  @Test
  public void theTslOfADeviceLoadsWithItsValues() throws Exception {
    userWithSwitch("tsl@user.com", "sw1");
    // Data point 2 is set to 40 on the device before the TSL is fetched, so the loader must merge
    // the device's current values into the models it returns.
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sw1").change(2, 40L);
    AtomicReference<List<QuecProductTSLPropertyModel>> loaded = new AtomicReference<>();
    new ProductTslLoader.Builder().setProductKey(DeviceEndpoints.SWITCH_PK).setDeviceKey("sw1")
        .setCallback(new ProductLoadListener() {
          @Override
          public void onSuccess(List<QuecProductTSLPropertyModel> models) {
            loaded.set(models);
          }

          @Override
          public void onError(Throwable error) {
            // Thrown on the callback's thread: loaded then stays null, and the await below fails.
            throw new AssertionError(error);
          }
        }).build().start();
    assertTrue(await(() -> loaded.get() != null));
    List<QuecProductTSLPropertyModel> models = loaded.get();
    assertEquals("switch", models.get(0).getCode());
    assertEquals("true", ((BooleanSpecs) models.get(0).getSpecs().get(1)).getValue());
    assertEquals("false", models.get(0).getAttributeValue());   // a new device starts from its TSL
    assertEquals("level", models.get(1).getCode());
    assertEquals("40", models.get(1).getAttributeValue());
  }

  @Test
  public void dataPointsWrittenThroughTheCloudReachTheDevice() throws Exception {
    userWithSwitch("control@user.com", "sw2");
    // Both points go out in one call for one device: switch as "true" and level as "70".
    QuecResult<BatchControlModel> result = control("sw2", new DataModel(1, "switch", "true", "1"), new DataModel(2, "level", "70", "2"));
    assertTrue(result.isSuccess());
    // One device was addressed, so the success list holds exactly one entry.
    assertEquals(1, result.getData().getSuccessList().size());
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sw2");
    // The string values arrive typed on the device: "true" as Boolean.TRUE and "70" as the long
    // 70.
    assertEquals(Boolean.TRUE, device.value(1));
    assertEquals(70L, device.value(2));
  }

  @Test
  public void aDataPointTheProductDoesNotHaveIsRefused() throws Exception {
    userWithSwitch("refused@user.com", "sw3");
    // Point 7 "colour" is not in the switch's TSL; the whole control fails with a message, and the
    // device never gets a value for 7.
    QuecResult<BatchControlModel> result = control("sw3", new DataModel(7, "colour", "red", "6"));
    assertFalse(result.isSuccess());
    assertNotNull(result.getMsg());
    assertNull(DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sw3").value(7));
  }

  @Test
  public void aFloatThatIsNoNumberIsLeftOutOfTheControl() throws Exception {
    userWithSwitch("float@user.com", "sw6");
    // The ratio point carries no number; the control still succeeds and level 30 reaches the
    // device, so only the bad point is dropped.
    QuecResult<BatchControlModel> result = control("sw6", new DataModel(2, "level", "30", "2"), new DataModel(8, "ratio", "", "3"));
    assertTrue(result.isSuccess());
    assertEquals(30L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sw6").value(2));
  }

  /**
   * Runs a device-service request and returns its raw answer. An error becomes a string starting
   * with "error ", which still ends the wait and lets the contains checks fail with the error in
   * view.
   */
  private static String call(java.util.function.Consumer<IHttpCallBack> request) throws InterruptedException {
    AtomicReference<String> answer = new AtomicReference<>();
    request.accept(new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
        answer.set(result);
      }

      @Override
      public void onError(Throwable error) {
        answer.set("error " + error);
      }
    });
    assertTrue(await(() -> answer.get() != null));
    return answer.get();
  }

  @Test
  public void renameThenUnbindADevice() throws Exception {
    userWithSwitch("rename@user.com", "sw4");
    IDevService service = ServiceManager.getInstance().get(IDevService.class);
    String pk = DeviceEndpoints.SWITCH_PK;
    // Rename, read back, unbind, then read again: after unbinding, the query answers code 5006
    // instead of the device.
    assertTrue(call(cb -> service.changeDeviceInfo("Desk lamp", pk, "sw4", cb)).contains("\"code\":200"));
    assertTrue(call(cb -> service.queryDeviceInfo(pk, "sw4", null, cb)).contains("\"deviceName\":\"Desk lamp\""));
    assertTrue(call(cb -> service.unBindDevice(pk, "sw4", cb)).contains("\"code\":200"));
    assertTrue(call(cb -> service.queryDeviceInfo(pk, "sw4", null, cb)).contains("\"code\":5006"));
  }

  @Test
  public void thePanelQueriesAskTheirOwnEndpoints() throws Exception {
    userWithSwitch("panel@user.com", "sw5");
    IDevService service = ServiceManager.getInstance().get(IDevService.class);
    String pk = DeviceEndpoints.SWITCH_PK;
    // Each panel query answers with a zip path built from its own argument: product-<pk>.zip for
    // the product key, business-42.zip for panel id 42.
    assertTrue(call(cb -> service.queryProductPanelPath(Map.of("pk", pk), cb)).contains("/panel/file/product-" + pk + ".zip"));
    assertTrue(call(cb -> service.queryAvailablePanelVersionById(Map.of("panelId", "42"), cb)).contains("/panel/file/business-42.zip"));
  }
}
