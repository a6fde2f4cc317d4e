package com.galrenex.oem.config.common;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs, in bar order. */
public class QuecAppTabModel {
    private List<Tab> tabs = new ArrayList<>();

    public List<Tab> getTabs() {
        return tabs;
    }
}
