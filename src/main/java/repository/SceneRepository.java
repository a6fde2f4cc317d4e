/*
 * Builds the scene end-user API calls against the account's base URL. The list, execute and save
 * calls read the family id from FamilyManager at call time instead of taking it from the caller.
 * Listing sends query parameters and parses the returned page with GsonUtil. Execute and delete
 * send form bodies, detail sends a query, and save posts the scene object itself as the body. Each
 * call hands its result to the caller's callback, and the class keeps no state between calls.
 */
package repository;

import com.galrenex.app.quecnetwork.v2.NetworkClient;
import com.galrenex.app.quecnetwork.v2.QuecRequestOption;
import com.galrenex.basic.common.entity.QuecCallback;
import com.galrenex.basic.common.entity.QuecPageResponse;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

import java.util.HashMap;

import session.AccountSession;
import family.FamilyManager;
import http.HttpMethod;

/**
 * The current family's scenes on the cloud: a page of the scene list, and running a scene (the
 * answer's data is 1 all actions done, 2 failed, 3 partly done); a scene's detail, saving (adding
 * or, with its id, editing) and deleting a scene.
 */
public class SceneRepository {

    public void fetchScenes(int page, int pageSize, QuecCallback<QuecPageResponse<QuecSceneModel>> callback) {
        // A null search name makes queryScenes leave out the searchName parameter, so the
        // unfiltered list is asked for.
        queryScenes(null, page, pageSize, callback);
    }

    public void queryScenes(String searchName, int page, int pageSize, QuecCallback<QuecPageResponse<QuecSceneModel>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The current family is read on every call, so switching family between two page requests
        // changes which family the next page comes from.
        params.put("fid", FamilyManager.getCurrentFamilyId());
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Only null is left out; an empty string is still sent as searchName.
        if (searchName != null) {
            params.put("searchName", searchName);
        }
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(params);
        // No body is sent, and the page data is parsed here into QuecSceneModel items with
        // GsonUtil before it reaches the callback.
        NetworkClient.INSTANCE.requestPage(AccountSession.getBaseUrl() + "/v2/scene/enduserapi/scene/list",
                HttpMethod.GET, null, option, result -> {
                    if (result.isSuccess()) {
                        callback.onResult(GsonUtil.INSTANCE.parsePageResult(result.getData(), QuecSceneModel.class));
                    } else {
                        callback.onResult(result.newErrorInstance());
                    }
                });
    }

    public void execute(String uuid, QuecCallback<String> callback) {
        HashMap<String, String> form = new HashMap<>();
        form.put("fid", FamilyManager.getCurrentFamilyId());
        form.put("sceneId", uuid);
        QuecRequestOption option = new QuecRequestOption();
        option.setFormBody(form);
        NetworkClient.INSTANCE.request(AccountSession.getBaseUrl() + "/v2/scene/enduserapi/scene/execute",
                HttpMethod.POST, String.class, null, option, callback);
    }

    public void detail(String sceneId, QuecCallback<QuecSceneModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sceneId", sceneId);
        QuecRequestOption option = new QuecRequestOption();
        option.setUrlParams(params);
        NetworkClient.INSTANCE.request(AccountSession.getBaseUrl() + "/v2/scene/enduserapi/scene/detail",
                HttpMethod.GET, QuecSceneModel.class, null, option, callback);
    }

    /** Adds the scene to the current family, or edits it when it has an id; the answer is its id. */
    public void save(QuecSceneModel scene, QuecCallback<String> callback) {
        // The caller's scene object is changed in place: its fid is overwritten with the current
        // family before it is posted.
        scene.setFid(FamilyManager.getCurrentFamilyId());
        // A null sceneId picks the add path; any non-null id, even an empty one, picks edit.
        String path = scene.getSceneId() == null ? "add" : "edit";
        // The scene object is the request body, and no request option is passed, unlike the other
        // calls here.
        NetworkClient.INSTANCE.request(AccountSession.getBaseUrl() + "/v2/scene/enduserapi/scene/" + path,
                HttpMethod.POST, String.class, scene, null, callback);
    }

    public void delete(String sceneId, QuecCallback<Boolean> callback) {
        HashMap<String, String> form = new HashMap<>();
        form.put("sceneId", sceneId);
        QuecRequestOption option = new QuecRequestOption();
        option.setFormBody(form);
        // Delete sends the id as a form body and the callback gets a Boolean rather than parsed
        // data.
        NetworkClient.INSTANCE.requestWithSimpleResult(AccountSession.getBaseUrl() + "/v2/scene/enduserapi/scene/delete",
                HttpMethod.POST, null, option, callback);
    }
}
