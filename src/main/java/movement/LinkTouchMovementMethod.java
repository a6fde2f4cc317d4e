package movement;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable spans of a TextView receive taps; one shared instance.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
}
