/*
 * Backs a version list for one product. handleIntent reads the product's dk and pk from the intent
 * extras and then calls loadVersions. loadVersions fetches versions through the repository after
 * an asynchronous reachability check and posts them to versionList.
 */
package com.galrenex.business.ota.upgrade.ui.singleVersion;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.business.ota.upgrade.repo.OtaUpgradeRepository;
import com.galrenex.basic.common.utils.QuecNetworkUtil;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo;

import java.util.List;

public class SingleVersionViewModel extends QuecBaseViewModel {

    public MutableLiveData<List<QuecOtaInfo.ComVer>> versionList = new MutableLiveData<>();
    public MutableLiveData<Boolean> networkError = new MutableLiveData<>(false);
    public String productPk;
    public String productDk;
    private final OtaUpgradeRepository repository = new OtaUpgradeRepository("SingleVersionViewModel");

    public void loadVersions() {
        loadingState(true);
        QuecNetworkUtil.checkNetworkStatusAsync(isNetWorkOk -> {
            if (isNetWorkOk) {
                repository.fetchVersions(productPk,productDk, result -> {
                    loadingState(false);
                    // A successful result with null data is handled like a failure, so versionList
                    // keeps its old value.
                    if (result.isSuccess() && result.getData() != null) {
                        versionList.postValue(result.getData());
                    } else {
                        // A "timeout" message, or one containing "Unable to resolve host", marks a
                        // network error.
                        if (result.getMsg().equals("timeout") || result.getMsg().contains("Unable to resolve host")) {
                            networkError.postValue(true);
                        }
                    }
                });
            } else {
                loadingState(false);
            }
            // Follows the reachability check: false when online, true when offline.
            networkError.postValue(isNetWorkOk ? false : true);
        }, QuecBaseApp.getInstance());
    }

    public void handleIntent(Intent intent) {
        if(intent == null){
            return;
        }
        BaseBundle extras = intent.getExtras();
        if(extras != null){
            productDk = extras.getString("quec_ota_upgrade_product_dk");
            productPk = extras.getString("quec_ota_upgrade_product_pk");
        }
        // Runs even when there are no extras, in which case productDk and productPk keep their
        // earlier values.
        loadVersions();
    }
}
