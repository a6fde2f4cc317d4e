/*
 * Collects a new family's name, optional room names and an optional location, then asks the view
 * model to create the family. The screen closes with RESULT_OK once addResult reports the success
 * string. Room names come back from AddRoomActivity under request code 1000 and are added both to
 * roomNames and to the adapter's list. The address and coordinates come back from
 * FamilyMapLocationActivity under request code 1004. The save button stays dimmed and unclickable
 * until the name field holds text that is not blank.
 */
package com.galrenex.business.family.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.databinding.QuecFamilyAddFamilyBinding;
import com.galrenex.business.family.family.adapter.AddFamilyRoomsAdapter;
import com.galrenex.business.family.family.viewmodel.AddFamilyViewModel;
import com.galrenex.business.family.room.ui.AddRoomActivity;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends QuecBaseVMActivity<QuecFamilyAddFamilyBinding, AddFamilyViewModel> {

    /**
     * Shows the room names added so far; its list is appended in step with roomNames whenever a
     * room comes back.
     */
    AddFamilyRoomsAdapter roomsAdapter;
    /**
     * Sent as the family's room list, but only when at least one room has been added.
     */
    List<String> roomNames = new ArrayList<>();
    /**
     * Both stay null until the map screen returns a result, and only values that are not empty are
     * copied into the request.
     */
    private String location = null;
    private String coordinates = null;

    @Override
    public void observeData() {
        // Only the exact string "family_manager_success" closes the screen; any other value leaves
        // it open so the user can retry.
        viewModel.addResult.observe(this, s -> {
            if (s.equals("family_manager_success")) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Starts empty; the adapter is handed this list, and later appends go through the
        // adapter's getData().
        List<String> rooms = new ArrayList<>();

        binding.roomsRecycler.setLayoutManager(new LinearLayoutManager(this));
        roomsAdapter = new AddFamilyRoomsAdapter(this, rooms);
        binding.roomsRecycler.setAdapter(roomsAdapter);

        // Picks the back arrow that matches the current dark-mode setting.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow_dark);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow);
        }
        binding.titleBar.setOnLeftClickListener(v -> {
            finish();
        }).build();

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Trimming makes a name of only spaces count as empty, so the button is dimmed to
                // 45% opacity and stops taking clicks.
                String inputNick = edt.toString().trim();
                if (TextUtils.isEmpty(inputNick) || inputNick.length() <= 0) {
                    binding.saveButton.setAlpha(0.45f);
                    binding.saveButton.setClickable(false);
                } else {
                    binding.saveButton.setAlpha(1f);
                    binding.saveButton.setClickable(true);
                }
            }
        });

        binding.saveButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Checks the trimmed name again on click and shows a toast instead of sending a
                // blank name.
                String name = binding.nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(AddFamilyActivity.this, getResources().getString(R.string.quec_name_connot_be_empty));
                    return;
                }
                QuecFamilyParamModel quecFamilyParamModel = new QuecFamilyParamModel();
                quecFamilyParamModel.setFamilyName(binding.nameEdit.getText().toString().trim());
                // With no rooms added, the room list is left unset on the model rather than sent
                // as an empty list.
                if (roomNames.size() > 0) {
                    quecFamilyParamModel.setFamilyRoomList(roomNames);
                }
                // TextUtils.isEmpty treats null as empty, so location and coordinates are left out
                // until the map screen has returned them.
                if (!TextUtils.isEmpty(location)) {
                    quecFamilyParamModel.setFamilyLocation(location);
                }

                if (!TextUtils.isEmpty(coordinates)) {
                    quecFamilyParamModel.setFamilyCoordinates(coordinates);
                }

                viewModel.addFamily(quecFamilyParamModel);
            }
        });

        // Attaching a click listener makes a view clickable, so this reset has to come after the
        // listener is set, or the empty field would start out able to save.
        binding.saveButton.setClickable(false);

        binding.addRoomButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(AddFamilyActivity.this, AddRoomActivity.class);
                // Request code 1000 is the one onActivityResult checks to take a new room.
                startActivityForResult(intent, 1000);
            }
        });

        binding.locationButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(AddFamilyActivity.this, FamilyMapLocationActivity.class);
                // The map screen gets an empty FamilyModel and type 1; its reply comes back under
                // request code 1004.
                FamilyModel family = new FamilyModel();
                intent.putExtra("family", family);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1004);
            }
        });

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @NonNull
    @Override
    protected Class<AddFamilyViewModel> getViewModelClass() {
        return AddFamilyViewModel.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled room screen or a missing Intent changes nothing.
        if (requestCode == 1000) {
            // A cancelled screen or missing data changes nothing.
            if (resultCode == RESULT_OK && data != null) {
                // Reads the RoomModel under "data"; if it is absent the result is null and no room
                // is added.
                RoomModel room = IntentCompat.getSerializableExtra(data, "data", RoomModel.class);
                if (room != null) {
                    // The name goes into both lists so that the request and the on-screen rows
                    // stay in step; notifyDataSetChanged then redraws every row.
                    roomNames.add(room.getRoomName());
                    roomsAdapter.getData().add(room.getRoomName());
                    roomsAdapter.notifyDataSetChanged();
                }
            }
        }

        if (requestCode == 1004) {
            if (resultCode == RESULT_OK && data != null) {
                // Each accepted result replaces the earlier coordinates and address, so the last
                // pick wins and the text below the button shows it.
                coordinates = data.getStringExtra("coordinates");
                location = data.getStringExtra("address");
                binding.locationText.setText(location);
            }
        }
    }

    @NonNull
    @Override
    public QuecFamilyAddFamilyBinding createBinding() {
        return QuecFamilyAddFamilyBinding.inflate(getLayoutInflater());
    }
}
