/*
 * Lists five permissions in a RecyclerView built from two parallel sources. NAMES gives each row's
 * label, and permissionAt maps the same position to a manifest permission. The adapter checks each
 * permission while binding its row. Tapping a row opens the app's details page, and onResume calls
 * notifyDataSetChanged so every row is checked again when the user comes back. The screen holds no
 * state beyond these constants.
 */
package com.galrenex.business.personal.center.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterSystemPermissionBinding;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import permission.PermissionHelper;

/**
 * Settings' permission row: the system permissions the app uses (camera, location, Bluetooth,
 * microphone, notifications), each allowed or not; a tap opens the app's system settings, and the
 * list is read again on return.
 */
public class SystemPermissionActivity extends QuecBaseVMActivity<QuecPersonalCenterSystemPermissionBinding, QuecBaseViewModel> {

    /**
     * Created with the activity and attached in initData. It holds no list and reads only the
     * static tables.
     */
    private final PermissionAdapter adapter = new PermissionAdapter();

    @NonNull
    @Override
    public QuecPersonalCenterSystemPermissionBinding createBinding() {
        return QuecPersonalCenterSystemPermissionBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<QuecBaseViewModel> getViewModelClass() {
        return QuecBaseViewModel.class;
    }

    @Override
    public void initData() {
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        binding.rvPermission.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPermission.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes this picks up grants the user changed on the system page.
        adapter.notifyDataSetChanged();
    }

    /**
     * Row order must match permissionAt's cases, from index 0 (camera) to index 4 (notification).
     * The array's length also sets the row count.
     */
    private static final int[] NAMES = {R.string.quec_permission_camera, R.string.quec_permission_location,
            R.string.quec_permission_bluetooth, R.string.quec_permission_microphone, R.string.quec_permission_notification};

    /**
     * Returns null only for the last row below Android 13, where the caller asks
     * NotificationManagerCompat instead. Any position above 3 falls to the default case. Example:
     * on Android 12, position 2 gives BLUETOOTH_CONNECT and position 4 gives null.
     */
    private static String permissionAt(int position) {
        switch (position) {
            case 0:
                return Manifest.permission.CAMERA;
            case 1:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 2:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
            case 3:
                return Manifest.permission.RECORD_AUDIO;
            default:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.POST_NOTIFICATIONS : null;
        }
    }

    private final class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.quec_personal_center_item_permission, parent, false);
            // An empty anonymous subclass because RecyclerView.ViewHolder is abstract. Views are
            // found by id on each bind instead of being cached in the holder.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String permission = permissionAt(position);
            // From Android 13 the notification row is judged by the POST_NOTIFICATIONS grant;
            // before that, by whether the app's notifications are enabled.
            boolean allowed = permission == null
                    ? NotificationManagerCompat.from(holder.itemView.getContext()).areNotificationsEnabled()
                    : PermissionHelper.isGranted(holder.itemView.getContext(), permission);
            ((TextView) holder.itemView.findViewById(R.id.tv_permission_name)).setText(NAMES[position]);
            ((TextView) holder.itemView.findViewById(R.id.tv_permission_status)).setText(allowed ? R.string.quec_permission_allowed : R.string.quec_permission_not_allowed);
            // Every row opens the same app details page, where the user changes the permission.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null))));
        }

        @Override
        public int getItemCount() {
            return NAMES.length;
        }
    }
}
