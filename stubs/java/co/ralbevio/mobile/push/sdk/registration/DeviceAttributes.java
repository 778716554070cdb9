/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import co.ralbevio.mobile.push.sdk.api.attribute.Attribute;
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute;

/** The device and app facts sent with a registration. */
class DeviceAttributes {

    static List<Attribute> initAttributes(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        List<Attribute> attributes = new ArrayList<>();
        attributes.add(new StringAttribute("sdkVersion", co.ralbevio.mobile.push.sdk.api.MceSdk.getSdkVerNumber()));
        attributes.add(new StringAttribute("appVersion", String.valueOf(info.versionName)));
        attributes.add(new StringAttribute("osVersion", Build.VERSION.RELEASE));
        attributes.add(new StringAttribute("deviceModel", Build.MODEL));
        attributes.add(new StringAttribute("locale", Locale.getDefault().toString()));
        return attributes;
    }
}
