/*
 * Exercises the intelligence tab that ActivityRouter serves under
 * "QUEC_SCENEINTELLIGENCE_FRAGMENT", whose pages sit in a ViewPager2, together with the editors it
 * opens. Most tests add the tab to a bare AppCompatActivity through page(), lay views out by hand
 * at 1080 by 1920 and read rows by position. A row therefore exists only after layout. The scene
 * test instead starts MainActivity and keeps its controller in main so closeMain() can end it.
 * Activities the tab starts are only recorded; each test takes the next started intent from the
 * shadow and builds that activity itself.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.business.automate.editauto.EditAutoActivity;
import com.galrenex.business.automate.main.AutoFragment;
import com.galrenex.business.automate.main.AutoViewModel;
import com.galrenex.business.automate.main.LoadData;
import com.galrenex.business.device.group.ui.control.GroupControlCategoryActivity;
import com.galrenex.business.device.group.ui.device.GroupDeviceListActivity;
import com.galrenex.business.device.group.ui.group.DeviceGroupFragment;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel;
import com.galrenex.business.scene.edit.SceneEditActivity;
import com.galrenex.business.scene.fragment.QuecSmartFragment;
import com.galrenex.business.scene.popup.SelectedPopup;
import com.galrenex.sdk.automate.api.model.QuecAutoProductTSLModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationActionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationConditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationModel;
import com.galrenex.sdk.automate.service.QuecAutomateService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.DeviceGroupEndpoints;
import cloud.FamilyEndpoints;
import cloud.FamilyRoutes;
import cloud.SceneEndpoints;
import device.DeviceStandIn;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
import router.ActivityRouter;

/** The main screen's intelligence tab: its automations page lists the family's automations, switches one off on the cloud and empties when the last is deleted; its groups page lists the user's device groups; a new user makes a scene from its '+', runs it from its scene page and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class IntelligenceTabTest {

  /**
   * JUnit makes a new instance for each test, so main stays null in every test but the one that
   * starts MainActivity.
   */
  private ActivityController<MainActivity> main;

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @After
  public void closeMain() {
    // Pause, stop and destroy follow the activity lifecycle in order, ending MainActivity after
    // the scene test.
    if (main != null) main.pause().stop().destroy();
  }

  @Test
  public void tabListsAndSwitchesOff() throws Exception {
    String email = "autotab@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw1", "Lamp", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    // Property 1, "switch", set to "true": the automation's only action turns tsw1 on, and it has
    // no conditions.
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", null, null, "BOOL", "true", "on", "RW");
    QuecAutomationActionModel action = new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw1", null, 1, null, on);
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Evening", 1, null,
        Collections.emptyList(), Collections.singletonList(action)), r -> { });
    settle();

    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Page 1 is the automations page.
    Fragment tab = page(activity, 1);

    RecyclerView list = (RecyclerView) Screens.view(tab.requireView(), "recycler_view");
    // The same measure and layout as layout(RecyclerView), done inline, so the first row is a
    // child before getChildAt(0) reads it.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("Evening", ((TextView) Screens.view(list.getChildAt(0), "tv_auto_name")).getText().toString());
    Switch status = (Switch) Screens.view(list.getChildAt(0), "sw_auto_status");
    // Evening shows as switched on when first listed.
    assertTrue(status.isChecked());

    // The click sends the change to the cloud; its result is read from a fresh view model rather
    // than from this row.
    status.performClick();
    settle();
    AutoViewModel fresh = new AutoViewModel();   // what the cloud keeps
    fresh.dispatch(new LoadData(20));
    settle();
    assertFalse(fresh.getUiState().getValue().getListState().getList().get(0).getStatus());
  }

  /** The cloud answers the list with 100008 (the automation is gone): the warn dialog shows its title above the message. */
  @Test
  public void aListTheCloudCallsDeletedShowsTheWarnDialogsTitleAndMessage() throws Exception {
    String email = "autowarn@example.com";
    Screens.newUser(email);
    PreferenceStore.getInstance().putString("familyId", FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw3", "Lamp", null, null));
    // The list route is replaced so it answers error 100008 with "deleted". The finally block puts
    // the normal automations routes back even if building the tab throws, so later tests get a
    // working list.
    CloudServer.route("/v2/cep/enduserapi/automation/list", r -> CloudServer.fail(100008, "deleted"));
    Fragment tab;
    try {
      tab = page(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), 1);
    } finally {
      FamilyRoutes.restoreAutomations();
    }
    AutoFragment autos = null;
    // AutoFragment is one of the tab's child fragments; if several matched, the last would be
    // kept.
    for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof AutoFragment) autos = (AutoFragment) f;
    // warnDialog is private and read by reflection; its content view carries the title in
    // tv_cancel and the message in tv_content.
    View warn = ((BasePopupWindow) field(AutoFragment.class, "warnDialog").get(autos)).getContentView();
    assertEquals("Cannot go on", ((TextView) Screens.view(warn, "tv_cancel")).getText().toString());
    assertEquals("This automation no longer exists", ((TextView) Screens.view(warn, "tv_content")).getText().toString());
  }

  @Test
  public void renamedInTheEditorPulledToRefreshAndDeleted() throws Exception {
    String email = "autotab2@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsw2", "Lamp", null, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    // This property carries "==" for the condition, and the same model also serves as the action's
    // property.
    QuecAutoProductTSLModel on = new QuecAutoProductTSLModel(1, "switch", "Switch", "==", null, "BOOL", "true", "on", "RW");
    QuecAutomateService.INSTANCE.addAutomation(new QuecAutomationModel(fid, 0L, 1, null, "Evening", 2, null,
        Collections.singletonList(new QuecAutomationConditionModel(0, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw2", 1, on, null)),
        Collections.singletonList(new QuecAutomationActionModel(2, null, "Lamp", DeviceEndpoints.SWITCH_PK, "tsw2", null, 1, null, on))), r -> { });
    settle();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Fragment tab = page(activity, 1);
    RecyclerView list = (RecyclerView) Screens.view(tab.requireView(), "recycler_view");
    layout(list);

    // Tapping the row opens the editor; the user renames the automation and saves it.
    list.getChildAt(0).performClick();
    settle();
    // The editor's intent was only recorded, so EditAutoActivity is built from it here.
    Intent edit = shadowOf(activity).getNextStartedActivity();
    Activity editor = Robolectric.buildActivity(EditAutoActivity.class, edit).setup().visible().get();
    settle();
    Screens.view(editor, "tv_name_top").performClick();
    settle();
    // namePopup is a private popup of the editor, reached by reflection; et_content takes the new
    // name and btn_confirm applies it.
    View name = popup(editor, "namePopup");
    ((EditText) Screens.view(name, "et_content")).setText("Night");
    Screens.view(name, "btn_confirm").performClick();
    settle();
    Screens.view(editor, "tv_save").performClick();
    settle();
    // Advancing the main looper by a second of virtual time runs anything the save posted with a
    // delay of up to one second; the toast and finishing checks rely on it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    settle();
    assertEquals("Automation saved", ShadowToast.getTextOfLatestToast());
    assertTrue(editor.isFinishing());
    // The list is laid out again, so the row read below comes from the adapter's current data.
    layout(list);
    assertEquals("Night", ((TextView) Screens.view(list.getChildAt(0), "tv_auto_name")).getText().toString());

    // A pull to refresh ends once the list is loaded again.
    SmartRefreshLayout refresh = (SmartRefreshLayout) Screens.view(tab.requireView(), "refresh_layout");
    // autoRefresh() starts a refresh as a pull would. Five one-second steps of the main looper,
    // each followed by settle(), give the reload time to end so the state is back at
    // RefreshState.None.
    refresh.autoRefresh();
    for (int i = 0; i < 5; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      settle();
    }
    assertEquals(RefreshState.None, refresh.getState());

    // Deleted in the editor, the emptied list shows its empty page, and a tap where the row was opens nothing.
    layout(list);
    // The vertical centre of the first row is kept, so the same spot can be tapped after the row
    // is gone. For example, a 200-pixel row at top 0 gives rowY = 0 + 200 / 2 = 100.
    int rowY = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
    list.getChildAt(0).performClick();
    settle();
    Activity again = Robolectric.buildActivity(EditAutoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
    settle();
    Screens.view(again, "tv_delete").performClick();
    settle();
    // The confirm view of the delete dialog is looked up by its resource name through the editor's
    // resources.
    ShadowDialog.getLatestDialog().findViewById(again.getResources().getIdentifier("tv_tip_confirm", "id", again.getPackageName())).performClick();
    settle();
    assertTrue(again.isFinishing());
    // The whole window is laid out, not only the list, so the empty page and the content layout
    // have their final state before they are checked.
    layout(activity.getWindow().getDecorView());
    assertEquals(View.VISIBLE, Screens.view(tab.requireView(), "empty_layout").getVisibility());
    // Toasts are cleared so that the count below sees only what the tap produces.
    ShadowToast.reset();
    View content = Screens.view(tab.requireView(), "content_layout");
    // A down at (540, rowY) and an up 50 ms later make a tap at the centre of where the first row
    // was; 540 is half of the 1080 width.
    content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, rowY, 0));
    content.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 540, rowY, 0));
    settle();
    assertEquals(0, ShadowToast.shownToastCount());
    // With no toast and no started activity, the tap reached no leftover row.
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void aNewUserCreatesRunsAndDeletesASceneFromTheMainScreensTab() throws Exception {
    String email = "tabscene@example.com";
    Screens.newUser(email);
    // Agreement and login are stored before setup(), so MainActivity is built with them already in
    // place.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsc1", "Lamp", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tsc2", "Fan", fid, null);
    PreferenceStore.getInstance().putString("familyId", fid);
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    View root = main.get().getWindow().getDecorView();
    layout(root);
    ((RecyclerView) Screens.view(root, "panelList")).getChildAt(1).performClick();
    settle();
    layout(root);
    QuecSmartFragment tab = null;
    // The tab is the QuecSmartFragment among MainActivity's fragments; if several matched, the
    // last would be kept.
    for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
      if (f instanceof QuecSmartFragment) tab = (QuecSmartFragment) f;
    }

    // "+" offers an automation, which opens the automation editor, and a scene.
    Screens.view(createPopup(tab).getContentView(), "ll_create_auto").performClick();
    assertEquals(EditAutoActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    Screens.view(createPopup(tab).getContentView(), "ll_create_scene").performClick();
    Activity editor = Robolectric.buildActivity(SceneEditActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().visible().get();
    Screens.view(editor, "tv_add_device").performClick();
    // The device picker is started for a result, but it is never run; the test answers it directly
    // with result code 200 and a "result" list holding both devices.
    ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
    ArrayList<QuecSelecteDeviceModel> picked = new ArrayList<>();
    for (String dk : new String[]{"tsc1", "tsc2"}) {
      QuecSelecteDeviceModel device = new QuecSelecteDeviceModel();
      device.setName(dk);
      device.setPk(DeviceEndpoints.SWITCH_PK);
      device.setDk(dk);
      picked.add(device);
    }
    shadowOf(editor).receiveResult(picker.intent, 200, new Intent().putExtra("result", picked));
    settle();
    // Each device takes two children in ll_actions, and its row sits at index device * 2 + 1 (1
    // for tsc1, 3 for tsc2). That row's first child opens the popup held in SceneEditActivity's
    // private "popup" field.
    for (int device = 0; device < 2; device++) {   // each device's switch: on
      ((ViewGroup) ((ViewGroup) Screens.view(editor, "ll_actions")).getChildAt(device * 2 + 1)).getChildAt(0).performClick();
      View pop = ((BasePopupWindow) field(SceneEditActivity.class, "popup").get(editor)).getContentView();
      // The popup is laid out so that row 1 of its list, the choice taken as "on", exists before
      // it is clicked.
      layout(pop);
      ((RecyclerView) Screens.view(pop, "recycler_view")).getChildAt(1).performClick();
      Screens.view(pop, "confirm_button").performClick();
    }
    ((EditText) Screens.view(editor, "et_scene_name")).setText("Morning");
    Screens.view(editor, "tv_save").performClick();
    settle();
    assertTrue(editor.isFinishing());

    // The tab lists it; a tap runs it on both devices.
    layout(root);
    // After the editor finishes and the root is laid out again, the tab's "recycler" holds the new
    // scene as its first row.
    RecyclerView scenes = (RecyclerView) Screens.view(tab.requireView(), "recycler");
    assertEquals("Morning", ((TextView) Screens.view(scenes.getChildAt(0), "tvSceneName")).getText().toString());
    scenes.getChildAt(0).performClick();
    settle();
    // Property 1 reads TRUE on both devices, so the tap ran the scene's actions on each of them.
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "tsc1").value(1));
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "tsc2").value(1));

    // A long press opens it in the editor, where it is deleted; the tab's list empties.
    scenes.getChildAt(0).performLongClick();
    Activity again = Robolectric.buildActivity(SceneEditActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().visible().get();
    settle();
    Screens.view(again, "tv_delete").performClick();
    settle();
    // SceneEndpoints.names(fid) lists the scenes the cloud keeps for the family; an empty list
    // shows that the delete reached the cloud.
    assertEquals(Collections.emptyList(), SceneEndpoints.names(fid));
    // With no scenes left, it is the list's parent that is hidden, not the list itself.
    assertEquals(View.GONE, ((View) scenes.getParent()).getVisibility());
  }

  @Test
  public void itsGroupsPageListsTheUsersDeviceGroupsAndOpensOne() throws Exception {
    String email = "tabgroups@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "tgr1", "Lamp", null, null);
    // The group's member is given as the product key and the device key joined by "/".
    DeviceGroupEndpoints.putGroup(email, "Hall", DeviceEndpoints.SWITCH_PK + "/tgr1");
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Page 2 holds DeviceGroupFragment among the tab's child fragments; findFirst().get() throws
    // NoSuchElementException if it is absent.
    Fragment groups = page(activity, 2).getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DeviceGroupFragment).findFirst().get();
    RecyclerView list = (RecyclerView) Screens.view(groups.requireView(), "recycler");
    layout(list);
    assertEquals("Hall", ((TextView) Screens.view(list.getChildAt(0), "tv_name")).getText().toString());
    ((ViewGroup) Screens.view(list.getChildAt(0), "swipe_content")).getChildAt(0).performClick();   // the row inside its swipe menu
    // GroupDeviceListActivity is built from the intent that the row's click recorded.
    Activity devices = Robolectric.buildActivity(GroupDeviceListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    settle();
    Screens.view(devices, "btn_control").performClick();   // its control lists the group's products by name
    Activity control = Robolectric.buildActivity(GroupControlCategoryActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
    RecyclerView categories = (RecyclerView) Screens.view(control, "recycler_view");
    layout(categories);
    assertEquals("Smart Switch", ((TextView) Screens.view(categories.getChildAt(0), "tv_name")).getText().toString());
  }

  /**
   * Taps "+" on the tab, then returns the SelectedPopup held in QuecSmartFragment's private field
   * "popup", read after the click.
   */
  private static SelectedPopup createPopup(Fragment tab) throws Exception {
    Screens.view(tab.requireView(), "iv_add").performClick();
    return (SelectedPopup) field(QuecSmartFragment.class, "popup").get(tab);
  }

  /**
   * getDeclaredField finds only fields declared on type itself, not inherited ones, and throws
   * NoSuchFieldException otherwise; setAccessible lets private fields be read.
   */
  private static Field field(Class<?> type, String name) throws Exception {
    Field f = type.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** The tab as MainTabUtil takes it by its route, showing its page (1 automations, 2 groups). */
  private static Fragment page(AppCompatActivity activity, int page) throws Exception {
    // The fragment is created by its route and added with commitNow(), so its view exists when the
    // lines below read it.
    Fragment tab = ActivityRouter.getInstance().getFragment(activity, "QUEC_SCENEINTELLIGENCE_FRAGMENT", new Bundle());
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    layout(activity.getWindow().getDecorView());
    ((ViewPager2) Screens.view(tab.requireView(), "view_pager")).setCurrentItem(page, false);   // as a tap on its title, without the scroll
    // Three rounds of settle() and layout let the shown page load its data and lay out its rows
    // before page() returns.
    for (int i = 0; i < 3; i++) {
      settle();
      layout(activity.getWindow().getDecorView());
    }
    return tab;
  }

  /**
   * Measures root at exactly 1080 by 1920 and lays it out at that size, so every child gets
   * bounds.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /**
   * measure(0, 0) gives both sides an UNSPECIFIED spec of size 0; the layout then covers 1080 by
   * 1920, which binds the visible rows as children.
   */
  private static void layout(RecyclerView list) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
  }

  /**
   * Reads the private BasePopupWindow field named field and returns its content view; only fields
   * declared on EditAutoActivity can be named.
   */
  private static View popup(Activity editor, String field) throws Exception {
    Field f = EditAutoActivity.class.getDeclaredField(field);
    f.setAccessible(true);
    return ((BasePopupWindow) f.get(editor)).getContentView();
  }
}
