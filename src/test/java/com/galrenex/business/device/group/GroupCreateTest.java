/*
 * Robolectric tests of GroupCreateActivity against the CloudServer. In create mode (editType 1) it
 * saves a group from the devices in its Intent. In edit mode (editType 2) it loads a group by gdid
 * from the server and dissolves it. The server runs for the whole class and keeps other tests'
 * groups, so results are judged by the count of GroupEndpoints.groups() taken before each action.
 */
package com.galrenex.business.device.group;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.group.ui.GroupCreateActivity;
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.GroupEndpoints;
import preference.PreferenceStore;

/** Groups: create one from two devices on GroupCreateActivity, then dissolve it; too few devices is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static void user(String email) throws InterruptedException {
    Screens.newUser(email);
    // Besides signing up, marks the session as logged in through PreferenceStore.
    PreferenceStore.getInstance().put("isLogin", true);
  }

  private static QuecGroupDeviceCheckBean device(String pk, String dk) {
    QuecGroupDeviceCheckBean d = new QuecGroupDeviceCheckBean();
    d.setProductKey(pk);
    d.setDeviceKey(dk);
    // Every device built here carries code 200, the refused case included, so that refusal comes
    // from the device count alone.
    d.setCode(200);
    return d;
  }

  /** GroupCreateActivity in create mode (editType 1) with these devices, as GroupNavigatorImpl opens it. */
  private static Activity createScreen(QuecGroupDeviceCheckBean... devices) throws InterruptedException {
    ArrayList<QuecGroupDeviceCheckBean> list = new ArrayList<>();
    for (QuecGroupDeviceCheckBean d : devices) list.add(d);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class)
        .putExtra("editType", 1).putExtra("device", list);
    Activity a = Robolectric.buildActivity(GroupCreateActivity.class, intent).setup().get();
    settle();
    return a;
  }

  @Test
  public void createThenDissolve() throws Exception {
    user("group1@example.com");
    FamilyEndpoints.putDevice("group1@example.com", "pkLamp", "lamp1", "Lamp one", null, null);
    FamilyEndpoints.putDevice("group1@example.com", "pkLamp", "lamp2", "Lamp two", null, null);
    int before = GroupEndpoints.groups().size();

    Activity create = createScreen(device("pkLamp", "lamp1"), device("pkLamp", "lamp2"));
    view(create, "tv_save").performClick();
    settle();
    assertEquals(before + 1, GroupEndpoints.groups().size());
    // The new group is read at index before, which relies on groups() listing it after those
    // counted earlier.
    String gdid = GroupEndpoints.groups().get(before);
    Dialog success = ShadowDialog.getLatestDialog();
    assertTrue(success.isShowing());

    // The group's page (editType 2) reads the group from the cloud and dissolves it.
    FamilyDeviceModel group = new FamilyDeviceModel();
    group.setGdid(gdid);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class)
        .putExtra("editType", 2).putExtra("device", GsonUtil.INSTANCE.toJson2(group));
    Activity edit = Robolectric.buildActivity(GroupCreateActivity.class, intent).setup().get();
    settle();
    assertEquals("2 devices", ((android.widget.TextView) view(edit, "tv_device_num")).getText().toString());
    view(edit, "tv_dismiss_group").performClick();
    settle();
    Dialog confirm = ShadowDialog.getLatestDialog();
    // The confirm dialog's yes view is found by id name; clicking it sends the dissolve, and the
    // gdid is then gone from the server.
    confirm.findViewById(edit.getResources().getIdentifier("yes", "id", edit.getPackageName())).performClick();
    settle();
    assertTrue(!GroupEndpoints.groups().contains(gdid));
  }

  @Test
  public void oneDeviceIsRefused() throws Exception {
    user("group2@example.com");
    FamilyEndpoints.putDevice("group2@example.com", "pkLamp", "lamp3", "Lamp three", null, null);
    int before = GroupEndpoints.groups().size();

    Activity create = createScreen(device("pkLamp", "lamp3"));
    view(create, "tv_save").performClick();
    settle();
    // With one device, nothing is created and the toast gives the reason.
    assertEquals(before, GroupEndpoints.groups().size());
    assertEquals("a group needs at least two devices", ShadowToast.getTextOfLatestToast());
  }
}
