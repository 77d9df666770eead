package ru.pelraro.mrgservice;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A map of MRGS data in the order it was added (a JSON object, request parameters, profiles). */
public class MRGSMap {
    private final Map<Object, Object> _map = new LinkedHashMap<Object, Object>();

    public MRGSMap() {
    }

    public MRGSMap(final Object key, final Object value) {
        _map.put(key, value);
    }

    public void put(final Object key, final Object value) {
        _map.put(key, value);
    }

    public Object get(final Object key) {
        return _map.get(key);
    }

    public void addObject(final Object key, final Object value) {
        _map.put(key, value);
    }

    public Object valueForKey(final Object key) {
        return _map.get(key);
    }

    public Set<Object> keySet() {
        return _map.keySet();
    }

    /** The values of a map whose values are maps, such as the users' profiles. */
    @SuppressWarnings("unchecked")
    public Collection<MRGSMap> values() {
        return (Collection<MRGSMap>) (Collection<?>) _map.values();
    }

    public void clear() {
        _map.clear();
    }

    @Override
    public String toString() {
        return _map.toString();
    }
}
