/*
 * A Gson-filled group whose title stays null when absent and whose configs stay an empty list when
 * absent; entries keep their JSON order.
 */
package com.galrenex.oem.config.common;

import java.util.ArrayList;
import java.util.List;

/** A titled group of user-centre entries. */
public class QuecUserCenterMainModel {
    private String title;
    private List<QuecUserCenterSubModel> configs = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<QuecUserCenterSubModel> getConfigs() {
        return configs;
    }

    @Override
    public String toString() {
        // configs prints through each entry's own toString.
        return "{title=" + title + ", configs=" + configs + "}";
    }
}
