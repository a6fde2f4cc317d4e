package repository;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyItemModel;
import com.galrenex.app.smart_home_sdk.bean.QuecInviteItemModel;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.business.family.api.model.FamilyModel;

import java.util.ArrayList;
import java.util.List;

import family.ApiService;
import kotlin.Unit;
import util.location.FamilyUtils;

/**
 * Families of the logged-in user as FamilyModel: the joined ones, the ones waiting for the user to
 * join (invitations), the current family, and answering an invitation.
 */
public class FamilyRepository {
    private static final FamilyRepository INSTANCE = new FamilyRepository();

    public static FamilyRepository getInstance() {
        return INSTANCE;
    }

    /** roles: comma-separated member roles to list ("1,2"), or null for all. */
    public void getFamilyList(String roles, int page, int pageSize, QuecCallback<QuecPageResponse<FamilyModel>> callback) {
        ApiService.INSTANCE.getFamilyList(roles, page, pageSize, result -> {
            if (!result.isSuccess()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            List<QuecFamilyItemModel> list = result.getData().getList();
            List<FamilyModel> families = FamilyUtils.toFamilyModels(list == null ? new ArrayList<>() : list);
            callback.onResult(new QuecResult<>(true, QuecPageResponse.transform(result.getData(), families),
                    result.getCode(), result.getMsg()));
        });
    }

    /** Families the user is invited to and has not answered yet. */
    public void getPendingFamilyList(QuecCallback<QuecPageResponse<FamilyModel>> callback) {
        ApiService.INSTANCE.getFamilyInviteList(1, 100000, result -> {
            if (!result.isSuccess()) {
                callback.onResult(result.newErrorInstance());
                return;
            }
            List<FamilyModel> families = new ArrayList<>();
            if (result.getData().getList() != null) {
                for (QuecInviteItemModel item : result.getData().getList()) {
                    FamilyModel family = new FamilyModel();
                    family.setFid(item.getFid());
                    family.setFamilyName(item.getFamilyName());
                    family.setFamilyLocation(item.getFamilyLocation());
                    family.setFamilyCoordinates(item.getFamilyCoordinates());
                    family.setMemberRole(item.getMemberRole());
                    family.setWaitingJoin(true);
                    families.add(family);
                }
            }
            callback.onResult(new QuecResult<>(true, QuecPageResponse.transform(result.getData(), families),
                    result.getCode(), result.getMsg()));
        });
    }

    /** The family fid (or the cloud's current family when fid is null), seen from coordinates. */
    public void getFamilyInfo(String fid, String coordinates, QuecCallback<FamilyModel> callback) {
        ApiService.INSTANCE.getCurrentFamily(fid, coordinates, result -> {
            if (result.isSuccess() && result.getData() != null) {
                callback.onResult(new QuecResult<>(true, FamilyUtils.toFamilyModel(result.getData()),
                        result.getCode(), result.getMsg()));
            } else {
                callback.onResult(result.newErrorInstance());
            }
        });
    }

    /** Answers an invitation to family fid: decide 1 joins, 0 refuses. */
    public void operateMember(String fid, int decide, QuecCallback<Unit> callback) {
        ApiService.INSTANCE.respondFamilyInvite(fid, decide, callback);
    }
}
