/*
 * Exercises the cloud timers of a bound switch through IDevService: create, list, update and
 * delete, plus a refusal for a device the user does not own. Each call hands an IHttpCallBack to
 * the service, pumps the Robolectric main looper until the answer arrives, and parses that answer
 * as JSON, so the tests read the cloud's code and data fields directly. Timers come from one
 * helper with a fixed type and fixed weekdays; only the device key, rule id, timer JSON and
 * enabled flag vary.
 */
package com.galrenex.app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrenex.app.device.bean.BatchDeleteCloudTiming;
import com.galrenex.app.device.bean.CloudTiming;
import com.galrenex.app.device.bean.CloudTimingList;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import testing.Screens;

/** A device's cloud timers through the device service: add, list, change, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimersTest {
  private static final String PK = DeviceEndpoints.SWITCH_PK;

  /**
   * Starts the cloud once for the class; each test uses its own users and device keys.
   */
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /** The cloud's answer to a device-service call, as JSON. */
  private static JsonObject call(Consumer<IHttpCallBack> request) throws InterruptedException {
    AtomicReference<String> answer = new AtomicReference<>();
    request.accept(new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
        answer.set(result);
      }

      @Override
      public void onError(Throwable error) {
        // Thrown on the callback's thread, so answer stays null and the parse below fails.
        throw new AssertionError(error);
      }
    });
    // Polls every 20 ms for up to 8000 ms, idling the main looper 50 ms each round so callbacks
    // posted to the main thread can run.
    for (long end = System.currentTimeMillis() + 8000; answer.get() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    return JsonParser.parseString(answer.get()).getAsJsonObject();
  }

  /**
   * Type "1" and weekdays "1,2,3,4,5" are the same for every timer here. A null rule id makes the
   * add create a new timer; a known id addresses an existing one.
   */
  private static CloudTiming timer(String dk, String ruleId, String timers, boolean enabled) {
    CloudTiming timing = new CloudTiming();
    timing.setProductKey(PK);
    timing.setDeviceKey(dk);
    timing.setRuleId(ruleId);
    timing.setType("1");
    timing.setDayOfWeek("1,2,3,4,5");
    timing.setTimers(timers);
    timing.setEnabled(enabled);
    return timing;
  }

  /**
   * Returns the first page of at most 10 timers for the device, unwrapped from data.list; each
   * device in these tests has at most one timer.
   */
  private static JsonArray list(IDevService service, String dk) throws InterruptedException {
    CloudTimingList filter = new CloudTimingList();
    filter.setProductKey(PK);
    filter.setDeviceKey(dk);
    filter.setPage(1);
    filter.setPageSize(10);
    return call(cb -> service.getCronJobList(filter, cb)).getAsJsonObject("data").getAsJsonArray("list");
  }

  @Test
  public void addListChangeAndDeleteATimer() throws Exception {
    Screens.newUser("timers@user.com");
    FamilyEndpoints.putDevice("timers@user.com", PK, "tm1", "Lamp", null, null);
    IDevService service = ServiceManager.getInstance().get(IDevService.class);

    JsonObject added = call(cb -> service.addCornJob(timer("tm1", null, "[{\"time\":\"07:30\",\"action\":\"switch:true\"}]", true), cb));
    // The cloud assigns the rule id; it is used below to address the same timer.
    String ruleId = added.getAsJsonObject("data").get("ruleId").getAsString();
    JsonObject listed = list(service, "tm1").get(0).getAsJsonObject();
    assertEquals(ruleId, listed.get("ruleId").getAsString());
    assertEquals("[{\"time\":\"07:30\",\"action\":\"switch:true\"}]", listed.get("timers").getAsString());

    // Updating by rule id replaces the timer JSON and turns the timer off in one call.
    assertEquals(200, call(cb -> service.setCronJob(timer("tm1", ruleId, "[{\"time\":\"08:00\",\"action\":\"switch:false\"}]", false), cb)).get("code").getAsInt());
    listed = list(service, "tm1").get(0).getAsJsonObject();
    assertEquals("[{\"time\":\"08:00\",\"action\":\"switch:false\"}]", listed.get("timers").getAsString());
    assertEquals(false, listed.get("enabled").getAsBoolean());

    BatchDeleteCloudTiming delete = new BatchDeleteCloudTiming();
    delete.setRuleIdList(List.of(ruleId));
    // Deleting takes a list of rule ids, here a single one.
    assertEquals(200, call(cb -> service.batchDeleteCronJob(delete, cb)).get("code").getAsInt());
    assertEquals(0, list(service, "tm1").size());
    // the deleted timer is gone from the cloud
    assertEquals(5600, call(cb -> service.setCronJob(timer("tm1", ruleId, "[]", true), cb)).get("code").getAsInt());
  }

  @Test
  public void theCloudRefusesATimerOnAnotherUsersDevice() throws Exception {
    Screens.newUser("owner@timers.com");
    FamilyEndpoints.putDevice("owner@timers.com", PK, "tm2", "Lamp", null, null);
    Screens.newUser("other@timers.com");
    IDevService service = ServiceManager.getInstance().get(IDevService.class);
    // Screens.newUser for the other address ran last, so this request comes from a user with no
    // tm2 bound; the cloud refuses it with 5007.
    assertEquals(5007, call(cb -> service.addCornJob(timer("tm2", null, "[]", true), cb)).get("code").getAsInt());
  }
}
