package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

/** What the screen tests share: letting the main looper and the stand-in cloud's answers run, and finding a view by its id name. */
public final class Screens {
  private Screens() {
  }

  /** Runs the main looper for 1.2 s, so that the stand-in cloud's answers arrive and are shown. */
  public static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + 1200;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  public static View view(View root, String id) {
    return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
  }

  public static View view(Activity a, String id) {
    return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
  }
}
