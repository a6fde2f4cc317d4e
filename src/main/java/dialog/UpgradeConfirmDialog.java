package dialog;

import androidx.fragment.app.FragmentActivity;

import com.galrenex.business.ota.upgrade.R;

import dialog.ConfirmDialog;

/** Asks before an upgrade is started again for a device whose confirmed upgrade has not begun yet. */
public final class UpgradeConfirmDialog {
    public static final UpgradeConfirmDialog instance = new UpgradeConfirmDialog();

    /** Told true when the user upgrades, false when not. */
    public interface Callback {
        void onResult(boolean confirm);
    }

    private UpgradeConfirmDialog() {
    }

    public void showConfirmDialog(FragmentActivity activity, Callback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(activity.getString(R.string.quec_ota_warning))
                .setMessage(activity.getString(R.string.quec_ble_ota_start_toast))
                .setNoAction(activity.getString(com.galrenex.basic.ui.R.string.quec_cancel), () -> {
                    dialog.dismiss();
                    callback.onResult(false);
                })
                .setYesButton(activity.getString(R.string.quec_ota_begin_update), () -> {
                    dialog.dismiss();
                    callback.onResult(true);
                });
        dialog.show();
    }
}
