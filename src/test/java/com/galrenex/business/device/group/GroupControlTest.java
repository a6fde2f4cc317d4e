/*
 * Robolectric tests that drive the group and batch control screens against the CloudServer, then
 * read the values each device received back through DeviceStandIn. Screens start the way the app
 * starts them: from an Intent with a "devicelist" of DeviceModel, or from the Intent the previous
 * activity recorded, which next consumes and rebuilds. Each action is followed by settle so queued
 * requests and UI posts finish. Property editors open in their own windows, so tapRow answers the
 * newest window root, found through the platform's window list by reflection.
 */
package com.galrenex.business.device.group;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.galrenex.business.device.group.ui.control.BatchControlActivity;
import com.galrenex.business.device.group.ui.control.GatewayDeviceActivity;
import com.galrenex.business.device.group.ui.control.GroupControlCategoryActivity;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.DeviceGroupEndpoints;
import cloud.FamilyEndpoints;
import device.DeviceStandIn;

/** Group control (category, pick, batch), the struct/array/colour/date editors of batch control, and a gateway's sub-devices. */
@RunWith(RobolectricTestRunner.class)
public class GroupControlTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
    // Registers the light product that batchOf and the struct, array, colour and date tests use;
    // removeLight undoes it after the class so later test classes don't see it.
    DeviceEndpoints.addLight();
  }

  @AfterClass
  public static void noLight() {
    DeviceEndpoints.removeLight();
  }

  private static View find(View root, String id) {
    // Turns the id name into the app package's resource id. getIdentifier gives 0 for an unknown
    // name, which no view here carries, so walk then returns null.
    return walk(root, RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
  }

  private static View walk(View v, int id) {
    // Depth-first, parent before children, so the first match wins; where an id repeats, as in
    // list rows, only the first is found.
    if (v.getId() == id) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = walk(((ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static <T extends View> T first(View v, Class<T> type) {
    // Same search by class instead of id; it reaches the ColorPickerView and TimePickerView inside
    // an editor window.
    if (type.isInstance(v)) return type.cast(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T found = first(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static View layout(Activity a) {
    View root = a.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
    return root;
  }

  @SuppressWarnings("unchecked")
  private static View latestWindow() throws Exception {
    // WindowManagerGlobal is hidden platform API. Its mViews list holds each added window's root
    // in the order added, so the last entry is the most recently shown dialog or popup. On an
    // empty list, get(-1) throws.
    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
    Object instance = global.getMethod("getInstance").invoke(null);
    java.lang.reflect.Field views = global.getDeclaredField("mViews");
    views.setAccessible(true);
    java.util.List<View> list = (java.util.List<View>) views.get(instance);
    return list.get(list.size() - 1);
  }

  private static DeviceModel device(String pk, String dk) {
    DeviceModel d = new DeviceModel();
    d.setProductKey(pk);
    d.setDeviceKey(dk);
    // The name is set to the device key; none of these tests checks names.
    d.setDeviceName(dk);
    return d;
  }

  /** The activity the given one started last, built and shown. */
  private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
    // Consumes the start recorded on from and checks its class before building that activity with
    // the same Intent, so every extra is passed on. With no pending start, intent is null and the
    // next line throws.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    Activity a = Robolectric.buildActivity(type, intent).setup().visible().get();
    settle();
    return a;
  }

  /** Taps row `row` of the screen's list (recycler_view) and answers the window shown then. */
  private static View tapRow(Activity a, int row) throws Exception {
    // Lays out first so rows exist. row counts bound children, which match adapter positions only
    // while the list is unscrolled.
    RecyclerView list = (RecyclerView) find(layout(a), "recycler_view");
    list.getChildAt(row).performClick();
    settle();
    return latestWindow();
  }

  private static Activity batchOf(String... dks) throws Exception {
    ArrayList<DeviceModel> devices = new ArrayList<>();
    for (String dk : dks) devices.add(device(DeviceEndpoints.LIGHT_PK, dk));
    // The ArrayList goes in as a Serializable extra under "devicelist", with every device of the
    // light product.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchControlActivity.class).putExtra("devicelist", devices);
    Activity batch = Robolectric.buildActivity(BatchControlActivity.class, intent).setup().visible().get();
    settle();
    return batch;
  }

  @Test
  public void groupControlSwitchesEveryMember() throws Exception {
    String email = "groupcontrol@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "gcs1", "Lamp one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "gcs2", "Lamp two", null, null);
    // Three devices of two products; the category screen shows two rows, switches and the sensor.
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SENSOR_PK, "gce1", "Sensor", null, null);
    ArrayList<DeviceModel> devices = new ArrayList<>();
    devices.add(device(DeviceEndpoints.SWITCH_PK, "gcs1"));
    devices.add(device(DeviceEndpoints.SWITCH_PK, "gcs2"));
    devices.add(device(DeviceEndpoints.SENSOR_PK, "gce1"));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupControlCategoryActivity.class).putExtra("devicelist", devices);
    Activity category = Robolectric.buildActivity(GroupControlCategoryActivity.class, intent).setup().visible().get();
    settle();
    assertEquals(2, ((RecyclerView) find(layout(category), "recycler_view")).getAdapter().getItemCount());

    tapRow(category, 0);                                  // the switches
    Activity pick = next(category, com.galrenex.business.device.group.ui.device.GroupDeviceControlActivity.class);
    RecyclerView cells = (RecyclerView) find(layout(pick), "recycler_view");
    assertEquals(2, cells.getAdapter().getItemCount());
    // Both switches are picked before submit, so batch control receives two members.
    cells.getChildAt(0).performClick();
    cells.getChildAt(1).performClick();
    find(pick.getWindow().getDecorView(), "btn_submit").performClick();
    Activity batch = next(pick, BatchControlActivity.class);

    // Batch row 0 is the switch property. In its editor, list row 1 is "on", and tv_submit sends
    // it to the picked devices.
    View editor = tapRow(batch, 0);                       // the switch property
    ((RecyclerView) find(editor, "recycler_view")).getChildAt(1).performClick();   // "on"
    find(editor, "tv_submit").performClick();
    settle();

    // Value 1 reads TRUE on both switches, which shows that one submit reached each member.
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "gcs1").value(1));
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "gcs2").value(1));
  }

  @Test
  public void structReachesEveryMember() throws Exception {
    String email = "groupstruct@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.LIGHT_PK, "gls1", "Light one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.LIGHT_PK, "gls2", "Light two", null, null);
    Activity batch = batchOf("gls1", "gls2");

    // Row 2, the scene struct, starts its own activity instead of showing an editor window.
    tapRow(batch, 2);                                     // the scene struct opens its page
    Activity struct = next(batch, com.galrenex.business.device.group.ui.control.BatchControlStructActivity.class);
    View mode = tapRow(struct, 0);                        // member "mode": the number editor
    // Two increases take mode to 2, the value the struct page shows afterwards and the value sent.
    find(mode, "btn_increase").performClick();
    find(mode, "btn_increase").performClick();
    find(mode, "btn_save").performClick();
    settle();
    View name = tapRow(struct, 1);                        // member "name": the text editor
    ((EditText) find(name, "input_edit")).setText("Evening");
    find(name, "confirm_button").performClick();
    settle();
    // find answers the first tv_attr_name on the page, which the test expects to show mode's new
    // value.
    assertEquals("2", ((TextView) find(layout(struct), "tv_attr_name")).getText().toString());
    find(struct.getWindow().getDecorView(), "btn_send").performClick();
    settle();

    // The struct goes out as a JSON array of one-member objects in member order, identical on both
    // lights.
    assertEquals("[{\"mode\":2},{\"name\":\"Evening\"}]", DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gls1").value(3));
    assertEquals("[{\"mode\":2},{\"name\":\"Evening\"}]", DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gls2").value(3));
  }

  @Test
  public void arrayColourAndDateReachEveryMember() throws Exception {
    String email = "grouparray@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.LIGHT_PK, "gla1", "Light one", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.LIGHT_PK, "gla2", "Light two", null, null);
    Activity batch = batchOf("gla1", "gla2");

    View steps = tapRow(batch, 3);                        // the steps array: one field per item
    RecyclerView fields = (RecyclerView) find(steps, "recycler_view");
    // Three items give three bound field rows. Each row's edit_content is looked up inside that
    // row, since find would only reach the first.
    assertEquals(3, fields.getChildCount());
    // For i = 0, 1, 2 the fields get 10 * (i + 1): 10, 20, 30.
    for (int i = 0; i < 3; i++) ((EditText) fields.getChildAt(i).findViewById(fields.getResources().getIdentifier("edit_content", "id", fields.getContext().getPackageName()))).setText(String.valueOf(10 * (i + 1)));
    find(steps, "tv_submit").performClick();
    settle();
    // Each item is sent as {"0": value}, so 10, 20, 30 become three such objects, checked here on
    // the second light.
    assertEquals("[{\"0\":10},{\"0\":20},{\"0\":30}]", DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gla2").value(4));

    View colour = tapRow(batch, 0);                       // the colour picker
    // Calls the picker's listener as a user pick (fromUser true) with ARGB 0xFFFF0000.
    first(colour, ColorPickerView.class).fireColorListener(0xFFFF0000, true);
    find(colour, "tv_submit").performClick();
    settle();
    // The stored value is upper-cased before the check for FF0000, so neither its case nor any
    // prefix decides the result.
    assertTrue(String.valueOf(DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gla1").value(1)).toUpperCase().contains("FF0000"));

    View date = tapRow(batch, 1);                         // the timer's date picker
    Calendar when = Calendar.getInstance();
    // A fixed instant keeps the expected text fixed: value 2 holds the picked time in epoch
    // milliseconds as a decimal string.
    when.setTimeInMillis(1_800_000_000_000L);
    first(date, TimePickerView.class).setDate(when);
    find(date, "tv_submit").performClick();
    settle();
    assertEquals("1800000000000", DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gla1").value(2));
    assertEquals("1800000000000", DeviceStandIn.of(DeviceEndpoints.LIGHT_PK, "gla2").value(2));
  }

  @Test
  public void gatewayListsItsSubDevices() throws Exception {
    String email = "gateway@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "gw1", "Hub", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SENSOR_PK, "gwc1", "Hall sensor", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SENSOR_PK, "gwc2", "Porch sensor", null, null);
    // putChild records each sensor as a child of the hub gw1 on the server, which the gateway
    // screen lists.
    DeviceGroupEndpoints.putChild(DeviceEndpoints.SWITCH_PK, "gw1", DeviceEndpoints.SENSOR_PK, "gwc1");
    DeviceGroupEndpoints.putChild(DeviceEndpoints.SWITCH_PK, "gw1", DeviceEndpoints.SENSOR_PK, "gwc2");
    DeviceModel hub = device(DeviceEndpoints.SWITCH_PK, "gw1");
    hub.setProductName("Smart Switch");

    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    // start records its Intent on home; next consumes it and builds GatewayDeviceActivity from it.
    GatewayDeviceActivity.start(home, hub);
    Activity gateway = next(home, GatewayDeviceActivity.class);
    View root = layout(gateway);
    RecyclerView list = (RecyclerView) find(root, "recycler_view");
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("Hall sensor", ((TextView) find(list.getChildAt(0), "tv_device_name")).getText().toString());
    // With two children listed, the empty state stays gone.
    assertEquals(View.GONE, find(root, "layout_empty").getVisibility());
  }
}
