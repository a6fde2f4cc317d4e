/*
 * Tests MainActivity's home tab under Robolectric. Each test prepares data through the
 * repositories, the API singletons and PreferenceStore flags, then builds MainActivity and lays
 * out its decor view at 1080x1920 so that lists and tabs create their children. Views are found by
 * id name, or by walking the view tree for a given type. The MainActivity controller is kept in a
 * field so the @After method can tear it down. The weather test keeps the home tab alive while it
 * drives other screens, and polls with Screens.await because the card updates later.
 */
package com.galrenex.business.family.home;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.family.api.event.FamilyLocationChangeEvent;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.family.ui.FamilyManagerActivity;
import com.galrenex.business.family.family.ui.FamilyMapLocationActivity;
import com.galrenex.business.family.home.ui.MoveDeviceActivity;
import com.galrenex.business.family.theme.ui.HomeEditActivity;
import com.galrenex.business.family.theme.ui.settings.ThemeSettingsActivity;
import com.galrenex.business.family.weather.api.view.QuecWeatherCardView;
import com.galrenex.business.family.view.HomeTitleBar;
import com.galrenex.business.family.view.ScaleTransitionPagerTitleView;
import com.galrenex.business.quecMain.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.WeatherEndpoints;
import family.ApiService;
import familyapi.FamilyApi;
import preference.PreferenceStore;
import razerdp.basepopup.BasePopupWindow;
import repository.FamilyRepository;
import repository.RoomRepository;

