// Stand-in for the IoT cloud's user-centre services: feedback (with a picture uploaded first), the file upload, the log upload (signed address, then the object storage it points at), the user's messages (list by kind, unread count, read all, delete all), and the web pages the app shows (privacy policy, user agreement, help), kept in memory.
package cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * Feedback (/enduserapi/feedback: title, feedback, feedbackPicture), the file upload
 * (/enduserapi/fileUpload, answers the stored file's "src") and small HTML pages under /page/.
 * {@link #feedbacks()} tells the tests what reached the cloud.
 */
public final class PersonalEndpoints {
    static final int EMPTY_FEEDBACK = 5201;

    private static final List<Map<String, String>> FEEDBACKS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> FILES = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, String> LOGS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, List<Map<String, Object>>> MESSAGES = new LinkedHashMap<>();
    private static final Map<String, String> PAGES = Map.of(
            "privacy", "Privacy policy",
            "agreement", "User agreement",
            "help", "Help");

    private PersonalEndpoints() {
    }

    static void register() {
        UserEndpoints.userRoute("/enduserapi/feedback", (r, user) -> {
            String text = r.param("feedback");
            if (text == null || text.trim().isEmpty()) {
                return fail(EMPTY_FEEDBACK, "feedback empty");
            }
            Map<String, String> feedback = new LinkedHashMap<>();
            feedback.put("uid", user.uid);
            feedback.put("title", r.param("title"));
            feedback.put("feedback", text);
            feedback.put("feedbackPicture", r.param("feedbackPicture"));
            FEEDBACKS.add(feedback);
            return ok(null);
        });
        UserEndpoints.userRoute("/enduserapi/fileUpload", (r, user) -> {
            String src = "/files/" + user.uid + "-" + (FILES.size() + 1);
            FILES.put(src, r.body());
            return ok(Map.of("src", src));
        });
        // The signed address of a log file: dir + fileName under the stand-in's object storage.
        UserEndpoints.userRoute("/v2/enduser/enduserapi/generateFileUploadSignature", (r, user) -> {
            String key = r.param("dir") + r.param("fileName");
            return ok(Map.of("url", "http://" + r.header("Host") + "/storage/log?key="
                    + java.net.URLEncoder.encode(key, java.nio.charset.StandardCharsets.UTF_8)));
        });
        CloudServer.route("/storage/log", r -> {
            if (!"PUT".equals(r.method())) {
                return new MockResponse().setResponseCode(405);
            }
            LOGS.put(r.param("key"), r.body());
            return new MockResponse().setResponseCode(200);
        });
        UserEndpoints.userRoute("/v2/mobilepush/enduserapi/userMsgList", (r, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : messagesOf(user.uid)) {
                if (r.param("msgType") == null || r.param("msgType").equals(String.valueOf(m.get("msgType")))) {
                    list.add(m);
                }
            }
            int page = Integer.parseInt(r.param("page")), size = Integer.parseInt(r.param("pageSize"));
            List<Map<String, Object>> items = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            return ok(Map.of("list", new ArrayList<>(items), "total", list.size(), "pageNum", page, "pageSize", size,
                    "pages", (list.size() + size - 1) / size));
        });
        UserEndpoints.userRoute("/v2/mobilepush/enduserapi/unReadMsgStats", (r, user) -> {
            int unread = 0;
            for (Map<String, Object> m : messagesOf(user.uid)) {
                if (!(Boolean) m.get("isRead")) unread++;
            }
            return ok(Map.of("unreadCount", unread));
        });
        UserEndpoints.userRoute("/enduserapi/v2/readMsg", (r, user) -> {
            for (Map<String, Object> m : messagesOf(user.uid)) {
                m.put("isRead", true);
            }
            return ok(null);
        });
        UserEndpoints.userRoute("/enduserapi/deleteMsg", (r, user) -> {
            messagesOf(user.uid).clear();
            return ok(null);
        });
        for (Map.Entry<String, String> page : PAGES.entrySet()) {
            CloudServer.route("/page/" + page.getKey(), r -> new MockResponse()
                    .setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>" + page.getValue() + "</title></head><body><h1>"
                            + page.getValue() + "</h1></body></html>"));
        }
    }

    /** Earlier versions of the terms by type, which the terms list gives after version 1. */
    private static final Map<String, List<Object>> olderTerms = new java.util.concurrent.ConcurrentHashMap<>();

    static List<Object> olderTerms(String type) {
        return olderTerms.getOrDefault(type, List.of());
    }

    /** Lists an earlier version of the terms of this type ("PRIVACY", "SERVICE") with its page. */
    public static void addTermVersion(String type, String version, String time, String pageUrl) {
        olderTerms.computeIfAbsent(type, t -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(Map.of("type", type, "version", version, "time", time, "url", pageUrl));
    }

    /** The feedback that reached the cloud, oldest first (uid, title, feedback, feedbackPicture). */
    public static List<Map<String, String>> feedbacks() {
        synchronized (FEEDBACKS) {
            return new ArrayList<>(FEEDBACKS);
        }
    }

    /** Whether a file was uploaded under this src. */
    public static boolean hasFile(String src) {
        return FILES.containsKey(src);
    }

    /** The log files that reached the object storage: their key (dir + file name) and content. */
    public static Map<String, String> uploadedLogs() {
        synchronized (LOGS) {
            return new LinkedHashMap<>(LOGS);
        }
    }

    private static List<Map<String, Object>> messagesOf(String uid) {
        synchronized (MESSAGES) {
            return MESSAGES.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** Sends the account (uid, phone or email) an unread message; msgType 1 notice, 2 alarm, 3 fault. */
    public static void addMessage(String account, int msgType, String title, String content) {
        List<Map<String, Object>> list = messagesOf(UserEndpoints.uidOf(account));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", String.valueOf(list.size() + 1));
        m.put("title", title);
        m.put("content", content);
        m.put("msgType", msgType);
        m.put("isRead", false);
        m.put("addTime", System.currentTimeMillis());
        list.add(m);
    }

    /** The account's messages as the cloud holds them. */
    public static List<Map<String, Object>> messages(String account) {
        return new ArrayList<>(messagesOf(UserEndpoints.uidOf(account)));
    }
}
