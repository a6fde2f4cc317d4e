/*
 * Serializable carrier for a selection number, stored in a map under the key "selected".
 */
package app.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SelectionHolder implements Serializable {

    private Map<String, Object> map=new HashMap<>();

    public SelectionHolder(int select){
        map.put("selected",select);
    }

    /**
     * Returns the live map, so changes made by callers change this holder.
     */
    public Map<String, Object> getMap() {
        return map;
    }
}
