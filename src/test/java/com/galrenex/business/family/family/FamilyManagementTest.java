/*
 * Exercises the family, member and room management screens under Robolectric, against the server
 * started once per class. next() builds the activity that a screen started. returnTo() hands a
 * finished screen's result code and intent back to the screen that started it, and the outcome is
 * then read straight from FamilyRepository and RoomRepository under the same login. Rows in lists
 * are clicked only after a manual measure and layout, because that is what creates the view
 * holders. The nested Geocoder shadow gives the map test a predictable address.
 */
package com.galrenex.business.family.family;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.family.ui.FamilyDetailActivity;
import com.galrenex.business.family.family.ui.FamilyManagerActivity;
import com.galrenex.business.family.room.ui.RoomManagerActivity;
import com.galrenex.sdk.map.quecmodel.LatLngModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cloud.CloudServer;
import maps.MapSdkInitializer;
import preference.PreferenceStore;
import repository.FamilyRepository;
import repository.RoomRepository;

/** Families, members and rooms through the management screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class FamilyManagementTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Sets the text directly, with no key events.
   */
  private static void type(Activity a, String id, String text) {
    ((EditText) view(a, id)).setText(text);
  }

  private static void click(Activity a, String id) throws InterruptedException {
    view(a, id).performClick();
    settle();
  }

  private static String text(Activity a, String id) {
    return ((TextView) view(a, id)).getText().toString();
  }

  /** Clicks a list row, which starts the next screen. */
  private static void clickRow(Activity a, String recycler, int position) throws InterruptedException {
    RecyclerView list = (RecyclerView) view(a, recycler);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    settle();
  }

  /** Starts the screen the given one started last. */
  private static <T extends Activity> T next(Activity from, Class<T> type) {
    // The intent is removed from Robolectric's queue, so each started screen can be taken only
    // once.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Hands a finished screen's result back to the one that started it. */
  private static void returnTo(Activity to, Activity finished) throws InterruptedException {
    // The finished screen must have finished itself first. The request intent is rebuilt from the
    // two classes only, and Robolectric uses it to find the matching earlier start by `to`.
    assertTrue(finished.isFinishing());
    Intent started = new Intent(to, finished.getClass());
    shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    settle();
  }

  /** Taps a role in the role picker. */
  private static void pickRole(String name) throws InterruptedException {
    // The dialog's content frame holds one list as its first child. Every row is cast to TextView,
    // so a row of any other type throws. Every row whose text matches is clicked.
    android.view.ViewGroup list = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    list = (android.view.ViewGroup) list.getChildAt(0);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) list.getChildAt(i).performClick();
    }
    settle();
  }


  /**
   * The password is fixed and the callback ignores the result.
   */
  private static void login(String email) throws InterruptedException {
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> { });
    settle();
  }

  private static List<FamilyModel> families() throws InterruptedException {
    // Reads page 1 with 100 per page. The tests rely on the order returned: index 0 is the
    // account's first family and index 1 is the one added after it.
    List<FamilyModel> families = new ArrayList<>();
    FamilyRepository.getInstance().getFamilyList(null, 1, 100, r -> families.addAll(r.getData().getList()));
    settle();
    return families;
  }

  @Test
  public void createRenameAndSwitchAFamily() throws Exception {
    Screens.register("home@user.com");
    login("home@user.com");
    FamilyManagerActivity manager = Robolectric.buildActivity(FamilyManagerActivity.class).setup().get();
    settle();
    // A newly registered account starts with exactly one family.
    assertEquals(1, ((RecyclerView) view(manager, "familyRecycler")).getAdapter().getItemCount());

    click(manager, "addFamilyButton");
    Activity add = next(manager, com.galrenex.business.family.family.ui.AddFamilyActivity.class);
    click(add, "saveButton"); // no name yet
    assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
    type(add, "nameEdit", "Beach House");
    click(add, "locationButton");
    Activity map = next(add, com.galrenex.business.family.family.ui.FamilyMapLocationActivity.class);
    type(map, "addressEdit", "1 Shore Road");
    // Coordinates are written as "longitude,latitude", the same order the map test splits them in.
    type(map, "coordinatesEdit", "120.1,30.2");
    click(map, "confirmButton");
    // The location screen's result carries the address and coordinates back to the add screen,
    // which saves them along with the family.
    returnTo(add, map);
    click(add, "addRoomButton");
    Activity room = next(add, com.galrenex.business.family.room.ui.AddRoomActivity.class);
    type(room, "nameEdit", "Kitchen");
    click(room, "saveButton");
    returnTo(add, room);
    // The save happens only after both results have come back, so the family is created together
    // with its location and its room.
    click(add, "saveButton");
    returnTo(manager, add);
    assertEquals(2, ((RecyclerView) view(manager, "familyRecycler")).getAdapter().getItemCount());

    // Index 1 is the family just added, after the account's first one.
    FamilyModel beach = families().get(1);
    assertEquals("Beach House", beach.getFamilyName());
    assertEquals("1 Shore Road", beach.getFamilyLocation());
    assertEquals("120.1,30.2", beach.getFamilyCoordinates());
    List<RoomModel> rooms = new ArrayList<>();
    RoomRepository.getInstance().getRoomList(beach.getFid(), 1, 100, r -> rooms.addAll(r.getData().getList()));
    settle();
    assertEquals("Kitchen", rooms.get(0).getRoomName());

    clickRow(manager, "familyRecycler", 1);
    FamilyDetailActivity detail = next(manager, FamilyDetailActivity.class);
    click(detail, "familyNameText");
    Activity rename = next(detail, com.galrenex.business.family.family.ui.ChangeFamilyNameActivity.class);
    type(rename, "nameEdit", "Sea House");
    click(rename, "saveButton");
    returnTo(detail, rename);
    assertEquals("Sea House", text(detail, "familyNameText"));

    // The home tab switches families by loading the chosen one as current.
    FamilyRepository.getInstance().getFamilyInfo(beach.getFid(), null, r -> { });
    settle();
    // Loading a family by its fid stores it as the current one under "familyId". That is why the
    // call below, with a null fid, returns the renamed family.
    assertEquals(beach.getFid(), PreferenceStore.getInstance().getString("familyId", ""));
    List<FamilyModel> current = new ArrayList<>();
    FamilyRepository.getInstance().getFamilyInfo(null, null, r -> current.add(r.getData()));
    settle();
    assertEquals("Sea House", current.get(0).getFamilyName());
  }

  /** The platform geocoder's service: a place's address is its position in words. */
  @Implements(Geocoder.class)
  public static class ShadowPlaces {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int max) {
      Address address = new Address(Locale.US);
      address.setAddressLine(0, String.format(Locale.US, "%.3f N, %.3f E", latitude, longitude));
      return Collections.singletonList(address);
    }
  }

  @Test
  @Config(shadows = ShadowPlaces.class)
  public void chooseTheFamilyLocationOnTheMap() throws Exception {
    MapSdkInitializer.getInstance(RuntimeEnvironment.getApplication()).setPrivacyMode(1); // a Baidu build, as MainActivity's initMap starts it
    Screens.register("map@user.com");
    login("map@user.com");
    FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
        new Intent().putExtra("family", families().get(0))).setup().get();
    settle();
    click(detail, "locationText");
    Activity map = next(detail, com.galrenex.business.family.family.ui.FamilyMapLocationActivity.class);
    // The MapView is the first child of mapLayout. Its click listener is called directly instead
    // of through a touch event.
    BaiduMap baidu = ((MapView) ((ViewGroup) view(map, "mapLayout")).getChildAt(0)).getMap();
    // The place is given as latitude 30.25 and longitude 120.15. The listener receives its BD09
    // values, yet the assertions below expect the saved coordinates back in the original values,
    // within 1e-4.
    LatLngModel place = new LatLngModel(30.25, 120.15);
    baidu.getOnMapClickListener().onMapClick(new LatLng(place.getLatitudeBd09(), place.getLongitudeBd09())); // a tap there
    // The address is filled in later, through the geocoder, so the test polls until the field is
    // no longer empty.
    assertTrue(Screens.await(() -> text(map, "addressEdit").length() > 0));
    assertEquals(1, baidu.getOverlays().size()); // the pin
    click(map, "confirmButton");
    returnTo(detail, map);

    FamilyModel home = families().get(0);
    assertEquals("30.250 N, 120.150 E", home.getFamilyLocation());
    // The stored coordinates are "longitude,latitude", so index 0 is 120.15.
    String[] lonLat = home.getFamilyCoordinates().split(",");
    assertEquals(120.15, Double.parseDouble(lonLat[0]), 1e-4);
    assertEquals(30.25, Double.parseDouble(lonLat[1]), 1e-4);
  }

  @Test
  public void inviteAMemberChangeTheRoleAndRemove() throws Exception {
    // The friend has to be registered before the invitation can reach their account.
    Screens.register("friend@user.com");
    Screens.register("owner@user.com");
    login("owner@user.com");
    FamilyModel home = families().get(0);
    FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class,
        new Intent().putExtra("family", home)).setup().get();
    settle();
    click(detail, "addMemberButton");
    Activity add = next(detail, com.galrenex.business.family.member.ui.MemberAddActivity.class);
    type(add, "nameEdit", "Friend");
    type(add, "contactEdit", "friend@user.com");
    click(add, "roleView");
    pickRole("Administrator");
    assertEquals("Administrator", text(add, "roleText"));
    click(add, "submitButton");
    // The add screen closes on submit. Its result is handed back only after the friend has
    // answered.
    assertTrue(add.isFinishing());

    login("friend@user.com"); // the invitation is answered on the friend's home tab
    List<FamilyModel> pending = new ArrayList<>();
    FamilyRepository.getInstance().getPendingFamilyList(r -> pending.addAll(r.getData().getList()));
    settle();
    assertEquals(home.getFid(), pending.get(0).getFid());
    // Answers the pending invitation for the owner's family. The member count of 2 below depends
    // on this step.
    FamilyRepository.getInstance().operateMember(home.getFid(), 1, r -> { });
    settle();

    // Logs the owner back in first, because the detail screen reloads its members under the
    // current login when the result arrives.
    login("owner@user.com");
    returnTo(detail, add);
    RecyclerView members = (RecyclerView) view(detail, "memberRecycler");
    assertEquals(2, members.getAdapter().getItemCount());
    // Row 1 is the second member, which is the invited friend. The role shown for them confirms
    // this.
    clickRow(detail, "memberRecycler", 1);
    Activity update = next(detail, com.galrenex.business.family.member.ui.MemberUpdateActivity.class);
    assertEquals("Administrator", text(update, "roleText"));
    click(update, "roleLayout");
    pickRole("Member");
    // Picking a role saves it immediately, and the toast "Modified" confirms it.
    assertEquals("Modified", ShadowToast.getTextOfLatestToast());
    click(update, "removeButton");
    // The removal has to be confirmed through the dialog's "yes" button, which is looked up by id
    // name.
    View yes = ShadowDialog.getLatestDialog().findViewById(
        update.getResources().getIdentifier("yes", "id", update.getPackageName()));
    yes.performClick();
    settle();
    assertEquals("Removed", ShadowToast.getTextOfLatestToast());
    returnTo(detail, update);
    assertEquals(1, members.getAdapter().getItemCount());
  }

  @Test
  public void addRenameAndDeleteRooms() throws Exception {
    Screens.register("rooms@user.com");
    login("rooms@user.com");
    FamilyModel home = families().get(0);
    // The family goes into the extra key that RoomManagerActivity reads.
    RoomManagerActivity manager = Robolectric.buildActivity(RoomManagerActivity.class,
        new Intent().putExtra("key_room_manager_family", home)).setup().get();
    settle();
    // Each room goes through the add screen and its result, so the manager's list shows both rooms
    // afterwards.
    for (String name : new String[] {"Kitchen", "Bedroom"}) {
      click(manager, "addRoomButton");
      Activity add = next(manager, com.galrenex.business.family.room.ui.AddRoomActivity.class);
      type(add, "nameEdit", name);
      click(add, "saveButton");
      returnTo(manager, add);
    }
    RecyclerView list = (RecyclerView) view(manager, "roomRecycler");
    assertEquals(2, list.getAdapter().getItemCount());

    clickRow(manager, "roomRecycler", 0);
    // Clicking a row opens the same add screen, already filled in with that room's name for
    // renaming.
    Activity rename = next(manager, com.galrenex.business.family.room.ui.AddRoomActivity.class);
    assertEquals("Kitchen", text(rename, "nameEdit"));
    type(rename, "nameEdit", "Dining room");
    click(rename, "saveButton");
    returnTo(manager, rename);

    List<RoomModel> rooms = new ArrayList<>();
    RoomRepository.getInstance().getRoomList(home.getFid(), 1, 100, r -> rooms.addAll(r.getData().getList()));
    settle();
    assertEquals("Dining room", rooms.get(0).getRoomName());

    // The title bar's rightText toggles edit mode. The first click enters it, the next one saves
    // the order, and a third click enters it again for deleting.
    View edit = manager.findViewById(manager.getResources().getIdentifier("rightText", "id", manager.getPackageName()));
    edit.performClick(); // edit mode: drag to order, delete
    settle();
    // Swapping the adapter's list stands for a drag gesture. The Bedroom-first assertion below
    // shows that the save reads its order from this list.
    java.util.Collections.swap(((com.galrenex.business.family.room.adapter.RoomEditAdapter) list.getAdapter()).getData(), 0, 1); // a drag
    edit.performClick(); // done: the order is saved
    settle();
    rooms.clear();
    RoomRepository.getInstance().getRoomList(home.getFid(), 1, 100, r -> rooms.addAll(r.getData().getList()));
    settle();
    assertEquals("Bedroom", rooms.get(0).getRoomName());
    // Edit mode is entered again so that the delete icons are shown.
    edit.performClick();
    settle();
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    // After the reorder, row 0 is Bedroom, so deleting it leaves Dining room.
    list.findViewHolderForAdapterPosition(0).itemView
        .findViewById(manager.getResources().getIdentifier("ivDelete", "id", manager.getPackageName())).performClick();
    settle();
    assertEquals(1, list.getAdapter().getItemCount());
    // view() finds the first view with this id, which belongs to the only row left.
    assertEquals("Dining room", text(manager, "tv_room_name"));
  }

  /** An avatar whose name holds "dark" without "_dark" (light mode) opens the member screen. */
  @Test
  public void aMemberWhoseAvatarNameHoldsDarkOpens() throws Exception {
    // Builds the family and the member in memory, with no server call or login. The member is
    // parsed from JSON, and its "headimg" contains "dark" but not "_dark".
    FamilyModel home = new FamilyModel();
    home.setFid("fam-avatar");
    home.setMemberRole(1);
    com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel member = new com.google.gson.Gson().fromJson(
        "{\"uid\":\"u-avatar\",\"memberName\":\"Ann\",\"memberRole\":3,\"headimg\":\"https://cdn.example.com/darkblue.png\"}",
        com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel.class);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.galrenex.business.family.member.ui.MemberUpdateActivity.class)
        .putExtra("FamilyMemberModel", member).putExtra("FamilyModel", home);
    Activity update = Robolectric.buildActivity(com.galrenex.business.family.member.ui.MemberUpdateActivity.class, intent).setup().get();
    // The screen opening and showing the member's name is all this test checks.
    assertEquals("Ann", text(update, "nameText"));
  }
}
