/*
 * Turns a product's TSL JSON into models with org.json's lenient opt accessors, so missing keys
 * give 0, empty strings or empty lists rather than exceptions. parseProperties is the core: it
 * walks an array and hands each object to parseModel, which fills the common fields and builds
 * specs by dataType. Events, services, ARRAY-of-STRUCT items and STRUCT members all reuse
 * parseProperties, so nested models are parsed recursively. The parseModels overloads and
 * parseFilterKeys are thin layers over it, and the class holds no state.
 */
package com.galrenex.app.device.utils;

import com.galrenex.app.device.bean.ArraySpecs;
import com.galrenex.app.device.bean.ArrayStructSpecs;
import com.galrenex.app.device.bean.BooleanSpecs;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.NumSpecs;
import com.galrenex.app.device.bean.TSLEvent;
import com.galrenex.app.device.bean.TSLService;
import com.galrenex.app.device.bean.TextSpecs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a product's TSL (the cloud's productTSL data: properties, events, services) into models.
 * specs by dataType: BOOL and ENUM an array of BooleanSpecs (name, value); INT, FLOAT and DOUBLE
 * one NumSpecs; TEXT one TextSpecs; ARRAY one ArraySpecs (ArrayStructSpecs for STRUCT items);
 * STRUCT the member models; DATE none.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ModelParser {

    // Every member is static, so the class is never instantiated.
    private ModelParser() {
    }

    public static List<ModelBasic> parseProperties(JSONObject data) {
        // optJSONArray returns null for a missing or non-array properties key, and the overload
        // below turns that into an empty list. data itself must not be null.
        return parseProperties(data.optJSONArray("properties"));
    }

    public static List<ModelBasic> parseProperties(JSONArray array) {
        List<ModelBasic> list = new ArrayList<>();
        // A null array gives an empty, mutable list, so callers never need a null check.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects, such as numbers, strings or null, are skipped, so the
            // result can be shorter than the array.
            if (item != null) list.add(parseModel(item));
        }
        return list;
    }

    public static List<ModelBasic> parseModels(JSONObject data) {
        // This only delegates, so it returns exactly what parseProperties returns for the same
        // input.
        return parseProperties(data);
    }

    public static List<ModelBasic> parseModels(JSONArray array) {
        return parseProperties(array);
    }

    /** The codes of the properties a user can set (subType W or RW). */
    public static List<String> parseFilterKeys(JSONObject data) {
        List<String> keys = new ArrayList<>();
        for (ModelBasic model : parseProperties(data)) {
            // contains("W") keeps W and RW and drops R. For example, subTypes R, W and RW keep the
            // codes of the second and third. A null subType is skipped, and a code missing from
            // the JSON is added as an empty string.
            if (model.getSubType() != null && model.getSubType().contains("W")) keys.add(model.getCode());
        }
        return keys;
    }

    public static List<TSLEvent> parseEvents(JSONObject data) {
        List<TSLEvent> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("events");
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, as in parseProperties.
            if (item == null) continue;
            TSLEvent event = new TSLEvent();
            // optInt gives 0 and optString gives an empty string for missing keys, so an event
            // without an id has id 0.
            event.setId(item.optInt("id"));
            event.setCode(item.optString("code"));
            event.setName(item.optString("name"));
            event.setType(item.optString("type"));
            // Output parameters are plain models parsed recursively, and a missing outputData
            // yields an empty list.
            event.setOutputData(parseProperties(item.optJSONArray("outputData")));
            list.add(event);
        }
        return list;
    }

    public static List<TSLService> parseServices(JSONObject data) {
        List<TSLService> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("services");
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            TSLService service = new TSLService();
            service.setId(item.optInt("id"));
            service.setCode(item.optString("code"));
            service.setName(item.optString("name"));
            // inputData and outputData are parsed independently, and each is empty when absent.
            service.setInputData(parseProperties(item.optJSONArray("inputData")));
            service.setOutputData(parseProperties(item.optJSONArray("outputData")));
            list.add(service);
        }
        return list;
    }

    private static ModelBasic parseModel(JSONObject item) {
        ModelBasic model = new ModelBasic();
        model.setId(item.optInt("id"));
        model.setCode(item.optString("code"));
        model.setName(item.optString("name"));
        model.setSubType(item.optString("subType"));
        // optString gives an empty string for a missing dataType, so the switch below gets a
        // non-null key, falls to default and leaves specs empty.
        String dataType = item.optString("dataType");
        model.setDataType(dataType);
        List specs = new ArrayList();
        // specs may be an object or an array depending on dataType. The two checks below keep
        // whichever form appeared and leave the other null.
        Object raw = item.opt("specs");
        JSONObject one = raw instanceof JSONObject ? (JSONObject) raw : null;
        JSONArray many = raw instanceof JSONArray ? (JSONArray) raw : null;
        switch (dataType) {
            case "BOOL":
            case "ENUM":
                // BOOL and ENUM read only the array form, so a specs object or missing specs
                // leaves the list empty.
                for (int i = 0; many != null && i < many.length(); i++) {
                    JSONObject s = many.optJSONObject(i);
                    BooleanSpecs spec = new BooleanSpecs();
                    // Each entry's own dataType wins, and when it is absent the model's dataType
                    // (BOOL or ENUM) is used instead.
                    spec.setDataType(s.optString("dataType", dataType));
                    spec.setName(s.optString("name"));
                    // value is kept as a string, so a numeric enum value such as 1 becomes "1".
                    spec.setValue(s.optString("value"));
                    specs.add(spec);
                }
                break;
            case "INT":
            case "FLOAT":
            case "DOUBLE":
                // Numeric types read only the object form and add at most one NumSpecs. All four
                // of its fields are strings, empty when missing.
                if (one != null) {
                    NumSpecs spec = new NumSpecs();
                    spec.setMin(one.optString("min"));
                    spec.setMax(one.optString("max"));
                    spec.setStep(one.optString("step"));
                    spec.setUnit(one.optString("unit"));
                    specs.add(spec);
                }
                break;
            case "TEXT":
                // TEXT likewise adds at most one TextSpecs, with its length as a string.
                if (one != null) {
                    TextSpecs spec = new TextSpecs();
                    spec.setLength(one.optString("length"));
                    specs.add(spec);
                }
                break;
            case "ARRAY":
                if (one != null) {
                    ArraySpecs spec;
                    // If the array's item dataType is STRUCT, it gets an ArrayStructSpecs whose
                    // member models come from the nested specs array through parseProperties. Any
                    // other item type gets a plain ArraySpecs.
                    if ("STRUCT".equals(one.optString("dataType"))) {
                        ArrayStructSpecs struct = new ArrayStructSpecs();
                        struct.setSpecs(parseProperties(one.optJSONArray("specs")));
                        spec = struct;
                    } else {
                        spec = new ArraySpecs();
                    }
                    // The item dataType and size are set on both kinds of spec after the branch,
                    // and a missing size becomes an empty string.
                    spec.dataType = one.optString("dataType");
                    spec.setSize(one.optString("size"));
                    // For non-STRUCT items the nested specs is an object, and its min and max are
                    // copied. The null fallback leaves them null when missing, unlike the other
                    // fields here. For STRUCT items the nested specs is an array, so optJSONObject
                    // returns null and min and max stay unset.
                    JSONObject itemSpecs = one.optJSONObject("specs");
                    if (itemSpecs != null) {
                        spec.min = itemSpecs.optString("min", null);
                        spec.max = itemSpecs.optString("max", null);
                    }
                    specs.add(spec);
                }
                break;
            case "STRUCT":
                // STRUCT members come from the array form and are parsed as full models, so nested
                // STRUCT or ARRAY members recurse. A specs object or missing specs adds nothing,
                // because parseProperties(null) is empty.
                specs.addAll(parseProperties(many));
                break;
            // DATE and any unknown type keep an empty specs list.
            default:
                break;
        }
        // specs is always a non-null list, though it may be empty.
        model.setSpecs(specs);
        return model;
    }
}
