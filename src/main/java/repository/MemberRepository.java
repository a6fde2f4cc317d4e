package repository;

import com.galrenex.app.smart_home_sdk.bean.QuecInviteFamilyMemberParamModel;
import com.galrenex.basic.common.entity.QuecCallback;

import family.ApiService;
import kotlin.Unit;

/**
 * A family's members through the family service: invite, change the role, rename, remove.
 */
public class MemberRepository {

    public void inviteMember(QuecInviteFamilyMemberParamModel paramModel, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.inviteFamilyMember(paramModel, callback);
    }

    /** role: the member's new role as a decimal string. */
    public void modifyMemberInfo(String fid, String memberUid, String role, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.setFamilyMemberRole(fid, memberUid, role, callback);
    }

    public void updateMemberName(String fid, String memberUid, String name, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.setFamilyMemberName(fid, memberUid, name, callback);
    }

    public void removeMember(String fid, String memberUid, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.deleteFamilyMember(fid, memberUid, callback);
    }
}
