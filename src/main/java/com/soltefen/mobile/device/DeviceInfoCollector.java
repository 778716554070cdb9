/*
 * Builds and keeps one shared DeviceInfo describing the device, the app and the screen, held in
 * the static profile field. getDeviceProfile fills every field through populateProfile on the
 * first call, and on later calls refreshes only screen size and connection. refresh repopulates
 * everything once a profile exists. populateProfile also derives first-launch flags from
 * ConfigStore keys, and recordLaunch later writes the keys that clear them, so recordLaunch has an
 * effect only after a profile was built. Hardware facts come from Build, system services, a parsed
 * getprop listing and root checks that probe files and run shell commands.
 */
package com.soltefen.mobile.device;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.util.AppUtils;
import com.soltefen.mobile.util.Formatting;
import com.soltefen.mobile.util.OrientationUtils;
import com.soltefen.mobile.util.ConfigStore;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoCollector {

    private static final Logger log = LogFactory.getLogger(DeviceInfoCollector.class);
    /**
     * Shared by all callers and mutated in place by getDeviceProfile, refresh and populateProfile;
     * those entry points hold the class lock, while recordLaunch reads it without one.
     */
    public static DeviceInfo profile;

    private static DecimalFormat decimalFormat;

    static {
        // Created once from the formatting locale with pattern "##.##", so formatted values keep
        // at most two fraction digits.
        decimalFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(Formatting.getLocale());
        decimalFormat.applyPattern("##.##");
    }

    /**
     * Rounds by formatting and then parsing back; for instance, 5.4321 comes back as 5.43 when the
     * locale's decimal separator is a period.
     */
    private static double roundToTwoDecimals(final double screenSize) {
        return Double.parseDouble(decimalFormat.format(screenSize));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) // method is wrapped in try/catch
    private static int getRamPowerOfTwo(ActivityManager activityManager) {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Total memory in whole megabytes is rounded to the nearest power of two in log space:
            // 3000 MB gives a log2 of about 11.55, which rounds to 12, so 4096 is returned. Any
            // exception, including one from a null activityManager, yields -1.
            long mb = memoryInfo.totalMem / (1024 * 1024);

            // get closest power of 2 to ram size
            long powerOfTwo = Math.round(
                    Math.log(mb) / Math.log(2)
            );
            return (int) Math.pow(2, powerOfTwo);
        } catch (Exception e) {
            log.log('e', "failed to get device RAM", e);
            return -1;
        }
    }

    /**
     * On API 17 and later the display's real size is used. Older versions take the usable size and
     * add the navigation bar height only when the platform dimen exists and KeyCharacterMap
     * reports the home key; a NullPointerException from that query leaves the flag false. A null
     * windowManager gives a null result, which callers store as the resolution.
     */
    private static Point getRealScreenSize(WindowManager windowManager, Context context) {
        if (windowManager == null) {
            log.log('e', "failed to retrieve windowManager");
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int realHeight = 0;
            if (resourceId > 0) {
                realHeight = resources.getDimensionPixelSize(resourceId);
            }
            boolean hasMenuKey = false;
            try {
                hasMenuKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            } catch (NullPointerException ignored) {
            }
            display.getSize(size);
            if (hasMenuKey) {
                size.y += realHeight;
            }
        }

        return size;
    }


    /**
     * Synchronized on the class so that building and refreshing the shared profile do not
     * interleave. The first call creates the profile and fills all fields. Later calls update only
     * resolution, screen metrics and connection, leaving app, hardware and launch flags as first
     * computed.
     */
    public static synchronized DeviceInfo getDeviceProfile(Context context) {
        if (profile != null) {
            WindowManager windowManager = getWindowManager(context);
            refreshProfile(windowManager, context);
            return profile;
        }

        profile = new DeviceInfo();
        WindowManager windowManager = getWindowManager(context);
        return populateProfile(context, windowManager);
    }

    private static DeviceInfo populateProfile(Context context, WindowManager windowManager) {
        // A null context throws NullPointerException with this message before any field is set.
        Objects.requireNonNull(context, "Context can't be null");

        Point size = getRealScreenSize(windowManager, context);
        profile.setScreenResolution(size);

        setScreenMetrics(profile, windowManager);

        setAppInfo(context, profile);

        profile.setOsVersion(getOsVersion());
        profile.setManufacturer(getManufacturer());
        profile.setModel(getModel());

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int ramSize = getRamPowerOfTwo(activityManager);
        profile.setRam(ramSize);
        profile.setCore(getCpuAbi());
        profile.setSampleRate(getDensityDpi(context));
        profile.setConnection(AppUtils.getConnection(context));
        profile.setConnectionSubType(AppUtils.getConnectionSubType(context));
        profile.setOrientation(getScreenRotation(context));
        profile.setRooted(isRooted());

        // A first-ever launch means there is no "soltefen_configuration" entry. A first launch
        // additionally requires that recordLaunch has not yet written "appLaunched", and that
        // either this is the first-ever launch or "appReportLaunched" was stored earlier. As a
        // result the flag stays true across repeated populates until recordLaunch runs.
        ConfigStore configStore = new ConfigStore(context);
        //check if first launch
        String soltefenConfiguration = configStore.getString("soltefen_configuration");
        boolean isFirstEverLaunch = soltefenConfiguration == null;

        String appReportedLaunchString = configStore.getString("appReportLaunched");
        boolean appReportedLaunch = appReportedLaunchString!=null;
        boolean isFirstLaunch = configStore.getString("appLaunched") == null && (isFirstEverLaunch || appReportedLaunch);

        // The key is built per app version, for example "appLaunchedVersion" followed by "2.1", so
        // a new version name reads as a first launch after upgrade until recordLaunch stores that
        // key.
        boolean isFirstLaunchAfterCurVersionUpgrade =
                configStore.getString("appLaunchedVersion" +
                        profile.getAppVersion()) == null;

        profile.setFirstLaunch(isFirstLaunch);
        profile.setFirstLaunchAfterUpgrade(isFirstLaunchAfterCurVersionUpgrade);
        // Records that a first launch was reported, which keeps isFirstLaunch true on later
        // populates even after a "soltefen_configuration" entry appears.
        if (isFirstEverLaunch) {
            configStore.putString("appReportLaunched",Boolean.TRUE.toString());
        }
        return profile;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getCpuAbi() {
        // Reading the property spawns getprop and parses its whole output on every call. When the
        // property is absent, the first entry of Build.SUPPORTED_ABIS is used on API 21 and later;
        // below that, or when the array is empty, null is returned.
        String ioSapeMystery = getDeviceProperty("ro.product.cpu.abi2");
        String abi = null;
        if (ioSapeMystery != null) {
            abi = ioSapeMystery;
        } else {
            // handle all other phones.
            String[] abiArr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    Build.SUPPORTED_ABIS : new String[0];
            if (abiArr.length > 0) {
                abi = abiArr[0];
            }
        }
        return abi;
    }

    /**
     * Reads the app's own PackageInfo, and the label defaults to "unknown" when applicationInfo is
     * null. If the package or the label resource is missing, the error is logged and any fields
     * not yet set stay unset.
     */
    private static void setAppInfo(Context context, DeviceInfo profile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            profile.setFullAppVersion(pkgInfo.versionName, pkgInfo.versionCode);
            profile.setAppVersion(pkgInfo.versionName);
            ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
            CharSequence applicationLabel = "unknown";
            if (applicationInfo != null) {
                applicationLabel = pm.getApplicationLabel(applicationInfo);
            }
            if (applicationLabel != null) {
                profile.setAppName(applicationLabel.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            log.log('e', "could not retrieve PackageInfo for package %s", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            log.log('e', "could not found resource string for app label");
        }
    }

    /**
     * Physical size in inches is pixels divided by dots per inch on each axis: 1080 px at 400 xdpi
     * is 2.7 and 1920 px at 400 ydpi is 4.8, so the diagonal is sqrt(2.7^2 + 4.8^2), about 5.51.
     * These figures use the default display's metrics, not the real size.
     */
    private static void setScreenMetrics(DeviceInfo profile, WindowManager windowManager) {
        Display wmDefaultDisplay = null;
        if (windowManager != null) {
            wmDefaultDisplay = windowManager.getDefaultDisplay();
        }
        if (wmDefaultDisplay != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wmDefaultDisplay.getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float densityX = displayMetrics.xdpi;
            float densityY = displayMetrics.ydpi;
            double widthInches = width / densityX;
            double heightInches = height / densityY;

            profile.setScreenHeight(roundToTwoDecimals(heightInches));
            profile.setScreenWidth(roundToTwoDecimals(widthInches));

            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

            profile.setScreenSize(roundToTwoDecimals(diagonalInches));
        } else {
            log.log('e', "failed to retrieve window Manager");
        }
    }

    /**
     * Writes "appLaunched" and the per-version key only when they are absent, so repeated calls
     * change nothing. Does nothing until a profile exists, because the version key needs
     * profile.getAppVersion().
     */
    public static void recordLaunch(ConfigStore configStore) {
        if(profile==null){
            return;
        }
        //check if first launch and report - setting to true will be idempotent operation
        String appLaunched = configStore.getString("appLaunched");
        if(appLaunched==null){
            configStore.putString("appLaunched",Boolean.TRUE.toString());
        }
        String appLaunchedVersion = configStore.getString("appLaunchedVersion"+profile.getAppVersion());
        if(appLaunchedVersion ==null){
            configStore.putString("appLaunchedVersion"+profile.getAppVersion(),Boolean.TRUE.toString());
        }
    }

    /**
     * Returns true only when the command starts and prints at least one line on standard output;
     * any Throwable, including one from a missing binary, counts as false. The process is
     * destroyed in every case.
     */
    private static boolean runCommandHasOutput(String command) {
        Process process = null;
        BufferedReader reader = null;

        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            return reader.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    log.log('e', "Failed closing stream", e);
                }
            }
        }
    }

    /**
     * Falls back to DENSITY_XHIGH when resources or display metrics are unavailable; the result is
     * stored as the profile's sample rate.
     */
    private static int getDensityDpi(Context context) {
        int densityDpi = DisplayMetrics.DENSITY_XHIGH;        // Default value

        Resources resources = context.getResources();
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
                densityDpi = displayMetrics.densityDpi;
            }
        }

        return densityDpi;
    }

    private static String getDeviceProperty(String propertyName) {
        Properties properties = loadSystemProperties();

        return properties.getProperty(propertyName);
    }


    private static Properties loadSystemProperties() {

        Properties properties = new Properties();
        Process process = null;
        BufferedReader buf = null;
        // Matches getprop lines of the form "[key]: [value]" and captures the key and the value;
        // lines with an empty value or any other shape are skipped. On failure the error is logged
        // and the entries parsed so far are returned, possibly none.
        final Pattern pattern = Pattern.compile("^\\[(.+)\\]:.*\\[(.+?)\\]$");

        try {
            process = Runtime.getRuntime().exec("getprop");

            buf = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = buf.readLine()) != null) {
                final Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    properties.put(matcher.group(1), matcher.group(2));
                }
            }
        } catch (Exception e) {
            log.log('e', "getDeviceProperties", e);
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    log.log('e', "Failed closing stream", e);
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        return properties;
    }


    /**
     * Updates only the values that can change while the app runs: resolution, connection and
     * screen metrics.
     */
    private static void refreshProfile(WindowManager windowManager, Context context) {
        Point screenSize = getRealScreenSize(windowManager, context);
        profile.setScreenResolution(screenSize);
        profile.setConnection(AppUtils.getConnection(context));
        profile.setConnectionSubType(AppUtils.getConnectionSubType(context));
        setScreenMetrics(profile, windowManager);
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * OrientationUtils turns the default display's rotation constant into a name.
     */
    private static String getScreenRotation(Context context) {
        WindowManager manager = getWindowManager(context);

        return OrientationUtils.alternateOrientationName(manager.getDefaultDisplay().getRotation());
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static String getModel() {
        return Build.MODEL;
    }

    /**
     * Unlike getDeviceProfile, rebuilds every field including the launch flags, but only when a
     * profile already exists; otherwise nothing happens.
     */
    public static synchronized void refresh(Context context) {
        if (profile != null) {
            WindowManager windowManager = getWindowManager(context);
            populateProfile(context, windowManager);
        }
    }


    /**
     * Checks the Build model, manufacturer, brand, device and product strings for emulator
     * markers; an exception is logged and treated as not an emulator.
     */
    private static boolean isEmulator() {
        try {
            boolean isEmulator = false;
            if (Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion"))
                isEmulator = true;

            else if ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT))
                isEmulator = true;
            return isEmulator;
        } catch (Exception e) {
            log.log('e', "Failed checking if device is emulator", e);
        }
        return false;
    }

    /**
     * Checks for an emulator first, then the listed su and Superuser paths, returning true on the
     * first that exists; exceptions for a single path are logged and that path is skipped. Finally
     * three forms of "which su" are run, stopping at the first that prints output.
     */
    private static boolean isRooted() {
        // Emulators are never reported as rooted
        if (isEmulator()) return false;
        String[] knownPatches = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (String path : knownPatches) {
            try {
                File file = new File(path);
                if (file != null && file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                log.log('e', "exception while trying to check existence of file %s", e, path);
            }
        }
        return runCommandHasOutput("/system/xbin/which su") || runCommandHasOutput("/system/bin/which su") || runCommandHasOutput("which su");
    }
}
