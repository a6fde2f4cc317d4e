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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.message.MessageNavigator;
import cloud.CloudServer;
import cloud.PersonalEndpoints;
import preference.PreferenceStore;
import registry.RnServiceRegistry;

/** The message centre against the stand-in cloud: listed by kind, unread count, read all, delete all. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static boolean shows(View v, String text) {
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.isShown();
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  private static int unread(FragmentActivity a) throws InterruptedException {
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
    view(list, "layAlarm").performClick();
    settle();
    assertTrue(shows(root, "Door open"));
    assertEquals(2, unread(host));

    app.message.MessageCenter center = RnServiceRegistry.getInstance().getService(host, MessageNavigator.SERVICE_KEY);
    center.markAllRead(host, r -> { });
    settle();
    assertEquals(0, unread(host));
    assertFalse(view(list, "badgeAlarm").isShown());

    center.deleteAllMessages(host, r -> { });
    settle();
    assertTrue(PersonalEndpoints.messages(email).isEmpty());
    assertFalse(shows(root, "Door open"));
  }
}
