package sceneapi;

import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

/** A page of the family's scenes, optionally filtered by name. */
public interface SceneRepository {
    void queryScenePages(String searchName, int pageNo, int pageSize,
                         callback.QuecCallback<QuecResult<QuecPageResponse<QuecSceneModel>>> callback);
}
