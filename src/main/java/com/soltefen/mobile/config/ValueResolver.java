package com.soltefen.mobile.config;

/**
 * Key/value resolution contract; every lookup takes a fallback value alongside the key.
 */
public interface ValueResolver {
    String resolve(String defaultKey, String defaultValue);

    String resolveFull(String key, String value, String extra, int count, boolean flag);

    String resolveWithFlag(String defaultKey, String defaultValue, String key2, boolean aBoolean);

    String lookup(String key2, String defaultValue);

    String lookupFull(String k2, String v1, String k3, int v2, boolean flag);
}
