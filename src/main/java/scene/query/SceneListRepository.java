/*
 * Deprecated, lazily created singleton that meets the scene repository interface by forwarding
 * each page query to a CloudSceneRepository.
 */
package scene.query;

import scenesource.CloudSceneRepository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.entity.QuecResult;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

/**
 * 获取场景列表
 */
@Deprecated
public class SceneListRepository implements sceneapi.SceneRepository {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SceneListRepository instance;
    private sceneapi.SceneRepository delegate =  new CloudSceneRepository();

    private SceneListRepository(){}

    public static SceneListRepository getInstance(){
        if (instance == null){
            synchronized (SceneListRepository.class){
                if (instance == null){
                    instance = new SceneListRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public void queryScenePages(@Nullable String searchName, int pageNo, int pageSize, @NonNull callback.QuecCallback<QuecResult<QuecPageResponse<QuecSceneModel>>> callback) {
        // Arguments and callback pass through unchanged, so paging, null search names and results
        // follow the cloud repository.
        delegate.queryScenePages(searchName, pageNo, pageSize, callback);
    }
}
