/*
 * Reads the device's last known position and copies its coordinates into a DeviceInfo.
 * fetchLocation checks the fine-location permission, then walks the enabled providers and returns
 * the first cached fix it finds. populateLocation leaves the object unchanged whenever that yields
 * null. No fresh location request is made, so the result can be stale or absent.
 */
package com.soltefen.mobile.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.view2.PermissionChecker;

import java.util.List;

public class LocationFetcher {

    private final Logger logger = LogFactory.getLogger(LocationFetcher.class);

    private Location fetchLocation(Context context, PermissionChecker permissionChecker) {
        if (!permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            logger.log('i', "Application doesn't have %S permission", Manifest.permission.ACCESS_FINE_LOCATION);
            return null;
        }

        logger.log('i', "Application has %s permission, fetching location info.", Manifest.permission.ACCESS_FINE_LOCATION);

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Passing true limits the list to providers that are currently enabled.
        List<String> providers = manager.getProviders(true);
        if (providers == null || providers.size() == 0) {
            logger.log('w', "No enabled providers, location info won't be fetched");
            return null;
        }

        for (String provider : providers) {
            // The passive provider only relays fixes obtained by other providers, so it is
            // skipped.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }

            // Provider order decides which fix wins: the first non-null cached location is
            // returned even if a later provider holds a newer one.
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                logger.log('i', "Fetched location object %s using provider %s", location, provider);
                return location;
            }
        }
        logger.log('w', "Failed to fetched location object");
        return null;
    }

    public void populateLocation(DeviceInfo deviceInfo, Context context, PermissionChecker permissionChecker) {
        Location location = fetchLocation(context, permissionChecker);

        if (location != null) {
            deviceInfo.setLongitude(location.getLongitude());
            deviceInfo.setLatitude(location.getLatitude());
        }
    }
}
