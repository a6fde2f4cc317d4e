/*
 * Tests SelectedDeviceNumberPopup, driven through its SelectedNumberCallback interface: show,
 * updateCount and hide. updateCount(3) must show the count in the title text. Closing from the
 * popup's own button must call the listener once, while hide must not call it at all.
 */
package com.galrenex.business.device.list;

import static org.junit.Assert.assertEquals;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galrenex.business.family.popup.SelectedDeviceNumberPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import devicemenu.SelectedNumberCallback;

/** The selected-count bar of the device list's select mode. */
@RunWith(RobolectricTestRunner.class)
public class SelectedCountBarTest {

  @Test
  public void theBarCountsTheSelectionAndClosingItCancelsSelectModeOnce() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    SelectedDeviceNumberPopup popup = new SelectedDeviceNumberPopup(activity);
    // Calls go through the interface; the popup reference is kept only to reach its content view.
    SelectedNumberCallback bar = popup;
    AtomicInteger cancels = new AtomicInteger();
    // Counts each time the listener is called.
    bar.setOnSelectedDeviceNumberListener(cancels::incrementAndGet);
    bar.show();
    settle();
    // With a count of 3 the text reads "3 devices selected".
    bar.updateCount(3);
    View content = popup.getContentView();
    assertEquals("3 devices selected", ((TextView) view(content, "tv_selected_count")).getText().toString());

    view(content, "btn_close").performClick();   // closing from the bar leaves select mode
    settle();
    // One click on the close button gives exactly one call.
    assertEquals(1, cancels.get());

    bar.show();
    settle();
    bar.hide();                                    // the list leaves select mode itself
    settle();
    // Still 1, so hide closes the bar without calling the listener again.
    assertEquals(1, cancels.get());
  }
}
