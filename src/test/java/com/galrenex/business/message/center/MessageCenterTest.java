/*
 * Checks the message centre against messages stored with PersonalEndpoints: which categories show
 * unread badges and rows, the unread count, marking all read and deleting all. Messages are seeded
 * on the cloud before any screen opens, so the first load lists them. The first test opens the
 * list through MessageNavigator from a plain host activity, and the second goes through the main
 * screen's tab badge. Views are found by text with shows() or by resource name through
 * Screens.view, and unread() reads the unread count back from the cloud.
 */
package com.galrenex.business.message.center;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.message.center.ui.MessageListActivity;
import com.galrenex.business.quecMain.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import app.message.MessageNavigator;
import cloud.CloudServer;
import cloud.PersonalEndpoints;
import preference.PreferenceStore;

/** The message centre against the stand-in cloud: listed by kind, unread count, read all, delete all. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static boolean shows(View v, String text) {
    // A TextView with exactly this text counts only while it and its parents are visible; a hidden
    // match does not stop the search of its siblings.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  /** The main screen's tab badge that shows, or null. */
  private static View badge(View v) {
    // The id is looked up by name at run time; only a visible badge counts, and the first one
    // found depth-first is returned.
    if (v.getId() == v.getResources().getIdentifier("img_badge", "id", v.getContext().getPackageName())
        && v.getVisibility() == View.VISIBLE) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = badge(((ViewGroup) v).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  private static int unread(FragmentActivity a) throws InterruptedException {
    // Starts at -1, so a callback that has not run by the time settle() returns is told apart from
    // a real count of 0.
    AtomicInteger count = new AtomicInteger(-1);
    MessageNavigator.getInstance().queryUnreadCount(a, r -> count.set(r.getData()));
    settle();
    return count.get();
  }

  @Test
  public void messagesAreListedByKindMarkedReadAndDeleted() throws Exception {
    String email = "messages@example.com";
    Screens.newUser(email);
    PreferenceStore.getInstance().put("isLogin", true);
    // Kind 1 lands under notices and kind 2 under alarms, as the badge checks below show; no fault
    // message is added, so that badge stays hidden.
    PersonalEndpoints.addMessage(email, 1, "Welcome", "Your home is ready");
    PersonalEndpoints.addMessage(email, 2, "Door open", "The front door opened");

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    MessageNavigator.openMessageCenter(host);
    Intent next = shadowOf(host).getNextStartedActivity();
    assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
    MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
    settle();
    View root = list.getWindow().getDecorView();
    assertTrue(view(list, "badgeNotice").isShown());
    assertTrue(shows(root, "Welcome"));
    assertTrue(view(list, "badgeAlarm").isShown());
    assertFalse(view(list, "badgeFault").isShown());
    // The list opens on notices, so the alarm message shows only after switching to alarms.
    view(list, "layAlarm").performClick();
    settle();
    assertTrue(shows(root, "Door open"));
    // Both seeded messages are still unread at this point.
    assertEquals(2, unread(host));

    view(list, "tvReadAll").performClick();
    settle();
    assertEquals(0, unread(host));
    assertFalse(view(list, "badgeAlarm").isShown());

    view(list, "tvDeleteAll").performClick();
    settle();
    // Delete all empties the cloud's store, not just the screen.
    assertTrue(PersonalEndpoints.messages(email).isEmpty());
    assertFalse(shows(root, "Door open"));
  }

  @Test
  public void theMessageTabsBadgeGoesWhenAllAreRead() throws Exception {
    String email = "badge@example.com";
    Screens.newUser(email);
    PreferenceStore.getInstance().put("hasAgreeUserAgreement", true);
    PreferenceStore.getInstance().put("isLogin", true);
    PersonalEndpoints.addMessage(email, 2, "Smoke", "Smoke in the kitchen");
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      View root = main.get().getWindow().getDecorView();
      assertTrue(Screens.await(() -> badge(root) != null));
      ((View) badge(root).getParent()).performClick();
      settle();
      view(root, "tvReadAll").performClick();
      // The badge goes only after the read state reaches the main screen, so the test waits for
      // it.
      assertTrue(Screens.await(() -> badge(root) == null));
    } finally {
      main.pause().stop().destroy();
    }
  }
}