/** The logged-in home tab: the current family, its rooms, switching families, moving a device. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeTabTest {
  /**
   * Set by homeTab(). It stays null in tests that never build MainActivity, such as the
   * move-device test.
   */
  private ActivityController<MainActivity> main;

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @After
  public void closeMain() {
    // Pausing, stopping and destroying the activity ends its lifecycle before the next test
    // starts.
    if (main != null) main.pause().stop().destroy();
  }

  private static void layout(View root) {
    // Exact specs give a fixed size that does not depend on any content.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  private static void user(String email) throws InterruptedException {
    Screens.newUser(email);
    // With both flags set, MainActivity skips the agreement and shows the logged-in home tab. The
    // guest test sets isLogin to false instead.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
  }

  private static FamilyModel currentFamily() throws InterruptedException {
    List<FamilyModel> current = new ArrayList<>();
    // A null fid asks for the current family. get(0) throws if the callback never ran.
    FamilyRepository.getInstance().getFamilyInfo(null, null, r -> current.add(r.getData()));
    settle();
    return current.get(0);
  }

  private static List<RoomModel> addRooms(String fid, String... names) throws InterruptedException {
    // Each room is settled before the next one is added, so rooms come back in the order they were
    // added. The returned list holds every room in the family, not only the new ones.
    for (String name : names) {
      RoomRepository.getInstance().addRoom(fid, name, r -> { });
      settle();
    }
    List<RoomModel> rooms = new ArrayList<>();
    RoomRepository.getInstance().getRoomList(fid, 1, 100, r -> rooms.addAll(r.getData().getList()));
    settle();
    return rooms;
  }

  private static void tabTitles(View v, List<String> out) {
    // Collects tab titles depth-first, in view order, for example ["Common use", "Kitchen",
    // "Bedroom", "All"].
    if (v instanceof ScaleTransitionPagerTitleView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tabTitles(((ViewGroup) v).getChildAt(i), out);
    }
  }

  private View homeTab() throws InterruptedException {
    // The controller goes into the field before the layout, so @After can clean it up even if a
    // later step fails.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    View root = main.get().getWindow().getDecorView();
    // Without a layout, the tab strip and the lists would have no children to read.
    layout(root);
    settle();
    return root;
  }

  private static List<String> rooms(View home) {
    List<String> titles = new ArrayList<>();
    tabTitles(view(home, "room_tab_layout"), titles);
    return titles;
  }

  @Test
  public void theHomeTabShowsTheCurrentFamilyAndItsRooms() throws Exception {
    user("tab@user.com");
    FamilyModel family = currentFamily();
    addRooms(family.getFid(), "Kitchen", "Bedroom");

    View home = homeTab();
    assertEquals(family.getFamilyName(), ((TextView) view(home, "family_name_view")).getText().toString());
    // The home tab puts "Common use" before the family's rooms and "All" after them.
    assertEquals(List.of("Common use", "Kitchen", "Bedroom", "All"), rooms(home));
  }

  @Test
  public void pickingAFamilyInTheTitleBarSwitchesTheHomeTab() throws Exception {
    user("switch@user.com");
    QuecFamilyParamModel param = new QuecFamilyParamModel();
    // A second family, "Cabin" with a single room "Porch", so there is a family to switch to.
    param.setFamilyName("Cabin");
    param.setFamilyRoomList(List.of("Porch"));
    FamilyApi.getInstance().addFamily(param, r -> { });
    settle();

    View home = homeTab();
    view(home, "family_name_view").performClick();
    settle();
    HomeTitleBar titleBar = (HomeTitleBar) view(home, "family_title_bar");
    // The popup is a private field of HomeTitleBar, read through reflection. Renaming that field
    // breaks this test.
    Field popupField = HomeTitleBar.class.getDeclaredField("selectFamilyPopup");
    popupField.setAccessible(true);
    BasePopupWindow popup = (BasePopupWindow) popupField.get(titleBar);
    RecyclerView list = (RecyclerView) view(popup.getContentView(), "rv_family");
    layout(list);
    assertEquals(2, list.getAdapter().getItemCount());
    // Row 1 is Cabin, the second of the two families.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    // The home tab is laid out again so the new family's room tabs exist.
    layout(home);
    settle();

    assertEquals("Cabin", ((TextView) view(home, "family_name_view")).getText().toString());
    assertEquals(List.of("Common use", "Porch", "All"), rooms(home));
    // The switch also changes the current family that the repository returns.
    assertEquals("Cabin", currentFamily().getFamilyName());

    // The popup's manage button opens family management.
    view(home, "family_name_view").performClick();
    settle();
    view(popup.getContentView(), "btn_confirm").performClick();
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(FamilyManagerActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void aGuestsHomeTabIsTheGuestHomeWhoseButtonsLeadToLogin() throws Exception {
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", false);
    View home = homeTab();
    view(home, "login_button").performClick();
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(com.galrenex.business.login.ui.LoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void theFamilysChosenThemeShowsOnTheHomeTab() throws Exception {
    user("themed@user.com");
    FamilyModel family = currentFamily();
    // The theme is stored before MainActivity is built, so the very first load shows it.
    ApiService.INSTANCE.setWeatherTheme(family.getFid(), "simple_2", r -> { });
    settle();

    View home = homeTab();
    ImageView background = (ImageView) view(home, "theme_background");
    // The expected drawable is resolved by resource name and compared with the id the background
    // was created from.
    int simple2 = home.getResources().getIdentifier("quec_family_theme_simple2_bg", "mipmap", home.getContext().getPackageName());
    assertEquals(View.VISIBLE, background.getVisibility());
    assertEquals(simple2, shadowOf(background.getDrawable()).getCreatedFromResId());
  }

  private static void setCoordinates(String fid, String coordinates) throws InterruptedException {
    QuecFamilyParamModel param = new QuecFamilyParamModel();
    // Only the fid and the coordinates are set, in "longitude,latitude" order.
    param.setFid(fid);
    param.setFamilyCoordinates(coordinates);
    ApiService.INSTANCE.setFamily(param, r -> { });
    settle();
  }

  private static QuecWeatherCardView weatherCard(View v) {
    // Returns the first weather card found depth-first, or null if there is none.
    if (v instanceof QuecWeatherCardView) return (QuecWeatherCardView) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        QuecWeatherCardView found = weatherCard(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  private static boolean cardShows(View home, String id, String text) {
    // The home tab is laid out again on every poll, so the card shows its latest content. The
    // method returns false while no card is present.
    layout(home);
    QuecWeatherCardView card = weatherCard(home);
    return card != null && text.equals(((TextView) view(card, id)).getText().toString());
  }

  @Test
  public void weatherAndThemeAreSetFromTheWeatherCardAndFollowTheLocation() throws Exception {
    user("card@user.com");
    FamilyModel family = currentFamily();
    setCoordinates(family.getFid(), "121.5,31.2");

    // A new family's weather is off; the card shows all the same (here the cloud's error).
    View home = homeTab();
    assertTrue(Screens.await(() -> cardShows(home, "tv_weather_message", "no weather for this location")));
    QuecWeatherCardView card = weatherCard(home);
    assertEquals(View.VISIBLE, ((View) card.getParent()).getVisibility());

    // The cloud has weather there only now: what the card shows next comes from the switch's refresh.
    WeatherEndpoints.setWeather("121.5,31.2", 18, "Cloudy");
    card.performClick();
    // The click on the card started HomeEditActivity. It is built from that intent.
    HomeEditActivity edit = Robolectric.buildActivity(HomeEditActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    settle();
    // Turning the weather switch on triggers the refresh that shows the weather now available on
    // the cloud.
    view(edit, "iv_weather_switch").performClick();
    settle();
    view(edit, "cl_theme").performClick();
    ThemeSettingsActivity settings = Robolectric.buildActivity(ThemeSettingsActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    settle();
    RecyclerView themes = (RecyclerView) view(settings, "rv_theme");
    layout(themes);
    // Rows with weather: "Weather" title, WEATHER_THEME, "Simple" title, SIMPLE_1, SIMPLE_2.
    themes.findViewHolderForAdapterPosition(4).itemView.performClick();
    // Saving the theme sends both changes back to the home tab, which is still alive. The await
    // below waits for them.
    view(settings, "btn_save_theme").performClick();
    settle();

    assertTrue(Screens.await(() -> cardShows(home, "tv_weather_temperature", "18°C")));
    ImageView background = (ImageView) view(home, "theme_background");
    int simple2 = home.getResources().getIdentifier("quec_family_theme_simple2_bg", "mipmap", home.getContext().getPackageName());
    assertEquals(simple2, shadowOf(background.getDrawable()).getCreatedFromResId());

    // Moved (as the family detail screen does) to a place without weather: the cloud's error shows.
    setCoordinates(family.getFid(), "10.5,-20.25");
    // The event carries the family's fid and makes the home tab load weather for the new place.
    EventBus.getDefault().post(new FamilyLocationChangeEvent(family.getFid()));
    assertTrue(Screens.await(() -> cardShows(home, "tv_weather_message", "no weather for this location")));

    // The message row opens the location screen, which saves the place typed there itself: the weather shows again.
    view(weatherCard(home), "tv_weather_message").performClick();
    FamilyMapLocationActivity map = Robolectric.buildActivity(FamilyMapLocationActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    ((TextView) view(map, "coordinatesEdit")).setText("121.5,31.2");
    view(map, "confirmButton").performClick();
    assertTrue(Screens.await(() -> cardShows(home, "tv_weather_temperature", "18°C")));
    // The location screen saves the coordinates and closes itself; the home tab is not involved in
    // that.
    assertTrue(map.isFinishing());
    assertEquals("121.5,31.2", currentFamily().getFamilyCoordinates());
  }

  @Test
  public void moveDeviceActivityMovesADeviceIntoAnotherRoom() throws Exception {
    user("move@user.com");
    FamilyModel family = currentFamily();
    // In the returned list, Hall is at index 0 and Study at index 1, in the order they were added.
    List<RoomModel> rooms = addRooms(family.getFid(), "Hall", "Study");
    String hall = rooms.get(0).getFrid();
    String study = rooms.get(1).getFrid();
    FamilyEndpoints.putDevice("move@user.com", "pk1", "dk1", "Lamp", family.getFid(), hall);

    // The device model is built from an empty QuecDeviceModel plus the keys and current room of
    // the device placed in the cloud above.
    FamilyDeviceModel lamp = FamilyDeviceModel.transform(new QuecDeviceModel());
    lamp.setProductKey("pk1");
    lamp.setDeviceKey("dk1");
    lamp.setFrid(hall);
    ArrayList<FamilyDeviceModel> devices = new ArrayList<>(List.of(lamp));
    Activity move = Robolectric.buildActivity(MoveDeviceActivity.class,
        new Intent().putExtra("quec_family_need_move_device_list", devices)).setup().get();
    settle();
    View root = move.getWindow().getDecorView();
    layout(root);
    settle();
    // With no room chosen, the screen stays open and shows a toast.
    view(root, "rightText").performClick(); // no room chosen yet
    settle();
    assertFalse(move.isFinishing());
    List<String> toast = new ArrayList<>();
    // The toast's text is collected from its whole view tree.
    texts(ShadowToast.getLatestToast().getView(), toast);
    assertTrue(toast.contains("Please select a room"));

    RecyclerView roomList = findRoomList(root);
    layout(roomList);
    // Row 1 is chosen. The query below confirms the device ended up in Study.
    roomList.findViewHolderForAdapterPosition(1).itemView.performClick();
    view(root, "rightText").performClick();
    settle();
    assertTrue(move.isFinishing());

    List<String> inStudy = new ArrayList<>();
    ApiService.INSTANCE.getFamilyRoomDeviceList(study, 1, 100, false,
        r -> r.getData().getList().forEach(d -> inStudy.add(d.getDeviceKey())));
    settle();
    assertEquals(List.of("dk1"), inStudy);
  }

  private static void texts(View v, List<String> out) {
    // Collects the text of every TextView, depth-first.
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
  }

  /** The room list of the move screen's first page. */
  private static RecyclerView findRoomList(View v) {
    // ViewPager2 uses a RecyclerView of its own with a FragmentStateAdapter. That one is skipped,
    // so the first other RecyclerView found depth-first is returned.
    if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
        && !(((RecyclerView) v).getAdapter() instanceof androidx.viewpager2.adapter.FragmentStateAdapter)) {
      return (RecyclerView) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        RecyclerView found = findRoomList(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }
}
