/*
 * Edits a room name on one screen for both adding and renaming. On save, the trimmed name is
 * written into the room and the same object goes back. An empty name shows a toast and keeps the
 * screen open.
 */
package com.galrenex.business.family.room.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;

import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityAddRoomBinding;
import com.galrenex.sdk.mvvm.activity.QuecBaseActivity;

import listener.ClickListener;

/**
 * Asks for a room name and returns the room under "data". A room passed in "data" is renamed:
 * its name is prefilled and it comes back with the new name.
 */
public class AddRoomActivity extends QuecBaseActivity<QuecFamilyActivityAddRoomBinding> {

    @NonNull
    @Override
    public QuecFamilyActivityAddRoomBinding createBinding() {
        return QuecFamilyActivityAddRoomBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        RoomModel given = IntentCompat.getSerializableExtra(getIntent(), "data", RoomModel.class);
        // Without a given room, a new RoomModel is filled in, so the caller always receives a room
        // object.
        RoomModel room = given != null ? given : new RoomModel();
        binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow).setLeftClickListener(v -> finish()).build();
        binding.nameEdit.setText(room.getRoomName());
        binding.saveButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Trimming first means " Kitchen " is saved as "Kitchen", and a name of only
                // spaces counts as empty.
                String name = binding.nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(AddRoomActivity.this, getString(R.string.quec_name_connot_be_empty));
                    return;
                }
                // The room object is updated in place and sent back, so its other fields pass
                // through unchanged.
                room.setRoomName(name);
                setResult(RESULT_OK, new Intent().putExtra("data", room));
                finish();
            }
        });
    }
}
