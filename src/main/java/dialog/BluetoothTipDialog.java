package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.business.home.page.R;

/**
 * Location tip of the home page: asks to turn on the system location (GPS) and to grant the app's
 * location permission; each row shows while its part is missing. Quit leaves it to the caller.
 */
public class BluetoothTipDialog extends Dialog {
    private final TextView goSystemView;
    private final TextView goAppView;
    private Runnable onQuit;
    private Runnable onGoSystemLocation;
    private Runnable onGoAppLocation;

    public BluetoothTipDialog(@NonNull Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setText(R.string.quec_home_page_location_tip);
        root.addView(tip);
        goSystemView = row(context, root, R.string.quec_home_page_go_system_location, pad, () -> onGoSystemLocation);
        goAppView = row(context, root, R.string.quec_home_page_go_app_location, pad, () -> onGoAppLocation);
        TextView quit = row(context, root, android.R.string.cancel, pad, () -> onQuit);
        setContentView(root);
    }

    private interface Target {
        Runnable get();
    }

    private static TextView row(Context context, LinearLayout root, int text, int pad, Target target) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(0, pad, 0, 0);
        view.setOnClickListener(v -> {
            Runnable action = target.get();
            if (action != null) action.run();
        });
        root.addView(view);
        return view;
    }

    public void setOnQuitClickListener(Runnable listener) {
        onQuit = listener;
    }

    public void setOnGoSystemLocationClickListener(Runnable listener) {
        onGoSystemLocation = listener;
    }

    public void setOnGoAppLocationClickListener(Runnable listener) {
        onGoAppLocation = listener;
    }

    public void updateState(boolean gpsEnabled, boolean locationGranted) {
        goSystemView.setVisibility(gpsEnabled ? View.GONE : View.VISIBLE);
        goAppView.setVisibility(locationGranted ? View.GONE : View.VISIBLE);
    }
}
