/*
 * Checks that a property condition on one device drives an action on another through the cloud.
 * Hall (rsw1) and Lamp (rsw2) are put into one family. An automation is added whose condition
 * watches rsw1's property 1 ("switch", compared with "==" against "true") and whose action writes
 * 70 to rsw2's property 2 ("level", INT). Then rsw1 reports on.
 */
package com.galrenex.business.automate;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static testing.Screens.settle;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import device.DeviceStandIn;
import cloud.FamilyEndpoints;

/** An automation "when the hall switch turns on, set the lamp's level to 70" runs when the hall switch reports on. */
@RunWith(RobolectricTestRunner.class)
public class AutomationRunTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void propertyConditionRunsDeviceAction() throws Exception {
    String email = "autorun@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "rsw1", "Hall", null, null);
    // Passing fid puts Lamp into the family the first call created, so both devices belong to the
    // automation's family.
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "rsw2", "Lamp", fid, null);

    QuecAutomationConditionModel condition = new QuecAutomationConditionModel(0, null, "Hall", DeviceEndpoints.SWITCH_PK, "rsw1", 1,
        new QuecAutoProductTSLModel(1, "switch", "Switch", "==", null, "BOOL", "true", "on", "RW"), null);
    QuecAutomationActionModel action = new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "rsw2", null, 1, null,
        new QuecAutoProductTSLModel(2, "level", "Level", null, "%", "INT", "70", "70%", "RW"));
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Hall light", 1, null,
        Collections.singletonList(condition), Collections.singletonList(action)), r -> { });
    settle();

    // rsw1 reports property 1 as true, which meets the condition; settle() follows so the action
    // has run before rsw2 is read.
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "rsw1").change(1, true);
    settle();
    // The level is read back as the long 70L, although the action gave it as the string "70" of
    // type INT.
    assertEquals(70L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "rsw2").value(2));
  }
}
