package com.galrenex.ioe.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Starts the app": main() runs this class through JUnit, so Robolectric builds its sandbox; the one
 * test resolves the manifest's MAIN/LAUNCHER activity, starts it and prints the view tree.
 * Not named *Test, so Surefire does not pick it up. Run: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
  public static void main(String[] args) {
    cloud.CloudServer.start(); // the stand-in cloud; sets oem.cloud.baseUrl before the app loads its config
    cloud.WeatherEndpoints.setWeather("116.40,39.90", 21, "Sunny"); // the weather of a family placed at this location
    Result r = new JUnitCore().run(LaunchApp.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent)) {
      Activity a = c.setup().get();
      long end = System.currentTimeMillis() + 500; // let coroutines and posted work settle
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      View root = a.getWindow().getDecorView();
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      System.out.println("=== " + intent.getComponent().flattenToShortString() + " title=\"" + a.getTitle() + "\"");
      dump(a.findViewById(android.R.id.content), "");
      // A dialog is a window of its own, so its views are not under the activity's content.
      Dialog d = ShadowDialog.getLatestDialog();
      if (d != null && d.isShowing()) {
        System.out.println("=== dialog");
        dump(d.getWindow().getDecorView().findViewById(android.R.id.content), "");
      }
    }
  }

  private static void dump(View v, String indent) {
    if (v.getVisibility() == View.GONE) return;
    StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException e) {
        s.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
    System.out.println(s);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
