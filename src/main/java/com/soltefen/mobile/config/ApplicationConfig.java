package com.soltefen.mobile.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable holder of the agent's application configuration.
 */
public class ApplicationConfig implements TaskDispatcher.TaskDescriptor, Parcelable {

    private static final Logger logger = LogFactory.getLogger(TaskDispatcher.TaskDescriptor.class);
    private final String url;
    private final String applicationConfigUrl;
    private final JSONObject userProperties;
    private String sessionId;
    private String fallbackSessionId;
    private final boolean isInternalConfig;
    private final String appId;
    private final boolean disableNewSessionizing;
    /**
     * Replaced, not cleared, on each new session. getHeaders hands out this live map.
     */
    private ConcurrentHashMap<String, String> agentMetadata = new ConcurrentHashMap<>();
    private final String certificate;

    /**
     * Initialized all configuration components
     *
     * @param url               the URL to report to
     * @param appId             the App token
     * @param urlForConfig      the URL to retrieve config from
     * @param isInternalConfig  internal configuration flag
     * @param sessionId         client session id
     * @param cert              Application secure certificate
     * @param userProps         user properties
     */
    public ApplicationConfig(String url,
                             String appId,
                             String urlForConfig,
                             boolean isInternalConfig,
                             String sessionId,
                             String fallbackSessionId,
                             String cert,
                             boolean disableNewSessionizing,
                             JSONObject userProps) {
        // url, appId and sessionId must be non-null, because equals and hashCode dereference them
        // without checks.
        this.url = url;
        this.userProperties = userProps;
        this.applicationConfigUrl = urlForConfig;
        this.isInternalConfig = isInternalConfig;
        this.appId = appId;
        this.sessionId = sessionId;
        this.fallbackSessionId = fallbackSessionId;
        this.certificate = cert;
        this.disableNewSessionizing = disableNewSessionizing;
    }

