/*
 * Drives EffectTimeActivity through Robolectric. The first test picks a custom effective time and
 * checks the toasts for a missing range and for a range that does not cover the timed condition.
 * It then reads the saved precondition from the result intent. The second test stores a family
 * with location and coordinates in PreferenceStore and checks the text shown after the location
 * dialog is confirmed. Dialogs are reached through ShadowDialog.getLatestDialog() and fixed child
 * positions in their content view.
 */
package com.galrenex.business.automate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrenex.business.automate.effectTime.EffectTimeActivity;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationPreconditionModel;
import com.galrenex.sdk.automate.api.model.QuecAutomationTimeModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import preference.PreferenceStore;

/** Effective time: a custom time needs start and end, must hold the timed conditions, and is returned on save. */
@RunWith(RobolectricTestRunner.class)
public class EffectTimeTest {

  /**
   * Opens the time dialog behind row and sets hour and minute. The dialog's content must hold the
   * TimePicker as child 1 and the confirm button as child 2; any other order breaks every call.
   */
  private static void pickTime(Activity screen, String row, int hour, int minute) throws InterruptedException {
    view(screen, row).performClick();
    settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    TimePicker picker = (TimePicker) content.getChildAt(1);
    picker.setHour(hour);
    picker.setMinute(minute);
    ((Button) content.getChildAt(2)).performClick();
    settle();
  }

  @Test
  public void customTimeIsCheckedAndReturned() throws Exception {
    // The single timed condition is at "07:30"; the effective range has to contain it for save to
    // succeed.
    Intent intent = EffectTimeActivity.createIntent(RuntimeEnvironment.getApplication(), new QuecAutomationPreconditionModel(),
        Collections.singletonList(new QuecAutomationTimeModel("07:30", "1", null, null)));
    Activity screen = Robolectric.buildActivity(EffectTimeActivity.class, intent).setup().visible().get();
    settle();

    // Custom is chosen with no times picked, so save answers with a toast instead of finishing.
    view(screen, "custom_option").performClick();
    view(screen, "save_button").performClick();
    assertEquals("Set the start and end time", ShadowToast.getTextOfLatestToast());

    pickTime(screen, "start_time_row", 8, 0);
    // 08:00 to 20:00 leaves 07:30 outside, so save is refused again.
    pickTime(screen, "end_time_row", 20, 0);
    assertEquals("08:00", ((TextView) view(screen, "start_time_text")).getText().toString());
    view(screen, "save_button").performClick();
    assertEquals("The timed conditions lie outside the effective time", ShadowToast.getTextOfLatestToast());

    // Moving the start to 07:00 brings 07:30 inside, while the end stays at 20:00.
    pickTime(screen, "start_time_row", 7, 0);
    view(screen, "save_button").performClick();
    settle();
    Intent result = shadowOf(screen).getResultIntent();
    QuecAutomationPreconditionModel saved = (QuecAutomationPreconditionModel) result.getSerializableExtra("QUEC_KEY_INTENT_EXTRA_EFFECT_TIME");
    // A custom range is saved with type 3, and both times are given as "HH:mm".
    assertEquals(3, saved.getEffectTimeType());
    assertEquals("07:00", saved.getStartTime());
    assertEquals("20:00", saved.getEndTime());
  }

  /** Confirming the location dialog hands over the place's name for its coordinates (here the family's), not the coordinates again. */
  @Test
  public void theLocationDialogHandsOverThePlacesName() throws Exception {
    FamilyModel family = new FamilyModel();
    family.setFamilyLocation("Shanghai");
    family.setFamilyCoordinates("121.473701,31.230416");
    // The family model is stored as JSON under "family_model" followed by the family id, here
    // "f1", matching the "familyId" entry.
    PreferenceStore.getInstance().put("familyId", "f1");
    PreferenceStore.getInstance().put("family_modelf1", new Gson().toJson(family));
    Intent intent = EffectTimeActivity.createIntent(RuntimeEnvironment.getApplication(), new QuecAutomationPreconditionModel(), Collections.emptyList());
    Activity screen = Robolectric.buildActivity(EffectTimeActivity.class, intent).setup().visible().get();
    settle();

    view(screen, "sunrise_location").performClick();
    settle();
    // Child 1 of the dialog's content is taken as its confirm button.
    ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    ((Button) content.getChildAt(1)).performClick();
    assertEquals("Shanghai", ((TextView) view(screen, "sunrise_location")).getText().toString());
  }
}
