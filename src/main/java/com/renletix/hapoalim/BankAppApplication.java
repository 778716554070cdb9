package com.renletix.hapoalim;

import com.valvinia.mobile.BnhpApplication;

/**
 * The older layer's application: BnhpApplication's state (its instance, build config, last activity) and
 * RoboGuice injector. BankApp, the program's Application, extends it, so both layers run under one Application.
 */
public class BankAppApplication extends BnhpApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        // The config is set only after super.onCreate() has returned.
        setBuildConfig(new BnhpApplication.BuildConfig(
                false,
                "com.renletix.hapoalim",
                "release",
                "PROD",
                174,
                "39.1"));
    }

}
