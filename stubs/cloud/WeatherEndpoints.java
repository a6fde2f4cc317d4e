// Stand-in for the IoT cloud's weather service (api/ApiEndpoints weather paths): per family the home config (weather switch, theme, unit) and the current weather per location, kept in memory.
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;

/**
 * The weather endpoints: a family's home config as {configType, configValue} entries ("switch",
 * "theme", "unit"), set by the weather switch and the theme calls; and the current weather at a
 * location, from the records that {@link #setWeather} keeps. Error codes: 5000 missing parameter,
 * 5100 no weather for the location; 4001 token invalid.
 */
public final class WeatherEndpoints {

    static final int NO_WEATHER = 5100;

    /** uid -> fid -> configType -> configValue. */
    private static final Map<String, Map<String, Map<String, String>>> configs = new HashMap<>();
    /** "longitude,latitude" -> {celsius, weather}. */
    private static final Map<String, String[]> weather = new HashMap<>();

    private WeatherEndpoints() {
    }

    static void register() {
        CloudServer.route("/enduserapi/weather/config/info", r -> UserEndpoints.withUser(r, user -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : config(user.uid, r.param("fid")).entrySet()) {
                if (r.param("configType") != null && !r.param("configType").equals(e.getKey())) continue;
                Map<String, String> item = new LinkedHashMap<>();
                item.put("configType", e.getKey());
                item.put("configValue", e.getValue());
                list.add(item);
            }
            return ok(list);
        }));
        CloudServer.route("/enduserapi/weather/components/theme", r -> UserEndpoints.withUser(r, user -> {
            if (r.param("fid") == null || r.param("theme") == null) return fail(UserEndpoints.MISSING_PARAMETER, "fid or theme missing");
            config(user.uid, r.param("fid")).put("theme", r.param("theme"));
            return ok(null);
        }));
        CloudServer.route("/enduserapi/weather/config/switch", r -> UserEndpoints.withUser(r, user -> {
            if (r.param("fid") == null || r.param("switch") == null) return fail(UserEndpoints.MISSING_PARAMETER, "fid or switch missing");
            Map<String, String> config = config(user.uid, r.param("fid"));
            config.put("switch", r.param("switch"));
            if (r.param("theme") != null) config.put("theme", r.param("theme"));
            return ok(null);
        }));
        CloudServer.route("/enduserapi/weather/now", r -> UserEndpoints.withUser(r, user -> {
            if (r.param("lat") == null || r.param("lon") == null) return fail(UserEndpoints.MISSING_PARAMETER, "lat or lon missing");
            String[] record;
            synchronized (weather) {
                record = weather.get(key(r.param("lon"), r.param("lat")));
            }
            if (record == null) return fail(NO_WEATHER, "no weather for this location");
            double celsius = Double.parseDouble(record[0]);
            double temperature = "imperial".equals(r.param("unit")) ? celsius * 9 / 5 + 32 : celsius;
            Map<String, Object> now = new LinkedHashMap<>();
            now.put("temperature", String.valueOf(Math.round(temperature)));
            now.put("weather", record[1]);
            return ok(now);
        }));
    }

    /**
     * Sets the current weather at a location, given as the app keeps a family's coordinates
     * ("longitude,latitude"): the temperature in degrees Celsius and the weather as text.
     */
    public static void setWeather(String coordinates, double celsius, String text) {
        String[] parts = coordinates.split(",");
        synchronized (weather) {
            weather.put(key(parts[0], parts[1]), new String[]{String.valueOf(celsius), text});
        }
    }

    private static String key(String lon, String lat) {
        return Double.parseDouble(lon.trim()) + "," + Double.parseDouble(lat.trim());
    }

    /** Called under UserEndpoints' lock (withUser). */
    private static Map<String, String> config(String uid, String fid) {
        return configs.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(fid, k -> new LinkedHashMap<>());
    }
}
