package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import com.galrenex.app.usersdk.service.QuecUserService;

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

  /** Runs the main looper, its clock 50 ms a step, until the condition holds or the real time given has passed; whether it holds. */
  public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    return condition.getAsBoolean();
  }

  /** await for up to 20 s. */
  public static boolean await(BooleanSupplier condition) throws InterruptedException {
    return await(condition, 20000);
  }

  /** Registers an account on the stand-in cloud with the password "Pass1234", as the app's sign-up does. */
  public static void register(String email) throws InterruptedException {
    QuecUserService.INSTANCE.sendEmailCode(1, email, r -> { });
    settle();
    QuecUserService.INSTANCE.registerByEmail(email, "Pass1234", CloudServer.lastCode(email), r -> { });
    settle();
  }

  /** Registers the account and logs it in. */
  public static void newUser(String email) throws InterruptedException {
    register(email);
    QuecUserService.INSTANCE.loginByEmailPassword(email, "Pass1234", r -> { });
    settle();
  }

  public static View view(View root, String id) {
    return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
  }

  public static View view(Activity a, String id) {
    return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
  }
}
