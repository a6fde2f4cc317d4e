package com.galrenex.business.family.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.event.FamilyLocationChangeEvent;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyActivityMapLocationBinding;
import com.galrenex.sdk.map.quecmodel.LatLngModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseActivity;

import org.greenrobot.eventbus.EventBus;

import family.ApiService;
import listener.ClickListener;
import location.MapLocationManager;
import map.provider.MapProvider;
import platform.MapPlatformManager;

/**
 * Picks a family's location: an address and its coordinates ("longitude,latitude"), prefilled
 * from the family in "family". On the map of the app's map platform a tapped place is marked and
 * its address looked up, which fills both; without a platform (the empty provider) they are typed.
 * Returns them as "address" and "coordinates"; opened with a family but no "type" (the home tab's
 * weather card), it saves them to the family itself.
 */
public class FamilyMapLocationActivity extends QuecBaseActivity<QuecFamilyActivityMapLocationBinding> {
    private MapProvider mapProvider;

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
        mapProvider = MapPlatformManager.getInstance().createMapProvider();
        mapProvider.initialize(this);
        binding.mapLayout.addView(mapProvider.getMapView());
        mapProvider.setOnMapClickListener(this::choose);
        mapProvider.setOnMapPoiClickListener((name, latLng) -> choose(latLng));
        mapProvider.setQuecGeoResultListener(location -> runOnUiThread(() -> {
            binding.addressEdit.setText(location.getAddress());
            binding.coordinatesEdit.setText(location.getLongitude() + "," + location.getLatitude());
        }));
        binding.confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (family != null && family.getFid() != null && !getIntent().hasExtra("type")) {
                    save(family.getFid());
                    return;
                }
                Intent data = new Intent();
                data.putExtra("address", binding.addressEdit.getText().toString().trim());
                data.putExtra("coordinates", binding.coordinatesEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** Saves the place to the family and tells the home tab, as the family detail does with the result. */
    private void save(String fid) {
        QuecFamilyParamModel param = new QuecFamilyParamModel();
        param.setFid(fid);
        param.setFamilyLocation(binding.addressEdit.getText().toString().trim());
        param.setFamilyCoordinates(binding.coordinatesEdit.getText().toString().trim());
        ApiService.INSTANCE.setFamily(param, result -> {
            if (result.isSuccess()) {
                EventBus.getDefault().post(new FamilyLocationChangeEvent(fid));
                finish();
            } else {
                ToastUtil.show(this, result.getMsg());
            }
        });
    }

    /** Marks the place; MapLocationManager looks up its address, which the provider's geocode result brings. */
    private void choose(LatLngModel place) {
        mapProvider.showLocation(place);
        MapLocationManager.getInstance().saveLocation(place.getLatitude(), place.getLongitude());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapProvider.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapProvider.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapProvider.onDestroy();
    }
}
