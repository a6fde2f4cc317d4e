/*
 * Holds one guidance's detail entries, as the list read from the response.
 */
package model;

import java.util.List;

/**
 * A guidance's detail entries.
 */
public class GuidanceResponse {
    private List<GuidanceDetailItem> guidanceDetailVOS;

    public List<GuidanceDetailItem> getGuidanceDetailVOS() {
        return guidanceDetailVOS;
    }
}
