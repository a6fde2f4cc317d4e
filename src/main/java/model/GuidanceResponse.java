package model;

import java.util.List;

/**
 * A guidance's detail entries.
 */
public class GuidanceResponse {
    private List<DeviceSummary> guidanceDetailVOS;

    public List<DeviceSummary> getGuidanceDetailVOS() {
        return guidanceDetailVOS;
    }
}
