package com.galrenex.business.automate;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.automate.editauto.EditAutoActivity;
import com.galrenex.business.automate.main.AutoViewModel;
import com.galrenex.business.automate.main.LoadData;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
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

  @Test
  public void renamedInTheEditorAndPulledToRefresh() throws Exception {
    String email = "autotab2@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw2", "Lamp", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", "==", null, "BOOL", "true", "on", "RW");
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Evening", 2, null,
        Collections.singletonList(new QuecAutomationConditionModel(0, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw2", 1, on, null)),
        Collections.singletonList(new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw2", null, 1, null, on))), r -> { });
    settle();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Fragment tab = ActivityRouter.getInstance().getFragment(activity, "QUEC_SCENEINTELLIGENCE_FRAGMENT", new Bundle());
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    settle();
    RecyclerView list = (RecyclerView) Screens.view(tab.requireView(), "recycler_view");
    layout(list);

    // Tapping the row opens the editor; the user renames the automation and saves it.
    list.getChildAt(0).performClick();
    settle();
    Intent edit = shadowOf(activity).getNextStartedActivity();
    Activity editor = Robolectric.buildActivity(EditAutoActivity.class, edit).setup().visible().get();
    settle();
    Screens.view(editor, "tv_name_top").performClick();
    settle();
    View name = popup(editor, "namePopup");
    ((EditText) Screens.view(name, "et_content")).setText("Night");
    Screens.view(name, "btn_confirm").performClick();
    settle();
    Screens.view(editor, "tv_save").performClick();
    settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    settle();
    assertEquals("Automation saved", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isFinishing());
    layout(list);
    assertEquals("Night", ((TextView) Screens.view(list.getChildAt(0), "tv_auto_name")).getText().toString());

    // A pull to refresh ends once the list is loaded again.
    SmartRefreshLayout refresh = (SmartRefreshLayout) Screens.view(tab.requireView(), "refresh_layout");
    refresh.autoRefresh();
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      settle();
    }
    assertEquals(RefreshState.None, refresh.getState());
  }

  private static void layout(RecyclerView list) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
  }

  private static View popup(Activity editor, String field) throws Exception {
    Field f = EditAutoActivity.class.getDeclaredField(field);
    f.setAccessible(true);
    return ((BasePopupWindow) f.get(editor)).getContentView();
  }
}
