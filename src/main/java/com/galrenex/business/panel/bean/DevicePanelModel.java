package com.galrenex.business.panel.bean;

import java.io.Serializable;

/**
 * A panel as the cloud describes it (device panel by pk, business panel by id, group panel by
 * gdid): which panel and the version to download. newPanel is set by the app when the file hash
 * differs from the cached copy.
 */
public class DevicePanelModel implements Serializable {
    private String pk;
    private String dk;
    private String panelId;
    private Object define;
    private boolean newPanel;
    private ResultVersionInfo resultVersionInfo;

    public String getPk() {
        return pk;
    }

    public String getDk() {
        return dk;
    }

    public String getPanelId() {
        return panelId;
    }

    public Object getDefine() {
        return define;
    }

    public boolean getNewPanel() {
        return newPanel;
    }

    public void setNewPanel(boolean newPanel) {
        this.newPanel = newPanel;
    }

    public ResultVersionInfo getResultVersionInfo() {
        return resultVersionInfo;
    }

    /** The panel version to load: archive url, UI version, the archive's md5 and the panel id. */
    public static class ResultVersionInfo implements Serializable {
        private String url;
        private String uiver;
        private String filehash;
        private Long uiid;
        private Object panelSettings;

        public String getUrl() {
            return url;
        }

        public String getUiver() {
            return uiver;
        }

        public String getFilehash() {
            return filehash;
        }

        public Long getUiid() {
            return uiid;
        }

        public Object getPanelSettings() {
            return panelSettings;
        }
    }
}
