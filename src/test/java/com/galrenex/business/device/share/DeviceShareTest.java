/*
 * Runs the device-sharing screens end to end under Robolectric. A device is placed on an owner
 * account through FamilyEndpoints, and the share guide is opened by its router name. Each step
 * clicks a view found by its resource-name id and then calls settle() before anything is asserted.
 * Screens are chained by taking the intent the previous activity started and building that
 * activity from it. The logged-in account is shared state: every device-list query and the accept
 * call use whichever account logged in last, so the order of the login calls matters.
 */
package com.galrenex.business.device.share;

import testing.Screens;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.bean.QuecDeviceListParamsModel;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.deviceservice.QuecDeviceService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.business.device.share.adapter.SharePeopleAdapter;
import com.galrenex.business.device.share.ui.AccountShareActivity;
import com.galrenex.business.device.share.ui.ShareGuideActivity;
import com.galrenex.business.device.share.ui.ShareManagerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import cloud.FamilyEndpoints;
import cloud.ShareEndpoints;
import router.ActivityRouter;

/** Sharing a device to another account through the share screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {
  /**
   * Runs once before either test, so both tests use the same server; each test uses its own
   * account emails.
   */
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * Settles after the click, so the caller can assert on what the click caused, such as a started
   * activity or a toast.
   */
  private static void click(Activity a, String id) throws InterruptedException {
    view(a, id).performClick();
    settle();
  }

  /**
   * Throws ClassCastException if the view with that id is not a TextView.
   */
  private static String text(Activity a, String id) {
    return ((TextView) view(a, id)).getText().toString();
  }

  /**
   * getNextStartedActivity removes the intent from Robolectric's queue, so a second call sees an
   * earlier one, or null. If it is null, getComponent throws. The new activity is built with the
   * same intent, so it receives that intent's extras.
   */
  private static <T extends Activity> T next(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }


  /**
   * The login callback ignores its result, so a failed login shows up only in later assertions.
   */
  private static void login(String email) throws InterruptedException {
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> { });
    settle();
  }

  /** The device keys of the logged-in user's device list, as the app reads it from the cloud. */
  private static List<String> deviceList() throws InterruptedException {
    List<String> dks = new ArrayList<>();
    // Entries fill inside the callback and are only complete after settle(). A shared device gets
    // " shared" appended, so after acceptance the lamp reads "dkLamp shared".
    QuecDeviceService.INSTANCE.queryDeviceList(new QuecDeviceListParamsModel(), r -> {
      for (QuecDeviceModel d : r.getData().getList()) dks.add(d.getDeviceKey() + (d.isShared() ? " shared" : ""));
    });
    settle();
    return dks;
  }

  /**
   * The class is looked up by the route name that other modules use. The cast and the build both
   * assume that this route resolves to ShareGuideActivity.
   */
  private static ShareGuideActivity openShareGuide(String pk, String dk) throws InterruptedException {
    // the route other modules open the share screens by
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRouter.getInstance().getActivityClass("device_share_activity"));
    intent.putExtra("pk", pk).putExtra("dk", dk);
    ShareGuideActivity guide = (ShareGuideActivity) Robolectric.buildActivity(ShareGuideActivity.class, intent).setup().get();
    settle();
    return guide;
  }

  @Test
  public void shareToAnAccountWhichAcceptsThenCancel() throws Exception {
    // The count goes from 0 to 1 only after the friend accepts, and goes back to nothing after the
    // owner cancels.
    Screens.register("owner@share.com");
    Screens.register("friend@share.com");
    login("owner@share.com");
    FamilyEndpoints.putDevice("owner@share.com", "pkLamp", "dkLamp", "Desk lamp", null, null);

    ShareGuideActivity guide = openShareGuide("pkLamp", "dkLamp");
    assertEquals("Shared with 0 people", text(guide, "share_count_text"));
    click(guide, "account_share_item");
    AccountShareActivity share = next(guide, AccountShareActivity.class);
    ((EditText) view(share, "input_edit")).setText("friend@share.com");
    click(share, "submit_button");
    // The screen finishing itself is the sign that the submit was accepted.
    assertTrue(share.isFinishing());

    // the friend accepts by the share code that reached them
    login("friend@share.com");
    // The device is still absent before acceptance, so submitting a share does not by itself add
    // it to the friend's list.
    assertEquals(new ArrayList<>(), deviceList());
    // Uses the code the cloud holds as pending for the friend. onError turns any error into an
    // AssertionError.
    ServiceManager.getInstance().get(IDevService.class).acceptShareDevice(ShareEndpoints.pendingShareCode("friend@share.com"), null, new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onError(Throwable error) {
        throw new AssertionError(error);
      }
    });
    settle();
    assertEquals(List.of("dkLamp shared"), deviceList());

    // the owner sees the share and cancels it
    login("owner@share.com");
    // The guide is reopened under the owner's login, so the count is read again from the cloud.
    guide = openShareGuide("pkLamp", "dkLamp");
    assertEquals("Shared with 1 people", text(guide, "share_count_text"));
    click(guide, "share_manager_item");
    ShareManagerActivity manager = next(guide, ShareManagerActivity.class);
    settle();
    RecyclerView list = (RecyclerView) view(manager, "recycler_view");
    // Measuring and laying out by hand creates the view holders. Without this,
    // findViewHolderForAdapterPosition returns null in the test.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("friend@share.com", ((TextView) row.findViewById(row.getResources().getIdentifier("tv_item_name", "id", manager.getPackageName()))).getText().toString());
    row.findViewById(row.getResources().getIdentifier("iv_item_delete", "id", manager.getPackageName())).performClick();
    settle();
    // Clicking delete opens a confirmation dialog. Its "yes" button, found by id name, performs
    // the cancel.
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(confirm.getContext().getResources().getIdentifier("yes", "id", manager.getPackageName())).performClick();
    settle();
    assertTrue(((SharePeopleAdapter) list.getAdapter()).getData().isEmpty());

    login("friend@share.com");
    // Once the share is cancelled, the friend's device list is empty again.
    assertEquals(new ArrayList<>(), deviceList());
  }

  @Test
  public void sharingToYourselfOrAnUnknownAccountIsRefused() throws Exception {
    Screens.register("solo@share.com");
    login("solo@share.com");
    FamilyEndpoints.putDevice("solo@share.com", "pkFan", "dkFan", "Fan", null, null);
    ShareGuideActivity guide = openShareGuide("pkFan", "dkFan");
    click(guide, "account_share_item");
    AccountShareActivity share = next(guide, AccountShareActivity.class);

    ((EditText) view(share, "input_edit")).setText("solo@share.com");
    // Sharing to your own account is refused with a toast, and the screen stays open.
    click(share, "submit_button");
    assertEquals("cannot share to yourself", ShadowToast.getTextOfLatestToast());
    assertFalse(share.isFinishing());

    ((EditText) view(share, "input_edit")).setText("nobody@share.com");
    // An email with no registered account is refused the same way.
    click(share, "submit_button");
    assertEquals("account not registered", ShadowToast.getTextOfLatestToast());
    assertFalse(share.isFinishing());
  }
}
