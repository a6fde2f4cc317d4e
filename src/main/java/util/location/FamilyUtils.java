/*
 * Static helpers that classify a FamilyDeviceModel by its gdid, share code, bind mode and status.
 * Other helpers convert family list items and paged responses into the family module's models.
 * Every predicate returns false for a null model, while the converters expect non-null input.
 */
package util.location;

import android.text.TextUtils;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyItemModel;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.business.family.api.model.FamilyDeviceModel;
import com.galrenex.business.family.api.model.FamilyModel;

import java.util.ArrayList;
import java.util.List;

public class FamilyUtils {

    /**
     * True only when both gdid and share code are non-empty; e.g. gdid "g1" with share code "s1"
     * passes, while an empty gdid with "s1" falls to hasShareCodeOnly instead.
     */
    public static boolean isSharedDevice(FamilyDeviceModel familyDeviceModel){
        return familyDeviceModel != null && !TextUtils.isEmpty(familyDeviceModel.getGdid()) && !TextUtils.isEmpty(familyDeviceModel.getShareCode());
    }

    public static boolean hasShareCodeOnly(FamilyDeviceModel familyDeviceModel) {
        return  familyDeviceModel != null && TextUtils.isEmpty(familyDeviceModel.getGdid()) && !TextUtils.isEmpty(familyDeviceModel.getShareCode());
    }

    /**
     * Not the negation of isBound: a null model makes both return false.
     */
    public static boolean isUnbound(FamilyDeviceModel model) {
        return model != null && TextUtils.isEmpty(model.getGdid());
    }


    /**
     * 用原分页信息包装新的列表
     */
    public static <T> QuecPageResponse<T> toPageResponse(QuecPageResponse<?> pageResponse, List<T> list) {
        // Copies total, page size, page number and page count from the source, so the result keeps
        // the original paging even when the new list differs in length or element type.
        QuecPageResponse<T> result = new QuecPageResponse<>();
        result.setList(list);
        result.setTotal(pageResponse.getTotal());
        result.setPageSize(pageResponse.getPageSize());
        result.setPageNum(pageResponse.getPageNum());
        result.setPages(pageResponse.getPages());
        return result;
    }

    public static List<FamilyModel> toFamilyModels(List<QuecFamilyItemModel> quecFamilyItemModels) {
        // Sized to the input; an empty input list gives an empty result, and order is kept
        // one-to-one.
        List<FamilyModel> familyModels = new ArrayList<>(quecFamilyItemModels.size());
        for (QuecFamilyItemModel quecFamilyItemModel : quecFamilyItemModels) {
            FamilyModel familyModel = toFamilyModel(quecFamilyItemModel);
            familyModels.add(familyModel);
        }
        return familyModels;
    }

    public static FamilyModel toFamilyModel(QuecFamilyItemModel quecFamilyItemModel) {
        FamilyModel model = new FamilyModel();
        model.setFid(quecFamilyItemModel.getFid());
        model.setFamilyName(quecFamilyItemModel.getFamilyName());
        model.setFamilyLocation(quecFamilyItemModel.getFamilyLocation());
        model.setFamilyCoordinates(quecFamilyItemModel.getFamilyCoordinates());
        model.setAddTime(quecFamilyItemModel.getAddTime());
        model.setAddTimeTs(quecFamilyItemModel.getAddTimeTs());
        model.setMemberRole(quecFamilyItemModel.getMemberRole());
        model.setWaitingJoin(quecFamilyItemModel.getWaitingJoin());
        return model;
    }

    /**
     * Returns true only when the bind mode equals 1; other values and null give false.
     */
    public static boolean isBindByCode(FamilyDeviceModel familyDeviceModel) {
        if (familyDeviceModel == null) {
            return false;
        }
        return  familyDeviceModel.getBindMode() == 1;
    }

    public static boolean isBound(FamilyDeviceModel model) {
        return model != null && !TextUtils.isEmpty(model.getGdid());
    }

    public static boolean isOnline(FamilyDeviceModel familyDeviceModel) {
        if (familyDeviceModel == null) {
            return false;
        }
        return familyDeviceModel.getStatus() == 2;
    }
}
