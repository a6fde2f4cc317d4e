package smart;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

import app.scene.ui.CommonScenePresenter;
import router.ActivityRouter;

/**
 * The scenes tab's page for guests, by the route the scene module registers; null while none is.
 * Also the common scenes card that a family's device list shows in its card container.
 */
public class SmartGuestProvider {
    public static final String SMART_GUEST_FRAGMENT_ROUTE = "QUEC_SCENEINTELLIGENCE_GUEST_FRAGMENT";

    private static final SmartGuestProvider INSTANCE = new SmartGuestProvider();

    public static SmartGuestProvider getInstance() {
        return INSTANCE;
    }

    public Fragment getSmartGuestFragment(Activity activity) {
        return ActivityRouter.getInstance().getFragment(activity, SMART_GUEST_FRAGMENT_ROUTE, new Bundle());
    }

    /** The common scenes card of each container it was put into. */
    private final Map<ViewGroup, CommonScenePresenter> cards = new WeakHashMap<>();

    /** Puts the common scenes card into the container, once. */
    public void attachView(Activity activity, ViewGroup container) {
        if (activity == null || cards.containsKey(container)) return;
        CommonScenePresenter card = new CommonScenePresenter();
        card.initView(activity, container);
        cards.put(container, card);
    }

    /** Loads the card's scenes from the cloud again. */
    public void refreshView(Activity activity, ViewGroup container) {
        CommonScenePresenter card = cards.get(container);
        if (activity != null && card != null) card.loadScenes(activity, container);
    }
}
