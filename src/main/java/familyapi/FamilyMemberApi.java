/*
 * Forwards a member-list page request for family fid to ApiService.INSTANCE; unlike the other
 * family facades it has no singleton, so each caller creates its own.
 */
package familyapi;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;

import family.ApiService;

/**
 * The member list of a family.
 */
public class FamilyMemberApi {

    public void getMembers(String fid, int page, int pageSize, QuecCallback<QuecPageResponse<QuecFamilyMemberItemModel>> callback) {
        ApiService.INSTANCE.getFamilyMemberList(fid, page, pageSize, callback);
    }
}
