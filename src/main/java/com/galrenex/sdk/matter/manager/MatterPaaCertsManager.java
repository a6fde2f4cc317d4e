/*
 * Fetches a vendor's PAA certificate from the cloud and caches it as a PEM file, at most once
 * while the file exists. certFile gives the one path that both the existence check and the write
 * use, so a saved file stops further requests for that vendor. The request is asynchronous, and
 * the file is written only from its success callback.
 */
package com.galrenex.sdk.matter.manager;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.basic.common.base.QuecBaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpService;
import app.log.Logger;
import http.HttpMethod;
import network.HeaderManager;

/**
 * The product attestation authority (PAA) certificates that device attestation checks against:
 * fetched from the cloud per vendor id and kept under files/matter_paa/vendorId.pem.
 */
public final class MatterPaaCertsManager {
    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static final MatterPaaCertsManager INSTANCE = new MatterPaaCertsManager();

    private MatterPaaCertsManager() {
    }

    public static MatterPaaCertsManager getInstance() {
        return INSTANCE;
    }

    public File certFile(long vendorId) {
        // For example, vendor 4660 maps to files/matter_paa/4660.pem under the app's files
        // directory.
        return new File(new File(QuecBaseApp.getInstance().getFilesDir(), "matter_paa"), vendorId + ".pem");
    }

    public void getPAACert(long vendorId) {
        if (certFile(vendorId).exists()) return;
        Map<String, String> map = new HashMap<>();
        map.put("vendorId", String.valueOf(vendorId));
        HeaderManager.getInstance().create(HttpService.class).request(
                session.AccountSession.getApiBase() + "/enduserapi/matter/paaCert", HttpMethod.GET, map, new IHttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                        // Without code 200 and non-null data nothing is written, so a later call
                        // for this vendor requests again.
                        if (answer.get("code").getAsInt() != 200 || !answer.has("data") || answer.get("data").isJsonNull()) {
                            Logger.info("MatterPaaCertsManager", "no PAA certificate for vendor " + vendorId);
                            return;
                        }
                        File file = certFile(vendorId);
                        // This creates the matter_paa directory on the first write; if creation
                        // fails, the stream below throws and the error is logged.
                        file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // The data string is stored as it came, encoded as UTF-8.
                            out.write(answer.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
                        } catch (IOException e) {
                            Logger.error("MatterPaaCertsManager", e);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Network errors are only logged; no file is written, so a later call
                        // retries.
                        Logger.error("MatterPaaCertsManager", error);
                    }
                });
    }
}
