/*
 * Presents common scenes in a two-column grid and runs a scene when the adapter reports a tap.
 * initView inflates the layout into the parent, creates the adapter and stores the context;
 * executeScene later uses that context for error text. loadScenes makes one request, fills the
 * adapter, posts the scene count on the EventBus and shows or hides the parent. Execution results
 * become success, failure or partial-success notices, or a toast carrying the server's message.
 */
package app.scene.ui;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.basic.ui.smartrefresh.SmartItemDecoration;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.adapter.CommonSceneAdapter;
import com.galrenex.business.scene.api.event.CommonSceneCountChangedEvent;
import com.galrenex.oem.config.utils.QuecDarkModeUtil;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

import java.util.ArrayList;
import java.util.List;

import notifier.ErrorNotifier;
import lifecycle.SceneLifecycleListener;
import repository.SceneRepository;
import service.ConnectStateListener;
import router.ActivityRouter;

public class CommonScenePresenter implements ConnectStateListener, SceneLifecycleListener {
    /**
     * Package-private and null until initView runs; loadScenes checks it before filling it.
     */
    CommonSceneAdapter adapter;
    private Context context;
    private final SceneRepository repository = new SceneRepository();
    /**
     * Handed to the adapter in initView as its first, empty list; loadScenes gives the adapter the
     * fetched list instead of adding to this one.
     */
    private final List<QuecSceneModel> sceneList = new ArrayList<>();

    @Override
    public void initView(Context context, ViewGroup parent) {
        this.context = context;
        // Inflating with a non-null parent attaches the layout to it and returns the parent, so
        // the RecyclerView is looked up inside that returned view.
        RecyclerView recycler = LayoutInflater.from(context).inflate(R.layout.quec_scene_common_scene, parent).findViewById(R.id.recycler);
        this.adapter = new CommonSceneAdapter();
        this.adapter.setListener(new CommonSceneAdapter.OnSceneClickListener() {
            @Override
            public void onExecute(String uuid) {
                CommonScenePresenter.this.executeScene(uuid);
            }
        });
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The list is a two-column grid that scrolls vertically.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.addItemDecoration(new SmartItemDecoration(context, 8, context.getResources().getColor(android.R.color.transparent)));
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(this.adapter);
        recycler.setNestedScrollingEnabled(false);
        this.adapter.setList(this.sceneList);
    }

    @Override
    public void openLogDetail(Context context, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("execution_id", id);
        ActivityRouter.getInstance().open(context, "QUEC_SCENESCENE_LOG_DETAIL_ACTIVITY", bundle);
    }

    @Override
    public void loadScenes(Context context, ViewGroup parent) {
        // Each call makes this single request with the arguments 1 and 10; nothing here asks for
        // further pages.
        this.repository.fetchScenes(1, 10, new QuecCallback<QuecPageResponse<QuecSceneModel>>() {
            @Override
            public void onResult(@NonNull QuecResult<QuecPageResponse<QuecSceneModel>> result) {
                // A null page, a null list or an empty list all count as no scenes. The count is
                // posted as 0 and the section is hidden.
                if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                    EventBus.getDefault().post(new CommonSceneCountChangedEvent(0));
                    parent.setVisibility(View.GONE);
                    return;
                }
                CommonSceneAdapter sceneAdapter = CommonScenePresenter.this.adapter;
                // Without an adapter, because initView has not run, the data is dropped and no
                // count is posted, yet the section is still made visible.
                if (sceneAdapter != null) {
                    sceneAdapter.setList(result.getData().getList());
                    EventBus.getDefault().post(new CommonSceneCountChangedEvent(result.getData().getList().size()));
                }
                parent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDetach(@NonNull Context context) {
    }

    private void executeScene(String uuid) {
        this.repository.execute(uuid, new QuecCallback<String>() {
            @Override
            public void onResult(@NonNull QuecResult<String> result) {
                if (result.isSuccess()) {
                    // The flag is read from the application instance, not the stored context, and
                    // passed to each notice.
                    boolean isDarkMode = QuecDarkModeUtil.INSTANCE.isDarkMode(QuecBaseApp.getInstance());
                    // 1: all succeeded, 2: failed, 3: partly succeeded
                    if (1 == Integer.parseInt(result.getData())) {
                        ErrorNotifier.showSuccess(R.string.quec_scene_execute_success, isDarkMode);
                    } else if (2 == Integer.parseInt(result.getData())) {
                        ErrorNotifier.showError(R.string.quec_scene_execute_fail, isDarkMode);
                    } else if (3 == Integer.parseInt(result.getData())) {
                        ErrorNotifier.showWarning(R.string.quec_scene_execute_part_success, isDarkMode);
                    }
                } else if (TextUtils.isEmpty(result.getMsg())) {
                    // This relies on the context stored by initView, which is also where the click
                    // listener that leads here is set.
                    ToastUtil.show(CommonScenePresenter.this.context.getString(R.string.quec_error_code_default));
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        });
    }
}
