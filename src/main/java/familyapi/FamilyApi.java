/*
 * Facade for the family management screens: most calls pass straight to ApiService.INSTANCE, list
 * reads go through FamilyRepository, and two calls build their own parameter models first. Results
 * reach the caller only through its QuecCallback, and the class keeps no state beyond its
 * singleton. addMember reads the current family id from PreferenceStore under "familyId", the same
 * key FamilyManager reads, so the invite goes to whichever family was last saved as current.
 */
package familyapi;

import android.text.TextUtils;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyModeConfigModel;
import com.galrenex.app.smart_home_sdk.bean.QuecFamilyParamModel;
import com.galrenex.app.smart_home_sdk.bean.QuecInviteFamilyMemberParamModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.FamilyModel;

import family.ApiService;
import preference.PreferenceStore;
import repository.FamilyRepository;
import kotlin.Unit;

/**
 * Family calls of the family management screens, on top of the family service.
 */
public class FamilyApi {
    private static final FamilyApi INSTANCE = new FamilyApi();

    public static FamilyApi getInstance() {
        return INSTANCE;
    }

    public void addFamily(QuecFamilyParamModel param, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.addFamily(param, callback);
    }

    /** Renames family fid; latitude and longitude, when both given, become its coordinates. */
    public void updateFamily(String fid, String familyName, String latitude, String longitude, QuecCallback<Unit> callback) {
        QuecFamilyParamModel param = new QuecFamilyParamModel();
        param.setFid(fid);
        param.setFamilyName(familyName);
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // Coordinates are sent longitude first, e.g. latitude "31.2" and longitude "121.5"
            // become "121.5,31.2"; if either is empty, no coordinates are set and only the name
            // changes.
            param.setFamilyCoordinates(longitude + "," + latitude);
        }
        ApiService.INSTANCE.setFamily(param, callback);
    }

    public void deleteFamily(String fid, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.deleteFamily(fid, callback);
    }

    /**
     * The family fid as the user sees it (name, location, the user's role), from the user's
     * family list; the current family stays as it is.
     */
    public void getFamilyDetail(String fid, String uid, QuecCallback<FamilyModel> callback) {
        // Asks for page 1 with a page size of 100000 and no role filter so the whole list comes
        // back in one page, then searches it in order by fid.
        FamilyRepository.getInstance().getFamilyList(null, 1, 100000, result -> {
            if (result.isSuccess()) {
                for (FamilyModel family : result.getData().getList()) {
                    // The first family whose fid matches ends the search; its result keeps the
                    // list call's code and message.
                    if (family.getFid().equals(fid)) {
                        callback.onResult(new QuecResult<>(true, family, result.getCode(), result.getMsg()));
                        return;
                    }
                }
            }
            // A successful list without the fid becomes a failed result with null data and the
            // message "no such family"; a failed list call is passed on through newErrorInstance
            // so its own error reaches the caller.
            callback.onResult(result.isSuccess() ? new QuecResult<>(false, null, result.getCode(), "no such family")
                    : result.newErrorInstance());
        });
    }

    public void quitFamily(String fid, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.leaveFamily(fid, callback);
    }

    public void getModeConfig(QuecCallback<QuecFamilyModeConfigModel> callback) {
        ApiService.INSTANCE.getFamilyModeConfig(callback);
    }

    public void getFamilies(String roles, int page, int pageSize, QuecCallback<QuecPageResponse<FamilyModel>> callback) {
        FamilyRepository.getInstance().getFamilyList(roles, page, pageSize, callback);
    }

    public void getAllFamilies(QuecCallback<QuecPageResponse<FamilyModel>> callback) {
        // The same single-page fetch of up to 100000 families that getFamilyDetail uses, handed to
        // the caller unfiltered.
        FamilyRepository.getInstance().getFamilyList(null, 1, 100000, callback);
    }

    /** Invites the account phone into the current family with the given role. */
    public void addMember(String phone, int role, QuecCallback<Unit> callback) {
        QuecInviteFamilyMemberParamModel param = new QuecInviteFamilyMemberParamModel();
        // Falls back to an empty fid when no current family was saved; the role is sent as its
        // decimal string, e.g. 2 becomes "2".
        param.setFid(PreferenceStore.getInstance().getString("familyId", ""));
        param.setPhone(phone);
        param.setMemberRole(String.valueOf(role));
        ApiService.INSTANCE.inviteFamilyMember(param, callback);
    }

    /** multiFamily true turns family mode on. */
    public void switchMode(boolean multiFamily, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.setFamilyMode(multiFamily, callback);
    }
}
