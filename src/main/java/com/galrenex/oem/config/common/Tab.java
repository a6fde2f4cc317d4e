package com.galrenex.oem.config.common;

/**
 * One tab of the main screen's tab bar. Title and i18nKey are string-resource names; the icons
 * are drawable names (or URLs whose file name is the drawable name).
 */
public class Tab {
    private String title;
    private String i18nKey;
    private String tabKey;
    private String normalUrl;
    private String selectUrl;
    /** -1: a tab without a business panel. */
    private long bizPanelId = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public String getTabKey() {
        return tabKey;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public long getBizPanelId() {
        return bizPanelId;
    }
}
