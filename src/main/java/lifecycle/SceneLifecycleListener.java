package lifecycle;

import android.content.Context;
import android.view.ViewGroup;

/** The common-scenes card a host screen puts into one of its views. */
public interface SceneLifecycleListener {
    void initView(Context context, ViewGroup parent);

    void openLogDetail(Context context, long id);

    void loadScenes(Context context, ViewGroup parent);

    void onDetach(Context context);
}
