/*
 * Exercises the scene editor end to end. The first test answers the device picker with two devices
 * and sets one value per device through the editor's action popups. It then saves, runs the scene
 * from the common-scenes card and checks both devices' values, and finally reopens the scene by id
 * and deletes it. The second test checks the two save-time toasts and that no scene is stored. The
 * helpers reach the popup through the private popup field and find action rows by position in
 * ll_actions, so they depend on that field name and that child order.
 */
package com.galrenex.business.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel;
import com.galrenex.business.scene.edit.SceneEditActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.scene.ui.CommonScenePresenter;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.SceneEndpoints;
import device.DeviceStandIn;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
import router.ActivityRouter;
import testing.Screens;

/** The scene editor: a scene with two devices made through the action popups runs on both, and is deleted; a scene needs a name and an action. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Width is exactly 1080 and height at most 1920; laying out at the measured height gives popups
   * and cards real child views before clicks.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
  }

  /** The action popup the editor shows. */
  private static View popup(Activity editor) throws Exception {
    // Reads the editor's private popup field by reflection on each call, so it returns the content
    // of the popup the field holds now, laid out.
    Field f = SceneEditActivity.class.getDeclaredField("popup");
    f.setAccessible(true);
    View content = ((BasePopupWindow) f.get(editor)).getContentView();
    layout(content);
    return content;
  }

  /** The data point row of the device at index (the list holds each device's title, then its rows). */
  private static View row(Activity editor, int device, int dataPoint) {
    // ll_actions holds, per device, a title view followed by a group of rows, so device d's rows
    // sit at child 2d+1; device 1, data point 1 is child 3's second row.
    return ((ViewGroup) ((ViewGroup) view(editor, "ll_actions")).getChildAt(device * 2 + 1)).getChildAt(dataPoint);
  }

  private static String fidWithTwoDevices(String email) throws InterruptedException {
    Screens.newUser(email);
    // Device keys are the email plus 1 or 2, so each test gets its own devices; passing fid puts
    // the second device in the first one's family.
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, email + "1", "Lamp", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, email + "2", "Fan", fid, null);
    // Stores the family id under the familyId preference before any screen is built; the tests
    // later query scenes by this same fid.
    PreferenceStore.getInstance().putString("familyId", fid);
    return fid;
  }

  @Test
  public void sceneWithTwoDevicesIsCreatedRunAndDeleted() throws Exception {
    String fid = fidWithTwoDevices("sceneedit@example.com");
    Activity editor = Robolectric.buildActivity(SceneEditActivity.class).setup().visible().get();
    // Opened with no sceneId extra, the editor treats the scene as new and hides the delete
    // button.
    assertEquals(View.GONE, view(editor, "tv_delete").getVisibility());

    // The device picker answers with both devices.
    view(editor, "tv_add_device").performClick();
    // Tapping add device starts the picker for a result; its class is checked against the router
    // key the picker test resolves.
    ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(ActivityRouter.getInstance().getActivityClass("scene_select_tab_family_activity").getName(), opened.intent.getComponent().getClassName());
    ArrayList<QuecSelecteDeviceModel> picked = new ArrayList<>();
    // Each picked model gets its device key as its name, yet the reopened editor shows Lamp, the
    // name the device has in the family.
    for (String dk : new String[]{"sceneedit@example.com1", "sceneedit@example.com2"}) {
      QuecSelecteDeviceModel device = new QuecSelecteDeviceModel();
      device.setName(dk);
      device.setPk(DeviceEndpoints.SWITCH_PK);
      device.setDk(dk);
      picked.add(device);
    }
    // Result code 200 with the list under result, the same shape the picker returns.
    shadowOf(editor).receiveResult(opened.intent, 200, new Intent().putExtra("result", picked));
    settle();

    // First device: switch on (the bool popup's "on" row).
    row(editor, 0, 0).performClick();
    // Device 0's row 0 opens a bool popup; child 1 of its list is the on value, as the expected
    // text Switch: true shows.
    RecyclerView values = (RecyclerView) view(popup(editor), "recycler_view");
    values.getChildAt(1).performClick();
    view(popup(editor), "confirm_button").performClick();
    // Second device: level 3 (three taps on the number popup's plus).
    row(editor, 1, 1).performClick();
    // Device 1's row 1 opens a number popup; three taps on iv_add give level 3, and popup is
    // called again before each tap so its content is laid out.
    for (int i = 0; i < 3; i++) view(popup(editor), "iv_add").performClick();
    view(popup(editor), "btn_confirm").performClick();
    // Each row shows the chosen value as name: value.
    assertEquals("Switch: true", ((TextView) row(editor, 0, 0)).getText().toString());
    assertEquals("Level: 3", ((TextView) row(editor, 1, 1)).getText().toString());

    ((EditText) view(editor, "et_scene_name")).setText("Morning");
    // Saving with a name and two actions finishes the editor and stores exactly one scene, named
    // Morning, in the family.
    view(editor, "tv_save").performClick();
    settle();
    assertTrue(editor.isFinishing());
    assertEquals(Collections.singletonList("Morning"), SceneEndpoints.names(fid));

    // The home tab's common scenes card runs it.
    Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
    // Hosts the common-scenes card in a bare activity: initView and then loadScenes fill the
    // FrameLayout, and layout gives the list a child to tap.
    FrameLayout card = new FrameLayout(host);
    host.setContentView(card);
    CommonScenePresenter presenter = new CommonScenePresenter();
    presenter.initView(host, card);
    presenter.loadScenes(host, card);
    settle();
    layout(card);
    ((RecyclerView) view(card, "recycler")).getChildAt(0).performClick();
    settle();
    // DeviceStandIn values are read by data point id: 1 holds the switch and 2 the level, matching
    // the rows set above.
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sceneedit@example.com1").value(1));
    assertEquals(3L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "sceneedit@example.com2").value(2));

    // Opened again by its id, it shows its name and its devices' names, and is deleted.
    List<String> ids = new ArrayList<>();
    // Fetches page 1 of scenes to get the id of the only one, Morning.
    new repository.SceneRepository().fetchScenes(1, 10, r -> ids.add(r.getData().getList().get(0).getSceneId()));
    settle();
    // A sceneId extra opens the editor on an existing scene, with its name and actions loaded
    // after settle.
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), SceneEditActivity.class).putExtra("sceneId", ids.get(0));
    Activity again = Robolectric.buildActivity(SceneEditActivity.class, edit).setup().visible().get();
    settle();
    assertEquals("Morning", ((EditText) view(again, "et_scene_name")).getText().toString());
    // Its devices are named as in the family's device list.
    assertEquals("Lamp", ((TextView) ((ViewGroup) view(again, "ll_actions")).getChildAt(0)).getText().toString());
    // Deleting finishes the editor and leaves the family with no scenes.
    view(again, "tv_delete").performClick();
    settle();
    assertTrue(again.isFinishing());
    assertEquals(Collections.emptyList(), SceneEndpoints.names(fid));
  }

  @Test
  public void sceneNeedsANameAndAnAction() throws Exception {
    String fid = fidWithTwoDevices("scenecheck@example.com");
    Activity editor = Robolectric.buildActivity(SceneEditActivity.class).setup().visible().get();
    // With no name, save shows the name toast; with a name but no actions it shows the action
    // toast, and no scene is stored either way.
    view(editor, "tv_save").performClick();
    assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
    ((EditText) view(editor, "et_scene_name")).setText("Empty");
    view(editor, "tv_save").performClick();
    settle();
    assertEquals("Add at least one action", ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.emptyList(), SceneEndpoints.names(fid));
  }
}
