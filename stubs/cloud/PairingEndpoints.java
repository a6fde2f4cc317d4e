// Stand-in for the IoT cloud's pairing API: the product catalogue list, the app's pairing setting and category list, the product network guidance (PairingNetworkApi, DeviceApiUrls.getProductListUrl), and binding a made device to the user by serial number, device key, auth code or QR code (DeviceRepository), and for Matter pairing (MatterManager, MatterPaaCertsManager) the Matter product catalogue, vendors' PAA certificates and binding a commissioned third-party device.
package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** A device the factory made: the cloud knows its keys, serial number and auth code before anyone binds it. */
    private static final class Made {
        final String pk;
        final String dk;
        final String sn;
        final String authCode;

        Made(String pk, String dk, String sn, String authCode) {
            this.pk = pk;
            this.dk = dk;
            this.sn = sn;
            this.authCode = authCode;
        }
    }

    /** Made devices by device key. */
    private static final Map<String, Made> MADE = new ConcurrentHashMap<>();

    /** Error codes of binding: 5006 no such device, 5020 wrong auth code. */
    static final int WRONG_AUTH_CODE = 5020;

    private PairingEndpoints() {
    }

    /** Matter products: "vendorId/productId" to product key. */
    private static final Map<String, String> MATTER_PRODUCTS = new ConcurrentHashMap<>();

    /** Lists a product as a Matter product of this vendor id and product id. */
    public static void matterProduct(int vendorId, int productId, String pk) {
        MATTER_PRODUCTS.put(vendorId + "/" + productId, pk);
    }

    private static Map<String, Object> matterProduct(CloudRequest r) {
        String pk = MATTER_PRODUCTS.get(r.param("vendorId") + "/" + r.param("productId"));
        return pk == null ? null : DeviceEndpoints.PRODUCTS.get(pk);
    }

    /** Makes a device of product pk that can then be bound by its serial number, device key, auth code or QR code (the serial). */
    public static void make(String pk, String dk, String sn, String authCode) {
        MADE.put(dk, new Made(pk, dk, sn, authCode));
    }

    private static Made bySerial(String sn, String pk) {
        for (Made m : MADE.values()) {
            if (m.sn != null && m.sn.equals(sn) && (pk == null || m.pk.equals(pk))) return m;
        }
        return null;
    }

    /** Binds the made device to the user, in the user's current family; answers its keys. */
    private static okhttp3.mockwebserver.MockResponse bind(UserEndpoints.User u, Made m, String name) {
        return bind(u, m, name, null);
    }

    /** As bind, into family fid (null or empty: the current family). */
    private static okhttp3.mockwebserver.MockResponse bind(UserEndpoints.User u, Made m, String name, String fid) {
        if (m == null) return fail(FamilyEndpoints.NO_SUCH, "no such device");
        String deviceName = name == null || name.isEmpty() ? (String) DeviceEndpoints.PRODUCTS.get(m.pk).get("productName") : name;
        FamilyEndpoints.putDevice(u.uid, m.pk, m.dk, deviceName, fid == null || fid.isEmpty() ? null : fid, null);
        return ok(Map.of("pk", m.pk, "dk", m.dk, "deviceName", deviceName));
    }

    static void register() {
        userRoute("/enduserapi/matter/productInfo", (r, u) -> {
            Map<String, Object> p = matterProduct(r);
            if (p == null) return fail(FamilyEndpoints.NO_SUCH, "no such product");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productName", p.get("productName"));
            data.put("deviceTypeId", "0x0100");
            return ok(data);
        });
        userRoute("/enduserapi/matter/paaCert", (r, u) -> {
            for (String key : MATTER_PRODUCTS.keySet()) {
                if (key.startsWith(r.param("vendorId") + "/")) {
                    return ok("-----BEGIN CERTIFICATE-----\nPAA " + r.param("vendorId") + "\n-----END CERTIFICATE-----\n");
                }
            }
            return fail(FamilyEndpoints.NO_SUCH, "no PAA for this vendor");
        });
        userRoute("/enduserapi/matter/bindDevice", (r, u) -> {
            Map<String, Object> p = matterProduct(r);
            if (p == null) return fail(FamilyEndpoints.NO_SUCH, "no such product");
            String pk = (String) p.get("productKey");
            String dk = "mt" + r.param("fabricId") + "n" + r.param("nodeId");
            String name = r.param("deviceName") == null ? (String) p.get("productName") : r.param("deviceName");
            FamilyEndpoints.putDevice(u.uid, pk, dk, name, null, null);
            return ok(Map.of("productKey", pk, "deviceKey", dk, "productName", p.get("productName")));
        });
        userRoute("/enduserapi/bindDeviceSn", (r, u) -> bind(u, bySerial(r.param("sn"), r.param("pk")), r.param("deviceName")));
        userRoute("/enduserapi/deviceBindingByQrCode", (r, u) -> bind(u, bySerial(r.param("qrCode"), r.param("pk")), r.param("deviceName")));
        userRoute("/enduserapi/bindDeviceDk", (r, u) -> {
            Made m = MADE.get(String.valueOf(r.param("dk")));
            return bind(u, m != null && m.pk.equals(r.param("pk")) ? m : null, r.param("deviceName"));
        });
        userRoute("/enduserapi/bindDeviceWifi", (r, u) -> {
            Made m = MADE.get(String.valueOf(r.param("dk")));
            if (m == null || !m.pk.equals(r.param("pk"))) return fail(FamilyEndpoints.NO_SUCH, "no such device");
            if (!m.authCode.equals(r.param("authCode"))) return fail(WRONG_AUTH_CODE, "wrong auth code");
            return bind(u, m, r.param("deviceName"), r.param("fid"));
        });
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
