/*
 * Supplies view identifiers that the bindings in the databinding package pass to
 * ViewBindings.findChildViewById and, when a lookup fails, to getResourceName for the error
 * message.
 */
package com.galrenex.business.scene.device.list;

/**
 * If an id used by a binding no longer matches a child in its layout, that binding's bind throws
 * NullPointerException naming the id.
 */
public final class R$id {
    public static final int cl_search_empty = 2131362104;
    public static final int deviceListEmpty = 2131362175;
    public static final int device_error_view = 2131362176;
    public static final int img_device_icon = 2131362492;
    public static final int iv_search_empty_icon = 2131362719;
    public static final int srl_device_list = 2131363494;
    public static final int swipeRecyclerView = 2131363521;
    public static final int tv_device_name = 2131363837;
    public static final int tv_device_status = 2131363840;
    public static final int tv_search_empty_tip = 2131363924;
    public static final int tv_share = 2131363929;
    public static final int view_holder = 2131364062;
    public static final int view_holder_search = 2131364063;
    public static final int checkbox = 2131362048;
    public static final int cl_device_name = 2131362081;
    public static final int tv_room_name = 2131363921;
    public static final int iv_device_status = 2131362662;
    public static final int lav_ai = 2131362791;

    /**
     * Private constructor keeps the class a static holder with no instances created from outside.
     */
    private R$id() {
    }
}
