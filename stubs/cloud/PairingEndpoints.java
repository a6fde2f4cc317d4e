// Stand-in for the IoT cloud's pairing API: the product catalogue list, the app's pairing setting and category list, and the product network guidance (PairingNetworkApi, DeviceApiUrls.getProductListUrl).
package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cloud.CloudServer.fail;
import static cloud.CloudServer.ok;
import static cloud.UserEndpoints.userRoute;

/**
 * Products are the catalogue {@link DeviceEndpoints#PRODUCTS}. The pairing setting answers status
 * 0 (automatic search) unless {@link #manualSearch} is set. Error code: 5006 no such product.
 */
public final class PairingEndpoints {

    /** When true the app's pairing setting asks for manual search (status 1). */
    public static volatile boolean manualSearch;

    private PairingEndpoints() {
    }

    static void register() {
        userRoute("/enduserapi/getProductList", (r, u) -> {
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> p : DeviceEndpoints.PRODUCTS.values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("productKey", p.get("productKey"));
                item.put("productName", p.get("productName"));
                products.add(item);
            }
            return FamilyEndpoints.page(r, products);
        });
        userRoute("/v2/app/enduserapi/network/setting", (r, u) -> ok(Map.of("status", manualSearch ? 1 : 0)));
        userRoute("/v2/app/enduserapi/network/item/list", (r, u) -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : DeviceEndpoints.PRODUCTS.values()) {
                items.add(Map.of("showItemValue", p.get("productName"), "productKey", p.get("productKey"),
                        "guidanceId", "g-" + p.get("productKey"), "netWay", "1"));
            }
            return ok(Map.of("mode", 1, "secondLevelItems", items));
        });
        userRoute("/v2/app/enduserapi/network/getProductNetworkGuidance", (r, u) -> {
            Map<String, Object> p = DeviceEndpoints.PRODUCTS.get(r.param("pk"));
            if (p == null) {
                return fail(5006, "no such product");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productKey", p.get("productKey"));
            data.put("guidanceId", "g-" + p.get("productKey"));
            data.put("details", List.of(Map.of("step", 1)));
            return ok(data);
        });
    }
}
