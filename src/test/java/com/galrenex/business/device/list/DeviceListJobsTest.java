/*
 * Robolectric tests of the home tab's device lists, driven through a full MainActivity over the
 * CloudServer. Most tests build one family with familyWithDevices through the repositories: a new
 * user, Kitchen and Bedroom rooms, an online lamp and an offline fan. They then open MainActivity,
 * turn the room ViewPager2 to a page and find that page's DeviceListFragment by its arguments. The
 * controller, the family and the shown fragment are kept in fields for the helpers. Checks read
 * visible texts from cards, popups and toasts, and the server's own lists; live-channel tests poll
 * with await.
 */
package com.galrenex.business.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.business.device.list.api.DeviceListFacade;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.device.list.ui.DeviceListFragment;
import com.galrenex.business.device.list.ui.DeviceListSearchActivity;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.home.ui.MoveDeviceActivity;
import com.galrenex.business.group.ui.GroupCreateActivity;
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean;
import com.google.gson.JsonParser;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.galrenex.sdk.iot.channel.kit.IotChannelManager;
import com.galrenex.sdk.iot.channel.kit.constaint.QuecIotChannelTypeMask;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.GroupEndpoints;
import cloud.VerifyEndpoints;
import cloud.WeatherEndpoints;
import device.DeviceStandIn;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import family.weather.FamilyWeatherManager;
import family.ApiService;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
import repository.FamilyRepository;
import repository.RoomRepository;
import testing.Screens;

