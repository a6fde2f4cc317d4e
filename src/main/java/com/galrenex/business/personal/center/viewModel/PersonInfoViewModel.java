/*
 * Holds the signed-in user's profile for the personal-info screen and runs profile changes through
 * QuecUserService. loadUserInfo must succeed first, because sendEmailCode, verifyEmail, bindPhone,
 * sendPhoneCode and updateAvatar dereference userInfo's value without a null check. Each action
 * clears loading in its callback and reports success as an integer on updateResult: 1 avatar, 3
 * code sent, 4 email or phone verified, 5 account deleted, 6 nickname changed. Failures go either
 * to a toast or to the base class error handling, depending on how the callback was built.
 */
package com.galrenex.business.personal.center.viewModel;

import kotlin.Unit;

import text.StringHelper;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.usersdk.bean.QuecUserModel;
import com.galrenex.app.usersdk.service.QuecUserService;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.entity.QuecSimpleCallBack;
import com.galrenex.business.personal.center.R;
import com.galrenex.business.personal.center.model.ToastModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import toast.ToastHelper;

public class PersonInfoViewModel extends QuecBaseViewModel {

    /**
     * This is set only by loadUserInfo, and it refers to the same object that was posted to
     * userInfo.
     */
    private QuecUserModel currentUser;

    public MutableLiveData<QuecUserModel> userInfo = new MutableLiveData<>();

    public MutableLiveData<Integer> resultCode = new MutableLiveData<>(-1);

    public MutableLiveData<Integer> updateResult = new MutableLiveData<>();

    public MutableLiveData<ToastModel> toastData = new MutableLiveData<>();

    public MutableLiveData<Integer> captchaCode = new MutableLiveData<>();

    /**
     * Holds the SMS code typed by the user; sendPhoneCode and bindPhone read it when they are
     * called.
     */
    public MutableLiveData<String> smsCode = new MutableLiveData<>("");

    private QuecCallback<Unit> createDefaultCallback(int operationCode) {
        return createResultCallback(operationCode, false);
    }

    /**
     * When includeMessage is true, a failure shows the server message as a toast, or a fixed
     * fallback string when the message is empty. When it is false, the failure is handed to
     * handleError.
     */
    private QuecCallback<Unit> createResultCallback(int operationCode,
                                                             boolean includeMessage) {
        return result -> {
            setLoading(false);

            if (result.isSuccess()) {
                updateResult.postValue(operationCode);
            } else {
                if (includeMessage) {
                    String errorMessage = TextUtils.isEmpty(result.getMsg()) ?
                            QuecBaseApp.getInstance().getString(R.string.quec_user_logout_toast_custom_fail) :
                            result.getMsg();
                    ToastHelper.INSTANCE.showToast(getContext(), errorMessage);
                } else {
                    this.handleError(result);
                }
            }
        };
    }

    public void sendEmailCode() {
        setLoading(true);
        // The numbers 5 and 3 are passed through as given; 3 is what updateResult receives once
        // the code is sent.
        QuecUserService.INSTANCE.sendEmailCode(5, userInfo.getValue().getEmail(), createDefaultCallback(3));
    }

    public void verifyEmail(String tokenCode) {
        setLoading(true);
        QuecUserService.INSTANCE.validateEmailCode(userInfo.getValue().getEmail(), tokenCode, 1, createResultCallback(4, true));
    }

    public void loadUserInfo(QuecSimpleCallBack callBack) {
        setLoading(true);
        // The optional callback gets a fresh success result, or the failure's newErrorInstance,
        // after the LiveData has been updated, so callers can chain work on the outcome.
        QuecUserService.INSTANCE.fetchUserInfo(result -> {
            setLoading(false);
            if (result.isSuccess()) {
                currentUser = result.getData();
                userInfo.postValue(result.getData());
                if (callBack != null) {
                    callBack.onResult(new QuecResult<>(true, 0));
                }
            } else {
                handleErrorCode(result.getCode(), result.getMsg());
                if (callBack != null) {
                    callBack.onResult(result.newErrorInstance());
                }
            }
        });
    }

    /**
     * Returns false when no user is loaded. It returns true when isOnlyLogin is not TRUE,
     * including when it is null, or when an email or a phone is set. Otherwise it counts the three
     * social account ids and returns true unless exactly one is set. For example, a user with only
     * a Google id gives count 1 and false, while two social ids give count 2 and true.
     */
    public boolean needsAccountBinding() {
        if (currentUser == null) {
            return false;
        }
        if (!Boolean.TRUE.equals(currentUser.isOnlyLogin())) {
            return true;
        }
        if (!TextUtils.isEmpty(currentUser.getEmail()) || !TextUtils.isEmpty(currentUser.getPhone())) {
            return true;
        }
        int count = 0;
        if (!TextUtils.isEmpty(currentUser.getTwitterUserId())) {
            ++count;
        }
        if (!TextUtils.isEmpty(currentUser.getFacebookUserId())) {
            ++count;
        }
        if (!TextUtils.isEmpty(currentUser.getGoogleUserId())) {
            ++count;
        }
        return count != 1;
    }

    public void updateAvatar(String imageUrl) {
        setLoading(true);
        QuecUserService.INSTANCE.updateHeadImage(imageUrl, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                // This edits the posted user object in place. Because loadUserInfo posted the same
                // object it stored in currentUser, currentUser sees the new head image too.
                QuecUserModel userModel = userInfo.getValue();
                userModel.setHeadimg(imageUrl);
                userInfo.postValue(userModel);
                updateResult.postValue(1);
            } else {
                handleError(result);
            }
        });
    }

    public void bindPhone(String mobileNumber) {
        setLoading(true);
        // The call passes the stored phone, the given number and the code in smsCode; a null
        // stored user fails before any request is made.
        QuecUserService.INSTANCE.validatePhoneSmsCode(userInfo.getValue().getPhone(), mobileNumber, smsCode.getValue(), 1,
                createResultCallback(4, true));
    }

    public void updateNickname(String value) {
        // A nickname must be non-blank and at least two characters long, so "a" is rejected. A
        // rejection makes no request and posts a toast of type 3 for the view to map to a message.
        if (StringHelper.isNotBlank(value) && value.length() >= 2) {
            setLoading(true);
            QuecUserService.INSTANCE.updateNickname(value, createDefaultCallback(6));
        } else {
            ToastModel toast = new ToastModel();
            toast.setType(3);
            toastData.postValue(toast);
        }
    }

    public void sendPhoneCode() {
        setLoading(true);
        QuecUserService.INSTANCE.sendPhoneSmsCode(userInfo.getValue().getPhone(), smsCode.getValue(), 4, createDefaultCallback(3));
    }

    public void submitCaptcha() {
        setLoading(true);
        // The captcha value is read from LiveData at call time, and a failure is shown as a toast
        // rather than through handleError.
        QuecUserService.INSTANCE.deleteAccount(captchaCode.getValue(), createResultCallback(5, true));
    }

    public void refreshUserInfo() {
        // Reloads without a follow-up callback, so only the LiveData and the error handling report
        // the outcome.
        loadUserInfo(null);
    }

}
