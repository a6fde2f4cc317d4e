/*
 * Starts BatchControlActivity with two devices in the "devicelist" extra, opens the editor of one
 * property row, sets a value and checks that both devices got it. Views are found by resource name
 * through a depth-first walk, because the editor's content is not reached by findViewById. The
 * editor's window is taken as the last entry of WindowManagerGlobal's private mViews list. One
 * test instead checks NumberInputUtil's integer and decimal input on a plain EditText.
 */
package com.galrenex.business.device.group;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.device.group.ui.control.BatchControlActivity;
import com.galrenex.business.device.list.api.model.DeviceModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import device.DeviceStandIn;

/** Batch control: one property (a switch, a level, a label) set on two devices at once reaches both. */
@RunWith(RobolectricTestRunner.class)
public class BatchControlTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Resolves the id name in the application's package and searches from root with walk(); it
   * returns null when no view has that id.
   */
  private static View find(View root, String id) {
    return walk(root, RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
  }

  /** The first view of this id, looking into every child (the popup's decor proxy hides its content from findViewById). */
  private static View walk(View v, int id) {
    // The search is depth-first over children in index order, so the first match in that order
    // wins.
    if (v.getId() == id) return v;
    if (v instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        View found = walk(((android.view.ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * The width is exactly 1080 and the height at most 1920, and the layout uses the measured
   * height, so shorter content is laid out at its own height.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
  }

  /** The root view of the window shown last (the popup). */
  @SuppressWarnings("unchecked")
  private static View latestWindow() throws Exception {
    // WindowManagerGlobal and its mViews field are hidden platform API, so they are reached by
    // reflection.
    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
    Object instance = global.getMethod("getInstance").invoke(null);
    java.lang.reflect.Field views = global.getDeclaredField("mViews");
    views.setAccessible(true);
    java.util.List<View> list = (java.util.List<View>) views.get(instance);
    // The last view added is the newest window. If none was added, list.get(-1) throws
    // IndexOutOfBoundsException.
    return list.get(list.size() - 1);
  }

  private static DeviceModel device(String dk) {
    DeviceModel d = new DeviceModel();
    // A device key starting with "bse" gets the sensor product key; every other key gets the
    // switch product key.
    d.setProductKey(dk.startsWith("bse") ? DeviceEndpoints.SENSOR_PK : DeviceEndpoints.SWITCH_PK);
    d.setDeviceKey(dk);
    return d;
  }


  /** Batch control of these two switches, with the editor of property row `row` open; answers the editor's window. */
  private static View openEditor(String dk1, String dk2, int row) throws Exception {
    ArrayList<DeviceModel> devices = new ArrayList<>();
    devices.add(device(dk1));
    devices.add(device(dk2));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchControlActivity.class)
        .putExtra("devicelist", devices);
    // The activity is made visible so that its window can be laid out and the editor can open over
    // it.
    Activity batch = Robolectric.buildActivity(BatchControlActivity.class, intent).setup().visible().get();
    settle();
    RecyclerView properties = (RecyclerView) find(batch.getWindow().getDecorView(), "recycler_view");
    // The list is found before layout, but its rows become children only once it is laid out, and
    // getChildAt(row) needs them.
    layout(batch.getWindow().getDecorView());
    properties.getChildAt(row).performClick();
    settle();
    // The row's click opens the editor in its own window; latestWindow() returns that window, not
    // the activity's decor.
    return latestWindow();
  }

  @Test
  public void switchBothDevicesOn() throws Exception {
    String email = "batch@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "bsw1", "Lamp one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "bsw2", "Lamp two", null, null);

    View content = openEditor("bsw1", "bsw2", 0);   // the switch property
    // The editor has its own recycler_view, and find() searches only inside content, so the
    // activity's list is never matched.
    RecyclerView values = (RecyclerView) find(content, "recycler_view");
    values.getChildAt(1).performClick();       // "true"
    settle();
    find(content, "tv_submit").performClick();
    settle();

    // Both switches read property 1 back as Boolean TRUE.
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "bsw1").value(1));
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "bsw2").value(1));
  }

  @Test
  public void setBothLevels() throws Exception {
    String email = "batchlevel@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "blv1", "Lamp one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "blv2", "Lamp two", null, null);

    View content = openEditor("blv1", "blv2", 1);   // the level property, 0..100 step 1
    // Three presses from 0 with step 1 give 0 + 3 × 1 = 3.
    for (int i = 0; i < 3; i++) find(content, "btn_increase").performClick();
    assertEquals("3", ((android.widget.TextView) find(content, "tv_value")).getText().toString());
    find(content, "btn_save").performClick();
    settle();

    // The level, property 2, is read back on both devices as the long 3L.
    assertEquals(3L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "blv1").value(2));
    assertEquals(3L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "blv2").value(2));
  }

  @Test
  public void aNumberAboveAMinimumOfTenCanBeTyped() {
    android.widget.EditText input = new android.widget.EditText(RuntimeEnvironment.getApplication());
    // With a minimum of 10 and a maximum of 100, "5" is below the minimum when typed alone, yet it
    // must be accepted because "50" can only be reached through it.
    com.galrenex.basic.common.utils.NumberInputUtil.setupIntegerInput(input, 10, 100);
    input.getText().append("5");
    input.getText().append("0");
    assertEquals("50", input.getText().toString());
    // With decimal limits 10.0 to 100.0, "2" followed by "5.5" builds 25.5, although "2" alone is
    // below 10.
    com.galrenex.basic.common.utils.NumberInputUtil.setupDecimalInput(input, 10.0, 100.0);
    input.setText("");
    input.getText().append("2");
    input.getText().append("5.5");
    assertEquals("25.5", input.getText().toString());
  }

  @Test
  public void labelBothSensors() throws Exception {
    String email = "batchlabel@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SENSOR_PK, "bse1", "Sensor one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SENSOR_PK, "bse2", "Sensor two", null, null);

    View content = openEditor("bse1", "bse2", 0);   // the label (the temperature is read only)
    ((android.widget.EditText) find(content, "input_edit")).setText("Kitchen");
    // Confirming sends the typed text to both sensors as property 2.
    find(content, "confirm_button").performClick();
    settle();

    // The label is read back as the string "Kitchen", unlike the numeric level.
    assertEquals("Kitchen", DeviceStandIn.of(DeviceEndpoints.SENSOR_PK, "bse1").value(2));
    assertEquals("Kitchen", DeviceStandIn.of(DeviceEndpoints.SENSOR_PK, "bse2").value(2));
  }
}
