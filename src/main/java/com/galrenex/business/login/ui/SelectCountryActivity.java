/*
 * Country picker. It shows the list from LoginRegion in a RecyclerView and, on a tap, returns that
 * Country to the caller as the activity result, then closes.
 */
package com.galrenex.business.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrenex.business.login.databinding.QuecLoginActivitySelectCountryBinding;
import com.galrenex.business.login.model.Country;

import java.util.List;

import app.login.ui.LoginRegion;

/** Lists the countries; a tap returns the chosen one as the "country" extra. */
public class SelectCountryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuecLoginActivitySelectCountryBinding binding = QuecLoginActivitySelectCountryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        List<Country> countries = LoginRegion.INSTANCE.getCountries();
        CountryAdapter adapter = new CountryAdapter(countries);
        // The same list object backs the adapter and this lookup, so a position maps to the row
        // that was tapped.
        adapter.setOnItemClickListener(position -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("country", countries.get(position)));
            finish();
        });
        binding.countryList.setLayoutManager(new LinearLayoutManager(this));
        binding.countryList.setAdapter(adapter);
        // Back finishes without setResult, so the caller receives the default RESULT_CANCELED and
        // no extra.
        binding.backButton.setOnClickListener(v -> finish());
    }
}
