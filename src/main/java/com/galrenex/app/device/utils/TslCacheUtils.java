package com.galrenex.app.device.utils;

import com.galrenex.app.device.bean.ModelBasic;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceStore;

public final class TslCacheUtils {

    private static final String KEY_PREFIX = "tsl_cached_";

    private TslCacheUtils() {
    }

    /** Notes that the product's TSL came from the cloud (and so sits in the TSL cache). */
    public static void markCached(String productKey) {
        PreferenceStore.getInstance().putString(KEY_PREFIX + productKey, "1");
    }

    public static boolean isCached(String productKey) {
        return "1".equals(PreferenceStore.getInstance().getString(KEY_PREFIX + productKey, ""));
    }

    /** The models whose code is one of the keys, in model order. */
    @SuppressWarnings("rawtypes")
    public static List<ModelBasic> filterModels(List<ModelBasic> models, List<String> keys) {
        List<ModelBasic> list = new ArrayList<>();
        for (ModelBasic model : models) {
            if (keys.contains(model.getCode())) list.add(model);
        }
        return list;
    }
}
