/*
 * Walks the personal centre's screens under Robolectric and checks their results: started intents,
 * toasts, dialogs, preference values, or what the cloud endpoints recorded. Each test either
 * builds an activity or hosts the my-tab fragment in a plain activity, clicks views found by
 * resource name through Screens.view, and lets work finish with settle. login creates a user and
 * also sets the isLogin preference. The two logging tests initialise LogHelper with the
 * application before logging, since the upload and the flush read the files it writes. The
 * dark-mode test puts the stored and runtime night mode back to follow-system when it ends.
 */
package com.galrenex.business.personal.center;

import testing.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.settle;
import static testing.Screens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.business.login.ui.LoginActivity;
import com.galrenex.business.login.ui.RetrievePasswordActivity;
import com.galrenex.business.personal.center.activity.AboutUsActivity;
import com.galrenex.business.personal.center.activity.AccountsSecurityActivity;
import com.galrenex.business.personal.center.activity.HelpDocActivity;
import com.galrenex.business.personal.center.activity.DarkModeSettingActivity;
import com.galrenex.business.personal.center.router.PersonalCenterlRouterRegister;
import com.galrenex.business.personal.center.activity.FeedBackActivity;
import com.galrenex.business.privacy.policy.WebViewActivity;
import com.galrenex.business.personal.center.activity.PersonInfoActivity;
import com.galrenex.business.personal.center.activity.SystemSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cloud.CloudServer;
import cloud.PersonalEndpoints;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import preference.PreferenceStore;
import router.ActivityRouter;

