package com.galrenex.basic.common.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds a JSON array of single-key objects, one per added code, e.g. [{"code":[...]}].
 */
public class QuecCommonModel implements QuecBaseModel {

    private final JsonArray array = new JsonArray();

    public QuecCommonModel withJsonElement(String code, JsonElement element) {
        JsonObject item = new JsonObject();
        item.add(code, element);
        array.add(item);
        return this;
    }

    public JsonArray toJsonArray() {
        return array;
    }
}