    /**
     * Initialized all configuration components from remote configuration
     *
     * @param remoteConfig {@link MetadataSource} instance.
     * @param sessionId    client session id
     */
    public static TaskDispatcher.TaskDescriptor fromRemoteConfig(MetadataSource remoteConfig, String sessionId) {
        // url and appid have no defaults. The config URL falls back to the reporting URL, and the
        // fallback session id is always null here. The casts throw ClassCastException if the
        // source holds other types.
        String url = (String) remoteConfig.getValue("url");
        String urlForConfig = (String) remoteConfig.getValueOrDefault("applicationConfigUrl", url);
        boolean isInternalConfig = (Boolean) remoteConfig.getValueOrDefault("isInternalConfig", Boolean.FALSE);
        String appId = (String) remoteConfig.getValue("appid");
        Boolean disableNewSessionizing = (Boolean) remoteConfig.getValueOrDefault("disableNewSessionizing", Boolean.FALSE);
        String certificate = (String) remoteConfig.getValue("cert");
        JSONObject userProperties = (JSONObject) remoteConfig.getValue("userProperties");
        return new ApplicationConfig(url, appId, urlForConfig, isInternalConfig, sessionId, null, certificate, disableNewSessionizing, userProperties);
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Getter names do not match the fields: getName returns the certificate, getToken the app id,
     * toJson the user properties and isSecure the disableNewSessionizing flag.
     */
    @Override
    public String getName() {
        return certificate;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // A new session starts with empty metadata. A fresh map is assigned, so a map already
        // returned by getHeaders keeps the old tokens.
        this.agentMetadata = new ConcurrentHashMap<>();
    }

    public synchronized void addAgentMetadata(Map<String, String> tokens) {
        // ConcurrentHashMap rejects null keys and values. The NullPointerException is only logged,
        // and entries copied before it stay. A null map is likewise only logged.
        try {
            agentMetadata.putAll(tokens);
        } catch (Exception ex) {
            logger.log('e', "Exception while appending tokens to agent metadata", ex);
        }
    }

    /**
     * @return the reporting URL as String
     */
    @Override
    public String getType() {
        return url;
    }

    @Override
    public JSONObject toJson() {
        return userProperties;
    }

    /**
     * URL for config where app is configured
     *
     * @return - A URL, represented as a String
     */
    @Override
    public String getId() {
        return applicationConfigUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return - The internal configuration flag
     */
    @Override
    public boolean isEnabled() {
        return isInternalConfig;
    }

    /**
     * Compare configuration components to the current configuration
     *
     * @param o - other configuration to compare
     * @return - True if all configuration components match, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ApplicationConfig.class != o.getClass()) return false;

        ApplicationConfig that = (ApplicationConfig) o;

        // agentMetadata takes part in equality and hashing, so adding tokens changes both; do not
        // mutate a config held as a map key or in a set. User properties are compared by their
        // serialised text.
        if (isInternalConfig != that.isInternalConfig) return false;
        if (disableNewSessionizing != that.disableNewSessionizing) return false;
        if (!url.equals(that.url)) return false;
        if (applicationConfigUrl != null ? !applicationConfigUrl.equals(that.applicationConfigUrl) : that.applicationConfigUrl != null)
            return false;
        if (!sessionId.equals(that.sessionId)) return false;
        if (fallbackSessionId != null ? !fallbackSessionId.equals(that.getUrl()) : that.fallbackSessionId != null)
            return false;
        if (userProperties != null ? that.userProperties == null || !userProperties.toString().equals(that.toJson().toString()) : that.userProperties != null)
            return false;
        if (!appId.equals(that.appId)) return false;
        if (agentMetadata != null ? !agentMetadata.equals(that.agentMetadata) : that.agentMetadata != null)
            return false;
        return certificate != null ? certificate.equals(that.certificate) : that.certificate == null;
    }

    /**
     * @return - A {@link java.util.Map} containing the agent metadata tokens
     */
    @Override
    public Map<String, String> getHeaders() {
        return agentMetadata;
    }

    /**
     * @return - The fallback session id
     */
    @Override
    public String getUrl() {
        return fallbackSessionId;
    }

    @Override
    public String getToken() {
        return appId;
    }

    @Override
    public int hashCode() {
        // userProperties is left out; hashing stays consistent with equals because equal configs
        // still hash alike.
        int result = url.hashCode();
        result = 31 * result + (applicationConfigUrl != null ? applicationConfigUrl.hashCode() : 0);
        result = 31 * result + (isInternalConfig ? 1 : 0);
        result = 31 * result + (disableNewSessionizing ? 1 : 0);
        result = 31 * result + sessionId.hashCode();
        result = 31 * result + (fallbackSessionId != null ? fallbackSessionId.hashCode() : 0);
        result = 31 * result + appId.hashCode();
        result = 31 * result + (agentMetadata != null ? agentMetadata.hashCode() : 0);
        result = 31 * result + (certificate != null ? certificate.hashCode() : 0);
        return result;
    }

    @Override
    public String getSession() {
        return sessionId;
    }

    @Override
    public boolean isSecure() {
        return disableNewSessionizing;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in CREATOR exactly. Missing user properties
        // are written as an empty object.
        dest.writeString(url);
        dest.writeString(appId);
        dest.writeString(userProperties != null ? userProperties.toString() : "{}");
        dest.writeString(applicationConfigUrl);
        // Booleans travel as a single byte, 1 or 0.
        dest.writeByte((byte) (isInternalConfig ? 1 : 0));
        dest.writeString(sessionId);
        dest.writeString(fallbackSessionId);
        dest.writeString(certificate);
        dest.writeByte((byte) (disableNewSessionizing ? 1 : 0));
        // Metadata goes last, as a Bundle of string pairs.
        Bundle bundle = new Bundle();
        for (ConcurrentHashMap.Entry<String, String> entry : agentMetadata.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public static final Creator<ApplicationConfig> CREATOR = new Creator<ApplicationConfig>() {
        @Override
        public ApplicationConfig createFromParcel(Parcel in) {
            String url = in.readString();
            String appId = in.readString();
            JSONObject applicationConfig;
            try {
                // Unparsable user properties become an empty object instead of failing the whole
                // read.
                applicationConfig = new JSONObject(in.readString());
            } catch (JSONException je) {
                getLogger().log('e', "can't read user properties", je);
                applicationConfig = new JSONObject();
            }
            String applicationUrlForConfig = in.readString();
            boolean internalConfig = in.readByte() != 0;
            String sessionId = in.readString();
            String fallbackSessionId = in.readString();
            String cert = in.readString();

            boolean disableNewSessionizing = in.readByte() != 0;
            ApplicationConfig out = new ApplicationConfig(url,
                    appId,
                    applicationUrlForConfig,
                    internalConfig,
                    sessionId,
                    fallbackSessionId,
                    cert,
                    disableNewSessionizing,
                    applicationConfig);

            // The constructor takes no metadata, so tokens are added after construction. A missing
            // bundle leaves the metadata empty.
            Bundle bundle = in.readBundle(ApplicationConfig.class.getClassLoader());
            if (bundle != null) {
                HashMap<String, String> tokens = new HashMap<>();
                for (String key : bundle.keySet()) {
                    tokens.put(key, bundle.getString(key));
                }
                out.addAgentMetadata(tokens);
            }
            return out;
        }

        @Override
        public ApplicationConfig[] newArray(int size) {
            return new ApplicationConfig[size];
        }
    };
}
