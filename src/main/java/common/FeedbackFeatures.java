package common;

/** Feature switch of the feedback screen: whether a picture may go with the feedback. */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
