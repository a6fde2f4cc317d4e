package com.galrenex.business.family.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;

import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityMapLocationBinding;
import com.galrenex.sdk.mvvm.activity.QuecBaseActivity;

import listener.ClickListener;

/**
 * Picks a family's location: an address and its coordinates ("longitude,latitude"), prefilled
 * from the family in "family". Returns them as "address" and "coordinates".
 */
public class FamilyMapLocationActivity extends QuecBaseActivity<QuecFamilyActivityMapLocationBinding> {

    @NonNull
    @Override
    public QuecFamilyActivityMapLocationBinding createBinding() {
        return QuecFamilyActivityMapLocationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        FamilyModel family = IntentCompat.getSerializableExtra(getIntent(), "family", FamilyModel.class);
        binding.titleBar.setLeftIcon(R.mipmap.quec_back_arrow).setLeftClickListener(v -> finish()).build();
        if (family != null) {
            binding.addressEdit.setText(family.getFamilyLocation());
            binding.coordinatesEdit.setText(family.getFamilyCoordinates());
        }
        binding.confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent data = new Intent();
                data.putExtra("address", binding.addressEdit.getText().toString().trim());
                data.putExtra("coordinates", binding.coordinatesEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
