/*
 * Wraps a string map and renders it as text, e.g. {a=1, b=2} gives "(a, 1),(b, 2)," in HashMap
 * order; a null map gives an empty string.
 */
package app.params;

import java.util.HashMap;
import java.util.Map;

public class KeyValueMap {
    private final HashMap<String, String> map;

    public KeyValueMap(final HashMap<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        String output = "";
        if (map != null)
            for (Map.Entry<String, String> kv : map.entrySet()) {
                output = output + "(" + kv.getKey() + ", " + kv.getValue() + ")" + ",";
            }
        return output;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
