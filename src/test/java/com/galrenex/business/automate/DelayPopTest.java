/*
 * Builds DelayPop directly on a bare Robolectric activity and checks its confirm button and
 * subtitle for a delay given in seconds. The listener copies selectedDelay() into a one-element
 * array on confirm. The array starts at -1, so a confirm that never reached the listener fails the
 * last assertion.
 */
package com.galrenex.business.automate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Screens.settle;

import android.app.Activity;
import android.widget.TextView;

import com.galrenex.business.automate.editauto.timer.DelayPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import popuplistener.OnPopupListener;

/** The automation delay popup: the wheels show the delay, a zero delay can't be confirmed, confirm hands back the seconds. */
@RunWith(RobolectricTestRunner.class)
public class DelayPopTest {

  @Test
  public void delayIsShownAndConfirmed() throws Exception {
    Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
    final int[] confirmed = {-1};
    OnPopupListener<DelayPop> listener = new OnPopupListener<DelayPop>() {
      @Override public void onCancel(DelayPop dialog) { }
      @Override public void onConfirm(DelayPop dialog) { confirmed[0] = dialog.selectedDelay(); }
    };

    // A delay of 0 leaves confirm disabled even before the popup is shown.
    DelayPop zero = new DelayPop(screen, 0, listener);
    assertFalse(zero.getContentView().findViewById(R.id.confirm_button).isEnabled());

    DelayPop pop = new DelayPop(screen, 125, listener);
    pop.showPopupWindow();
    settle();
    // 125 seconds is shown as minutes and seconds: 125 / 60 = 2 and 125 % 60 = 5.
    assertEquals("Wait 2 min 5 s", ((TextView) pop.getContentView().findViewById(R.id.subtitle)).getText().toString());
    assertTrue(pop.getContentView().findViewById(R.id.confirm_button).isEnabled());
    pop.getContentView().findViewById(R.id.confirm_button).performClick();
    assertEquals(125, confirmed[0]);
  }
}
