// Stand-in for the IoT cloud's scene API (repository.SceneRepository): a family's scenes, kept in memory, and running a scene, which writes each action's data points to its device stand-in.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * Scenes of the stand-in cloud, per family. A scene is a name and its actions: a device (pk, dk)
 * and the value to write to one of its data points (by code). Scenes come in through
 * {@link #putScene} or the app's scene editor (add, edit; detail, delete). Running a scene answers 1
 * when every action reached its device, 2 when none did, 3 when some did. Error codes: 5000
 * missing parameter, 5006 no such scene.
 */
public final class SceneEndpoints {

    static final class Scene {
        final String sceneId = UUID.randomUUID().toString().replace("-", "");
        String fid;
        String name;
        final List<Object[]> actions = new ArrayList<>();
    }

    private static final List<Scene> scenes = new ArrayList<>();

    private SceneEndpoints() {
    }

    static void register() {
        userRoute("/v2/scene/enduserapi/scene/list", (r, u) -> {
            List<Object> list = new ArrayList<>();
            for (Scene s : scenes) {
                if (!s.fid.equals(r.param("fid"))) continue;
                if (r.param("searchName") != null && !s.name.contains(r.param("searchName"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("sceneId", s.sceneId);
                item.put("name", s.name);
                item.put("icon", null);
                list.add(item);
            }
            return FamilyEndpoints.page(r, list);
        });
        userRoute("/v2/scene/enduserapi/scene/execute", (r, u) -> {
            if (UserEndpoints.isEmpty(r.param("sceneId"))) {
                return fail(UserEndpoints.MISSING_PARAMETER, "sceneId missing");
            }
            Scene scene = null;
            for (Scene s : scenes) if (s.sceneId.equals(r.param("sceneId"))) scene = s;
            if (scene == null) {
                return fail(FamilyEndpoints.NO_SUCH, "no such scene");
            }
            return ok(String.valueOf(run(scene.actions, u.uid)));
        });
        // A scene from the app's editor: {fid, name, actions: [{productKey, deviceKey, code, value}]}.
        userRoute("/v2/scene/enduserapi/scene/add", (r, u) -> {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            Scene s = new Scene();
            s.fid = CloudServer.text(body, "fid", "");
            read(s, body);
            scenes.add(s);
            return ok(s.sceneId);
        });
        userRoute("/v2/scene/enduserapi/scene/edit", (r, u) -> {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            Scene s = find(CloudServer.text(body, "sceneId", ""));
            if (s == null) return fail(FamilyEndpoints.NO_SUCH, "no such scene");
            s.actions.clear();
            read(s, body);
            return ok(s.sceneId);
        });
        userRoute("/v2/scene/enduserapi/scene/detail", (r, u) -> {
            Scene s = find(r.param("sceneId"));
            if (s == null) return fail(FamilyEndpoints.NO_SUCH, "no such scene");
            List<Object> actions = new ArrayList<>();
            for (Object[] a : s.actions) {
                Map<String, Object> action = new LinkedHashMap<>();
                action.put("productKey", a[0]);
                action.put("deviceKey", a[1]);
                action.put("code", a[2]);
                action.put("value", a[3]);
                actions.add(action);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sceneId", s.sceneId);
            item.put("name", s.name);
            item.put("actions", actions);
            return ok(item);
        });
        userRoute("/v2/scene/enduserapi/scene/delete", (r, u) -> {
            Scene s = find(r.param("sceneId"));
            if (s == null) return fail(FamilyEndpoints.NO_SUCH, "no such scene");
            scenes.remove(s);
            return ok(null);
        });
    }

    private static Scene find(String sceneId) {
        for (Scene s : scenes) if (s.sceneId.equals(sceneId)) return s;
        return null;
    }

    private static void read(Scene s, JsonObject body) {
        s.name = CloudServer.text(body, "name", "");
        for (JsonElement e : body.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            s.actions.add(action(a.get("productKey").getAsString(), a.get("deviceKey").getAsString(),
                    a.get("code").getAsString(), a.get("value")));
        }
    }

    /** The names of family fid's scenes. */
    public static List<String> names(String fid) {
        List<String> names = new ArrayList<>();
        for (Scene s : scenes) if (s.fid.equals(fid)) names.add(s.name);
        return names;
    }

    /**
     * Writes each action {pk, dk, code, value} to its device; 1 all done, 2 none, 3 some (also
     * the automations' test run).
     */
    static int run(List<Object[]> actions, String uid) {
        int done = 0;
        for (Object[] a : actions) {
            FamilyEndpoints.Device d = FamilyEndpoints.device((String) a[0], (String) a[1]);
            JsonObject value = new JsonObject();
            value.add((String) a[2], CloudServer.GSON.toJsonTree(a[3]));
            JsonArray data = new JsonArray();
            data.add(value);
            if (d != null && FamilyEndpoints.mayUse(d, uid) && DeviceEndpoints.write(d.pk, d.dk, data) == null) {
                done++;
            }
        }
        return done == actions.size() ? 1 : done == 0 ? 2 : 3;
    }

    /** One action of a scene: write value to the data point code of device pk/dk. */
    public static Object[] action(String pk, String dk, String code, Object value) {
        return new Object[]{pk, dk, code, value};
    }

    /** Adds a scene to family fid (as made in the cloud's scene editor); returns its sceneId. */
    public static String putScene(String fid, String name, Object[]... actions) {
        synchronized (UserEndpoints.LOCK) {
            Scene s = new Scene();
            s.fid = fid;
            s.name = name;
            for (Object[] a : actions) s.actions.add(a);
            scenes.add(s);
            return s.sceneId;
        }
    }
}
