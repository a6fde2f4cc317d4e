/*
 * Renames an existing family passed in the launching Intent as a FamilyModel under "family". The
 * name field is filled with the current name, and the save button stays dimmed and unclickable
 * while the field is blank. On save, the family's fid and the trimmed name go to changeFamily.
 * When changeResult reports success the screen returns RESULT_OK and finishes, and on failure it
 * stays open.
 */
package com.galrenex.business.family.family.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.IntentCompat;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;
import com.galrenex.business.family.databinding.QuecFamilyChangeFamilyNameBinding;
import com.galrenex.business.family.family.viewmodel.ChangeFamilyViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

public class ChangeFamilyNameActivity extends QuecBaseVMActivity<QuecFamilyChangeFamilyNameBinding, ChangeFamilyViewModel> {

    FamilyModel family = null;

    @Override
    public void observeData() {
        // Only a successful result closes the screen, so the caller's RESULT_OK means the name
        // really changed.
        viewModel.changeResult.observe(this, quecResult -> {
            if (quecResult.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {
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
                // Trimmed text that is empty dims the button to 45% opacity and blocks clicks, and
                // any other text restores it.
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

        // The Intent must carry a FamilyModel under "family", because this line's result is
        // dereferenced right away and again on save. The watcher is added first so that filling in
        // the current name sets the button's state.
        family = IntentCompat.getSerializableExtra(getIntent(), "family", FamilyModel.class);
        binding.nameEdit.setText(family.getFamilyName());
        binding.saveButton.setOnClickListener(new listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A blank name triggers a toast and no request is sent. Otherwise the fid of the
                // passed family is sent with the trimmed name, and the last two arguments are
                // empty strings.
                String name = binding.nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(ChangeFamilyNameActivity.this, getResources().getString(R.string.quec_name_connot_be_empty));
                    return;
                }
                viewModel.changeFamily(family.getFid(), binding.nameEdit.getText().toString().trim(), "", "");
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @NonNull
    @Override
    protected Class<ChangeFamilyViewModel> getViewModelClass() {
        return ChangeFamilyViewModel.class;
    }

    @NonNull
    @Override
    public QuecFamilyChangeFamilyNameBinding createBinding() {
        return QuecFamilyChangeFamilyNameBinding.inflate(getLayoutInflater());
    }
}
