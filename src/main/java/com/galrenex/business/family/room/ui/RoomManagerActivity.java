/*
 * Shows and changes the rooms of the family passed in the start intent. The loaded rooms go into
 * one list that both adapters and the drag callback share, and toggleEdit only swaps which adapter
 * the recycler shows. Every change goes through RoomRepository and ends in onChanged. That covers
 * add, rename, delete and the order saved on leaving edit mode. onChanged posts a sticky refresh
 * event or shows the error, then reloads the rooms. Members with role 3 get no edit or add button,
 * and their taps on a room do nothing.
 */
package com.galrenex.business.family.room.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.event.RefreshFamilyRoomEvent;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityRoomManagerBinding;
import com.galrenex.business.family.family.viewmodel.FamilyDetailViewModel;
import com.galrenex.business.family.room.adapter.RoomEditAdapter;
import com.galrenex.business.family.room.adapter.RoomListAdapter;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import listener.ClickListener;
import repository.RoomRepository;

/**
 * The rooms of the family in "key_room_manager_family": add, rename (tap a room), and in edit
 * mode delete and reorder (drag); leaving edit mode saves the order.
 */
public class RoomManagerActivity extends QuecBaseVMActivity<QuecFamilyActivityRoomManagerBinding, FamilyDetailViewModel> {
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell whether the returned
     * room is to be added or renamed.
     */
    private static final int REQUEST_ADD = 1000;
    private static final int REQUEST_RENAME = 1001;

    private FamilyModel family;
    /**
     * Filled in place and never replaced, because both adapters hold this same list object;
     * assigning a new list would leave them showing the old rooms.
     */
    private final List<RoomModel> rooms = new ArrayList<>();
    private RoomListAdapter listAdapter;
    private RoomEditAdapter editAdapter;
    /**
     * False at start; it drives the long-press drag check, the title text and which adapter is
     * attached.
     */
    private boolean editing;

    @NonNull
    @Override
    protected Class<FamilyDetailViewModel> getViewModelClass() {
        return FamilyDetailViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyActivityRoomManagerBinding createBinding() {
        return QuecFamilyActivityRoomManagerBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        // Both adapters are refreshed because either may be attached; this needs initView to have
        // created them before the first list arrives.
        viewModel.roomList.observe(this, list -> {
            rooms.clear();
            rooms.addAll(list);
            listAdapter.notifyDataSetChanged();
            editAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        family = IntentCompat.getSerializableExtra(getIntent(), "key_room_manager_family", FamilyModel.class);
        listAdapter = new RoomListAdapter(this, rooms, family);
        editAdapter = new RoomEditAdapter(this, rooms);
        binding.roomRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.roomRecycler.setAdapter(listAdapter);
        // Drag flags are up and down and swipe flags are 0, so rows can be dragged but not swiped,
        // which is why onSwiped is empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return editing;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // Runs once per step of a drag, so a long drag is a chain of adjacent swaps:
                // dragging A from 0 to 2 in [A,B,C] gives [B,A,C], then [B,C,A]. The new order
                // reaches the cloud only when edit mode ends.
                Collections.swap(rooms, from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                editAdapter.notifyItemMoved(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(binding.roomRecycler);

        binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow).setLeftClickListener(v -> finish());
        if (family.getMemberRole() != 3) {
            binding.titleBar.setRightText(getString(R.string.quec_family_edit)).setRightClickListener(v -> toggleEdit());
        }
        binding.titleBar.build();

        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (family.getMemberRole() == 3) {
                return;
            }
            // The tapped room goes out under "data"; the edited room is read back from the same
            // key and renamed by its frid.
            startActivityForResult(new Intent(this, AddRoomActivity.class).putExtra("data", rooms.get(position)), REQUEST_RENAME);
        });
        // Deletes at once, one room per call; the row goes away only when onChanged reloads the
        // list from the server.
        editAdapter.setOnDeleteListener(room -> RoomRepository.getInstance().deleteRooms(
                Collections.singletonList(room.getFrid()), this::onChanged));
        binding.addRoomButton.setVisibility(family.getMemberRole() == 3 ? View.GONE : View.VISIBLE);
        binding.addRoomButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivityForResult(new Intent(RoomManagerActivity.this, AddRoomActivity.class), REQUEST_ADD);
            }
        });
    }

    @Override
    public void initData() {
        viewModel.loadRooms(family.getFid(), 1, 100000);
    }

    /** Enters edit mode, or leaves it and saves the rooms' order. */
    private void toggleEdit() {
        editing = !editing;
        binding.titleBar.setRightText(getString(editing ? R.string.quec_family_done : R.string.quec_family_edit)).build();
        binding.roomRecycler.setAdapter(editing ? editAdapter : listAdapter);
        // Leaving edit mode sends the whole current order, changed or not, and an empty list sends
        // nothing. The request gets its own copy, so later refills of rooms do not alter it.
        if (!editing && !rooms.isEmpty()) {
            RoomRepository.getInstance().sortRooms(new ArrayList<>(rooms), this::onChanged);
        }
    }

    /**
     * Shared callback of add, rename, delete and sort. The event is sticky, so a subscriber that
     * registers later still receives it. Both branches reload, so after a failed sort the list
     * returns to the server's order.
     */
    private void onChanged(QuecResult<Unit> result) {
        if (result.isSuccess()) {
            EventBus.getDefault().postSticky(new RefreshFamilyRoomEvent());
        } else {
            viewModel.showError(result.getCode(), result.getMsg());
        }
        viewModel.loadRooms(family.getFid(), 1, 100000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data changes nothing and causes no reload.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        RoomModel room = IntentCompat.getSerializableExtra(data, "data", RoomModel.class);
        if (requestCode == REQUEST_ADD) {
            // Adding needs only the returned name; renaming also needs the returned room's frid.
            RoomRepository.getInstance().addRoom(family.getFid(), room.getRoomName(), this::onChanged);
        } else if (requestCode == REQUEST_RENAME) {
            RoomRepository.getInstance().renameRoom(room.getFrid(), room.getRoomName(), this::onChanged);
        }
    }
}
