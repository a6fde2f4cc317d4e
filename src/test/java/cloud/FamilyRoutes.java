package cloud;

/** Puts the stand-in's family (or automation) handlers back after a test replaced one of them. */
public final class FamilyRoutes {
  private FamilyRoutes() {
  }

  public static void restore() {
    FamilyEndpoints.register();
  }

  public static void restoreAutomations() {
    AutomationEndpoints.register();
  }
}
