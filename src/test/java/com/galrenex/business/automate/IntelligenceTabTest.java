package com.galrenex.business.automate;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.automate.main.AutoViewModel;
import com.galrenex.business.automate.main.LoadData;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import preference.PreferenceStore;
import router.ActivityRouter;

/** The main screen's intelligence tab, taken through its route as MainTabUtil takes it, lists the family's automations and switches one off on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class IntelligenceTabTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void tabListsAndSwitchesOff() throws Exception {
    String email = "autotab@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw1", "Lamp", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", null, null, "BOOL", "true", "on", "RW");
    QuecAutomationActionModel action = new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw1", null, 1, null, on);
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Evening", 1, null,
        Collections.emptyList(), Collections.singletonList(action)), r -> { });
    settle();

    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Fragment tab = ActivityRouter.getInstance().getFragment(activity, "QUEC_SCENEINTELLIGENCE_FRAGMENT", new Bundle());
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    settle();

    RecyclerView list = (RecyclerView) Screens.view(tab.requireView(), "recycler_view");
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("Evening", ((TextView) Screens.view(list.getChildAt(0), "tv_auto_name")).getText().toString());
    Switch status = (Switch) Screens.view(list.getChildAt(0), "sw_auto_status");
    assertTrue(status.isChecked());

    status.performClick();
    settle();
    AutoViewModel fresh = new AutoViewModel();   // what the cloud keeps
    fresh.dispatch(new LoadData(20));
    settle();
    assertFalse(fresh.getUiState().getValue().getListState().getList().get(0).getStatus());
  }
}
