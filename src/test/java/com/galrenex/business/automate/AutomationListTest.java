/*
 * Drives AutoViewModel end to end against CloudServer. Two automations are saved through
 * QuecAutomateService for a new user's family. The view model loads them, switches one off and
 * deletes the other through dispatched intents. A second, fresh view model then reloads the list
 * to show what the cloud kept. The family id stored under "familyId" in PreferenceStore ties the
 * saved automations to the list the view model loads, so it is set before any save or load.
 */
package com.galrenex.business.automate;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.Screens.settle;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.automate.main.AutoUiState;
import com.galrenex.business.automate.main.AutoViewModel;
import com.galrenex.business.automate.main.DeleteAutomate;
import com.galrenex.business.automate.main.LoadData;
import com.galrenex.business.automate.main.SwitchAutomate;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import automation.AutomationItem;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import preference.PreferenceStore;

/** The automation list: the family's automations load; one is switched off, another deleted, and the cloud keeps both changes. */
@RunWith(RobolectricTestRunner.class)
public class AutomationListTest {

  /**
   * Runs once for the class, before any test creates users or automations on the server.
   */
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Saves an automation named name in family fid with no conditions and one action, which sets
   * property 1 ("switch", BOOL, "true") on device asw1. The result callback is ignored, so
   * settle() follows for the save to be in place before the next step reads the list.
   */
  private static void save(String fid, String name) throws InterruptedException {
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", null, null, "BOOL", "true", "on", "RW");
    QuecAutomationActionModel action = new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "asw1", null, 1, null, on);
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, name, 1, null,
        Collections.emptyList(), Collections.singletonList(action)), r -> { });
    settle();
  }

  /**
   * Dispatches a load on vm and returns its ui state after settle(). It is called once, on the
   * fresh view model at the end of the test.
   */
  private static AutoUiState loaded(AutoViewModel vm) throws InterruptedException {
    vm.dispatch(new LoadData(20));
    settle();
    return vm.getUiState().getValue();
  }

  @Test
  public void listSwitchOffAndDelete() throws Exception {
    String email = "autolist@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "asw1", "Lamp", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    // Morning is saved before Night, and the assertions below expect Morning at index 0 and Night
    // at index 1.
    save(fid, "Morning");
    save(fid, "Night");

    AutoViewModel vm = new AutoViewModel();
    vm.dispatch(new LoadData(21));
    settle();
    AutoUiState state = vm.getUiState().getValue();
    assertEquals(2, state.getListState().getList().size());
    AutomationItem morning = state.getListState().getList().get(0);
    assertEquals("Morning", morning.getName());

    // Switching Morning turns its status off; it stays at index 0, which is where the next
    // assertion reads it.
    vm.dispatch(new SwitchAutomate(morning));
    settle();
    assertFalse(vm.getUiState().getValue().getListState().getList().get(0).getStatus());
    // Night is taken from the state as it stands after the switch, not from the earlier state
    // object.
    vm.dispatch(new DeleteAutomate(vm.getUiState().getValue().getListState().getList().get(1)));
    settle();
    assertEquals(1, vm.getUiState().getValue().getListState().getList().size());

    // A new view model has no list of its own, so these assertions see only what the reload
    // brought back: Morning alone, still off.
    state = loaded(new AutoViewModel());   // what the cloud keeps
    assertEquals(1, state.getListState().getList().size());
    assertEquals("Morning", state.getListState().getList().get(0).getName());
    assertFalse(state.getListState().getList().get(0).getStatus());
  }
}
