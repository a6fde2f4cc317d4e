package common;

/** Feature switch of the feedback screen: whether a picture may go with the feedback. */
public final class FeedbackFeatures {
    private FeedbackFeatures() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
