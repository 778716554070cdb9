package com.soltefen.mobile.util;

import android.text.TextUtils;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParams {
    private static final Logger logger = LogFactory.getLogger(UrlParams.class);
    private static final byte[] AMPERSAND = {38};
    private static final String charsetName;
    static {
        charsetName = Charset.forName("UTF-8").displayName();
    }

    /**
     * Returns decoded key-value pairs in query order. Empty input, or input with no '=', gives an
     * empty map.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new LinkedHashMap<String, String>();

        if (TextUtils.isEmpty(query)) {
            return result;
        }

        // Text up to the first '?' is dropped only when '?' is not the first character. A leading
        // '?' stays on the first key.
        int offset = query.indexOf('?');

        if (offset > 0) {
            query = query.substring(offset + 1);
        }

        if (!query.contains("=")) {
            return result;
        }

        String[] arr = query.split("&");

        for (String s : arr) {
            String pair[] = s.split("=");
            try {
                // Skips pairs without exactly one '=' or with an empty side, such as "a=", "=1"
                // and "a=b=c". A later duplicate key overwrites the earlier value.
                if (pair.length != 2 || TextUtils.isEmpty(pair[0]) || TextUtils.isEmpty(pair[1])) {
                    continue;
                }

                pair[0] = pair[0].replace("&", "");
                pair[1] = pair[1].replace("&", "");

                if (TextUtils.isEmpty(pair[0]) || TextUtils.isEmpty(pair[1])) {
                    continue;
                }

                result.put(URLDecoder.decode(pair[0], charsetName), URLDecoder.decode(pair[1], charsetName));
            } catch (Exception e) {
                // A malformed percent escape drops only that pair.
                logger.log('e', "failed to parse pair=%s", e, s);
            }

        }

        return result;
    }

    private static byte[] valueFrom(byte[] content, int valueStart) {
        // When fewer than two bytes remain from valueStart, the result is empty.
        if (content == null || content.length < (valueStart + 2)) {
            return new byte[0];
        }

        int endValue = ByteArrays.indexOfFrom(content, AMPERSAND, valueStart);
        if (endValue == -1) {
            endValue = content.length;
        }

        byte[] result;
        if (endValue > valueStart) {
            //the plus 1 is to skip the = sign - that's it's the delimiter
            result = Arrays.copyOfRange(content, valueStart + 1, endValue);
        } else {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Extracts the value that follows the given key in an HTTP payload.
     *
     * @param content     byte array of the original content of the HTTP
     * @param lineBR      the key that should be searched
     * @param maxValueLen the maximal length of the returned value
     * @return byte array out of all byte between this key and the next delimiter (& or end of line)
     */
    public static byte[] extractValue(byte[] content, byte[] lineBR, int maxValueLen) {
        byte[] result;
        int indexStart = ByteArrays.indexOf(content, lineBR);
        // valueStart points just past the key, and valueFrom then skips one delimiter byte. For
        // example, key "id" in "id=42&x=1" gives "42", cut to maxValueLen bytes.
        int valueStart = indexStart + lineBR.length;
        if (indexStart >= 0 && valueStart < content.length) {
            result = valueFrom(content, valueStart);
            if (result.length > 0) {
                //limit length if needed
                if (result.length > maxValueLen) {
                    result = Arrays.copyOfRange(result, 0, maxValueLen);
                }
            }
        } else {
            result = new byte[0];
        }

        return result;
    }
}
