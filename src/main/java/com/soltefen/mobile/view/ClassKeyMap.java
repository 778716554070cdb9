/*
 * HashMap keyed by Class whose lookups also match keys for any supertype or interface of the
 * class, used only when no exact entry is found.
 */
package com.soltefen.mobile.view;

import java.util.HashMap;
import java.util.Map;

public class ClassKeyMap<V> extends HashMap<Class<?>,V> {

    @Override
    public boolean containsKey(Object key) {
        if (super.containsKey(key)) {
            return true;
        }
        if (!(key instanceof Class)) {
            return false;
        }
        Class<?> c = (Class<?>) key;

        for (Class clazz : keySet()) {
            if(clazz.isAssignableFrom(c)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public V get(Object key) {
        V value = super.get(key);
        if (value != null) {
            return value;
        }
        if (!(key instanceof Class)) {
            return null;
        }
        Class<?> c = (Class<?>) key;

        Class operative = null;

        // Example: with keys View and TextView, get(EditText.class) returns TextView's value,
        // since View is assignable from TextView. Among unrelated matching keys, such as two
        // interfaces, the first met in HashMap iteration order wins. An exact key mapped to null
        // also falls through to this search.
        for (Map.Entry<Class<?>, V> clazz : entrySet()) {
            if ((clazz.getKey()).isAssignableFrom(c)) {
                // prefer the most specific matching key
                if (operative == null || operative.isAssignableFrom(clazz.getKey())) {
                    operative = clazz.getKey();
                    value = clazz.getValue();
                }
            }
        }
        return value;
    }
}
