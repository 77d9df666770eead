/*
 * Turns JSON text into MRGS's own containers. Objects become MRGSMap and arrays become MRGSList,
 * recursively. JSON null becomes Java null, and every other value stays as org.json returns it.
 */
package ru.pelraro.mrgservice;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRGSJson {
    private MRGSJson() {
    }

    /** The map of a JSON object text, or null when the text is no JSON object. */
    public static MRGSMap mapWithString(final String json) {
        try {
            // The top level must be an object: text such as "[1]" fails to parse, and the method
            // returns null.
            return (MRGSMap) objectWithJson(new JSONObject(json));
        } catch (JSONException e) {
            MRGSLog.v("No JSON object: " + e.getMessage());
            return null;
        }
    }

    private static Object objectWithJson(final Object json) throws JSONException {
        if (json instanceof JSONObject) {
            final JSONObject object = (JSONObject) json;
            final MRGSMap map = new MRGSMap();
            for (final Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                // Each value is converted recursively, so nested objects become nested maps, added
                // in the order org.json iterates the keys.
                map.addObject(key, objectWithJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            final JSONArray array = (JSONArray) json;
            final MRGSList list = new MRGSList();
            for (int i = 0; i < array.length(); i++) {
                list.add(objectWithJson(array.get(i)));
            }
            return list;
        }
        // The NULL sentinel is replaced, so callers test for plain null.
        return json == JSONObject.NULL ? null : json;
    }
}
