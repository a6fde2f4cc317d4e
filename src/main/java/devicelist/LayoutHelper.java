package devicelist;

import android.view.View;
import android.view.ViewGroup;

/** Layout helpers of the device list. */
public class LayoutHelper {
    public static final LayoutHelper instance = new LayoutHelper();

    /** Sets the view's top margin in px, where its parent gives it margins. */
    public void applyTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }
}
