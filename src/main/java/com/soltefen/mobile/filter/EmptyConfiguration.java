/*
 * A Config that holds no entries. Every value lookup returns its default or null, collection and
 * subconfig queries return empty results, and merge does nothing. put and remove throw. One shared
 * instance is reached through getInstance. subconfig returns that same instance, so lookups
 * chained from it stay empty at any depth.
 */
package com.soltefen.mobile.filter;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EmptyConfiguration implements Config {
    /**
     * hasNext is always false, so callers that check it never reach next. next returns null rather
     * than throwing.
     */
    private static final Iterator<Pair<String, Object>> EMPTY_ITERATOR = new Iterator<Pair<String, Object>>() {
        @Override
        public Pair<String, Object> next() {
            return null;
        }
        @Override
        public boolean hasNext() {
            return false;
        }
    };

    private static EmptyConfiguration INSTANCE = new EmptyConfiguration();

    private EmptyConfiguration() {}

    public static EmptyConfiguration getInstance() { return INSTANCE; }

    @Override
    public Config subconfig(String key) {
        // Returning itself keeps nested paths empty without creating new objects.
        return this;
    }
    @Override
    public Number getNumber(String key, Number defaultValue) {
        // Delegates to getOrDefault, so the caller's default always comes back.
        return getOrDefault(key, defaultValue);
    }
    @Override
    public <T> T valueOrDefault(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public <T> Collection<T> getCollectionOrDefault(String key, Collection<T> defaultValue) {
        return defaultValue;
    }

    @Override
    public void merge(Config configuration) {
        // do nothing
    }

    @Override
    public <T> T get(String key) {
        return getOrDefault(key, null);
    }

    @Override
    public Map<String, Object> asMap() {
        return Collections.emptyMap();
    }

    @Override
    public void put(String key, Object value) {
        throw new UnsupportedOperationException("setSyntheticConfig");
    }

    @Override
    public <T> T getOrDefault(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public void remove(String dotSeparatedHierarchy) {
        // No key ever exists here, so every removal fails with the same exception type that
        // MapConfiguration uses for an absent key.
        throw new IllegalArgumentException("key " + dotSeparatedHierarchy + " does not exist");
    }

    @Override
    public Collection<Config> getSubconfigs(String key) {
        return Collections.emptyList();
    }

    @Override
    public int getGrade() {
        return 3;
    }

    @Override
    public boolean containsKey(String key) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return EMPTY_ITERATOR;
    }
    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        // Serializes as an empty JSON object, "{}".
        return new JSONObject().toString();
    }
}
