package com.galrenex.sdk.matter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Node ids for commissioned Matter devices: each call hands out the next unused id and remembers
 * it, so ids are not reused across runs.
 */
public final class NodeIdUtils {
    private static final String PREFS = "quec_matter_node_id";
    private static final String KEY = "next_node_id";
    private static final long FIRST_ID = 1;

    private NodeIdUtils() {
    }

    public static synchronized long getNextAvailableId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long id = prefs.getLong(KEY, FIRST_ID);
        prefs.edit().putLong(KEY, id + 1).apply();
        return id;
    }
}
