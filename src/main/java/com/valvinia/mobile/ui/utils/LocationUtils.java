/*
 * Finds the device's last known position and measures straight-line distances from it to bank
 * branches whose coordinates arrive as decimal strings. getLocationData picks one fix from the
 * providers' cached last-known locations. getDistanceStr, sortBranchList and the single-branch
 * calculateDistance call getLocationData themselves, while the list calculateDistance and
 * getDistance take their positions from the caller. Distances come from Location.distanceTo in
 * meters and are turned into display text by getLocationMsg or getCashBackLocationMsg, both of
 * which cut decimals through roundDouble. The class keeps no state between calls beyond its static
 * final constants.
 */
package com.valvinia.mobile.ui.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.bean.BranchListDistanceComparator;
import com.valvinia.mobile.ui.bean.BranchListDistanceItem;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.maps.model.LatLng;
import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.BranchListItem;
import com.branotec.entities.transaction.BranchListSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationUtils {
    /**
     * Constants for location update parameters
     */
    public static final int MILLISECONDS_PER_SECOND = 1000;

    // The update interval
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;

    // A fast interval ceiling
    public static final int FAST_CEILING_IN_SECONDS = 1;

    // Update interval in milliseconds
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    // A fast ceiling of update intervals
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
            MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;
    public static final String KEY_UPDATES_REQUESTED =
            "com.valvinia.mobile.ui.utils.location.KEY_UPDATES_REQUESTED";
    public static final String EMPTY_STRING = new String();

    /**
     * get user location latitude and longitude
     *
     * @param ctx
     * @return
     */
    public static Location getLocationData(Context ctx) {
        // Stays null when neither the GPS nor the network provider is enabled, or when no provider
        // has a cached fix; getDistanceStr and getDistance check for that null.
        Location loc = null;
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The enabled check only gates the search: the loop below asks every provider the manager
        // lists, enabled or not, for its cached fix.
        if (isGPSEnabled || isNetworkEnabled) {
            boolean first = true;
            float latestAccuracy = 0;
            // mostUpdatedTime is set once from the first non-null fix and not changed afterwards,
            // so later fixes are compared with that first fix, while bestUpdatedTime follows the
            // current choice.
            long mostUpdatedTime = 0, bestUpdatedTime = 0;
            List<String> matchingProviders = locationManager.getAllProviders();
            for (String prov : matchingProviders) {
                LogUtils.d("branch", prov);
                Location beforeLoc = locationManager.getLastKnownLocation(prov);
                if (beforeLoc != null) {
                    // The first non-null fix seeds the choice; the checks below then leave it in
                    // place, because its time equals mostUpdatedTime.
                    if (first) {
                        loc = beforeLoc;
                        latestAccuracy = beforeLoc.getAccuracy();
                        bestUpdatedTime = beforeLoc.getTime();
                        mostUpdatedTime = bestUpdatedTime;
                        first = false;
                    }
                    float accuracy = beforeLoc.getAccuracy();
                    long updatedTime = beforeLoc.getTime();
                    // A later fix replaces the choice only if it is newer than the first fix and
                    // more accurate than the current choice. Example: first fix t=100 acc 50;
                    // t=200 acc 20 is taken; then t=150 acc 10 is also taken, since 150>100 and
                    // 10<20.
                    if (updatedTime > mostUpdatedTime && accuracy < latestAccuracy) {
                        latestAccuracy = accuracy;
                        bestUpdatedTime = updatedTime;
                        loc = beforeLoc;
                    } else if (updatedTime < mostUpdatedTime && latestAccuracy == Float.MAX_VALUE && updatedTime > bestUpdatedTime) {
                        // Reached for fixes older than the first one, and only while the chosen
                        // accuracy is exactly Float.MAX_VALUE; among those the newer fix wins and
                        // the recorded accuracy is left as it was.
                        bestUpdatedTime = updatedTime;
                        loc = beforeLoc;
                    }
                }
            }
            LogUtils.d("branch", "before location : " + loc);
        }
        return loc;
    }

    /**
     * Returns the branch nearest to the given location, with its distance in meters, its snif
     * number and the formatted message. With a null location, or no branch holding both
     * coordinates, the distance stays -1, the snif number stays "" and the message is built from
     * -1. Coordinates that Double.valueOf cannot parse throw NumberFormatException out of the
     * method.
     */
    public static LocationData calculateDistance(Context ctx, BranchListSummary BranchListSummary, Location location) {
        // Dividing degrees by this factor converts them to radians for the haversine terms below.
        double pk = (180.f / Math.PI);

        // -1 in distanceSoFar marks that no branch has been measured yet.
        double distance = -1, a1, a2, b1, b2, distanceSoFar = -1;
        String sniff = "";
        for (int i = 0; i < BranchListSummary.getBranchInfoList().size(); i++) {
            BranchListItem branchListItem = BranchListSummary.getBranchInfoList().get(i);
            // Branches missing either coordinate are skipped, and a null location skips every
            // branch.
            if (!TextUtils.isEmpty(branchListItem.getLatitude()) && !TextUtils.isEmpty(branchListItem.getLongitude()) && location != null) {
                a1 = Double.valueOf(branchListItem.getLatitude()) / pk;
                a2 = Double.valueOf(branchListItem.getLongitude()) / pk;
                b1 = location.getLatitude() / pk;
                b2 = location.getLongitude() / pk;

                // haversine distance (the result below is taken from Android instead)
                double sinLat = Math.sin((a1 - b1) / 2);
                double sinLon = Math.sin((a2 - b2) / 2);
                double tt = 2 * Math.asin(Math.sqrt(sinLat * sinLat + Math.cos(a1) * Math.cos(b1) * sinLon * sinLon));
                distance = 6371000 * tt;
                //start using android
                Location snifLocation = new Location("");
                snifLocation.setLatitude(Double.valueOf(branchListItem.getLatitude()));
                snifLocation.setLongitude(Double.valueOf(branchListItem.getLongitude()));
                float distanceFloat = location.distanceTo(snifLocation);
                // The first measured branch is always taken. After that only a strictly shorter
                // distance replaces it, so on a tie the earlier branch in the list wins.
                if (distanceSoFar == -1 || distanceFloat < distanceSoFar) {
                    distanceSoFar = distanceFloat;
                    sniff = branchListItem.getSnifNumber();
                }
            }
        }
        return new LocationData(distanceSoFar, sniff, getLocationMsg(ctx, distanceSoFar));
    }

    /**
     * Returns 0 when either location is null; otherwise returns the distance in meters from
     * distanceTo.
     */
    public static float getDistance(Location snifsLocation, Location myLocation) {
        float distanceFloat = 0;
        if (snifsLocation != null && myLocation != null) {
            distanceFloat = snifsLocation.distanceTo(myLocation);
        }
        return distanceFloat;
    }

    /**
     * Looks up the current position itself and returns the formatted distance, or "" when the
     * branch lacks a coordinate or no position is found. Unparsable coordinates throw
     * NumberFormatException to the caller.
     */
    public static String getDistanceStr(Context ctx, BranchDetails branch) {
        String distanceStr = "";
        if (!TextUtils.isEmpty(branch.getLatitude()) && !TextUtils.isEmpty(branch.getLongitude())) {
            Location loc = getLocationData(ctx);
            if (loc != null) {
                //start using android
                Location snifLocation = new Location("");
                snifLocation.setLatitude(Double.valueOf(branch.getLatitude()));
                snifLocation.setLongitude(Double.valueOf(branch.getLongitude()));
                float distance = loc.distanceTo(snifLocation);
                distanceStr = getLocationMsg(ctx, distance);
            }
        }
        return distanceStr;
    }

    /**
     * Distances above 1000 meters are shown in kilometers and anything else in meters, both cut to
     * two decimals by roundDouble and printed in Java's double-to-string form. Example: 1500.789
     * becomes 1.500789, then 1.5 followed by the km string; exactly 1000 stays as 1000.0 with the
     * meter string.
     */
    public static String getLocationMsg(Context ctx, double locationUserBranchDistance) {
        String lastUnits = "";
        if (locationUserBranchDistance > 1000) {
            locationUserBranchDistance = locationUserBranchDistance / 1000;
            lastUnits = ctx.getResources().getString(R.string.login_distance_unit_km);
        } else {
            lastUnits = ctx.getResources().getString(R.string.login_distance_unit_meter);
        }
        locationUserBranchDistance = roundDouble(locationUserBranchDistance, 2);
        return locationUserBranchDistance + " " + lastUnits;
    }

    /**
     * Kilometer handling matches getLocationMsg, but meter distances are cast to int, which drops
     * the fraction: 742.9 becomes 742 with the meter string.
     */
    public static String getCashBackLocationMsg(Context ctx, double locationUserBranchDistance) {
        String lastUnits = "";
        String returnResult;
        if (locationUserBranchDistance > 1000) {
            lastUnits = ctx.getResources().getString(R.string.login_distance_unit_km);
            locationUserBranchDistance = locationUserBranchDistance / 1000;
            locationUserBranchDistance = roundDouble(locationUserBranchDistance, 2);
            returnResult = locationUserBranchDistance + " " + lastUnits;
        } else {
            lastUnits = ctx.getResources().getString(R.string.login_distance_unit_meter);
            int locationUserBranchDistanceInt = (int) locationUserBranchDistance;
            returnResult = locationUserBranchDistanceInt + " " + lastUnits;
        }
        return returnResult;
    }

    /**
     * Cuts Rval to Rpl decimals with Math.floor rather than rounding to nearest. Example: 999.999
     * at 2 places gives floor(99999.9)=99999, then 999.99. For negative input floor moves away
     * from zero, so -1.234 gives -1.24.
     */
    private static double roundDouble(double Rval, int Rpl) {
        double p = (float) Math.pow(10, Rpl);
        double tmp = Math.floor(Rval * p);
        return tmp / p;
    }


    /**
     * Rebuilds the summary's branch list in place, ordered by BranchListDistanceComparator over
     * distances from the current position, and returns the same summary object. Branches without
     * both coordinates are left out of the rebuilt list, so if none has coordinates the list ends
     * empty.
     */
    public static BranchListSummary sortBranchList(Context ctx, BranchListSummary BranchListSummary) {
        List<BranchListDistanceItem> BranchListDistanceSummary = new ArrayList();
        try {
            // A null position makes distanceTo throw at the first branch with coordinates, and the
            // catch below logs it.
            Location locationUser = getLocationData(ctx);
            for (int i = 0; i < BranchListSummary.getBranchInfoList().size(); i++) {
                BranchListItem branchListItem = BranchListSummary.getBranchInfoList().get(i);
                if (!TextUtils.isEmpty(branchListItem.getLatitude()) && !TextUtils.isEmpty(branchListItem.getLongitude())) {
                    Location locationBranch = new Location("");
                    locationBranch.setLatitude(Double.valueOf(branchListItem.getLatitude()));
                    locationBranch.setLongitude(Double.valueOf(branchListItem.getLongitude()));
                    float distanceFloat = locationUser.distanceTo(locationBranch);
                    BranchListDistanceItem BranchItem = new BranchListDistanceItem(
                            BranchListSummary.getBranchInfoList().get(i).getAddressString(),
                            BranchListSummary.getBranchInfoList().get(i).getCity(),
                            BranchListSummary.getBranchInfoList().get(i).getHouseNum(),
                            BranchListSummary.getBranchInfoList().get(i).getLatitude(),
                            BranchListSummary.getBranchInfoList().get(i).getLongitude(),
                            BranchListSummary.getBranchInfoList().get(i).getShemSnif(),
                            BranchListSummary.getBranchInfoList().get(i).getSnifNumber(),
                            BranchListSummary.getBranchInfoList().get(i).getStreet(),
                            BranchListSummary.getBranchInfoList().get(i).getWithdrawSms());
                    BranchItem.setDistance(distanceFloat);
                    BranchListDistanceSummary.add(BranchItem);
                }
            }
            BranchListDistanceComparator branchListDistanceComparator = new BranchListDistanceComparator();
            Collections.sort(BranchListDistanceSummary, branchListDistanceComparator);
            // The list is cleared only after every item has been measured and sorted, so an
            // exception in the loop above leaves the original list intact.
            BranchListSummary.getBranchInfoList().clear();
            for (BranchListDistanceItem branchItem : BranchListDistanceSummary) {
                // Each added item carries the distance set above and is placed in the same list
                // object the summary holds.
                BranchListSummary.getBranchInfoList().add(branchItem);
            }

        } catch (Exception e) {
            LogUtils.d("LocationUtils",   e.getMessage());
        }
        return BranchListSummary;

    }

    /**
     * Measures from the current position to one branch. Returns 0 when the branch is null, its
     * latitude is null, no position is found, or the coordinates can't be parsed. A null longitude
     * with a set latitude also ends in the catch, because Double.valueOf throws on it.
     */
    public static float calculateDistance(Context ctx, BranchListItem branchInfo) {
        float distanceFloat = 0;
        Location loc = getLocationData(ctx);
        //start using android
        Location snifLocation = new Location("");
        if (branchInfo != null && branchInfo.getLatitude() != null) {
            try {
                snifLocation.setLatitude(Double.valueOf(branchInfo.getLatitude()));
                snifLocation.setLongitude(Double.valueOf(branchInfo.getLongitude()));
                distanceFloat = getDistance(snifLocation, loc);
            } catch (Exception e) {
                // unparsable coordinates, distance stays 0
            }
        }

        return distanceFloat;
    }

    /**
     * Formats the pair through the latitude_longitude string resource; a null location yields
     * EMPTY_STRING instead.
     */
    public static String getLatLng(Context context, Location location) {
        if (location != null) {
            return context.getString(R.string.latitude_longitude, location.getLatitude(), location.getLongitude());
        }
        return EMPTY_STRING;
    }


    /**
     * Converts the location to a maps LatLng, or returns null for a null location.
     */
    public static LatLng getLatLng(Location location) {
        LatLng latLng = null;
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        return latLng;
    }
}
