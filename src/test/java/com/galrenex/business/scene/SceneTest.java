/*
 * Seeds a family with two switch devices and one scene, Evening, that sets switch on ssw1 and
 * level 40 on ssw2. It then builds the common-scenes card in a bare activity and taps its only
 * row. The checks read the devices' values back through DeviceStandIn by data point id.
 */
package com.galrenex.business.scene;

import static org.junit.Assert.assertEquals;
import static testing.Screens.settle;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.app.usersdk.service.QuecUserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.scene.ui.CommonScenePresenter;
import cloud.CloudServer;
import cloud.DeviceEndpoints;
import cloud.FamilyEndpoints;
import cloud.SceneEndpoints;
import device.DeviceStandIn;
import preference.PreferenceStore;
import testing.Screens;

/** Scenes: the common-scenes card lists the family's scene; tapping it runs it on both devices. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  @Test
  public void runSceneWithTwoDevices() throws Exception {
    String email = "scene@example.com";
    Screens.newUser(email);
    String fid = FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "ssw1", "Lamp", null, null);
    FamilyEndpoints.putDevice(email, DeviceEndpoints.SWITCH_PK, "ssw2", "Fan", fid, null);
    // The scene's two actions set ssw1's switch to true and ssw2's level to 40; the test reads
    // them back as data points 1 and 2.
    SceneEndpoints.putScene(fid, "Evening",
        SceneEndpoints.action(DeviceEndpoints.SWITCH_PK, "ssw1", "switch", true),
        SceneEndpoints.action(DeviceEndpoints.SWITCH_PK, "ssw2", "level", 40));
    // Makes fid the current family under the familyId preference before the card loads.
    PreferenceStore.getInstance().putString("familyId", fid);

    Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
    FrameLayout card = new FrameLayout(host);
    host.setContentView(card);
    // initView runs before loadScenes on the same card, and settle lets the scene list arrive
    // before layout.
    CommonScenePresenter presenter = new CommonScenePresenter();
    presenter.initView(host, card);
    presenter.loadScenes(host, card);
    settle();
    // Width is exactly 1080 and height at most 1920; laying out at the measured height lets the
    // RecyclerView create its row.
    card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    card.layout(0, 0, 1080, card.getMeasuredHeight());

    RecyclerView list = (RecyclerView) Screens.view(card, "recycler");
    assertEquals(View.VISIBLE, card.getVisibility());
    // The family holds one scene, so the card is visible with one row.
    assertEquals(1, list.getAdapter().getItemCount());
    View cell = list.getChildAt(0);
    assertEquals("Evening", ((TextView) Screens.view(cell, "tvSceneName")).getText().toString());
    cell.performClick();
    settle();

    // The level comes back as the long 40L, not the int 40 the action was built with.
    assertEquals(Boolean.TRUE, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "ssw1").value(1));
    assertEquals(40L, DeviceStandIn.of(DeviceEndpoints.SWITCH_PK, "ssw2").value(2));
  }
}
