// Stand-in for the IoT cloud's HTTP API: an OkHttp MockWebServer on 127.0.0.1 whose dispatcher answers the endpoints the app calls, in the cloud's {code, msg, data} envelope, keeping its state in memory.
package cloud;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in cloud. {@link #start()} serves it and points the app at it. Endpoints are a map
 * of path to {@link Handler}: each group of endpoints registers its paths with
 * {@link #route(String, Handler)} (see UserEndpoints); an unknown path answers HTTP 404.
 */
public final class CloudServer {

    /** Answers one endpoint. */
    public interface Handler {
        MockResponse handle(CloudRequest request);
    }

    /** Envelope code of a request without a valid token. */
    public static final int TOKEN_INVALID = 4001;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static MockWebServer server;
    private static String baseUrl;
    // Each endpoint file registers its routes.
    static {
        WeatherEndpoints.register();
        DeviceEndpoints.register();
        PairingEndpoints.register();
        UserEndpoints.register();
        FamilyEndpoints.register();
        ShareEndpoints.register();
        GroupEndpoints.register();
        DeviceGroupEndpoints.register();
        OtaEndpoints.register();
        SceneEndpoints.register();
        AutomationEndpoints.register();
        PersonalEndpoints.register();
        SettingsEndpoints.register();
        UpgradeEndpoints.register();
        PanelEndpoints.register();
        TrackingEndpoints.register();
        AsrEndpoints.register();
        PairSearchEndpoints.register();
        NearBindEndpoints.register();
        CronEndpoints.register();
    }

    private CloudServer() {
    }

    /** Adds (or replaces) the handler of a path, e.g. "/enduserapi/userInfo". */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /**
     * Serves the stand-in (once; later calls give the same server) and its MQTT broker, and points
     * the app at them: the system properties oem.cloud.baseUrl and oem.cloud.webSocketUrl, and the
     * OEM config's cloud URLs when the app is already up. Returns the base URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() {
        if (server == null) {
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest recorded) {
                    CloudRequest request = new CloudRequest(recorded);
                    Handler handler = ROUTES.get(request.path());
                    if (handler == null) {
                        return new MockResponse().setResponseCode(404);
                    }
                    return handler.handle(request);
                }
            });
            try {
                s.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in cloud could not start", e);
            }
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getPort();
        }
        String webSocketUrl = MqttBroker.start();
        System.setProperty("oem.cloud.baseUrl", baseUrl);
        System.setProperty("oem.cloud.webSocketUrl", webSocketUrl);
        if (QuecBaseApp.getInstance() != null) {
            QuecOemAppConfig.cloud.setBaseUrl(baseUrl);
            QuecOemAppConfig.cloud.setWebSocketUrl(webSocketUrl);
        }
        return baseUrl;
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** The last verification code sent to a phone number or email address, or null. */
    public static String lastCode(String account) {
        return UserEndpoints.lastCode(account);
    }

    /** A success answer carrying data (may be null). */
    public static MockResponse ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 200);
        envelope.put("msg", "success");
        envelope.put("data", data);
        return json(envelope);
    }

    /** A refused request: the cloud's error code and message. */
    /** A string field of a request body, or otherwise when it is missing or null. */
    static String text(JsonObject body, String name, String otherwise) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : otherwise;
    }

    public static MockResponse fail(int code, String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", null);
        return json(envelope);
    }

    private static MockResponse json(Object body) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }
}
