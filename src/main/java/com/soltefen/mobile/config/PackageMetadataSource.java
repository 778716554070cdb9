package com.soltefen.mobile.config;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Map;

/**
 * Reads meta-data declared on the given service component in the manifest and caches the values it
 * finds in the shared map.
 */
public class PackageMetadataSource implements MetadataSource {
    private static final Logger LOG = LogFactory.getLogger(PackageMetadataSource.class);

    private PackageManager packageManager;
    private String packageName;
    private Class<? extends  Service> serviceClass;
    private Map<String, Object> metadataCache;

    public PackageMetadataSource(Context context, Class<? extends Service> serviceClass, Map<String, Object> metadataCache) {
        this.packageManager = context.getPackageManager();
        this.packageName = context.getPackageName();
        this.serviceClass = serviceClass;
        this.metadataCache = metadataCache;
    }

    private Object readMetadata(String key) {
        Object value = null;
        final ServiceInfo serviceInfo = getServiceInfo();

        if (serviceInfo == null) {
            return null;
        } else {
            final Bundle bundle = serviceInfo.metaData;
            if (bundle != null) {
                value = bundle.get(key);
            }
        }
        return value;
    }

    /**
     * Returns null when the component isn't declared. Every call queries PackageManager again.
     */
    private ServiceInfo getServiceInfo() {
        final ComponentName componentName = new ComponentName(packageName, serviceClass.getName());
        ServiceInfo info = null;
        try {
            info = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.log('e', "Failed extracting ServiceInfo for Soltefen service", e);
        }
        return info;
    }

    public Object getValue(String key) {
        Object value = metadataCache.get(key);
        if (value == null) {
            value = readMetadata(key);
        }
        // Only non-null values are cached, so a missing key is read from the manifest again on
        // each call.
        if (value != null && !metadataCache.containsKey(key)) {
            metadataCache.put(key, value);
        }
        return value;
    }

    public Object getValueOrDefault(String key, Object defaultValue) {
        Object value = getValue(key);
        return value != null ? value : defaultValue;
    }

    public String getProcessName() {
        final ServiceInfo serviceInfo = getServiceInfo();
        return serviceInfo != null ? serviceInfo.processName : null;
    }

    public boolean isRemoteProcess() {
        final String processName = getProcessName();
        // Remote means the service's process name differs from the package name, e.g. the package
        // name plus a ':' suffix.
        return processName != null && !packageName.equals(processName);
    }
}
