/*
 * Lists the user's families from FamilyManagerViewModel. It opens the detail screen for a tapped
 * row, or the add screen for a new family. Both are started with REQUEST_CHANGE, and either one
 * returning RESULT_OK reloads the whole list, so a change made there shows up here.
 */
package com.galrenex.business.family.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.business.family.R;
import com.galrenex.business.family.adapter.SelectFamilyAdapter;
import com.galrenex.business.family.databinding.QuecFamilyActivityFamilyManagerBinding;
import com.galrenex.business.family.family.viewmodel.FamilyManagerViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import listener.ClickListener;

/**
 * The user's families: tap one for its details, or add one.
 */
public class FamilyManagerActivity extends QuecBaseVMActivity<QuecFamilyActivityFamilyManagerBinding, FamilyManagerViewModel> {
    /**
     * One code serves both child screens because either result is handled the same way: reload the
     * list.
     */
    private static final int REQUEST_CHANGE = 1;

    private final SelectFamilyAdapter adapter = new SelectFamilyAdapter();

    @NonNull
    @Override
    protected Class<FamilyManagerViewModel> getViewModelClass() {
        return FamilyManagerViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyActivityFamilyManagerBinding createBinding() {
        return QuecFamilyActivityFamilyManagerBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        viewModel.familyList.observe(this, families -> adapter.setList(families));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow).setLeftClickListener(v -> finish())
                .setTitle(getString(R.string.quec_family_manage)).build();
        // No row is ticked here.
        adapter.setSelectedPosition(-1);
        binding.familyRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.familyRecycler.setAdapter(adapter);
        // The tapped row's FamilyModel goes in the extra, and the detail screen shows it until it
        // loads fresh details.
        adapter.setOnItemClickListener((a, view, position) -> FamilyDetailActivity.launch(this,
                adapter.getData().get(position), REQUEST_CHANGE));
        binding.addFamilyButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivityForResult(new Intent(FamilyManagerActivity.this, AddFamilyActivity.class), REQUEST_CHANGE);
            }
        });
    }

    @Override
    public void initData() {
        // The list loads once at start. After that, only an OK result from a child screen reloads
        // it.
        viewModel.loadFamilies();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the list as it is.
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            viewModel.loadFamilies();
        }
    }
}
