/*
 * Builds a toast view in code, a rounded and padded vertical box with an optional icon above
 * centred 14sp text, and shows it in the screen's centre for Toast.LENGTH_SHORT. Every public
 * method ends in showToast, which moves the work onto the main thread when it is called from
 * another thread. The dark flag picks a near-white box with dark text instead of a translucent
 * black box with white text.
 */
package notifier;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.ui.R;

/**
 * Centred toast with an optional icon (success, error, warning) in a light or dark style.
 */
public class ErrorNotifier {

    /**
     * The leading byte of each colour is alpha: CC leaves the light style's black box about 80%
     * opaque, and F2 makes the dark style's white box about 95% opaque.
     */
    private static final int BG_LIGHT = Color.parseColor("#CC000000");
    private static final int BG_DARK = Color.parseColor("#F2FFFFFF");
    private static final int TEXT_LIGHT = Color.WHITE;
    private static final int TEXT_DARK = Color.parseColor("#FF1A1A1A");

    public static void showError(@StringRes int resId, boolean dark) {
        showToast(getString(resId), R.mipmap.quec_basic_ui_toast_error, dark);
    }

    public static void showError(String message, boolean dark) {
        showToast(message, R.mipmap.quec_basic_ui_toast_error, dark);
    }

    public static void showSuccess(@StringRes int resId, boolean dark) {
        showToast(getString(resId), R.mipmap.quec_basic_ui_toast_success, dark);
    }

    public static void showWarning(@StringRes int resId, boolean dark) {
        showToast(getString(resId), R.mipmap.quec_basic_ui_toast_warning, dark);
    }

    /** Text only, in the style of the app's current night mode. */
    public static void show(String message) {
        Configuration config = QuecBaseApp.getInstance().getResources().getConfiguration();
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_YES gives the dark style
        // and both NO and UNDEFINED give the light one.
        boolean dark = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        show(message, dark);
    }

    /** Text only. */
    public static void show(String message, boolean dark) {
        showToast(message, 0, dark);
    }

    /** An icon of 0 shows the text alone. */
    public static void showToast(String message, @DrawableRes int icon, boolean dark) {
        // On the main looper the toast is built and shown at once; from any other thread the same
        // work is posted there, so the call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(message, icon, dark).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> makeToast(message, icon, dark).show());
        }
    }

    private static String getString(@StringRes int resId) {
        return QuecBaseApp.getInstance().getString(resId);
    }

    private static Toast makeToast(String message, int icon, boolean dark) {
        Context context = QuecBaseApp.getInstance();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by screen density, then truncated to whole pixels; with
        // density 2.0 the padding is 32 px, the minimum width 240 px and the icon 64 px.
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(dark ? BG_DARK : BG_LIGHT);
        background.setCornerRadius(12 * density);
        content.setBackground(background);

        // An icon id of 0 adds no image view and leaves the text alone in the box; otherwise the
        // 8dp bottom margin keeps the icon clear of the text.
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            int size = (int) (32 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.bottomMargin = (int) (8 * density);
            content.addView(iconView, params);
        }

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(dark ? TEXT_DARK : TEXT_LIGHT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
