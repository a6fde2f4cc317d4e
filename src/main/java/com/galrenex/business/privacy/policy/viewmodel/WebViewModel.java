/*
 * Holds the web page screen's LiveData fields and fetches term versions. loadTerm asks the user
 * API for app config, using the OEM config id and the term type. It turns data.list of the answer
 * into ServiceTerm objects and posts them to serviceTermList. The loading flag is set before the
 * request and cleared in both callbacks. Errors are wrapped in a QuecResult and handed to
 * handleError.
 */
package com.galrenex.business.privacy.policy.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.user.remote.UserApi;
import network.HeaderManager;
import terms.ServiceTerm;

/** The web page screen's state: the page to load, its title, and for the terms ("PRIVACY", "SERVICE") the versions from the cloud. */
public class WebViewModel extends QuecBaseViewModel {
    public final MutableLiveData<String> downloadUrl = new MutableLiveData<>();
    public final MutableLiveData<String> termType = new MutableLiveData<>();
    public final MutableLiveData<String> url = new MutableLiveData<>();
    public final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<ServiceTerm> serviceTermBean = new MutableLiveData<>();
    /**
     * Written by loadTerm. A null value is posted when the answer's data object has no list.
     */
    public final MutableLiveData<List<ServiceTerm>> serviceTermList = new MutableLiveData<>();

    /** Asks the cloud for the latest version of the terms of this type; its page is then shown. */
    public void loadTerm(String type) {
        setLoading(true);
        String appId = String.valueOf(QuecOemAppConfig.INSTANCE.getConfigId());
        HeaderManager.getInstance().create(UserApi.class).fetchAppConfig(appId, type, new IHttpCallBack() {
            @Override
            public void onSuccess(String response) {
                setLoading(false);
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                // An empty answer, or one whose data is missing or not an object, ends here with
                // loading off and nothing posted.
                if (json == null || !json.has("data") || !json.get("data").isJsonObject()) return;
                List<ServiceTerm> terms = new Gson().fromJson(json.getAsJsonObject("data").get("list"),
                        new TypeToken<List<ServiceTerm>>() { }.getType());
                // postValue can be called from any thread and delivers the list on the main
                // thread.
                serviceTermList.postValue(terms);
            }

            @Override
            public void onError(Throwable error) {
                setLoading(false);
                handleError(new com.galrenex.basic.common.entity.QuecResult<>(error));
            }
        });
    }
}