/** The home tab's device list of the current family: rooms, groups, shared devices, the verify hint, card style and the select-mode menu. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
  /**
   * Controller of the MainActivity that openHome opened; it stays null in tests that never open
   * it, and closeMain skips those.
   */
  private ActivityController<MainActivity> main;
  /**
   * The first family getFamilyInfo answered for the current user.
   */
  private FamilyModel family;
  /**
   * Room id of the first room in the room list, taken to be Kitchen.
   */
  private String kitchenFrid;
  /**
   * The page fragment roomPage found last; selectFirstCard reads its select-mode menu.
   */
  private DeviceListFragment shown;

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @After
  public void closeMain() {
    // Takes the activity down in lifecycle order after each test, so the next test starts with a
    // fresh MainActivity.
    if (main != null) main.pause().stop().destroy();
  }

  /**
   * Lists bind rows only after measure and layout; a fixed exact size gives them room for the rows
   * the tests read.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** A new user whose family has rooms Kitchen (a lamp, online) and Bedroom (a fan, offline); the home tab shows. */
  private View homeWithDevices(String email) throws InterruptedException {
    familyWithDevices(email);
    return openHome();
  }

  /** The same family, before the home opens. */
  private void familyWithDevices(String email) throws InterruptedException {
    Screens.newUser(email);
    // Sets the agreement, login and family-mode flags before MainActivity opens.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
    PreferenceStore.getInstance().put("familyModeEnabled", true);
    List<FamilyModel> current = new ArrayList<>();
    // The lookup is called with null arguments; the current family is the first answer.
    FamilyRepository.getInstance().getFamilyInfo(null, null, r -> current.add(r.getData()));
    settle();
    family = current.get(0);
    for (String name : new String[] {"Kitchen", "Bedroom"}) {
      // settle after each addRoom makes the rooms get created one after another, Kitchen before
      // Bedroom.
      RoomRepository.getInstance().addRoom(family.getFid(), name, r -> { });
      settle();
    }
    List<RoomModel> rooms = new ArrayList<>();
    RoomRepository.getInstance().getRoomList(family.getFid(), 1, 100, r -> rooms.addAll(r.getData().getList()));
    settle();
    // Takes the first room of page 1 (size 100) as Kitchen; this relies on the list being in
    // creation order.
    kitchenFrid = rooms.get(0).getFrid();
    FamilyEndpoints.putDevice(email, "pk1", "lamp1", "Lamp", family.getFid(), kitchenFrid);
    FamilyEndpoints.putDevice(email, "pk1", "fan1", "Fan", family.getFid(), rooms.get(1).getFrid());
    // Only the fan is marked offline on the server, so the lamp shows Online and the fan Offline.
    FamilyEndpoints.setOnline("pk1", "fan1", false);
  }

  private View openHome() throws InterruptedException {
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    View root = main.get().getWindow().getDecorView();
    // Layout, then settle, so work started by the first layout also finishes.
    layout(root);
    settle();
    return root;
  }

  /** Turns the home tab to the room's page (0 common use, 1 Kitchen, 2 Bedroom, 3 All) and answers its list. */
  private View roomPage(View home, int page, String roomName) throws InterruptedException {
    ((ViewPager2) view(home, "room_view_pager")).setCurrentItem(page, false);
    settle();
    layout(home);
    settle();
    shown = listOf(main.get().getSupportFragmentManager(), roomName);
    View listView = shown.getView();
    // If no fragment matched, shown is null and getView throws here.
    layout(listView);
    settle();
    return listView;
  }

  private static DeviceListFragment listOf(FragmentManager fm, String roomName) {
    for (Fragment f : fm.getFragments()) {
      if (f instanceof DeviceListFragment) {
        RoomModel room = (RoomModel) f.getArguments().getSerializable("key_room_info");
        // A page is named by its room. Without a room it is "All" when key_family_all is true,
        // otherwise null, which matches the common-use page when roomName is null.
        String name = room != null ? room.getRoomName() : f.getArguments().getBoolean("key_family_all") ? "All" : null;
        if (roomName == null ? name == null : roomName.equals(name)) {
          return (DeviceListFragment) f;
        }
      }
      // Page fragments can sit in a child FragmentManager of another fragment, so each fragment's
      // children are searched as well.
      DeviceListFragment inner = listOf(f.getChildFragmentManager(), roomName);
      if (inner != null) return inner;
    }
    return null;
  }

  private static RecyclerView cards(View list) {
    return (RecyclerView) view(list, "recycler_view");
  }

  private static List<String> texts(View v, List<String> out) {
    // Only views marked VISIBLE count; an ancestor's visibility is not checked.
    if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
    return out;
  }

  private static String toast() {
    // A toast with a custom view has no text of its own, so the texts of its TextViews are joined;
    // a plain toast uses its text. With no toast yet, getLatestToast is null and this throws,
    // which is why the awaits check for null first.
    View v = ShadowToast.getLatestToast().getView();
    if (v == null) return ShadowToast.getTextOfLatestToast().toString();
    List<TextView> views = new ArrayList<>();
    collect(v, views);
    StringBuilder s = new StringBuilder();
    for (TextView t : views) s.append(t.getText());
    return s.toString();
  }

  private static void collect(View v, List<TextView> out) {
    if (v instanceof TextView) out.add((TextView) v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }

  private static boolean await(BooleanSupplier condition) throws InterruptedException {
    return Screens.await(condition, 10000);
  }

  private static View latestPopup() {
    // Reads the latest PopupWindow the application's shadow recorded. The select-mode menu is not
    // read this way; selectFirstCard takes it from the fragment instead.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** Long-presses the first card: select mode, with the family device menu (its content answered). */
  private View selectFirstCard(View list) throws Exception {
    // The card at adapter position 0 must be bound, which the page's layout pass ensures. A long
    // press puts the list into select mode.
    cards(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
    settle();
    // The menu is held in DeviceListFragment's private field familyDeviceListPopup. Reading it by
    // reflection breaks if that field is renamed.
    Field menu = DeviceListFragment.class.getDeclaredField("familyDeviceListPopup");
    menu.setAccessible(true);
    return ((BasePopupWindow) menu.get(shown)).getContentView();
  }

  @Test
  public void theHomeTabListsTheFamilysDevicesByRoomWithTheirOnlineState() throws Exception {
    View home = homeWithDevices("rooms@list.com");
    // Page 1 is Kitchen with the online lamp, and the fan, which sits in Bedroom, must not appear
    // there.
    List<String> kitchen = texts(cards(roomPage(home, 1, "Kitchen")), new ArrayList<>());
    assertTrue(kitchen.toString(), kitchen.contains("Lamp") && kitchen.contains("Online"));
    assertFalse(kitchen.contains("Fan"));
    List<String> bedroom = texts(cards(roomPage(home, 2, "Bedroom")), new ArrayList<>());
    // Page 2, Bedroom, shows the fan with its offline state from the server.
    assertTrue(bedroom.toString(), bedroom.contains("Fan") && bedroom.contains("Offline"));
  }

  @Test
  public void aGroupMadeInTheAppIsACardOfTheFamilyThatOpensTheGroupsPanel() throws Exception {
    familyWithDevices("group@list.com");
    // A second Kitchen lamp so the group has the two devices that creation requires.
    FamilyEndpoints.putDevice("group@list.com", "pk1", "lamp2", "Lamp two", family.getFid(), kitchenFrid);
    ArrayList<QuecGroupDeviceCheckBean> lamps = new ArrayList<>();
    for (String dk : new String[] {"lamp1", "lamp2"}) {
      QuecGroupDeviceCheckBean lamp = new QuecGroupDeviceCheckBean();
      lamp.setProductKey("pk1");
      lamp.setDeviceKey(dk);
      lamp.setCode(200);
      lamps.add(lamp);
    }
    Intent create = new Intent(RuntimeEnvironment.getApplication(), GroupCreateActivity.class).putExtra("editType", 1).putExtra("device", lamps);
    // Saves the group through GroupCreateActivity in create mode, the same way the app does.
    view(Robolectric.buildActivity(GroupCreateActivity.class, create).setup().get(), "tv_save").performClick();
    settle();
    // The new group's gdid is the last one the server lists.
    String gdid = GroupEndpoints.groups().get(GroupEndpoints.groups().size() - 1);
    RecyclerView all = cards(roomPage(openHome(), 3, "All"));
    assertTrue(texts(all, new ArrayList<>()).stream().anyMatch(t -> t.startsWith("Group ")));   // the stand-in's name for a group saved unnamed
    // The All page lists the family's three devices first, so adapter position 3 is the group's
    // card; clicking it records a start on MainActivity.
    all.findViewHolderForAdapterPosition(3).itemView.performClick();
    settle();
    Intent panel = shadowOf(main.get()).getNextStartedActivity();
    // The panel Intent's info names the device as a string that contains the group's gdid.
    assertTrue(((QuecDevicePanelInfo) panel.getSerializableExtra("device_panel_info")).getDevice().contains(gdid));
  }

  @Test
  public void aDeviceSharedToTheUserAndAcceptedIsOnTheAllPageOfTheirFamily() throws Exception {
    Screens.newUser("giver@list.com");
    FamilyEndpoints.putDevice("giver@list.com", "pk1", "gift1", "Heater", null, null);
    List<String> code = new ArrayList<>();
    IDevService devices = ServiceManager.getInstance().get(IDevService.class);
    devices.shareDeviceInfo(0, "pk1", "gift1", 0, 0, new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
        // The share answer's data field is the share code, captured while the giver is the
        // signed-up user.
        code.add(JsonParser.parseString(result).getAsJsonObject().get("data").getAsString());
      }

      @Override
      public void onError(Throwable error) {
      }
    });
    settle();
    // The taker is signed up with a family of their own, then accepts the captured code.
    familyWithDevices("taker@list.com");
    devices.acceptShareDevice(code.get(0), null, new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onError(Throwable error) {
      }
    });
    settle();
    List<String> all = texts(cards(roomPage(openHome(), 3, "All")), new ArrayList<>());
    // The accepted device is listed on the taker family's All page.
    assertTrue(all.toString(), all.contains("Heater"));
  }

  @Test
  public void aDeviceBoundOverBluetoothOnlyGetsTheVerifyHintOnTheAllPage() throws Exception {
    familyWithDevices("hint@list.com");
    // The bulb has no room, so the All page is where it is listed.
    FamilyEndpoints.putDevice("hint@list.com", DeviceEndpoints.SWITCH_PK, "b1e2e3e4", "Bulb", family.getFid(), null);
    // bleBound records the bulb as bound over Bluetooth on the server, using the bulb's own BLE
    // key.
    VerifyEndpoints.bleBound(DeviceEndpoints.SWITCH_PK, "b1e2e3e4", DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "b1e2e3e4").bleKey());
    View all = roomPage(openHome(), 3, "All");
    assertEquals(View.VISIBLE, view(all, "verify_hint_layout").getVisibility());
    // One such device gives the count in the hint text.
    assertEquals("1 device(s) to verify", ((TextView) view(all, "verify_hint_text")).getText().toString());
  }

  @Test
  public void theFamilyHomeShowsTheWeatherOfTheFamilysLocation() throws Exception {
    familyWithDevices("weather@list.com");
    // The weather is keyed by the same coordinate string given to the family below, so the home's
    // lookup finds it.
    WeatherEndpoints.setWeather("120.1,30.2", 23, "Sunny");
    QuecFamilyParamModel located = new QuecFamilyParamModel();
    located.setFid(family.getFid());
    located.setFamilyCoordinates("120.1,30.2");
    ApiService.INSTANCE.setFamily(located, r -> { });
    // Turns the weather theme on for the family; settle lets both requests finish before the home
    // opens.
    FamilyWeatherManager.get().setWeatherTheme(family.getFid(), true, null, r -> { });
    settle();
    // The weather card is looked up on page 0, the common-use page.
    View card = view(roomPage(openHome(), 0, null), "weather_card_view");
    assertEquals(View.VISIBLE, card.getVisibility());
    assertEquals("23°C", ((TextView) view(card, "tv_weather_temperature")).getText().toString());
    assertEquals("Sunny", ((TextView) view(card, "tv_weather_text")).getText().toString());
  }

  @Test
  public void theSearchScreenListsTheDevicesWhoseNamesHoldTheKeyword() throws Exception {
    familyWithDevices("search@list.com");
    // openSearch records a start on the application, which getNextStartedActivity consumes.
    DeviceListFacade.getInstance().openSearch(RuntimeEnvironment.getApplication(), family);
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    DeviceListSearchActivity search = Robolectric.buildActivity(DeviceListSearchActivity.class, open).setup().get();
    settle();
    // The search screen's root is the content view's first child.
    ViewGroup screen = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) screen.getChildAt(0)).setText("Fa"); // the search field
    settle();
    View list = search.getWindow().getDecorView();
    layout(list);
    List<String> found = texts(cards(list), new ArrayList<>());
    // "Fa" matches the fan's name only.
    assertTrue(found.toString(), found.contains("Fan"));
    assertFalse(found.contains("Lamp"));
  }

  @Test
  public void theQuickAreaOfACardOpensThePopupWithTheDevicesQuickFunctions() throws Exception {
    familyWithDevices("quick@list.com");
    FamilyEndpoints.putDevice("quick@list.com", DeviceEndpoints.SWITCH_PK, "q1", "Plug", family.getFid(), kitchenFrid);
    // One quick function, a BOOL switch named Power, with specs off and on.
    FamilyEndpoints.setQuickOperations(DeviceEndpoints.SWITCH_PK, "q1", "{\"commonFunctions\": [{\"id\": 1, \"code\": \"switch\","
        + " \"name\": \"Power\", \"dataType\": \"BOOL\", \"subType\": \"RW\", \"value\": false, \"specs\": ["
        + "{\"dataType\": \"BOOL\", \"name\": \"off\", \"value\": \"false\"}, {\"dataType\": \"BOOL\", \"name\": \"on\", \"value\": \"true\"}]}]}");
    View kitchen = roomPage(openHome(), 1, "Kitchen");
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "q1");
    device.setOnline(true); // tells the list's open channel (an ONLINE push)
    // Waits until the list has opened a channel of the Ws type for the device, keyed as product
    // key, underscore, device key.
    assertTrue(await(() -> IotChannelManager.getInstance().hasChannelType(DeviceEndpoints.SWITCH_PK + "_q1", QuecIotChannelTypeMask.getChannelTypeWs())));
    // In Kitchen, position 0 is the lamp and position 1 the plug, whose quick area opens the
    // popup.
    view(cards(kitchen).findViewHolderForAdapterPosition(1).itemView, "Ll_quick_container").performClick();
    settle();
    RecyclerView functions = (RecyclerView) view(latestPopup(), "quick_list");
    layout(functions);
    assertTrue(texts(functions, new ArrayList<>()).contains("Power"));
    // The Power row shows its switch control, and a tap on it writes TRUE to value 1 of the
    // device.
    assertEquals(View.VISIBLE, view(functions.getChildAt(0), "ll_bool_switch").getVisibility());
    view(functions.getChildAt(0), "ll_bool_switch").performClick();
    assertTrue(await(() -> Boolean.TRUE.equals(device.value(1))));
    // the device's report reaches the open popup, the cloud's acknowledgement of the write the toast
    assertTrue(await(() -> {
      layout(functions);
      // Each poll lays the popup's list out again so a rebound row shows the reported value.
      return "true".contentEquals(((TextView) view(functions.getChildAt(0), "tv_quick_value")).getText());
    }));
    assertTrue(await(() -> ShadowToast.getLatestToast() != null && "Setting saved".equals(toast())));
    view(functions.getChildAt(0), "ll_bool_switch").performClick(); // a second tap switches it off
    assertTrue(await(() -> Boolean.FALSE.equals(device.value(1))));
  }

  @Test
  public void aDeviceThatGoesOfflineShowsOfflineOnItsCard() throws Exception {
    familyWithDevices("offline@list.com");
    FamilyEndpoints.putDevice("offline@list.com", DeviceEndpoints.SWITCH_PK, "off1", "Plug", family.getFid(), kitchenFrid);
    DeviceStandIn device = DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "off1");
    // Set online before the home opens; the card must then not show Offline once the channel is
    // open.
    device.setOnline(true);
    View kitchen = roomPage(openHome(), 1, "Kitchen");
    assertTrue(await(() -> IotChannelManager.getInstance().hasChannelType(DeviceEndpoints.SWITCH_PK + "_off1", QuecIotChannelTypeMask.getChannelTypeWs())));
    assertFalse(texts(cards(kitchen), new ArrayList<>()).contains("Offline"));
    device.setOnline(false); // the channel hears it
    // Each poll lays the page out again so the rebound card shows its new state.
    assertTrue(await(() -> {
      layout(kitchen);
      return texts(cards(kitchen), new ArrayList<>()).contains("Offline");
    }));
  }

  @Test
  public void theCardStyleButtonSwitchesTheListToOneColumn() throws Exception {
    View home = homeWithDevices("style@list.com");
    View kitchen = roomPage(home, 1, "Kitchen");
    // Cards start in a grid.
    assertTrue(cards(kitchen).getLayoutManager() instanceof GridLayoutManager);
    view(home, "card_style_button").performClick();
    settle();
    view(latestPopup(), "ll_card_big_choose").performClick();
    settle();
    // The big-card choice stores 2 under device_card_size; 1 is only the default passed to the
    // read.
    assertEquals(2, (int) PreferenceStore.getInstance().getValue("device_card_size", 1));
    assertFalse(cards(kitchen).getLayoutManager() instanceof GridLayoutManager);
    // GridLayoutManager extends LinearLayoutManager, so both checks are needed to show the list
    // became a plain one-column list.
    assertTrue(cards(kitchen).getLayoutManager() instanceof LinearLayoutManager);
  }

  @Test
  public void renamingADeviceFromItsMenuRenamesItOnTheCloud() throws Exception {
    View home = homeWithDevices("rename@list.com");
    View kitchen = roomPage(home, 1, "Kitchen");
    // layout_more opens the more menu; its rename entry opens a popup with the current name.
    view(selectFirstCard(kitchen), "layout_more").performClick();
    settle();
    view(latestPopup(), "layout_rename").performClick();
    settle();
    View rename = latestPopup();
    view(rename, "btn_confirm").performClick(); // the name unchanged: refused, nothing sent
    settle();
    // A confirm with the name unchanged is refused, and the toast says so.
    assertEquals("Please change the name", toast());
    ((EditText) view(rename, "et_content")).setText("Ceiling lamp");
    view(rename, "btn_confirm").performClick();
    settle();
    // The rename posts a list refresh, on which the home also reloads its rooms and rebuilds the room pages:
    // the page read before is gone (its list may keep the stale cached name), so the Kitchen page is read afresh.
    List<String> renamed = texts(cards(roomPage(home, 1, "Kitchen")), new ArrayList<>());
    assertTrue(renamed.toString(), renamed.contains("Ceiling lamp"));
    List<String> names = new ArrayList<>();
    ApiService.INSTANCE.getFamilyRoomDeviceList(kitchenFrid, 1, 100, false,
        r -> r.getData().getList().forEach(d -> names.add(d.getDeviceName())));
    settle();
    // The server's Kitchen list, read as page 1 of up to 100, holds the new name only.
    assertEquals(List.of("Ceiling lamp"), names);
  }

  @Test
  public void deletingADeviceUnbindsItFromTheUser() throws Exception {
    View home = homeWithDevices("delete@list.com");
    View kitchen = roomPage(home, 1, "Kitchen");
    // Delete opens a popup; tv_unbind and then confirm send the unbind.
    view(selectFirstCard(kitchen), "layout_delete_device").performClick();
    settle();
    view(latestPopup(), "tv_unbind").performClick();
    settle();
    view(latestPopup(), "confirm").performClick();
    settle();
    layout(kitchen);
    assertFalse(texts(cards(kitchen), new ArrayList<>()).contains("Lamp"));
    List<String> keys = new ArrayList<>();
    ApiService.INSTANCE.getFamilyRoomDeviceList(kitchenFrid, 1, 100, false,
        r -> r.getData().getList().forEach(d -> keys.add(d.getDeviceKey())));
    settle();
    // The server's Kitchen list is empty after the unbind.
    assertEquals(List.of(), keys);
  }

  @Test
  public void moveOpensTheMoveScreenForTheSelectedDevice() throws Exception {
    View home = homeWithDevices("move@list.com");
    View kitchen = roomPage(home, 1, "Kitchen");
    view(selectFirstCard(kitchen), "layout_move_device").performClick();
    settle();
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(MoveDeviceActivity.class.getName(), next.getComponent().getClassName());
    // The unchecked cast reads the list extra of the devices to move; the first is the selected
    // lamp.
    List<FamilyDeviceModel> moved = (List<FamilyDeviceModel>) next.getSerializableExtra("quec_family_need_move_device_list");
    assertEquals("lamp1", moved.get(0).getDeviceKey());
  }

  @Test
  public void markingADeviceCommonUsedPutsItOnTheCommonUsePage() throws Exception {
    View home = homeWithDevices("common@list.com");
    View kitchen = roomPage(home, 1, "Kitchen");
    // Marking the lamp as commonly used puts it on page 0, the common-use page, which roomPage
    // finds with a null room name.
    view(selectFirstCard(kitchen), "layout_add_common_used").performClick();
    settle();
    List<String> common = texts(cards(roomPage(home, 0, null)), new ArrayList<>());
    assertTrue(common.toString(), common.contains("Lamp"));
  }
}
