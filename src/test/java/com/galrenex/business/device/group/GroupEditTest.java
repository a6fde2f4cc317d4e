/*
 * Robolectric tests of editing a group's members and renaming it, against the CloudServer.
 * groupOfTwo builds the starting state without any screen. It signs up a user with three lamps,
 * creates a group of the first two through DeviceGroupRepository, and reads that group back by
 * gdid. One test opens GroupEditListActivity in edit mode, adds the third lamp, removes the first
 * and saves. The other renames the group from GroupCreateActivity's popup and reads the new name
 * back from the repository.
 */
package com.galrenex.business.device.group;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.group.ui.GroupCreateActivity;
import com.galrenex.business.group.ui.GroupEditListActivity;
import com.galrenex.sdk.group.bean.QuecGroupBean;
import com.galrenex.sdk.group.bean.QuecGroupCreateBean;
import com.galrenex.sdk.group.bean.QuecGroupCreateDeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.GroupEndpoints;
import repository.DeviceGroupRepository;

/** Groups: GroupEditListActivity edits a group's members (one added, one removed) and saves them to the cloud; the group's page renames it. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static QuecGroupCreateDeviceBean device(String dk) {
    QuecGroupCreateDeviceBean d = new QuecGroupCreateDeviceBean();
    // Every lamp shares product key pkLamp. The device keys are the prefix plus 1 to 3, e.g.
    // edit1, edit2, edit3.
    d.setProductKey("pkLamp");
    d.setDeviceKey(dk);
    return d;
  }

  /** Taps the action (add or remove) of the row showing this device name. */
  private static void tapAction(RecyclerView list, String name) {
    // Lays the list out again on each call because rows move after each add or remove. Only bound
    // rows are searched, so the target must fit in the laid-out height.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView title = (TextView) view(list.getChildAt(i), "tv_device_name");
      // Rows without tv_device_name are skipped; contentEquals compares against the CharSequence
      // without converting it.
      if (title != null && name.contentEquals(title.getText())) {
        view(list.getChildAt(i), "tv_action").performClick();
        return;
      }
    }
    throw new AssertionError("no row " + name);
  }

  /** Signs up and logs in this user with three lamps, two of them in a new group; answers the group. */
  private static QuecGroupBean groupOfTwo(String email, String prefix) throws Exception {
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, "pkLamp", prefix + "1", "Lamp one", null, null);
    FamilyEndpoints.putDevice(email, "pkLamp", prefix + "2", "Lamp two", null, null);
    FamilyEndpoints.putDevice(email, "pkLamp", prefix + "3", "Lamp three", null, null);
    QuecGroupCreateBean create = new QuecGroupCreateBean();
    create.setDeviceList(Arrays.asList(device(prefix + "1"), device(prefix + "2")));
    // The callback is empty; settle lets the create request finish before the group list is read.
    DeviceGroupRepository.INSTANCE.createGroup(create, r -> { });
    settle();
    List<String> groups = GroupEndpoints.groups();
    // The new group is taken as the last in groups(), the one just created.
    String gdid = groups.get(groups.size() - 1);
    AtomicReference<QuecGroupBean> group = new AtomicReference<>();
    // The gdid is what getGroupByName is given here. If its callback never runs, groupOfTwo
    // answers null.
    DeviceGroupRepository.INSTANCE.getGroupByName(gdid, r -> group.set(r.getData()));
    settle();
    return group.get();
  }

  /** The first view of this id name under root, looking into every child (a popup's decor hides its content from findViewById). */
  private static View find(View v, String id) {
    // Views with no id are skipped before the resource lookup.
    if (v.getId() != View.NO_ID && v.getId() == v.getResources().getIdentifier(id, "id", v.getContext().getPackageName())) return v;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        View found = find(((android.view.ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The root view of the window shown last (a popup). */
  @SuppressWarnings("unchecked")
  private static View latestWindow() throws Exception {
    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
    Object instance = global.getMethod("getInstance").invoke(null);
    java.lang.reflect.Field views = global.getDeclaredField("mViews");
    views.setAccessible(true);
    List<View> list = (List<View>) views.get(instance);
    return list.get(list.size() - 1);
  }

  @Test
  public void addAndRemoveMembers() throws Exception {
    QuecGroupBean group = groupOfTwo("groupedit@example.com", "edit");
    String gdid = group.getGdid();

    // The group's page opens the member list with the group (editType 2).
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupEditListActivity.class)
        .putExtra("editType", 2).putExtra("device", group);
    Activity edit = Robolectric.buildActivity(GroupEditListActivity.class, intent).setup().get();
    settle();
    RecyclerView list = (RecyclerView) view(edit, "recycler_view");
    // Adds the third lamp, then removes the first; settle after each lets the list rebind before
    // the next tapAction lays it out.
    tapAction(list, "Lamp three");
    settle();
    tapAction(list, "Lamp one");
    settle();
    view(edit, "tv_save").performClick();
    settle();

    // The saved members are in this order: the kept second lamp, then the added third.
    assertEquals(Arrays.asList("pkLamp/edit2", "pkLamp/edit3"), GroupEndpoints.members(gdid));
    // Saving finishes the screen.
    assertTrue(edit.isFinishing());
  }

  @Test
  public void renameOnGroupPage() throws Exception {
    QuecGroupBean group = groupOfTwo("grouprename@example.com", "ren");
    FamilyDeviceModel device = new FamilyDeviceModel();
    device.setGdid(group.getGdid());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class)
        .putExtra("editType", 2).putExtra("device", GsonUtil.INSTANCE.toJson2(device));
    // visible() attaches the activity's window, over which the rename popup is shown.
    Activity page = Robolectric.buildActivity(GroupCreateActivity.class, intent).setup().visible().get();
    settle();
    view(page, "cl_edit_name").performClick();
    settle();
    // The popup is a separate window, so its root is read from the window list and searched by
    // find.
    View popup = latestWindow();
    ((TextView) find(popup, "et_content")).setText("Kitchen lights");
    find(popup, "btn_confirm").performClick();
    settle();

    AtomicReference<QuecGroupBean> after = new AtomicReference<>();
    DeviceGroupRepository.INSTANCE.getGroupByName(group.getGdid(), r -> after.set(r.getData()));
    settle();
    // The group bean carries its name in the deviceName field.
    assertEquals("Kitchen lights", after.get().getDeviceName());
  }
}
