/*
 * Opens MainActivity under Robolectric and checks what its home tab shows for a given login state,
 * cloud family mode, OEM config and pairing setting. Each test prepares the account or cloud
 * first, then calls homeTab(). That helper builds the activity, keeps its controller in the main
 * field and lays the window out at a fixed size; the @After method tears the controller down.
 * Fragments are found with shown() and views by resource name through Screens.view. Tests that
 * change shared static state (OEM config, cloud routes or pairing flags) put it back in a finally
 * block, so later tests start from the defaults.
 */
package com.galrenex.business.home.page;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.await;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.home.page.popup.HomeTitleAddDevicePopup;
import com.galrenex.business.home.page.ui.HomeDeviceFragment;
import com.galrenex.business.home.page.ui.HomeFragment;
import com.galrenex.business.home.page.ui.QuecHomeGuestFragment;
import com.galrenex.business.home.page.view.HomeToolbar;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.common.QuecUserCenterModel;
import com.galrenex.oem.config.common.QuecUserCenterSubModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cloud.CloudServer;
import cloud.FamilyRoutes;
import cloud.PairingEndpoints;
import router.ActivityRouter;
import family.ApiService;
import preference.PreferenceStore;

/** The home tab on the main screen: family home or device page by the family mode; guest home; add-device popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
  /**
   * Set by homeTab(); JUnit makes a new instance for each test, so this is null when a test fails
   * before opening the screen.
   */
  private ActivityController<MainActivity> main;

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @After
  public void closeMain() {
    // Runs the rest of the lifecycle so one test's activity does not keep running into the next.
    if (main != null) main.pause().stop().destroy();
  }

  private static void user(String email) throws InterruptedException {
    Screens.newUser(email);
    // Marks the agreement as accepted and the user as logged in, so the main screen opens the
    // signed-in home rather than the agreement or guest page.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
  }

  private View homeTab() throws InterruptedException {
    main = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    View root = main.get().getWindow().getDecorView();
    // An exact 1080 × 1920 measure and layout gives every view a size and position before the
    // tests query or click it.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    return root;
  }

  private <T extends Fragment> T shown(Class<T> type) {
    // Looks only at the activity's top-level fragments, so fragments nested in HomeFragment must
    // be read from its child manager; returns the first match, or null when there is none.
    for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    return null;
  }

  @Test
  public void withFamilyModeOnTheHomeTabShowsTheFamilyHome() throws Exception {
    user("homefamily@user.com");
    View home = homeTab();
    assertNotNull(shown(HomeFragment.class));
    // In family mode the family name header is present and the device toolbar is absent.
    assertNotNull(view(home, "family_name_view"));
    assertNull(view(home, "home_toolbar"));
  }

  @Test
  public void withFamilyModeOffTheHomeTabShowsTheDevicePage() throws Exception {
    user("homedevices@user.com");
    // Family mode is turned off on the cloud before the main screen opens, so its first load
    // already sees it off.
    ApiService.INSTANCE.setFamilyMode(false, r -> { });
    settle();
    View home = homeTab();
    HomeFragment homeFragment = shown(HomeFragment.class);
    // The device page is the first child fragment of HomeFragment.
    assertTrue(homeFragment.getChildFragmentManager().getFragments().get(0) instanceof HomeDeviceFragment);
    assertNotNull(view(home, "home_toolbar"));
    assertNull(view(home, "family_name_view"));
    assertEquals(View.VISIBLE, view(home, "iv_card_style").getVisibility());
  }

  /** With phone alarms offered (the OEM config's call entry), the device page shows their banner on the first visit, and no more once the home page has paused. */
  @Test
  public void thePhoneAlarmBannerShowsUntilTheHomePagePauses() throws Exception {
    // The field is private, so reflection puts a sub-model on the static config; a non-null call
    // entry is what offers phone alarms.
    Field call = QuecUserCenterModel.class.getDeclaredField("call");
    call.setAccessible(true);
    call.set(QuecOemAppConfig.userCenter, new QuecUserCenterSubModel());
    try {
      user("homesms@user.com");
      // This preference lets the banner appear on the first visit.
      PreferenceStore.getInstance().put("home_page_fragment_home_page_show_phone_sms_push", true);
      ApiService.INSTANCE.setFamilyMode(false, r -> { });
      settle();
      View home = homeTab();
      assertEquals(View.VISIBLE, view(home, "sms_push_layout").getVisibility());
      // Pausing and resuming the activity ends the visit, and after that the banner is hidden.
      main.pause().resume();
      settle();
      assertEquals(View.GONE, view(home, "sms_push_layout").getVisibility());
    } finally {
      // Runs even when an assertion fails, so the config change cannot leak into other tests.
      call.set(QuecOemAppConfig.userCenter, null);
    }
  }

  @Test
  public void whenTheFamilyModeCannotBeLoadedTheErrorViewRetries() throws Exception {
    user("homeretry@user.com");
    // Every family mode request now fails, so the page opens on its error view instead of its
    // content.
    CloudServer.route("/enduserapi/getFamilyModeConfig", req -> CloudServer.fail(5000, "busy"));
    View home;
    try {
      home = homeTab();
      assertEquals(View.VISIBLE, view(home, "loading_view").getVisibility());
      assertEquals(View.GONE, view(home, "content_layout").getVisibility());
    } finally {
      // The normal route is restored before the retry click, so the retry reaches a working
      // endpoint and the page loads.
      FamilyRoutes.restore();
    }
    // The loading view doubles as the retry button.
    view(home, "loading_view").performClick();
    settle();
    assertEquals(View.GONE, view(home, "loading_view").getVisibility());
    assertNotNull(view(home, "family_name_view"));
  }

  /** Stands for a pairing or scan screen whose issue has not registered its route yet. */
  public static class RoutePage extends Activity {
  }

  private static String route(String key) {
    // Registers the placeholder only when no class is bound to the key, then returns whichever
    // class is registered, so the assertions compare against the real target when one exists.
    if (ActivityRouter.getInstance().getActivityClass(key) == null) {
      ActivityRouter.getInstance().register(key, RoutePage.class);
    }
    return ActivityRouter.getInstance().getActivityClass(key).getName();
  }

  private HomeTitleAddDevicePopup openAddDevicePopup(HomeToolbar toolbar) throws Exception {
    view(toolbar, "add_device_btn").performClick();
    settle();
    // The popup is held in a private toolbar field and cannot be reached through the view tree, so
    // reflection reads it.
    Field popupField = HomeToolbar.class.getDeclaredField("addDevicePopup");
    popupField.setAccessible(true);
    HomeTitleAddDevicePopup popup = (HomeTitleAddDevicePopup) popupField.get(toolbar);
    assertTrue(popup.isShowing());
    return popup;
  }

  /** Nearby search opens the search the cloud's pairing setting names (here manual search). */
  @Test
  public void theAddDevicePopupsEntriesOpenScanAndNearbySearch() throws Exception {
    String scan = route("quec_scan_code_activity");
    String search = route("quec_smart_configACTIVITY_SEARCH_HAND");
    user("homescan@user.com");
    ApiService.INSTANCE.setFamilyMode(false, r -> { });
    settle();
    View home = homeTab();
    HomeToolbar toolbar = (HomeToolbar) view(home, "home_toolbar");

    HomeTitleAddDevicePopup popup = openAddDevicePopup(toolbar);
    view(popup.getContentView(), "scan_item").performClick();
    settle();
    // getNextStartedActivity removes the intent it returns, so the second popup check sees only
    // the intent queued after it.
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(scan, next.getComponent().getClassName());

    popup = openAddDevicePopup(toolbar);
    // Set before the click because the search screen chosen depends on this pairing setting; reset
    // in finally whatever the outcome.
    PairingEndpoints.manualSearch = true;
    try {
      view(popup.getContentView(), "near_find_item").performClick();
      // The search screen starts only after an asynchronous reply, so the test waits until an
      // intent is queued; peek leaves that intent for the read below.
      assertTrue(await(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
    } finally {
      PairingEndpoints.manualSearch = false;
    }
    next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(search, next.getComponent().getClassName());
  }

  @Test
  public void aGuestSeesTheGuestHome() throws Exception {
    // No user is created and the login flag is false, so the main screen shows the guest home.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", false);
    View home = homeTab();
    assertNotNull(shown(QuecHomeGuestFragment.class));
    assertEquals(View.GONE, view(home, "login_view").getVisibility());
    assertNotNull(view(home, "login_button"));
  }
}
