/*
 * Layout resource identifiers; the fragment binding inflates quec_scene_device_list_fragment
 * through this class.
 */
package com.galrenex.business.scene.device.list;

public final class R$layout {
    public static final int quec_scene_device_list_empty = 2131558848;
    public static final int quec_scene_device_list_fragment = 2131558849;
    public static final int quec_scene_device_list_grid_item = 2131558850;

    private R$layout() {
    }
}
