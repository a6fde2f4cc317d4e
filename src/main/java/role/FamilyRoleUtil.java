package role;

import android.content.Context;

import com.galrenex.app.smart_home_sdk.bean.QuecFamilyMemberItemModel;
import com.galrenex.business.family.R;
import com.galrenex.business.family.api.model.FamilyModel;

/**
 * Family member roles: 1 creator, 2 administrator, 3 ordinary member.
 */
public class FamilyRoleUtil {

    public static String getRoleName(Context context, int role) {
        switch (role) {
            case 1:
                return context.getString(R.string.quec_family_role_creator);
            case 2:
                return context.getString(R.string.quec_family_role_admin);
            default:
                return context.getString(R.string.quec_family_role_member);
        }
    }

    /** Whether the user is an ordinary member (role 3) of the family. */
    public static boolean isOrdinaryMember(FamilyModel family) {
        return family.getMemberRole() == 3;
    }

    /** Whether the user may change or remove the member: only members of a lower role. */
    public static boolean hasRight(FamilyModel family, QuecFamilyMemberItemModel member) {
        return family.getMemberRole() < member.getMemberRole();
    }
}
