/*
 * Robolectric tests of DeviceGroupFragment, hosted in a bare FragmentActivity, against the server
 * that CloudServer.start runs. Each test signs up its own user and seeds groups through the
 * endpoint helpers. It then attaches the fragment and lets queued requests finish with settle. The
 * window is laid out at a fixed size so the RecyclerView binds rows that can be read and clicked.
 * Results are checked on screen and on DeviceGroupEndpoints.
 */
package com.galrenex.business.device.group;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testing.Screens.settle;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.utils.ServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.business.device.group.ui.group.DeviceGroupFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.DeviceGroupEndpoints;
import cloud.FamilyEndpoints;

/** The device group list shows the user's groups, and a group's swipe menu dissolves it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupListTest {

  @BeforeClass
  public static void cloud() {
    // Runs once for the whole class, so the two tests sign up different emails to keep their
    // groups under different users.
    CloudServer.start();
  }

  /** The row's right swipe menu (the menu view that holds items). */
  private static SwipeMenuView rightMenu(View v) {
    // A SwipeMenuView with no children is passed over. The depth-first search then goes on into
    // later children and returns the first menu view that holds items.
    if (v instanceof SwipeMenuView && ((SwipeMenuView) v).getChildCount() > 0) return (SwipeMenuView) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        SwipeMenuView found = rightMenu(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    }
    // Reached when v holds no menu with items; the caller clicks the result unchecked, so this
    // shows up as a NullPointerException.
    return null;
  }

  private static View layout(FragmentActivity a) {
    View root = a.getWindow().getDecorView();
    // RecyclerView creates and binds rows only during measure and layout; without this pass
    // getChildAt would return null.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    return root;
  }

  @Test
  public void listsGroupsAndDissolvesOne() throws Exception {
    String email = "devicegroups@example.com";
    Screens.newUser(email);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "dgs1", "Lamp one", null, null);
    DeviceGroupEndpoints.putGroup(email, "Living room", DeviceEndpoints.SWITCH_PK + "/dgs1");
    DeviceGroupEndpoints.putGroup(email, "Bedroom");

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // commitNow attaches the fragment at once, so its views exist before settle runs the requests
    // it queued.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceGroupFragment()).commitNow();
    settle();
    RecyclerView list = (RecyclerView) Screens.view(layout(host), "recycler");
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("Living room", ((TextView) Screens.view(list.getChildAt(0), "tv_name")).getText().toString());

    // Row 1 is Bedroom. Menu child 1 is the second item, delete.
    SwipeMenuView menu = rightMenu(list.getChildAt(1));   // "Bedroom": edit, delete
    menu.getChildAt(1).performClick();
    settle();
    // Delete asks first; clicking the dialog's yes view sends the dissolve request, which the next
    // settle lets finish.
    Dialog confirm = ShadowDialog.getLatestDialog();
    Screens.view(confirm.getWindow().getDecorView(), "yes").performClick();
    settle();

    // The server no longer has a group named Bedroom, and after a fresh layout pass the adapter
    // holds one row.
    assertFalse(DeviceGroupEndpoints.groups(email).containsKey("Bedroom"));
    layout(host);
    assertEquals(1, list.getAdapter().getItemCount());
  }

  /** A later page that comes back empty (its one group was dissolved meanwhile) keeps the groups already listed. */
  @Test
  public void anEmptyLaterPageKeepsTheListedGroups() throws Exception {
    String email = "devicegrouppages@example.com";
    Screens.newUser(email);
    String eleventh = null;
    // putGroup answers the new group's id, and only the last one, for Group 11, is kept. Eleven
    // groups fill a first page of ten and leave one for a second page.
    for (int i = 1; i <= 11; i++) eleventh = DeviceGroupEndpoints.putGroup(email, "Group " + i);

    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceGroupFragment()).commitNow();
    settle();
    View root = layout(host);
    RecyclerView list = (RecyclerView) Screens.view(root, "recycler");
    assertEquals(10, list.getAdapter().getItemCount());

    // Removes Group 11 on the server without the fragment knowing, so the page it asks for next
    // comes back empty. The callbacks stay empty because the outcome is read from the screen.
    ServiceManager.getInstance().get(IDevService.class).deleteDeviceGroup(eleventh, new IHttpCallBack() {
      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onError(Throwable error) {
      }
    });
    settle();
    SmartRefreshLayout refresh = (SmartRefreshLayout) Screens.view(root, "refresh");
    // The load-more listener lives in SmartRefreshLayout's private field mLoadMoreListener.
    // Reading it by reflection lets the test page without scrolling, and the test breaks if the
    // library renames that field.
    Field loadMore = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
    loadMore.setAccessible(true);
    ((OnLoadMoreListener) loadMore.get(refresh)).onLoadMore(refresh);   // as the layout calls it at the list's end
    settle();
    // The empty page must not switch the screen to its empty state: refresh stays visible,
    // layout_info stays gone and the ten rows remain.
    assertEquals(View.VISIBLE, refresh.getVisibility());
    assertEquals(View.GONE, Screens.view(root, "layout_info").getVisibility());
    assertEquals(10, list.getAdapter().getItemCount());
  }
}
