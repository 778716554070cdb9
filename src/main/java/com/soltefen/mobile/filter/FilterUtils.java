/*
 * Provides device-attribute lookup and the operators that filters use. getDeviceValue builds a
 * case-insensitive attribute map from the first DeviceInfo it sees and keeps it in a static field.
 * Later calls read that map whatever info they are passed. Each Operator compares a configured
 * value with a device value, and its branch depends on their runtime types: strings, numbers,
 * Version or collections. LogicalOperator names how NestedFilter combines its children.
 */
package com.soltefen.mobile.filter;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class FilterUtils {

	private static final Logger _logger = LogFactory.getLogger(FilterUtils.class);
    /**
     * Stays null until the first lookup. After that, every lookup reads from the stored
     * attributes, so device values that change later are not seen unless this field is reset.
     */
    public static DeviceAttributes deviceAttributes;

    public static Object getDeviceValue(com.soltefen.mobile.payload.DeviceInfo info, String key){

        // device attributes are collected once and cached for later lookups
        if(deviceAttributes == null) {
            Version v;
            try{
                // An OS version that cannot be parsed is stored as null. A single-part string such
                // as "abc" reaches strict parseInt and throws here. Version operators then fall
                // through to their other branches.
                v = new Version(info.getOsVersion());
            } catch (RuntimeException e){
                _logger.log('w',"Device os version %s is unexpected as legit version for device %s, filtering based osVersion is not supported",info.getOsVersion(),info);
                v = null;
            }
            deviceAttributes = new DeviceAttributes(
                info.getManufacturer(),
                info.getOsName(),
                info.getModel(),
                info.getConnectionName(),
                info.getCore(),
                info.getRam(),
                info.getPerformanceGrade(),
                v);
        }

        // Keys ignore case, so "OSNAME" and "osName" find the same value. Unknown keys give null.
        return deviceAttributes.getAttribute(key);
    }

    public static boolean isVersionValue(Object value) {
        return isVersion(value);
    }

    public static boolean areStrings(Object value, Object otherValue) {
        return bothStrings(value,otherValue);
    }

    public static boolean containsString(Collection<String> value, String otherValue) {
        return containsIgnoreCase(value, otherValue);
    }

    public static boolean isStringValue(Object value) {
        return isString(value);
    }

    public static boolean areNumbers(Object value, Object otherValue) {
        return bothNumbers(value, otherValue);
    }


    public interface OperandMatcher {
        boolean matches(Object value, Object otherValue);
    }
    public enum LogicalOperator {and,or,xor}

    public enum Operator implements OperandMatcher {

        /**
         * Comparison order is: strings ignoring case first, then a device Version against the
         * configured value parsed as a Version (so "2.3" equals 2.3.0), and finally equals on the
         * configured value.
         */
        eq {
            @Override
            public boolean matches(Object value, Object otherValue) {
                // Note : if 'otherValue' is null (for example if device.osName doesn't exist) we don't want to fail
                if(areStrings(value,otherValue)) {
                    return ((String) value).equalsIgnoreCase((String) otherValue);
                }
                else if (isVersionValue(otherValue)) {
                    Version device = Version.parse(value);
                    return ((Version)otherValue).compareTo(device) == 0;
                }
                return value.equals(otherValue);
            }
        } ,
        /**
         * Any type mismatch that eq rejects counts as not equal here.
         */
        nq {
            @Override
            public boolean matches(Object value, Object otherValue) {
                return !eq.matches(value,otherValue);
            }
        },
        gt {
            @Override
            public boolean matches(Object value, Object otherValue) {
                if (areNumbers(value, otherValue)) {
                    // True when the device value is greater than the configured one. Example:
                    // configured 2 and device 3 gives true.
                    return ((Number)otherValue).doubleValue() > ((Number)value).doubleValue();
                }
                else if(isVersionValue(otherValue)) {
                    // The configured value must be a String or a Number, because parse casts
                    // anything else to Number.
                    Version device = Version.parse(value);
                    return ((Version)otherValue).compareTo(device)>0;
                }
                            // A non-numeric, non-version pair never matches.
                            return false;
            }
        } ,
        lt {
            @Override
            public boolean matches(Object value, Object otherValue) {
                if (areNumbers(value, otherValue)) {
                    // True when the device value is below the configured one.
                    return ((Number)otherValue).doubleValue() < ((Number)value).doubleValue();
                }
                else if(isVersionValue(otherValue)) {
                    Version device = Version.parse(value);
                    return ((Version)otherValue).compareTo(device)<0;
                }
                return false;
            }
        } ,
        s {
            @Override
            public boolean matches(Object value, Object otherValue) {
                // Device string starts with the configured string. Unlike eq, case matters.
                return areStrings(value, otherValue) && ((String)otherValue).startsWith((String)value);
            }
        } ,
        c {
            @Override
            public boolean matches(Object value, Object otherValue) {
                if (areStrings(value, otherValue)) {
                    // Configured string is a substring of the device string, case-sensitive.
                    return ((String)otherValue).contains((String)value);
                }
                else if (value instanceof Collection && isVersionValue(otherValue)) {
                    // Each configured element becomes a Version, and contains uses Version.equals.
                    // So a list entry "7" matches a device version 7.0.
                    Collection<Version> versions = Version.parseAll((Collection)value);
                    return versions.contains(otherValue);
                }
                else if (value instanceof Collection) {
                    if(isStringValue(otherValue)){
                        // String membership ignores case: ["Samsung"] contains "samsung".
                        return containsString((Collection<String>)value, (String)otherValue);
                    }
                    else {
                        // Any other element type uses plain equals, for example numbers against
                        // ram.
                        return ((Collection<?>) value).contains(otherValue);
                    }
                }
                return false;
            }
        };

        Operator() {}

    }

    private static boolean containsIgnoreCase(Collection<String> list, String input) {
        for (String other : list) {
            if (other.equalsIgnoreCase(input)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNumber(Object value) {
        return value instanceof Number;
    }

    private static boolean bothNumbers(Object value, Object otherValue) {
        return isNumber(value) && isNumber(otherValue);
    }


    private static boolean isString(Object value) {
        return value instanceof String;
    }

    private static boolean bothStrings(Object value, Object otherValue) {
        return isString(value) && isString(otherValue);
    }


    private static boolean isVersion(Object value) {
        return value instanceof Version;
    }


    public static class DeviceAttributes {
        /**
         * CASE_INSENSITIVE_ORDER makes the keys case-insensitive.
         */
        private final Map<String, Object> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public DeviceAttributes(String manufacturer,String osName ,String model , String connection,String core,int ram, Object performanceGrade ,Version osVersion) {
            this.attributes.put("manufacturer", manufacturer);
            this.attributes.put("osName", osName);
            this.attributes.put("model", model);
            this.attributes.put("connection", connection);
            this.attributes.put("core",core);
            // ram is boxed to Integer, so the numeric operators can compare it.
            this.attributes.put("ram", ram);
            this.attributes.put("performanceGrade",performanceGrade);
            this.attributes.put("osVersion", osVersion);
        }

        public Object getAttribute(String key) {
            return attributes.get(key);
        }
    }

}
