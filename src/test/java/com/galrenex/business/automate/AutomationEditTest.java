/*
 * Drives the automation editor screens end to end under Robolectric, against the cloud from
 * CloudServer.start(), with device state kept in DeviceStandIn. Popups are reached through the
 * editor's private fields by reflection, and views by resource name through Screens.view. Every
 * click is followed by settle() so that cloud calls and posted work finish before the next step.
 * The device picker and the effective-time screen are built as separate activities from the
 * intents the editor starts for a result, and their results are fed back with receiveResult.
 * Changes made on screen are then checked in the cloud: a device value, the saved name and the
 * stored precondition.
 */
package com.galrenex.business.automate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.automate.editauto.EditAutoActivity;
import com.galrenex.business.automate.effectTime.EffectTimeActivity;
import com.galrenex.business.automate.main.AutoUiState;
import com.galrenex.business.automate.main.AutoViewModel;
import com.galrenex.business.automate.main.LoadData;
import com.galrenex.business.automate.main.SwitchAutomate;
import com.galrenex.business.family.home.ui.QuecFamilySceneTabActivity;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import com.warkiz.tickseekbar.TickSeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import automation.AutomationItem;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import device.DeviceStandIn;
import family.ApiService;
import kotlin.Unit;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
import testing.Screens;

