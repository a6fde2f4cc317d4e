/*
 * Shows the user's profile from PersonInfoViewModel and sends edits back through it.
 * observeViewModel wires three LiveData streams. userInfo fills the nickname and avatar.
 * updateResult handles a successful save by setting the result, clearing the input and reloading
 * the user. toastData shows the short-nickname message. An avatar change takes two steps: the
 * picked picture is copied to a file and uploaded, then the address the upload returns goes to
 * updateAvatar, whose outcome comes back through updateResult.
 */
package com.galrenex.business.personal.center.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.databinding.QuecPersonalCenterActivityPersonInfoBinding;
import com.galrenex.business.personal.center.util.PicResultContract;
import com.galrenex.business.personal.center.viewModel.PersonInfoViewModel;
import com.galrenex.sdk.mvvm.activity.QuecBaseVMActivity;

import org.json.JSONObject;

import java.io.File;

import app.http.FileTransferCallback;
import app.user.remote.UserApi;
import common.PickedPictureCopier;
import network.HeaderManager;
import toast.ToastHelper;

/**
 * The user's profile (route personal_center_information): shows the avatar and nickname; a new
 * nickname is saved with the save button, a tap on the avatar picks a picture that is uploaded and
 * set as the avatar. Any change answers RESULT_OK, so the "my" tab reloads the user.
 */
public class PersonInfoActivity extends QuecBaseVMActivity<QuecPersonalCenterActivityPersonInfoBinding, PersonInfoViewModel> {

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * activity result API requires. A cancelled pick delivers a null uri and does nothing, and
     * uploadAvatar returns at once if the copy gives no file.
     */
    private final ActivityResultLauncher<Void> pickAvatar = registerForActivityResult(new PicResultContract.PickImage(), uri -> {
        if (uri != null) {
            uploadAvatar(PickedPictureCopier.copyUriToFile(this, uri));
        }
    });

    @NonNull
    @Override
    public QuecPersonalCenterActivityPersonInfoBinding createBinding() {
        return QuecPersonalCenterActivityPersonInfoBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<PersonInfoViewModel> getViewModelClass() {
        return PersonInfoViewModel.class;
    }

    @Override
    public void observeViewModel() {
        // A null user is skipped, so the fields keep what they already show. Without a head image
        // address the view keeps its current image. When an address is present, Glide shows the
        // default head while loading and again if the load fails.
        viewModel.userInfo.observe(this, user -> {
            if (user == null) return;
            binding.nickNameText.setText(user.getNikeName());
            if (user.getHeadimg() != null) {
                Glide.with(this).load(user.getHeadimg()).placeholder(R.mipmap.quec_personal_center_default_head)
                        .error(R.mipmap.quec_personal_center_default_head).circleCrop().into(binding.headImage);
            }
        });
        // Codes other than 6 and 1 change nothing here. RESULT_OK is set before the reload, so the
        // caller learns of the change even if the user leaves before fresh data arrives.
        viewModel.updateResult.observe(this, code -> {
            if (code == null) return;
            // 6: nickname saved, 1: avatar saved.
            if (code == 6 || code == 1) {
                setResult(Activity.RESULT_OK);
                ToastHelper.INSTANCE.showToast(this, getString(R.string.quec_personal_center_saved));
                binding.nickNameEdit.setText("");
                viewModel.refreshUserInfo();
            }
        });
        // Only toast type 3 shows anything, and it shows the nickname-too-short text. All other
        // types are ignored.
        viewModel.toastData.observe(this, toast -> {
            if (toast != null && toast.getType() == 3) {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.quec_personal_center_nickname_too_short));
            }
        });
    }

    @Override
    public void initData() {
        binding.titleBar.setCenterText(getString(R.string.quec_personal_center_person_info));
        binding.titleBar.setBackListener(v -> finish());
        // The text is trimmed before sending, so a name of only spaces arrives as an empty string.
        // Any length check is left to the view model; this screen only shows its type-3 toast.
        binding.saveButton.setOnClickListener(v -> viewModel.updateNickname(binding.nickNameEdit.getText().toString().trim()));
        // The pick contract takes no input, so null is passed.
        binding.headImage.setOnClickListener(v -> pickAvatar.launch(null));
        viewModel.refreshUserInfo();
    }

    /**
     * Loading turns on here and turns off in the cancel, complete and error callbacks. The start
     * and progress callbacks do nothing.
     */
    private void uploadAvatar(File file) {
        if (file == null) return;
        setLoading(true);
        HeaderManager.getInstance().create(UserApi.class).uploadFile(file, new FileTransferCallback() {
            @Override
            public void onCancel() {
                setLoading(false);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String result) {
                runOnUiThread(() -> {
                    setLoading(false);
                    // A null result, text that is not JSON, or JSON without a data object all
                    // leave data null. An empty or missing src is also skipped. Example: the
                    // answer {"data":{"src":"a.png"}} passes a.png to updateAvatar.
                    JSONObject data = result == null ? null : toJson(result).optJSONObject("data");
                    if (data != null && data.optString("src").length() > 0) {
                        viewModel.updateAvatar(data.optString("src"));
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                runOnUiThread(() -> {
                    setLoading(false);
                    // Uses the localized message when there is one. Otherwise String.valueOf gives
                    // the throwable's toString, or "null" when the throwable itself is null.
                    String message = throwable != null && throwable.getLocalizedMessage() != null
                            ? throwable.getLocalizedMessage() : String.valueOf(throwable);
                    ToastHelper.INSTANCE.showToast(PersonInfoActivity.this, message);
                });
            }

            @Override
            public void onProgress(long progress, long total) {
            }
        });
    }

    /**
     * A parse failure returns an empty object instead of throwing. optJSONObject then gives null,
     * so the caller needs no try block.
     */
    private static JSONObject toJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs after super.initView so the avatar view ends up visible, whatever visibility the
        // layout gives it.
        binding.headImage.setVisibility(View.VISIBLE);
    }
}
