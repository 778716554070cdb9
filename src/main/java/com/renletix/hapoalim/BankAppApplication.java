package com.renletix.hapoalim;

import com.valvinia.mobile.BnhpApplication;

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