/** The automation editor: create "when the hall switch turns on, set the lamp's level to 70, then wait 5 s", both devices from the family's device picker, test-run it; edit an automation's effective time. */
@RunWith(RobolectricTestRunner.class)
public class AutomationEditTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Reads a private popup field by name and returns its content view; the owner can be any object,
   * such as the property dialog that holds numberPop.
   */
  private static View popup(Object owner, String name) throws Exception {
    return ((BasePopupWindow) field(owner, name)).getContentView();
  }

  /**
   * getDeclaredField only sees fields declared on the owner's own runtime class, not inherited
   * ones; a missing name throws NoSuchFieldException.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  /**
   * Measures and lays out the whole window at exactly 1080 by 1920, so RecyclerViews create their
   * row views and getChildAt can reach them.
   */
  private static void layout(Activity screen) {
    View root = screen.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** The device is picked in the family's device picker the editor opened. */
  private static void pick(Activity editor, String name) throws InterruptedException {
    // Takes the editor's last startActivityForResult call; its intent builds the picker and is
    // used again to route the result back.
    ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
    Activity picker = Robolectric.buildActivity(QuecFamilySceneTabActivity.class, opened.intent).setup().visible().get();
    // Settle, lay out, settle and lay out again: the device list loads after the first pass, and
    // the second layout creates the rows for it.
    settle();
    layout(picker);
    settle();
    layout(picker);
    RecyclerView devices = (RecyclerView) view(picker, "swipeRecyclerView");
    for (int i = 0; i < devices.getChildCount(); i++) {
      TextView device = (TextView) view(devices.getChildAt(i), "tv_device_name");
      // The click goes to the row, which is the name's parent; every row whose name matches is
      // clicked.
      if (name.contentEquals(device.getText())) ((View) device.getParent()).performClick();
    }
    settle();
    // Confirms the selection, which sets the picker's result code and intent that are handed to
    // the editor next.
    view(picker, "tv_seleted").performClick();
    shadowOf(editor).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    settle();
  }

  /** Taps a row of the condition or action list (its content, inside the swipe menu's frame). */
  private static void tapRow(Activity editor, String list, int position) throws InterruptedException {
    layout(editor);
    RecyclerView rows = (RecyclerView) view(editor, list);
    ((View) view(rows.getChildAt(position), "tv_name").getParent()).performClick();
    settle();
  }

  @Test
  public void createdAutomationRunsItsAction() throws Exception {
    String email = "autoedit@example.com";
    Screens.newUser(email);
    // putDevice returns the family id; passing it for the second device puts both switches in one
    // family.
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "esw1", "Hall", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "esw2", "Lamp", fid, null);
    // Sets the first family in the list as the current family; the editor's picker below finds
    // Hall and Lamp there.
    ApiService.INSTANCE.getFamilyList(null, 1, 10, r -> ApiService.INSTANCE.setCurrentFamilyInfo(r.getData().getList().get(0)));
    settle();

    // With create_auto true, the editor opens empty for a new automation.
    Intent create = new Intent(RuntimeEnvironment.getApplication(), EditAutoActivity.class).putExtra("create_auto", true);
    Activity editor = Robolectric.buildActivity(EditAutoActivity.class, create).setup().visible().get();
    settle();

    // If the hall switch turns on ...
    view(editor, "rl_big_add_cond").performClick();
    settle();
    // A property condition starts by opening the device picker.
    view(popup(editor, "addConditionPop"), "tv_property").performClick();
    settle();
    pick(editor, "Hall");
    tapRow(editor, "condition_recycler_view", 0);
    View properties = popup(editor, "devicePropertyDialog");
    // The property dialog shows the switch's values as texts; "on" is clicked wherever it sits in
    // the view tree.
    clickText((ViewGroup) properties, "on");
    view(properties, "tv_confirm").performClick();
    settle();
    layout(editor);
    assertEquals("Switch: on", ((TextView) view(((RecyclerView) view(editor, "condition_recycler_view")).getChildAt(0), "tv_desc")).getText().toString());
    // ... not saved without an action.
    assertFalse(view(editor, "tv_save").isEnabled());

    // ... set the lamp's level to 70.
    view(editor, "rl_add_action").performClick();
    settle();
    view(popup(editor, "addActionPop"), "tv_device").performClick();
    settle();
    pick(editor, "Lamp");
    tapRow(editor, "action_recycler_view", 0);
    properties = popup(editor, "devicePropertyDialog");
    clickText((ViewGroup) properties, "Set a value");
    settle();
    // numberPop belongs to the property dialog, not to the editor, so the field is read from the
    // dialog object.
    View number = popup(field(editor, "devicePropertyDialog"), "numberPop");
    ((TickSeekBar) view(number, "seek_bar")).setProgress(70f);
    view(number, "tv_confirm").performClick();
    settle();
    view(properties, "tv_confirm").performClick();
    settle();
    assertTrue(view(editor, "tv_save").isEnabled());
    // ... after 5 s.
    view(editor, "iv_add_action").performClick();
    settle();
    view(popup(editor, "addActionPop"), "tv_delay").performClick();
    settle();
    View delay = popup(editor, "delayPop");
    ((com.contrarywind.view.WheelView) view(delay, "wheel_view_second")).setCurrentItem(5);
    view(delay, "confirm_button").performClick();
    settle();
    layout(editor);
    // Two rows: the level action and the delay.
    assertEquals(2, ((RecyclerView) view(editor, "action_recycler_view")).getAdapter().getItemCount());

    // A test run sets the lamp.
    view(editor, "tv_test").performClick();
    settle();
    // Moves the main looper's clock on by 7 s, past the 5 s delay, so the whole test run finishes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    settle();
    assertEquals(70L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw2").value(2));
    // Puts the level back to 0 so the check made after the automation is switched off can tell
    // whether it fired.
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw2").change(2, 0L);
    settle();

    // The toolbar's back asks before leaving unsaved changes.
    Toolbar toolbar = (Toolbar) view(editor, "toolbar");
    // The toolbar's navigation button is its ImageButton child.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
    settle();
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    // The dialog's cancel button is looked up by resource name at run time.
    exit.findViewById(editor.getResources().getIdentifier("tv_tip_cancel", "id", editor.getPackageName())).performClick();
    settle();
    assertFalse(editor.isFinishing());

    // The name is cancelled once, then given; BasePopup logs what a dismiss listener throws.
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    // Captures System.err; the finally block restores it even when a step throws.
    System.setErr(new PrintStream(log, true));
    try {
      view(editor, "tv_save").performClick();
      settle();
      // The first attempt is cancelled, so save must open the name popup again.
      view(popup(editor, "namePopup"), "btn_cancel").performClick();
      settle();
      view(editor, "tv_save").performClick();
      settle();
      View name = popup(editor, "namePopup");
      ((EditText) view(name, "et_content")).setText("Hall light");
      view(name, "btn_confirm").performClick();
      saved();
    } finally {
      System.setErr(stderr);
    }
    // A NullPointerException logged by a dismiss listener would not fail the test by itself, so
    // the captured log is searched for it.
    assertFalse(log.toString().contains("NullPointerException"));
    assertEquals("Automation created", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isFinishing());

    // Off: the switch turning on does nothing; on again: it sets the lamp.
    AutoViewModel list = new AutoViewModel();
    // A fresh view model loads the list from the cloud; the automation just created is the first
    // entry.
    list.dispatch(new LoadData(21));
    settle();
    AutomationItem saved = list.getUiState().getValue().getListState().getList().get(0);
    assertEquals("Hall light", saved.getName());
    // Switches the saved automation off.
    list.dispatch(new SwitchAutomate(saved));
    settle();
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw1").change(1, true);
    settle();
    assertEquals(0L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw2").value(2));
    // The switch goes back to false first, so the next true is a change the automation can react
    // to.
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw1").change(1, false);
    // The item is read again from the UI state, which now holds it switched off, and is switched
    // back on.
    list.dispatch(new SwitchAutomate(list.getUiState().getValue().getListState().getList().get(0)));
    settle();
    DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw1").change(1, true);
    settle();
    assertEquals(70L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "esw2").value(2));
  }

  @Test
  public void effectiveTimeIsEditedAndSaved() throws Exception {
    String email = "autotime@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw1", "Hall", null, null);
    // Stores the family id under "familyId" before the automation is added and listed.
    PreferenceStore.getInstance().putString("familyId", fid);
    // The condition uses the "on" model with its "==" comparison; the action sets the switch with
    // the "off" model.
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", "==", null, "BOOL", "true", "Switch: on", "RW");
    QuecAutoProductTSLModel off = new QuecAutoProductTSLModel(1, "switch", "Switch", null, null, "BOOL", "false", "Switch: off", "RW");
    // Added straight through the service, not the editor; the callback is ignored, and settle
    // waits for the cloud.
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Hall off", 2, null,
        Collections.singletonList(new QuecAutomationConditionModel(0, null, "Hall", DeviceEndpoints.SWITCH_PK, "tsw1", 1, on, null)),
        Collections.singletonList(new QuecAutomationActionModel(2, null, "Hall", DeviceEndpoints.SWITCH_PK, "tsw1", null, 1, null, off))), r -> { });
    settle();

    // The list opens the automation in the editor.
    AutoViewModel list = new AutoViewModel();
    list.dispatch(new LoadData(21));
    settle();
    AutomationItem item = list.getUiState().getValue().getListState().getList().get(0);
    // A plain host activity whose only job is to capture the intent that startEdit sends.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Loads the automation's details, then opens the editor from the host; the Kotlin callback
    // must return Unit.
    list.dispatch(new com.galrenex.business.automate.main.GetAutoDetail(item, () -> {
      EditAutoActivity.Companion.startEdit(host, item);
      return Unit.INSTANCE;
    }));
    settle();
    Intent edit = shadowOf(host).getNextStartedActivity();
    Activity editor = Robolectric.buildActivity(EditAutoActivity.class, edit).setup().visible().get();
    settle();
    assertEquals("Hall off", ((TextView) view(editor, "tv_name_top")).getText().toString());

    view(editor, "ll_valid_time_top").performClick();
    settle();
    // The editor opened the effective-time screen for a result, and that screen is built from the
    // same intent.
    ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
    Activity effect = Robolectric.buildActivity(EffectTimeActivity.class, opened.intent).setup().visible().get();
    settle();
    view(effect, "custom_option").performClick();
    pickTime(effect, "start_time_row", 8, 0);
    pickTime(effect, "end_time_row", 20, 0);
    view(effect, "save_button").performClick();
    settle();
    // The effect screen's result intent is delivered as RESULT_OK.
    shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(effect).getResultIntent());
    settle();
    assertEquals("Every day 08:00-20:00", ((TextView) view(editor, "tv_valid_time_top")).getText().toString());

    view(editor, "tv_save").performClick();
    saved();
    assertTrue(editor.isFinishing());
    // A one-element array, so the lambda can store the answer.
    QuecAutomationModel[] stored = new QuecAutomationModel[1];
    QuecAutomateService.INSTANCE.getAutomationInfo(item.getAutomationId(), r -> stored[0] = r.getData());
    settle();
    // The picked times are stored as the automation's precondition, formatted as HH:mm.
    assertEquals("08:00", stored[0].getPrecondition().getStartTime());
    assertEquals("20:00", stored[0].getPrecondition().getEndTime());
  }

  @Test
  public void firstActionDelayIsNotSaved() throws Exception {
    String email = "autodelay@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dsw1", "Hall", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", "==", null, "BOOL", "true", "Switch: on", "RW");
    // A delay action placed first in the action list, ahead of the switch action.
    QuecAutomationActionModel delay = new QuecAutomationActionModel(1, null, null, null, null, null, 1, 5, null);
    QuecAutomationActionModel off = new QuecAutomationActionModel(2, null, "Hall", DeviceEndpoints.SWITCH_PK, "dsw1", null, 2, null, on);
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Hall later", 2, null,
        Collections.singletonList(new QuecAutomationConditionModel(0, null, "Hall", DeviceEndpoints.SWITCH_PK, "dsw1", 1, on, null)),
        java.util.Arrays.asList(delay, off)), r -> { });
    settle();
    AutoViewModel list = new AutoViewModel();
    list.dispatch(new LoadData(21));
    settle();
    AutomationItem item = list.getUiState().getValue().getListState().getList().get(0);
    // Loads the details with a no-op callback; the editor is then opened directly by automation
    // id, with create_auto false.
    list.dispatch(new com.galrenex.business.automate.main.GetAutoDetail(item, () -> Unit.INSTANCE));
    settle();
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditAutoActivity.class).putExtra("create_auto", false).putExtra("auto_id", item.getAutomationId());
    Activity editor = Robolectric.buildActivity(EditAutoActivity.class, edit).setup().visible().get();
    settle();

    // Saving stops at the warning popup; after the popup is dismissed, the editor stays open.
    view(editor, "tv_save").performClick();
    settle();
    View warn = popup(editor, "warnDialog");
    assertEquals("Cannot go on", ((TextView) view(warn, "tv_notice")).getText().toString());
    assertEquals("The first action cannot be a delay", ((TextView) view(warn, "tv_content")).getText().toString());
    view(warn, "tv_sure").performClick();
    settle();
    assertFalse(editor.isFinishing());
  }

  /** The cloud answers the save; the page shows its toast for a second, then closes. */
  private static void saved() throws InterruptedException {
    settle();
    // Advances the looper's clock by a full second so the delayed close runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    settle();
  }

  private static void pickTime(Activity screen, String row, int hour, int minute) throws InterruptedException {
    view(screen, row).performClick();
    settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Relies on the dialog's layout: under the content frame's first child, child 1 is the
    // TimePicker and child 2 the confirm button; a different layout throws ClassCastException
    // here.
    ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    TimePicker picker = (TimePicker) content.getChildAt(1);
    picker.setHour(hour);
    picker.setMinute(minute);
    ((Button) content.getChildAt(2)).performClick();
    settle();
  }

  /**
   * Depth-first search that clicks the first TextView whose text equals the given text, then
   * stops. It returns false when nothing matches, a result the callers here ignore.
   */
  private static boolean clickText(ViewGroup root, String text) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
        child.performClick();
        return true;
      }
      if (child instanceof ViewGroup && clickText((ViewGroup) child, text)) return true;
    }
    return false;
  }

}
