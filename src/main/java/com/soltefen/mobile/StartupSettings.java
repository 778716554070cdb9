package com.soltefen.mobile;

import android.content.Context;

/**
 * What Glassbox.start needs from the app: its application context, and whether the agent asks the
 * server for its configuration in plain form (internal configuration policy) instead of the
 * encrypted exchange.
 */
public final class StartupSettings {

    private final Context applicationContext;
    private final boolean internalConfiguration;

    private StartupSettings(Context applicationContext, boolean internalConfiguration) {
        this.applicationContext = applicationContext;
        this.internalConfiguration = internalConfiguration;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public boolean isInternalConfiguration() {
        return internalConfiguration;
    }

    public static final class StartupSettingsBuilder {

        private Context applicationContext;
        private boolean internalConfiguration;

        private StartupSettingsBuilder() {
        }

        public static StartupSettingsBuilder aSettingsBuilder() {
            return new StartupSettingsBuilder();
        }

        public StartupSettingsBuilder withApplicationCtx(Context context) {
            this.applicationContext = context;
            return this;
        }

        public StartupSettingsBuilder setInternalConfigurationPolicy() {
            this.internalConfiguration = true;
            return this;
        }

        public StartupSettings build() {
            return new StartupSettings(applicationContext, internalConfiguration);
        }
    }
}
