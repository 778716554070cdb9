package com.valvinia.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.inject.AbstractModule;

import roboguice.RoboGuice;

/**
 * Base application class: tracks the foreground activity, holds the build config
 * and reads the selected environment type.
 */
public class BnhpApplication extends MultiDexApplication {
    public final static String ENVIRONMENT_TYPE_PREF_KEY = "envTypeKey";
    public final static String INTENT_EXTRA_REQ_FLAVOR = "request_flavor";

    private static BnhpApplication bnhpApplication;
    /**
     * Static, so it is shared by the whole process and set once through setBuildConfig.
     */
    private static BuildConfig config;
    private static Activity lastActivity;
    private static boolean isAppOnFront = false;
    FloatingHeadServiceConnection mFloatingHeadServiceConnection;

    public static Activity getLastActivity(){
        return lastActivity;
    }

   public  FloatingHeadServiceConnection getFloatingHeadServiceConnection()
   {
       return mFloatingHeadServiceConnection;
   }

   public static boolean isAppOnFront()
   {
       return isAppOnFront;
   }
    /**
     * Build properties supplied by the application at runtime.
     */
    public static class BuildConfig{
        public static final String FLAVOR_DIGITAL = "digital";
        public static final String FLAVOR_MOBILE = "mobile";
        public static final String FLAVOR_NONE = "";
        public final String APPLICATION_ID;
        public static final String APPLICATION_ID_BEONLINE = "com.valvinia.beonline";
        public final boolean DEBUG;
        public final String BUILD_TYPE;
        public final String FLAVOR;
        public final int VERSION_CODE;
        public final String VERSION_NAME;
        public BuildConfig(boolean debugMode, String packageId, String type, String flavor, int versionCode, String versionName){
            DEBUG = debugMode;
            APPLICATION_ID = packageId;
            BUILD_TYPE = type;
            FLAVOR = flavor;
            VERSION_CODE = versionCode;
            VERSION_NAME = versionName;
        }
        public String toJSON(){
            Gson gson = new Gson();
            return gson.toJson(this, BuildConfig.class);
        }
        /**
         * Gson fills the final fields. Fields absent from the JSON stay null, false or 0, and null
         * or empty input returns null.
         */
        public static BuildConfig fromJSON(String json){
            Gson gson = new Gson();
            return gson.fromJson(json, BuildConfig.class);
        }
    }


    static{
        // Runs once when the class loads, before onCreate and before setModule builds any
        // injector.
        RoboGuice.setUseAnnotationDatabases(false);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        bnhpApplication = this;
        setModule(this, new BnhpModule());


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {


            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Show the floating head while the app is in front
                if (mFloatingHeadServiceConnection!= null && mFloatingHeadServiceConnection.isBound()) {
                    // Reached only once the connection reports bound. Resumes before that skip the
                    // floating head.
                    mFloatingHeadServiceConnection.getService().showFloatingHeadView();
                }
                // Cleared on every pause and set on every resume. Switching activities pauses the
                // old one before resuming the new one, so this is briefly false in between.
                isAppOnFront = true;
                // Holds the most recently resumed activity. It is not cleared on pause or destroy.
                lastActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Hide the floating head while the app is in the background
                if (mFloatingHeadServiceConnection!= null && mFloatingHeadServiceConnection.isBound()) {
                    mFloatingHeadServiceConnection.getService().hideFloatingHeadView();
                }
                isAppOnFront = false;

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        applicationSpecificMethods();


    }


    @Override
    protected void attachBaseContext(Context base) {
        // super must run first. MultiDex.install then has to run before onCreate, so classes in
        // secondary dex files can load.
        super.attachBaseContext(base);

        /**
         * Install multidex support, since the app uses more than one dex file.
         */
        MultiDex.install(this);
    }

    /**
     * Binds the given floating head service class and keeps the connection,
     * which shows or hides the floating head as activities resume and pause.
     * See {@link FloatingHeadServiceConnection} for more details
     *
     * */
    public void bindFloatingHeadService(View uiView, Intent serviceIntent, Class floatingHeadServiceClass)
    {
        Intent mtentFloatingHeadService = new Intent(this,floatingHeadServiceClass);

        mFloatingHeadServiceConnection = new FloatingHeadServiceConnection(uiView,serviceIntent);
        // BIND_AUTO_CREATE starts the service if needed. The connection is stored before binding
        // so the resume and pause callbacks can reach it once bound.
        bindService(mtentFloatingHeadService, mFloatingHeadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindFloatingHeadService()
    {

        // Call only after bindFloatingHeadService, since the connection field is null until then.
        // The connection is told first, then the system binding is released.
        mFloatingHeadServiceConnection.unbindService();
        unbindService(mFloatingHeadServiceConnection);


    }
    /**
     * Return the build config, which is set in setBuildConfig,
     * be careful to check the returned object for null.
     * @return {@link BuildConfig}
     */
    public static BuildConfig getBuildConfig(){
        if(config == null) LogUtils.e("BnhpApplication", "Build config was requested before it was set, ensure that your application class is calling setBuildConfig() in its onCreate");
        return config;
    }

    /**
     * This can be set only once per application lifecycle.
     * @param buildConfig the build config that should be saved.
     */
    public static void setBuildConfig(BuildConfig buildConfig){
        // The first call wins, and later calls are only logged. Passing null while unset leaves it
        // unset, so a later call can still set it.
        if(config == null) config = buildConfig;
        else LogUtils.w("BnhpApplication", "build config was already set and should not be set again in this session, command ignored");
    }

    public enum EnvironmentType {
        SYSTEM_TEST_MOB_NO_CA,
        SYSTEM_TEST_MOB,

        SYSTEM_TEST_SHAIT_NO_CA,
        SYSTEM_TEST_SHAIT,

        SYSTEM_TEST_LIORT_NO_CA,
        SYSTEM_TEST_LIORT,

        SYSTEM_TEST_MOBBIZ,
        SYSTEM_TEST_MOBBIZ_NO_CA,

        SYSTEM_TEST_BIZ2,

        PRE_PROD,
        PRE_PROD_BUSINESS_APP,
        PRE_PROD_BIZ2,

        PROD,
        PROD_BIZ2,
        PROD_BUSINESS_APP;

        public EnvironmentType getValue(String  envTypeKey) {
            EnvironmentType envType;
            try {
                envType = EnvironmentType.valueOf(envTypeKey);
            } catch (IllegalArgumentException e) {
                envType = null;
            }
            if(envType == null)
            {
                envType = EnvironmentType.PROD;
            }
            return envType;
        }
    }



    /**
     * These are application specific methods that run <b>before</b> any activity
     */
    protected void applicationSpecificMethods(){}

    /**
     * The Environment Type by default is PROD
     */
    public static EnvironmentType getEnvironmentType() {
        // Needs onCreate to have set bnhpApplication. A missing preference, or a stored string
        // that matches no constant name, gives PROD.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(bnhpApplication);
        return EnvironmentType.PROD.getValue(sp.getString(ENVIRONMENT_TYPE_PREF_KEY, EnvironmentType.PROD.toString()));
    }

    /**
     * Builds or fetches the base injector from RoboGuice's default module plus the given one.
     */
    public static void setModule(Application application, AbstractModule module){
        RoboGuice.getOrCreateBaseApplicationInjector(application, RoboGuice.DEFAULT_STAGE, RoboGuice.newDefaultRoboModule(application), module);
    }
}
