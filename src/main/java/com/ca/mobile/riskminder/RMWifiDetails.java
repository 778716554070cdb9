/*
 * Gathers Wi-Fi details from Android's WifiManager into a JSONObject. It records whether Wi-Fi is
 * on, the MAC and IP addresses, and the netmask, gateway and broadcast addresses from DHCP, all
 * formatted by intToIP. Each Attributes constant carries an enabled flag, and a disabled key gets
 * "__SDK_DISABLED__" in place of data; MAC and IP have no such switch. A SecurityException gives
 * getDummyJSON output filled with NULL, and a JSON failure becomes RMError 1007. The IP is kept in
 * a static field shared by all instances and overwritten by each getDetails call.
 */
package com.ca.mobile.riskminder;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONException;
import org.json.JSONObject;

class RMWifiDetails {

    /**
     * Each constant's isEnabled starts true, and disable() only ever sets it to false. Enum
     * constants are singletons, so disabling one affects every later getDetails and getDummyJSON
     * call in the process.
     */
    public enum Attributes {
        CONNECTED("connected"), NETMASK("netmaskAddress"), GATEWAY("gatewayAddress"), BROADCAST("broadcastAddress");
        String displayString;
        boolean isEnabled;

        Attributes(String id) {
            this.displayString = id;
            this.isEnabled = true;
        }

        public void disable(){
            isEnabled = false;
        }
    }
    
    /**
     * These keys must match the Attributes display strings, because getDetails writes with these
     * constants while getDummyJSON writes with displayString.
     */
    static String MAC_ADDRESS = "macAddress";
    static String IP_ADDRESS = "ipAddress";
    static String CONNECTED = "connected";
    static String NETMASK = "netmaskAddress";
    static String BROADCAST = "broadcastAddress";
    static String GATEWAY = "gatewayAddress";
    /**
     * This is static and is reset at the start of every getDetails call, so it stays NULL when
     * Wi-Fi is off or no WifiInfo is returned.
     */
    static Object ipAddress = RMConstants.JSONKEYS.NULL;

    /**
     * Fills only the four Attributes keys, each enabled one with obj and each disabled one with
     * "__SDK_DISABLED__". The macAddress and ipAddress keys are left out.
     */
    public static JSONObject getDummyJSON (Object obj) throws RMError{
        JSONObject dnaDetails = new JSONObject();

        try {
            for (Attributes options : Attributes.values()) {
                dnaDetails.put(options.displayString, options.isEnabled ? obj : "__SDK_DISABLED__");
            }
        } catch (JSONException e) {
            RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details."
                    , e);
            throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        }
        return dnaDetails;
    }

    public JSONObject getDetails(Context owner) throws RMError {
        JSONObject result = new JSONObject();
        try {

            Object macAddress = RMConstants.JSONKEYS.NULL;
            ipAddress = RMConstants.JSONKEYS.NULL;
            final WifiManager manager = (WifiManager) owner.getSystemService(Context.WIFI_SERVICE);

            final WifiInfo wifiInfo = manager.getConnectionInfo();
            if (Attributes.CONNECTED.isEnabled) {
                // The value comes from isWifiEnabled, so it says whether the Wi-Fi radio is on,
                // not whether a network is joined.
                result.put(CONNECTED, manager.isWifiEnabled());
            } else{
                result.put(CONNECTED, "__SDK_DISABLED__");
            }

            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
                // With Wi-Fi off, ipAddress keeps the NULL set at the start of this call.
                if(manager.isWifiEnabled()) {
                    ipAddress = intToIP(wifiInfo.getIpAddress());
                }

                // Null and empty strings both become NULL, so callers see a single absent marker.
                if (macAddress == null || macAddress.toString().isEmpty()){
                    macAddress = RMConstants.JSONKEYS.NULL;
                }
                if(ipAddress == null || ipAddress.toString().isEmpty()){
                    ipAddress = RMConstants.JSONKEYS.NULL;
                }
            }
            else {
                RMDebugLog.d("Exception while extracting wifi Mac Address and IP Address");
            }
            result.put(MAC_ADDRESS, macAddress);
            result.put(IP_ADDRESS, ipAddress);

            Object netmask = RMConstants.JSONKEYS.NULL;
            Object gateway = RMConstants.JSONKEYS.NULL;
            Object broadcast = RMConstants.JSONKEYS.NULL;

            // A null DhcpInfo leaves each enabled DHCP field at NULL, while disabled fields still
            // get the marker.
            DhcpInfo dhcpDetails = manager.getDhcpInfo();
            if (Attributes.NETMASK.isEnabled) {
                if (dhcpDetails != null) {
                    netmask = intToIP(dhcpDetails.netmask);
                }
            } else{
                    netmask = "__SDK_DISABLED__";
            }

            if (Attributes.GATEWAY.isEnabled) {
                if (dhcpDetails != null) {
                    gateway = intToIP(dhcpDetails.gateway);
                    if(gateway == null || gateway.toString().isEmpty()){
                        gateway = RMConstants.JSONKEYS.NULL;
                    }
                }
            } else{
                gateway = "__SDK_DISABLED__";
            }

            if (Attributes.BROADCAST.isEnabled) {
                if (dhcpDetails != null) {
                    broadcast = ((dhcpDetails.ipAddress
                            & dhcpDetails.netmask) | ~dhcpDetails.netmask);
                    // The int result was boxed into the Object, so this cast unboxes it before
                    // formatting.
                    broadcast = intToIP((int) broadcast);
                    if(broadcast == null || broadcast.toString().isEmpty()){
                        broadcast = RMConstants.JSONKEYS.NULL;
                    }
                }
            } else{
                broadcast = "__SDK_DISABLED__";
            }
            result.put(NETMASK, netmask);
            result.put(GATEWAY, gateway);
            result.put(BROADCAST, broadcast);
        } catch (SecurityException e) {
            RMDebugLog.d("ACCESS_WIFI_STATE Mandatory permissions are not given", e);
            // The dummy object replaces everything gathered so far, including any macAddress and
            // ipAddress already put.
            result = getDummyJSON(RMConstants.JSONKEYS.NULL);
        } catch (JSONException e) {
                RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details."
                        , e);
                // A JSON failure is rethrown as RMError 1007 instead of returning a partial
                // result.
                throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
        }
        
        return result;

    }

    public static Object intToIP(int address) {
        Object ipAddressString;
        try {
            ipAddressString = (address & 0xFF) + "." +
                    ((address >> 8) & 0xFF) + "." +
                    ((address >> 16) & 0xFF) + "." +
                    (address >> 24 & 0xFF);
            return ipAddressString;
        } catch (Exception e) {
            RMDebugLog.d("Exception while generating IP Address", e);
            return  RMConstants.JSONKEYS.NULL;
        }
    }
}
