/*
 * Runs the launcher under Robolectric, starting each test from first-launch state with the
 * agreement and login flags false. answer builds WelcomeActivity, waits, presses one agreement
 * button by resource name and waits again. The tests then check the saved agreement flag, the next
 * started activity, and whether the launcher finishes. tabsOf starts MainActivity with the
 * launcher's intent, lays its window out, and collects the text of every view whose id is tvTitle.
 */
package com.galrenex.business.quecMain.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrenex.business.login.ui.LoginActivity;
import com.galrenex.oem.config.QuecOemAppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudServer;
import preference.PreferenceStore;

/** The start: the agreement on a first launch, its three answers, and a later launch. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Before
  public void firstLaunch() {
    // Both flags false gives every test the agreement dialog of a first launch.
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", false);
    PreferenceStore.getInstance().put("isLogin", false);
  }

  /**
   * A local settle that idles the main looper every 10 ms for a full second, so replies posted
   * from other threads get run; it never returns early.
   */
  private static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + 1000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  /** Starts the launcher and answers its agreement dialog with the button of that id. */
  private static Activity answer(String button) throws InterruptedException {
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The button id is resolved by name in the app's package, then looked up inside the dialog.
    View v = dialog.findViewById(welcome.getResources().getIdentifier(button, "id", welcome.getPackageName()));
    v.performClick();
    settle();
    return welcome;
  }

  private static void titles(View v, List<String> out) {
    // Views without an id are skipped, because getResourceEntryName needs a real id. The
    // depth-first walk adds titles in layout order, which the list comparison relies on.
    if (v instanceof TextView && v.getId() != View.NO_ID
        && "tvTitle".equals(v.getResources().getResourceEntryName(v.getId()))) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
    }
  }

  /** Opens the main screen with that intent, reads its tab bar, and closes it again. */
  private static List<String> tabsOf(Intent intent) throws InterruptedException {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
    settle();
    View root = c.get().getWindow().getDecorView();
    // An explicit measure and layout at 1080 by 1920 builds the tab bar's views before they are
    // searched.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    List<String> tabs = new ArrayList<>();
    titles(root, tabs);
    c.pause().stop().destroy();
    return tabs;
  }

  @Test
  public void disagreeClosesAndSavesNothing() throws Exception {
    Activity welcome = answer("disagree");
    assertTrue(welcome.isFinishing());
    assertFalse(PreferenceStore.getInstance().get("hasAgreeUserAgreement", false));
    assertNull(shadowOf(welcome).getNextStartedActivity());
  }

  @Test
  public void agreeSavesTheAgreementAndStartsLogin() throws Exception {
    Activity welcome = answer("agree");
    assertTrue(PreferenceStore.getInstance().get("hasAgreeUserAgreement", false));
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void guestOpensTheMainScreenWithTheConfiguredTabs() throws Exception {
    // supportGuestMode is switched on by reflection on the config object and reset in finally, so
    // the other tests see it false.
    Field guest = QuecOemAppConfig.business.getClass().getDeclaredField("supportGuestMode");
    guest.setAccessible(true);
    guest.set(QuecOemAppConfig.business, true);
    try {
      Activity welcome = answer("guest");
      assertTrue(PreferenceStore.getInstance().get("hasAgreeUserAgreement", false));
      Intent next = shadowOf(welcome).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(List.of("Home", "Scenes", "Messages", "Me"), tabsOf(next));
    } finally {
      guest.set(QuecOemAppConfig.business, false);
    }
  }

  @Test
  public void aLaterLaunchOfALoggedInUserGoesStraightToTheMainScreen() throws Exception {
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    // On a later launch no agreement dialog is shown, and the launcher goes straight to the main
    // screen.
    assertNull(ShadowDialog.getLatestDialog());
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(welcome.isFinishing());
    assertEquals(List.of("Home", "Scenes", "Messages", "Me"), tabsOf(next));
  }
}
