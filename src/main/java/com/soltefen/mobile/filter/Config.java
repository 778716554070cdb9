package com.soltefen.mobile.filter;

import android.util.Pair;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The agent's configuration: a tree of values read by dot-separated keys, e.g. "remoteLog.enabled".
 */
public interface Config extends Iterable<Pair<String, Object>> {

    Config subconfig(String key);

    Number getNumber(String key, Number defaultValue);

    <T> T valueOrDefault(String key, T defaultValue);

    <T> Collection<T> getCollectionOrDefault(String key, Collection<T> defaultValue);

    void merge(Config configuration);

    <T> T get(String key);

    Map<String, Object> asMap();

    void put(String key, Object value);

    <T> T getOrDefault(String key, T defaultValue);

    void remove(String dotSeparatedHierarchy);

    Collection<Config> getSubconfigs(String key);

    int getGrade();

    boolean containsKey(String key);

    boolean isEmpty();

    @Override
    Iterator<Pair<String, Object>> iterator();

    int size();

    /**
     * The name its callers read values by; the same as getOrDefault.
     */
    default <T> T getValue(String key, T defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    /**
     * The name its callers read a section by; the same as subconfig.
     */
    default Config getSection(String key) {
        return subconfig(key);
    }

    /**
     * The name its callers write values by; the same as put.
     */
    default void putValue(String key, Object value) {
        put(key, value);
    }
}
