/*
 * Shows the rooms of the family given in the arguments, in a plain RecyclerView built in code.
 * Rooms come from a fragment-scoped MoveDeviceRoomListViewModel. The tapped room is written to
 * MoveDeviceViewModel, which is scoped to the host activity and so shared by every page.
 * selectedPosition decides which row is drawn as selected.
 */
package com.galrenex.business.family.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galrenex.business.family.adapter.RoomSelectAdapter;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.api.model.RoomModel;
import com.galrenex.business.family.home.viewmodel.MoveDeviceRoomListViewModel;
import com.galrenex.business.family.home.viewmodel.MoveDeviceViewModel;

/**
 * One page of MoveDeviceActivity: the rooms of one family; the tapped room becomes the move
 * target of the activity's view model.
 */
public class MoveDeviceRoomListFragment extends Fragment {
    private static final String KEY_FAMILY = "family";
    private static final String KEY_TYPE = "type";

    private FamilyModel family;
    /**
     * -1 means no room has been tapped yet, so no bound row matches it.
     */
    private int selectedPosition = -1;

    public static MoveDeviceRoomListFragment newInstance(FamilyModel family, int type) {
        MoveDeviceRoomListFragment fragment = new MoveDeviceRoomListFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_FAMILY, family);
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The click handler and the loadRooms call below both use family.
        family = (FamilyModel) requireArguments().getSerializable(KEY_FAMILY);
        MoveDeviceViewModel moveViewModel = new ViewModelProvider(requireActivity()).get(MoveDeviceViewModel.class);
        MoveDeviceRoomListViewModel viewModel = new ViewModelProvider(this).get(MoveDeviceRoomListViewModel.class);
        RoomSelectAdapter adapter = new RoomSelectAdapter() {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, RoomModel item) {
                super.convert(helper, item);
                // The row's selected state follows selectedPosition, so a tap moves the highlight
                // once rows are rebound.
                helper.itemView.setSelected(getItemPosition(item) == selectedPosition);
            }
        };
        ((RecyclerView) view).setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            selectedPosition = position;
            // notifyDataSetChanged rebinds every row, so the previously selected row loses its
            // state as well as the tapped one gaining it.
            adapter.notifyDataSetChanged();
            // The activity's view model receives the room together with this page's family, so the
            // target carries both.
            moveViewModel.setMoveTarget(adapter.getData().get(position), family, false);
        });
        viewModel.roomPageLiveData.observe(getViewLifecycleOwner(), page -> adapter.setList(page.getList()));
        // Page 1 with a page size of 100000 asks for the rooms in one request; setList replaces
        // the list with that page.
        viewModel.loadRooms(family.getFid(), 1, 100000, false);
    }
}
