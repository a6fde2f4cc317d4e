package com.galrenex.oem.config.common;

/**
 * One entry of the user-centre config. A panelId above zero opens that device panel instead of
 * the built-in page.
 */
public class QuecUserCenterSubModel {
    private String identifier;
    private String title;
    private long panelId;
    private Params params;

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public long getPanelId() {
        return panelId;
    }

    public Params getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "{identifier=" + identifier + ", title=" + title + ", panelId=" + panelId + "}";
    }

    public static class Params {
        private String routerName;

        public String getRouterName() {
            return routerName;
        }
    }
}
