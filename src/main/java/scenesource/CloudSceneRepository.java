package scenesource;

import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

import kotlin.Unit;
import repository.SceneRepository;

/**
 * sceneapi.SceneRepository on the cloud's scene list: a page that came back is delivered through
 * onSuccess, a refused or failed request through onFailure.
 */
public class CloudSceneRepository implements sceneapi.SceneRepository {
    private final SceneRepository repository = new SceneRepository();

    @Override
    public void queryScenePages(String searchName, int pageNo, int pageSize,
                                callback.QuecCallback<QuecResult<QuecPageResponse<QuecSceneModel>>> callback) {
        repository.queryScenes(searchName, pageNo, pageSize, result -> {
            if (result.isSuccess()) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result.<Unit>newErrorInstance());
            }
        });
    }
}
