// Stand-in for the IoT cloud: one request as its endpoint handlers read it (parameters from query, form or JSON body; the caller's token).
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A request to the stand-in cloud. Parameters are the query's, the form body's and the top-level
 * fields of a JSON object body, merged.
 */
public final class CloudRequest {

    private final RecordedRequest recorded;
    private final String body;
    private final Map<String, String> params = new HashMap<>();

    CloudRequest(RecordedRequest recorded) {
        this.recorded = recorded;
        this.body = recorded.getBody().readUtf8();
        HttpUrl url = recorded.getRequestUrl();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        String type = recorded.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        } else if (type != null && type.startsWith("application/json") && body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : json.entrySet()) {
                JsonElement value = field.getValue();
                params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    public String method() {
        return recorded.getMethod();
    }

    /** The path without the query, e.g. "/enduserapi/userInfo". */
    public String path() {
        HttpUrl url = recorded.getRequestUrl();
        return url != null ? url.encodedPath() : recorded.getPath();
    }

    /** A parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return recorded.getHeader(name);
    }

    public String body() {
        return body;
    }

    /** The token sent in the Authorization (or token) header, or null. */
    public String token() {
        String token = recorded.getHeader("Authorization");
        return token != null ? token : recorded.getHeader("token");
    }
}
