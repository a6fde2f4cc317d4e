// Stand-in for the IoT cloud's panel service (api/DeviceApiUrls and GroupApiUrls panel paths) and its panel file storage: panel info, language texts and the panel archives, built here.
package cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static cloud.CloudServer.ok;

/**
 * The panel endpoints. A device's panel is its product's (appQueryProductPanel, by pk), a business
 * panel is found by its id (getAvailablePanelVersionById) and a group's by its gdid
 * (getGroupPanelInfo); each answers {pk, panelId, resultVersionInfo{url, uiver, filehash, uiid,
 * panelSettings}}. The language texts answer {i18n, i18ntime} (product-panel by pk, getAppPanelI18n
 * by panelId). The archive at /panel/file/{name}.zip holds the panel's index.android.bundle and
 * its quec-dependencies.json (react-native 0.76.5); it honours Range requests, as the app's
 * parallel downloader asks for byte ranges. {@link #failDownloads} makes the file storage answer
 * HTTP 500.
 */
public final class PanelEndpoints {

    static final String I18N_TIME = "1700000000000";

    private static volatile boolean failDownloads;

    private PanelEndpoints() {
    }

    static void register() {
        UserEndpoints.userRoute("/enduserapi/v2/appQueryProductPanel",
                (r, u) -> ok(panel(r, "product-" + r.param("pk"), r.param("pk"), null)));
        UserEndpoints.userRoute("/v2/category/enduserapi/panel/getAvailablePanelVersionById",
                (r, u) -> ok(panel(r, "business-" + r.param("panelId"), null, r.param("panelId"))));
        UserEndpoints.userRoute("/v2/category/enduserapi/panel/getGroupPanelInfo",
                (r, u) -> ok(panel(r, "group-" + r.param("gdid"), null, null)));
        UserEndpoints.userRoute("/enduserapi/i18n-resource/product-panel",
                (r, u) -> ok(language("product-" + r.param("pk"), r.param("language"))));
        UserEndpoints.userRoute("/v2/category/enduserapi/panel/getAppPanelI18n",
                (r, u) -> ok(language("panel-" + r.param("panelId"), r.param("language"))));
    }

    /** Makes the panel file storage answer HTTP 500 (true) or serve the archives again (false). */
    public static void failDownloads(boolean fail) {
        failDownloads = fail;
    }

    /** The archive the stand-in serves for a panel name, e.g. "product-p1". */
    public static byte[] archive(String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(entry("index.android.bundle"));
                zip.write(("/* panel " + name + " */\nrequire('index');\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(entry("quec-dependencies.json"));
                zip.write("{\"dependencies\":[{\"name\":\"react-native\",\"version\":\"0.76.5\"}]}".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An entry with a fixed time, so every build of an archive has the same bytes (and md5). */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(1700000000000L);
        return entry;
    }

    private static Map<String, Object> panel(CloudRequest request, String name, String pk, String panelId) {
        String path = "/panel/file/" + name + ".zip";
        CloudServer.route(path, r -> file(r, name));
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("url", "http://" + request.header("Host") + path);
        version.put("uiver", "1.0.0");
        version.put("filehash", md5(archive(name)));
        version.put("uiid", (long) Math.abs(name.hashCode() % 100000));
        version.put("panelSettings", Map.of("theme", "light"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pk", pk);
        data.put("panelId", panelId);
        data.put("resultVersionInfo", version);
        return data;
    }

    private static Map<String, Object> language(String name, String language) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("i18n", "{\"" + (language == null ? "en" : language) + "\":{\"title\":\"" + name + "\"}}");
        data.put("i18ntime", I18N_TIME);
        return data;
    }

    private static MockResponse file(CloudRequest request, String name) {
        if (failDownloads) {
            return new MockResponse().setResponseCode(500).setBody("storage unavailable");
        }
        byte[] bytes = archive(name);
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes));
        }
        String[] bounds = range.substring(6).split("-");
        int start = Integer.parseInt(bounds[0]);
        int end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Integer.parseInt(bounds[1]), bytes.length - 1) : bytes.length - 1;
        return new MockResponse().setResponseCode(206)
                .setHeader("Content-Type", "application/zip")
                .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                .setBody(new Buffer().write(bytes, start, end - start + 1));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
