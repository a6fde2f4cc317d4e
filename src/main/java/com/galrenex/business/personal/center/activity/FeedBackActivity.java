/*
 * Runs the feedback form, where the user writes text, can attach one picture, and submits both
 * through FeedBackViewModel. The text watcher keeps a "n/200" counter and enables the submit
 * button only at 20 or more characters. The picture comes from pickImageLauncher, which copies the
 * chosen Uri into a File held in imageFile, and the delete button clears it again. When the view
 * model's successValue reports 1, a success toast is shown and the screen closes.
 */
package com.galrenex.business.personal.center.activity;

import common.FeedbackFeatures;
import common.PickedPictureCopier;

import notifier.ErrorNotifier;

import listener.ClickListener;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterFeedbackBinding;
import com.galrenex.business.personal.center.util.PicResultContract;
import com.galrenex.business.personal.center.viewModel.FeedBackViewModel;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends QuecBaseVMActivity<QuecPersonalCenterFeedbackBinding, FeedBackViewModel> {

    /**
     * Set together with imageFile by the picker callback and cleared together by the delete
     * button; imageFile stays null when no picture is attached.
     */
    boolean hasImageSelected = false;
    File imageFile ;
    private final int pickRequestCode = 274;
    /**
     * registerForActivityResult is only allowed before the activity is started, so this
     * registration relies on initData running during creation.
     */
    @Override
    public void initData() {
        //权限回调
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String , Boolean> result) {
                        // Boolean.TRUE.equals treats a missing or null entry as denied, so the
                        // gallery opens only on an explicit grant of READ_EXTERNAL_STORAGE.
                        if (Boolean.TRUE.equals(result.get(Manifest.permission.READ_EXTERNAL_STORAGE))) {
                            openGallery();
                        }
                    }
                }
        );
    }

    @Override
    public void observeData() {
        // Only the value 1 counts as success; any other emitted value leaves the form open.
        viewModel.successValue.observe(this, results -> {
            if (results == 1){
                ErrorNotifier.showToast(getString(R.string.quec_submit_success), com.galrenex.basic.ui.R.mipmap.quec_basic_ui_toast_success, com.galrenex.oem.config.utils.QuecDarkModeUtil.INSTANCE.isDarkMode(FeedBackActivity.this));
                finish();
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        binding.titleBar.setLeftClickListener(v -> finish()).build();
        // The counter and the submit state both follow the raw length of the text, including
        // spaces that trim() later drops before sending.
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            int textLength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                //与文本改变前调用
                binding.tipsText.setText(textLength+"/200");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当文本改变时调用
                textLength = binding.contentEdit.getText().length();
                // For example, typing the 25th character sets textLength to 25, which enables the
                // button, and afterTextChanged then shows "25/200".
                updateSubmitState(textLength);
            }

            // This runs after onTextChanged has refreshed textLength, so it overwrites the older
            // count that beforeTextChanged displayed.
            @Override
            public void afterTextChanged(Editable s) {
                //与文本改变后调用
                binding.tipsText.setText(textLength+"/200");
            }
        });
        // Sets the placeholder icons for the current light or dark theme before any picture has
        // been chosen.
        updateImageIcons();
        binding.addImage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                launchImagePicker();
            }
        });
        binding.deleteImage.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if(hasImageSelected){
                    hasImageSelected = false;
                    imageFile = null;
                    binding.deleteImage.setVisibility(View.GONE);
                    // A chosen picture replaced the add icon with its preview, so the themed
                    // placeholder has to be put back here.
                    updateImageIcons();
                }
            }
        });
        binding.sureButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                String title = "意见反馈";
                // The title is fixed and the content is trimmed; imageFile is passed even when it
                // is null, meaning no attachment.
                viewModel.sendFeedback(title, binding.contentEdit.getText().toString().trim(), imageFile);
            }
        });
        // The image upload area appears only when FeedbackFeatures.isEnabled() is true.
        if(FeedbackFeatures.isEnabled()){
            binding.uploadImageLayout.setVisibility(View.VISIBLE);
        }else{
            binding.uploadImageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The cutoff is inclusive: 19 characters give a dimmed (0.45 alpha), disabled button, while 20
     * give a fully opaque, enabled one.
     */
    private void updateSubmitState(int length) {
        if (length >= 20) {
            binding.sureButton.setAlpha(1f);
            binding.sureButton.setEnabled(true);
        } else {
            binding.sureButton.setAlpha(0.45f);
            binding.sureButton.setEnabled(false);
        }
    }

    @NonNull
    @Override
    public QuecPersonalCenterFeedbackBinding createBinding() {
        return QuecPersonalCenterFeedbackBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<FeedBackViewModel> getViewModelClass() {
        return FeedBackViewModel.class;
    }


    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Registered in a field initializer so the launcher already exists before the activity starts;
     * PicResultContract.PickImage takes no input, hence the null launch argument.
     */
    private final ActivityResultLauncher<Void> pickImageLauncher =
            registerForActivityResult(new PicResultContract.PickImage(), uri -> {
                if (uri != null) {
                    //获取到图片文件
                    File imageFile = PickedPictureCopier.copyUriToFile(FeedBackActivity.this, uri);
                    this.imageFile = imageFile;
                    // The preview uses the original Uri, while the copied File is kept for upload.
                    binding.addImage.setImageURI(uri);
                    binding.deleteImage.setVisibility(View.VISIBLE);
                    hasImageSelected = true;
                }
            });
    private void launchImagePicker() {
        pickImageLauncher.launch(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the result only for a successful result carrying pickRequestCode, and takes only
        // the first entry of the selector list, building a File from its real path.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            List<LocalMedia> selectList = new ArrayList<>(PictureSelector.obtainSelectorList(data));
            if (!selectList.isEmpty()) {
                LocalMedia media = selectList.get(0);
                File realFile = new File(media.getRealPath());
            }
        }
    }




    /**
     * Reached only from the permission callback once read access is granted; it starts the system
     * picker over external images with request code 100.
     */
    private void openGallery() {
        // 调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 100);
    }

    private void updateImageIcons() {
        // The theme is checked against the application instance, not this activity; this runs at
        // start and again after a picture is deleted.
        if (QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance())) {
            // 深色模式
            binding.addImage.setImageResource(R.mipmap.quec_personal_center_add_pic_dark);
            binding.deleteImage.setImageResource(R.mipmap.quec_personal_center_delete_pic_dark);
        } else {
            // 浅色模式
            binding.addImage.setImageResource(R.mipmap.quec_personal_center_add_pic);
            binding.deleteImage.setImageResource(R.mipmap.quec_personal_center_delete_pic);
        }
    }
}
