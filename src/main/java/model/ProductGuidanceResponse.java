package model;

import java.util.List;

/**
 * A product's network guidance: its steps, guidance id and product key.
 */
public class ProductGuidanceResponse {
    private List<GuidanceStep> details;
    private String guidanceId;
    private String productKey;

    public List<GuidanceStep> getDetails() {
        return details;
    }

    public String getGuidanceId() {
        return guidanceId;
    }

    public String getProductKey() {
        return productKey;
    }
}
