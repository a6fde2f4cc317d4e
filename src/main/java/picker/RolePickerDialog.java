package picker;

import android.app.AlertDialog;
import android.content.Context;

import role.FamilyRoleUtil;

/**
 * Picks the role a member gets: administrator (2) or ordinary member (3).
 */
public class RolePickerDialog {
    private static final int[] ROLES = {2, 3};

    public interface OnSelectListener {
        void onSelect(int role);
    }

    private final Context context;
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
        String[] names = new String[ROLES.length];
        int checked = -1;
        for (int i = 0; i < ROLES.length; i++) {
            names[i] = FamilyRoleUtil.getRoleName(context, ROLES[i]);
            if (ROLES[i] == selectedRole) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(ROLES[which]);
                    }
                })
                .show();
    }
}