/** The "my" tab and the personal centre's screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
  @BeforeClass
  public static void cloud() {
    CloudServer.start();
  }

  private static void login(String email) throws InterruptedException {
    Screens.newUser(email);
    // newUser alone does not set isLogin here; the sign-out test asserts it is true before
    // leaving.
    PreferenceStore.getInstance().put("isLogin", true);
  }

  private static String text(Activity a, String id) {
    return ((TextView) view(a, id)).getText().toString();
  }

  @Test
  public void aNewNicknameShowsOnTheMyTab() throws Exception {
    login("nick@example.com");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // The my-tab fragment is fetched from the router by its route name and attached to a plain
    // host, so its clicks start activities on that host.
    Fragment my = ActivityRouter.getInstance().getFragment(host, "my_fragment", null);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
    settle();

    // Tapping the header must start the personal info screen; its intent is then replayed into a
    // built activity.
    view(host, "top_bg").performClick();
    Intent next = shadowOf(host).getNextStartedActivity();
    assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
    PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
    settle();
    ((EditText) view(info, "nick_name_edit")).setText("A");
    view(info, "save_button").performClick();
    settle();
    assertEquals("The nickname needs at least 2 characters", ShadowToast.getTextOfLatestToast());

    ((EditText) view(info, "nick_name_edit")).setText("Alice");
    view(info, "save_button").performClick();
    settle();
    // Saving sets RESULT_OK and updates the info screen's own label.
    assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    assertEquals("Alice", text(info, "nick_name_text"));

    // Robolectric does not carry the result back to the fragment, so the test calls
    // onActivityResult with request code 100 and RESULT_OK by hand; afterwards the tab must show
    // the new nickname.
    my.onActivityResult(100, Activity.RESULT_OK, null);
    settle();
    assertEquals("Alice", text(host, "nick_name"));
  }

  @Test
  public void feedbackReachesTheCloudAndEmptyFeedbackCannotBeSent() throws Exception {
    login("feedback@example.com");
    FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    settle();
    // Send stays disabled both when the field is empty and for the nine-character "Too short"; the
    // 25-character text below enables it.
    assertFalse(view(feedback, "btSure").isEnabled());
    ((EditText) view(feedback, "edit_content")).setText("Too short");
    assertFalse(view(feedback, "btSure").isEnabled());

    ((EditText) view(feedback, "edit_content")).setText("The lamp does not turn on");
    assertTrue(view(feedback, "btSure").isEnabled());
    view(feedback, "btSure").performClick();
    settle();

    // The newest feedback is the last list entry, since other tests in the same run may have sent
    // feedback earlier.
    Map<String, String> sent = PersonalEndpoints.feedbacks().get(PersonalEndpoints.feedbacks().size() - 1);
    assertEquals("The lamp does not turn on", sent.get("feedback"));
    assertTrue(feedback.isFinishing());
  }

  @Test
  public void signingOutFromTheSettingsGoesBackToLogin() throws Exception {
    login("signout@example.com");
    assertTrue(PreferenceStore.getInstance().get("isLogin", false));
    SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    settle();
    view(settings, "tvQuit").performClick();
    settle();
    Dialog confirm = ShadowDialog.getLatestDialog();
    // The confirm dialog's yes button is resolved by resource name against the dialog's context.
    confirm.findViewById(confirm.getContext().getResources().getIdentifier("yes", "id", settings.getPackageName())).performClick();
    settle();

    assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    assertTrue(settings.isFinishing());
    // Besides starting login and finishing settings, signing out must clear isLogin.
    assertFalse(PreferenceStore.getInstance().get("isLogin", false));
  }

  @Test
  public void thePrivacyPolicyOpensInTheWebPageScreen() throws Exception {
    login("privacy@example.com");
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    settle();
    // The version label joins the app name and the version name with no separator.
    assertEquals("Smart Home1.0.0", text(about, "version_text"));
    view(about, "privacy_layout").performClick();
    Intent next = shadowOf(about).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    settle();
    assertEquals("Privacy policy", text(page, "tv_title"));
    // The shadow records the last URL handed to the web view, since no page renders under
    // Robolectric.
    String url = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(view(page, "web_view"))).getLastLoadedUrl();
    // start() returns the server's base URL, so the policy must come from the test server; the
    // connection below fetches the page to check its heading.
    assertTrue(url, url.startsWith(CloudServer.start() + "/page/privacy"));
    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
    assertTrue(new String(c.getInputStream().readAllBytes()).contains("<h1>Privacy policy</h1>"));
  }

  @Test
  public void eachHelpPageIsListedAndOpensFromTheAppsAssets() throws Exception {
    // No login is needed here, because the help pages are local assets.
    HelpDocActivity help = Robolectric.buildActivity(HelpDocActivity.class).setup().get();
    assertTrue(view(help, "family_helper_view").isShown());
    assertTrue(view(help, "automation_helper_view").isShown());
    view(help, "app_helper_view").performClick();
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
    settle();
    String url = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(view(page, "web_view"))).getLastLoadedUrl();
    assertEquals("file:///android_asset/help/app.html", url);
    assertTrue(new String(page.getAssets().open("help/app.html").readAllBytes()).contains("<h1>App help</h1>"));
  }

  @Test
  public void accountSecurityOffersChangingThePassword() throws Exception {
    login("password@example.com");
    AccountsSecurityActivity security = Robolectric.buildActivity(AccountsSecurityActivity.class).setup().get();
    settle();
    view(security, "rl_accounts_security_password").performClick();
    Intent next = shadowOf(security).getNextStartedActivity();
    assertEquals(RetrievePasswordActivity.class.getName(), next.getComponent().getClassName());
    // The signed-in account is handed to the password screen as the account extra.
    assertEquals("password@example.com", next.getExtras().getString("account"));
  }

  @Test
  public void anEarlierVersionOfThePolicyIsChosenInTheHistoryPopup() throws Exception {
    login("privacy-history@example.com");
    // Adding a second privacy term version on the server, pointing at the agreement page, gives
    // the history popup an earlier entry to choose.
    PersonalEndpoints.addTermVersion("PRIVACY", "0", "2023-01-01", CloudServer.start() + "/page/agreement");
    Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("TermType", "PRIVACY");
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    settle();
    // The history popup opens by itself once the page loads, and its view comes from the
    // application shadow's latest popup window.
    android.view.View history = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    ((WheelView) view(history, "wheel_view")).setDefaultPosition(1);
    view(history, "btn_confirm").performClick();
    String url = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(view(page, "web_view"))).getLastLoadedUrl();
    assertTrue(url, url.startsWith(CloudServer.start() + "/page/agreement"));
  }

  @Test
  public void theDarkModeChosenInTheSettingsHoldsFromTheNextStart() throws Exception {
    DarkModeSettingActivity setting = Robolectric.buildActivity(DarkModeSettingActivity.class).setup().get();
    // The click stores a night-mode choice. The runtime mode is then reset to follow-system and
    // the register's onCreate is run again, as at an app start, and it must apply MODE_NIGHT_YES
    // from the stored value.
    view(setting, "layoutDarkMode").performClick();
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    new PersonalCenterlRouterRegister().onCreate(setting.getApplication());
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    // Restores both the stored and the runtime mode to follow-system for the tests that follow.
    PreferenceStore.getInstance().put(DarkModeSettingActivity.NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
  }

  @Test
  public void theAppsLogsAreUploadedFromAboutUs() throws Exception {
    login("logs@example.com");
    logging.LogHelper.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
    app.log.Logger.i("PersonalCenterTest", "a line for the log file");
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    settle();
    // In this test, the cancel_account_layout view opens a ConfirmDialog whose yes button uploads
    // the logs.
    view(about, "cancel_account_layout").performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm instanceof dialog.ConfirmDialog);
    // Its "yes" uploads under a ProgressDialog (whose Material button reads androidx.core's android:lStar).
    view(confirm.getWindow().getDecorView(), "yes").performClick();
    // The upload finishes off the main thread, so await polls until the endpoint has recorded a
    // file.
    assertTrue(Screens.await(() -> !PersonalEndpoints.uploadedLogs().isEmpty()));

    Map.Entry<String, String> log = PersonalEndpoints.uploadedLogs().entrySet().iterator().next();
    // The uploaded key is appxLog/android/, then the package name, then a name ending in .xlog,
    // and the body holds the logged line.
    assertTrue(log.getKey(), log.getKey().startsWith("appxLog/android/" + about.getPackageName() + "/"));
    assertTrue(log.getKey(), log.getKey().endsWith(".xlog"));
    assertTrue(log.getValue().contains("a line for the log file"));
  }

  @Test
  public void aLongWarningGoesToTheLogFileOnceAtItsLevel() throws Exception {
    logging.LogHelper.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
    // flush(true) writes the buffered 5000-character warning to disk before the files are read.
    app.log.Logger.w("PersonalCenterTest", "w".repeat(5000) + "long-warning-end");
    app.log.LogManager.INSTANCE.flush(true);
    StringBuilder lines = new StringBuilder();
    for (java.io.File f : new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "xlog/log").listFiles()) {
      for (String line : java.nio.file.Files.readAllLines(f.toPath())) {
        // Only the first three characters of each line holding the marker are kept, so the result
        // "[W]" means exactly one such line at warn level; a duplicate entry would give "[W][W]".
        if (line.contains("long-warning-end")) lines.append(line.substring(0, 3));
      }
    }
    assertEquals("[W]", lines.toString());
  }
}
