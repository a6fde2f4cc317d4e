package com.galrenex.sdk.data.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;

import com.galrenex.business.personal.center.activity.SystemSettingActivity;
import com.galrenex.sdk.data.tracking.manager.RecordManager;
import com.galrenex.sdk.data.tracking.model.QuecDeviceData;
import com.galrenex.sdk.iot.channel.kit.constaint.SendMode;
import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

import cloud.CloudServer;
import cloud.TrackingEndpoints;
import iot.IotChannelController;
import storage.RecordStore;
import storage.StoreBackend;
import testing.Screens;

/** Usage tracking, started with the app, reporting to the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /** The account's first report of the type (and of the device, if one is given; earlier tests' controls may be reported too). */
  private static JsonObject reported(String account, String type, String deviceKey) throws InterruptedException {
    for (int i = 0; i < 8; i++) {
      List<JsonObject> reports = TrackingEndpoints.reports(account);
      for (JsonObject r : reports) {
        if (type.equals(r.get("reportType").getAsString())
            && (deviceKey == null || deviceKey.equals(r.get("deviceKey").getAsString()))) return r;
      }
      settle();
    }
    return null;
  }

  @Test
  public void anActiveUserAndBatchedDeviceControlsReachTheCloud() throws Exception {
    String email = "tracking@example.com";
    Screens.newUser(email);
    Robolectric.buildActivity(SystemSettingActivity.class).setup();
    JsonObject active = reported(email, "active", null);
    assertTrue(active != null);
    assertTrue(active.get("osVersion").getAsString().startsWith("Android"));

    // Controls sent to one device within the report threshold are counted in one record, reported once it is older.
    QuecDataTrackingSdk.INSTANCE.init(new TrackingConfig(200, 500L, 100L, Set.of(TrackingConfig.BLOCKED_BY_CLOUD)));
    QuecDataTrackingSdk.INSTANCE.start();
    for (int i = 0; i < 3; i++) {
      IotChannelController.getInstance().sendControlDataPoints("pk-track_dk-track",
          List.of(new QuecIotDataPointsModel.DataModel(1, "switch", true, "1")), SendMode.QuecIotDataSendModeWS, null, null);
    }
    JsonObject control = reported(email, "appc_control", "dk-track");
    assertTrue(control != null);
    assertEquals("dk-track", control.get("deviceKey").getAsString());
    assertEquals(3, control.getAsJsonObject("extend").get("control").getAsInt());
    QuecDataTrackingSdk.INSTANCE.stop();
  }

  /** Controls after a record's period count in one new record, not in a record each. */
  @Test
  public void controlsAfterAPeriodCountInOneNewRecord() {
    RecordManager records = new RecordManager(new TrackingConfig(200, 1000L, 100L, Set.of(TrackingConfig.BLOCKED_BY_CLOUD)),
        new RecordStore(new StoreBackend()));
    records.onDeviceControl("pk-period", "dk-period", 0L);
    records.onDeviceControl("pk-period", "dk-period", 2000L);
    records.onDeviceControl("pk-period", "dk-period", 2500L);
    List<QuecDeviceData> due = records.pickReportableItems(3100L);
    assertEquals(2, due.size());
    assertEquals(2, due.get(1).getControlCount());
    records.removeReported(records.pickReportableItems(Long.MAX_VALUE));
  }
}
