/*
 * Runs the login module's account flows end to end: sign-up by e-mail, password login, password
 * reset, code login by e-mail and by phone, and binding and unbinding a phone. Each screen is
 * built directly with Robolectric and filled in through the type and click helpers. The
 * verification code comes from CloudServer.lastCode for the account that asked for it. Screens
 * hand over only by intent, so setPassword and the login checks read the intent the previous
 * screen queued. Results are judged from the latest toast, the "isLogin" preference and the next
 * started activity, and tests that change the static OEM config restore it in a finally block.
 */
package com.galrenex.business.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.oem.config.QuecOemAppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cloud.CloudServer;
import com.galrenex.business.login.model.Country;
import com.galrenex.business.quecMain.ui.MainActivity;
import helpers.CountryStore;
import preference.PreferenceStore;

/** Register, password login, reset password and code login, through the screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  /**
   * For 1.5 seconds it idles the main looper every 10 ms, about 150 rounds, so replies that arrive
   * on other threads and post to the main thread are handled before the test goes on.
   */
  private static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + 1500;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  private static void type(Activity a, String id, String text) {
    ((EditText) view(a, id)).setText(text);
  }

  /**
   * Code input views are groups whose first child is the EditText; setting its text starts the
   * check, which is why each call is followed by settle().
   */
  private static void typeCode(Activity a, String id, String code) {
    ((EditText) ((ViewGroup) view(a, id)).getChildAt(0)).setText(code);
  }

  private static void click(Activity a, String id) throws InterruptedException {
    view(a, id).performClick();
    settle();
  }

  private static String toast() {
    // A toast with no custom view is read as plain text; otherwise the text of every TextView in
    // its layout is joined.
    if (ShadowToast.getLatestToast().getView() == null) return ShadowToast.getTextOfLatestToast(); // a plain text toast
    StringBuilder s = new StringBuilder();
    collect(ShadowToast.getLatestToast().getView(), s);
    return s.toString();
  }

  private static void collect(View v, StringBuilder s) {
    // Depth-first: a view's own text comes before its children's, and views that are neither
    // TextView nor ViewGroup add nothing.
    if (v instanceof TextView) s.append(((TextView) v).getText());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
    }
  }

  /** Set password screen: reached with the code, confirms the password, then goes on to login. */
  private static void setPassword(Activity from, String password) throws InterruptedException {
    // The intent queued by the code screen carries the flow's state, so building
    // SetPasswordActivity from it continues that same flow.
    Intent next = shadowOf(from).getNextStartedActivity();
    Activity sp = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
    type(sp, "password_input", password);
    click(sp, "confirm_button");
  }

  private static Activity passwordLogin(String email, String password) throws InterruptedException {
    // Reset first so the isLogin check after this call reflects only this attempt.
    PreferenceStore.getInstance().put("isLogin", false);
    Activity lg = Robolectric.buildActivity(LoginActivity.class).setup().get();
    type(lg, "account_input", email);
    type(lg, "password_input", password);
    // The agreement box is ticked before the login click, as the screen requires.
    click(lg, "agree_check_box");
    // Empties the queue of started activities, so the next one read is the one this login starts.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    click(lg, "login_button");
    return lg;
  }

  private static void register(String email, String password) throws InterruptedException {
    Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    type(reg, "account_input", email);
    click(reg, "agree_check_box");
    click(reg, "next_button");
    // The code is read after next_button has asked the cloud to send it; typing it completes the
    // code step.
    typeCode(reg, "code_input_view", CloudServer.lastCode(email));
    settle();
    setPassword(reg, password);
    // The toast appears only once the whole sign-up, code and password included, has succeeded.
    assertEquals("Registered", toast());
  }

  @Test
  public void registerThenPasswordLoginReachesTheMainScreen() throws Exception {
    register("new@user.com", "Pass1234");
    // A wrong password leaves the user logged out and shows the cloud's error as a toast.
    Activity wrong = passwordLogin("new@user.com", "bad-pass");
    assertEquals("account or password wrong", toast());
    assertFalse(PreferenceStore.getInstance().get("isLogin", false));
    Activity lg = passwordLogin("new@user.com", "Pass1234");
    assertTrue(PreferenceStore.getInstance().get("isLogin", false));
    assertEquals("Logged in", toast());
    assertEquals(com.galrenex.business.quecMain.ui.MainActivity.class.getName(),
        shadowOf(lg).getNextStartedActivity().getComponent().getClassName());
    assertTrue(wrong != lg);
  }

  @Test
  public void resetPasswordThenLoginWithTheNewOne() throws Exception {
    register("reset@user.com", "Pass1234");
    Activity rp = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
    type(rp, "account_input", "reset@user.com");
    click(rp, "next_button");
    typeCode(rp, "code_input", CloudServer.lastCode("reset@user.com"));
    settle();
    setPassword(rp, "NewPass99");
    // The old password must now fail and the new one succeed, which shows the reset changed it on
    // the cloud.
    passwordLogin("reset@user.com", "Pass1234");
    assertFalse(PreferenceStore.getInstance().get("isLogin", false));
    passwordLogin("reset@user.com", "NewPass99");
    assertTrue(PreferenceStore.getInstance().get("isLogin", false));
  }

  /** The shipped config (area "europe") takes e-mail accounts: the code goes by e-mail and logs the account in. */
  @Test
  public void codeLoginByEmail() throws Exception {
    register("code@user.com", "Pass1234");
    PreferenceStore.getInstance().put("isLogin", false);
    Activity cl = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
    type(cl, "phone_input", "code@user.com");
    click(cl, "agree_check_box");
    click(cl, "code_button");
    // The hint says where the code was sent, which shows the e-mail path was taken.
    assertTrue(((TextView) view(cl, "hint_text")).getText().toString().startsWith("The code was sent to your email"));
    String code = CloudServer.lastCode("code@user.com");
    // Types a code sure to differ from the real one: "111111" if the sent code is "000000",
    // otherwise "000000".
    typeCode(cl, "code_input", code.equals("000000") ? "111111" : "000000");
    settle();
    assertFalse(PreferenceStore.getInstance().get("isLogin", false));
    assertEquals("verification code wrong", toast());
    // Clears earlier intents so the one read below is the move to MainActivity after the correct
    // code.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    typeCode(cl, "code_input", code);
    settle();
    assertTrue(PreferenceStore.getInstance().get("isLogin", false));
    assertEquals(MainActivity.class.getName(), shadowOf(cl).getNextStartedActivity().getComponent().getClassName());
  }

  /** A phone account logs in with the country that the screen shows (the saved one), not a fixed +86. */
  @Test
  public void codeLoginByPhoneSendsTheSavedCountry() throws Exception {
    String phone = "13812345678";
    // The account is created through the user service without screens: a code is sent, then used
    // to register, both under country code "81".
    QuecUserService.INSTANCE.sendPhoneSmsCode(phone, "81", 1, r -> { });
    settle();
    QuecUserService.INSTANCE.registerByPhone(phone, "Pass1234", CloudServer.lastCode(phone), "81", r -> { });
    settle();
    // The saved country carries the same code, so login succeeds only if the screen sends the
    // saved country.
    CountryStore.INSTANCE.saveCountry(new Country("Japan", "J", "81", "440"));
    // The area field is changed through reflection, and its old value is kept so finally can write
    // it back whether or not the test passes.
    Field area = QuecOemAppConfig.basic.getClass().getDeclaredField("area");
    area.setAccessible(true);
    Object europe = area.get(QuecOemAppConfig.basic);
    area.set(QuecOemAppConfig.basic, "china"); // phone accounts are the China build's
    try {
      PreferenceStore.getInstance().put("isLogin", false);
      Activity cl = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
      type(cl, "phone_input", phone);
      click(cl, "agree_check_box");
      click(cl, "code_button");
      typeCode(cl, "code_input", CloudServer.lastCode(phone));
      settle();
      assertTrue(PreferenceStore.getInstance().get("isLogin", false));
    } finally {
      area.set(QuecOemAppConfig.basic, europe);
    }
  }

  @Test
  public void bindThenUnbindAPhone() throws Exception {
    register("bind@user.com", "Pass1234");
    passwordLogin("bind@user.com", "Pass1234");
    String phone = "13900001111";
    Intent bindIntent = new Intent().putExtra("bindPhoneEmail", 1);
    Activity bind = Robolectric.buildActivity(BindPhoneEmailActivity.class, bindIntent).setup().get();
    type(bind, "phone_input", phone);
    // The code goes to the typed phone number, so lastCode is read for that phone.
    click(bind, "send_code_button");
    typeCode(bind, "verification_code_view", CloudServer.lastCode(phone));
    settle();
    assertEquals("Bound", toast());
    // The unbind screen gets the phone number through an extra, so nothing is typed before it
    // sends its code.
    Intent unbindIntent = new Intent().putExtra("unBindPhoneEmail", 1).putExtra("phone", phone);
    Activity unbind = Robolectric.buildActivity(UnBindPhoneEmailActivity.class, unbindIntent).setup().get();
    click(unbind, "send_code_button");
    typeCode(unbind, "verification_code_view", CloudServer.lastCode(phone));
    settle();
    assertEquals("Unbound", toast());
    // A successful unbind finishes the screen.
    assertTrue(unbind.isFinishing());
  }
}
