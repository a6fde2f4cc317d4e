/*
 * Shows a plain dialog with one row per role, built in code rather than from a layout. Call
 * setSelectedRole and setOnSelectListener before show(). A tap on a row closes the dialog and then
 * reports that row's role.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import role.FamilyRoleUtil;

/**
 * Picks the role a member gets: administrator (2) or ordinary member (3). The current role's row
 * shows selected; tapping a row picks it and closes the dialog.
 */
public class RolePickerDialog {
    /**
     * The order of this array is the order of the rows. The role passed to setSelectedRole is
     * matched against these values.
     */
    private static final int[] ROLES = {2, 3};

    public interface OnSelectListener {
        void onSelect(int role);
    }

    private final Context context;
    /**
     * Defaults to 3, so the ordinary member row shows selected when setSelectedRole is never
     * called. A role not in ROLES leaves no row selected.
     */
    private int selectedRole = 3;
    private OnSelectListener listener;

    public RolePickerDialog(Context context) {
        this.context = context;
    }

    public void setSelectedRole(int role) {
        this.selectedRole = role;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, and the int cast truncates the result. For example, density 2.0
        // gives 32 px of padding on every side, and density 1.5 gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int role : ROLES) {
            TextView item = new TextView(context);
            item.setText(FamilyRoleUtil.getRoleName(context, role));
            item.setPadding(padding, padding, padding, padding);
            item.setSelected(role == selectedRole);
            // The lambda captures this row's role. It reads the listener field at tap time, so a
            // listener set after show() is still the one called.
            item.setOnClickListener(v -> {
                // The dialog is dismissed first, so the listener runs with the dialog already
                // closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(role);
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.show();
    }
}
