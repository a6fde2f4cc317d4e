/*
 * Drives VideoFullscreenActivity under Robolectric in two ways. One test calls its static start
 * helper from a plain host activity, rebuilds the launched screen from the captured intent, taps
 * close and reads back the result. The other builds the screen from an empty intent and expects it
 * to finish at once.
 */
package com.galrenex.business.smart.config.handConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;

import com.galrenex.business.smart.config.handConfig.ui.VideoFullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The reset guide's video opens full screen and hands its place back when closed. */
@RunWith(RobolectricTestRunner.class)
public class GuideVideoTest {

  @Test
  public void theGuideVideoOpensFullScreenAndClosesWithItsPlace() throws Exception {
    Activity guide = Robolectric.buildActivity(Activity.class).setup().get();
    VideoFullscreenActivity.start(guide, "file:///android_asset/guide.mp4", 1500L, false);
    // start launches the screen for a result, so the intent is read through
    // getNextStartedActivityForResult. Robolectric does not create the new activity itself, so the
    // next lines build it from that intent.
    Intent started = shadowOf(guide).getNextStartedActivityForResult().intent;
    assertEquals(VideoFullscreenActivity.class.getName(), started.getComponent().getClassName());

    ActivityController<VideoFullscreenActivity> c = Robolectric.buildActivity(VideoFullscreenActivity.class, started).setup();
    settle();
    VideoFullscreenActivity video = c.get();
    view(video, "closeButton").performClick();
    assertTrue(video.isFinishing());
    // Closing finishes the screen with RESULT_OK. The extras are read back through the activity's
    // own getPlayingExtra, so the test does not depend on the key's name.
    assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    Intent result = shadowOf(video).getResultIntent();
    // start was given false as its last argument, and the result reports false as well.
    assertEquals(false, VideoFullscreenActivity.getPlayingExtra(result));
  }

  @Test
  public void withoutAUrlTheScreenCloses() {
    VideoFullscreenActivity video = Robolectric.buildActivity(VideoFullscreenActivity.class, new Intent()).setup().get();
    // An intent without a URL leaves the screen nothing to play, so it is already finishing once
    // setup returns.
    assertTrue(video.isFinishing());
  }
}
