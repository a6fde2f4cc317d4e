/*
 * Sends user feedback to the enduserapi feedback endpoint, uploading an optional image first. With
 * an image, sendFeedback uploads the file, reads the JSON reply, and only on code 200 passes
 * data.src on to submitFeedback as the picture. Without an image it goes straight to
 * submitFeedback. Loading stays on across both steps and is cleared at whichever point the chain
 * ends, whether by success, a failure code, a parse exception or an upload error.
 */
package com.galrenex.business.personal.center.viewModel;

import app.http.FileTransferCallback;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import session.AccountSession;

import http.HttpMethod;

import app.log.Logger;

import network.HeaderManager;

import app.user.remote.UserApi;

public class FeedBackViewModel extends QuecBaseViewModel {

    /**
     * Receives 1 once the feedback POST succeeds.
     */
    public MutableLiveData<Integer> successValue = new MutableLiveData<>();

    private void submitFeedback(String feedbackTitle, String feedbackContent, String uploadedSrc) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The picture key is sent only when there is an uploaded source, so a text-only submission
        // carries just feedback and title.
        if (uploadedSrc != null) {
            paramsMap.put("feedbackPicture", uploadedSrc);
        }
        paramsMap.put("feedback", feedbackContent);
        paramsMap.put("title", feedbackTitle);
        // On the upload path loading is already on; setting it again keeps a text-only submission
        // consistent with the upload path.
        setLoading(true);
        QuecRequestOption requestOption = new QuecRequestOption();
        // The fields go out as URL parameters on a POST with a null body.
        requestOption.setUrlParams(paramsMap);

        com.galrenex.app.quecnetwork.v2.NetworkClient.INSTANCE.requestWithSimpleResult(AccountSession.getBaseUrl()
                + "/enduserapi/feedback", HttpMethod.POST, null, requestOption, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                successValue.postValue(1);
            } else {
                handleError(result);
            }
        });
    }

    public void sendFeedback(final String feedbackTitle, final String feedbackContent, File imageFile) {
        setLoading(true);
        if (imageFile != null) {
            HeaderManager.getInstance().create(UserApi.class).uploadFile(imageFile, new FileTransferCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(String result) {
                    try {
                        // Any non-JSON body, or a code 200 reply without a data object
                        // (getJSONObject throws), lands in the catch below.
                        JSONObject resultObj = new JSONObject(result);
                        int respCode = resultObj.optInt("code");
                        // Only a code of exactly 200 continues to submission; any other value, or
                        // a missing code, which optInt reads as 0, is reported as an error.
                        if (respCode == 200) {
                            JSONObject dataObj = resultObj.getJSONObject("data");
                            String uploadedUrl = dataObj.optString("src");
                            submitFeedback(feedbackTitle, feedbackContent, uploadedUrl);
                        } else {
                            setLoading(false);
                            // Here -1 stands in when the code field is absent, which is a
                            // different default from the 0 read above.
                            handleErrorCode(resultObj.optInt("code", -1), resultObj.optString("msg"));
                        }

                    } catch (Exception ex) {
                        Logger.error("FeedBackViewModel", ex);
                        setLoading(false);
                        handleError(new QuecResult<>(ex));
                    }
                }

                @Override
                public void onError(Throwable cause) {
                    setLoading(false);
                    handleError(new QuecResult<>(cause));
                }

                @Override
                public void onProgress(long progress, long total) {
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            submitFeedback(feedbackTitle, feedbackContent, null);
        }
    }

}
