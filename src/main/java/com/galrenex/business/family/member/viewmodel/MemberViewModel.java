/*
 * Wraps MemberRepository calls that invite a family member, change a member's nickname and remove
 * a member, and exposes each outcome as a LiveData<Boolean> for screens to observe. Each call
 * raises the loading flag, runs the repository request and lowers the flag in the callback, then
 * publishes the result or calls showError.
 */
package com.galrenex.business.family.member.viewmodel;

import repository.MemberRepository;

import androidx.lifecycle.MutableLiveData;

import com.galrenex.app.smart_home_sdk.bean.QuecInviteFamilyMemberParamModel;
import com.galrenex.sdk.mvvm.QuecBaseViewModel;

public class MemberViewModel extends QuecBaseViewModel {
    private final MemberRepository repository = new MemberRepository();
    public MutableLiveData<Boolean> inviteResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> removeResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> updateNameResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> modifyResult = new MutableLiveData<>();


    /**
     * The only method that checks result.isSuccess() and also posts false on failure, so observers
     * of inviteResult see both outcomes.
     */
    public void inviteMember(QuecInviteFamilyMemberParamModel paramModel) {
        setLoading(true);
        repository.inviteMember(paramModel, result -> {
            setLoading(false);
            if (result.isSuccess()) {
                // postValue can be called off the main thread, and observers receive the value on
                // the main thread.
                inviteResult.postValue(true);
            } else {
                inviteResult.postValue(false);
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    public void modifyMemberInfo(String familyId, String fmuid, String nickname) {
        setLoading(true);
        repository.modifyMemberInfo(familyId, fmuid, nickname, result -> {
            setLoading(false);
            // Success means code 200; any other code posts nothing to modifyResult and reaches
            // showError with an empty message.
            if (result.getCode() == 200) {
                modifyResult.postValue(true);
            } else {
                showError(result.getCode(),"");
            }
        });
    }

    public void updateMemberName(String familyId, String fmuid, String nickname) {
        setLoading(true);
        repository.updateMemberName(familyId, fmuid, nickname, result -> {
            setLoading(false);
            // Unlike modifyMemberInfo, a failure passes the server message to showError;
            // updateNameResult only ever receives true.
            if (result.getCode() == 200) {
                updateNameResult.postValue(true);
            } else {
                showError(result.getCode(), result.getMsg());
            }
        });
    }

    public void removeMember(String familyId, String fmuid) {
        setLoading(true);
        repository.removeMember(familyId, fmuid, result -> {
            setLoading(false);
            if (result.getCode() == 200) {
                removeResult.postValue(true);
            } else {
                showError(result.getCode(), "");
            }
        });
    }
}
