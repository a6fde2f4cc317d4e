package feedback;

import android.content.Context;

import router.ActivityRouter;

/** The family-manage row of the settings: opens the family manager. */
public class FamilyManageNavigator {
    private static final FamilyManageNavigator INSTANCE = new FamilyManageNavigator();

    public static FamilyManageNavigator getInstance() {
        return INSTANCE;
    }

    public void openFeedback(Context context) {
        ActivityRouter.getInstance().navigate(context, "quec_family_manager_activity", (android.os.Bundle) null);
    }
}
