/*
 * Drives the device picker that scene editors open. It seeds a user whose family holds two switch
 * devices and makes that family current. It then resolves the picker class through the router and
 * opens it with an empty preselection. After forcing layouts it checks that both devices are
 * listed and that the select button starts disabled, taps both rows and reads the result intent.
 * CloudServer is started once for the class, before any test seeds data.
 */
package com.galrenex.business.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyItemModel;
import com.galrenex.business.family.home.ui.QuecFamilySceneTabActivity;
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import family.ApiService;
import router.ActivityRouter;
import testing.Screens;

/** The family scene tab (the scene and automation device picker): the family's devices show, two are picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class SceneDevicePickerTest {

  /**
   * Runs once before the class's tests, so the server is up when newUser and putDevice run.
   */
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Measures the whole window at exactly 1080 by 1920 and lays it out, so the RecyclerView creates
   * child views that getChildAt can return; settle then lets queued work run.
   */
  private static void layout(Activity screen) throws InterruptedException {
    View root = screen.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    settle();
  }

  @Test
  public void twoDevicesArePicked() throws Exception {
    String email = "scenepick@example.com";
    Screens.newUser(email);
    // The first putDevice returns the family id; passing it to the second puts both devices in the
    // same family, so the picker is expected to list two rows.
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "psw1", "Lamp", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "psw2", "Fan", fid, null);
    List<QuecFamilyItemModel> families = new ArrayList<>();
    // Fetches page 1, size 10, of the user's families; settle waits for the callback to fill the
    // list before get(0) reads it.
    ApiService.INSTANCE.getFamilyList(null, 1, 10, r -> families.addAll(r.getData().getList()));
    settle();
    // Set before the picker is built, so the picker starts with this family as the current one.
    ApiService.INSTANCE.setCurrentFamilyInfo(families.get(0));

    // The editors open the picker by its route; in family mode it is the family scene tab.
    Class<? extends Activity> picker = ActivityRouter.getInstance().getActivityClass("scene_select_tab_family_activity");
    assertEquals(QuecFamilySceneTabActivity.class, picker);
    Intent open = new Intent(RuntimeEnvironment.getApplication(), picker)
        .putExtra("SCENE_SLELECTED_LIST", new ArrayList<QuecSelecteDeviceModel>())
        .putExtra("KEY_IS_FILTER_GROUP_DEVICE", false);
    Activity tab = Robolectric.buildActivity(QuecFamilySceneTabActivity.class, open).setup().visible().get();
    settle();
    layout(tab);
    layout(tab);

    RecyclerView devices = (RecyclerView) view(tab, "swipeRecyclerView");
    // One row per device put into the family.
    assertEquals(2, devices.getAdapter().getItemCount());
    // Nothing is preselected, since an empty list was passed, so the select button starts
    // disabled.
    assertEquals(false, view(tab, "tv_seleted").isEnabled());
    ((View) view(devices.getChildAt(0), "tv_device_name").getParent()).performClick();
    ((View) view(devices.getChildAt(1), "tv_device_name").getParent()).performClick();
    // Each click goes to the parent of a row's name label; settle lets the selection state update
    // before select is tapped.
    settle();
    view(tab, "tv_seleted").performClick();

    // The picker finishes with result code 200 and the picked models under the extra key result,
    // in list order: psw1, then psw2.
    assertEquals(200, shadowOf(tab).getResultCode());
    @SuppressWarnings("unchecked")
    List<QuecSelecteDeviceModel> picked = (List<QuecSelecteDeviceModel>) shadowOf(tab).getResultIntent().getSerializableExtra("result");
    assertEquals(2, picked.size());
    assertEquals("psw1", picked.get(0).getDk());
    assertEquals("psw2", picked.get(1).getDk());
  }
}
