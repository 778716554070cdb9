package com.soltefen.mobile.config;

/**
 * Reads configuration values; getValueOrDefault falls back when a key yields null.
 */
public interface MetadataSource {
    Object getValue(String key);

    Object getValueOrDefault(String key, Object defaultValue);

    String getProcessName();

    boolean isRemoteProcess();
}
