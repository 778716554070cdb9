/*
 * Byte-array helpers: a forward search for a pattern within a window of start positions, wrappers
 * that search from an index or test for presence, a check that several patterns sit at given
 * offsets, and a first-element accessor for collections.
 */
package com.soltefen.mobile.util;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ByteArrays {

    private static final Logger logger = LogFactory.getLogger(ByteArrays.class);


    public static int indexOf(byte[] byteArray, byte[] filterByteArray) {
        return indexOfFrom(byteArray, filterByteArray, 0);
    }


    public static int indexOfFrom(byte[] byteArray, byte[] filterByteArray, int start) {
        return indexOfRange(byteArray, filterByteArray, start, byteArray.length);
    }


    /**
     * A List returns index 0; any other collection returns its iterator's first element, so the
     * result follows that collection's order.
     */
    public static <T> T firstElement(Collection<T> collection) {
        if (collection.isEmpty()) {
            return null;
        }

        return (collection instanceof List) ? (((List<T>) collection).get(0)) : collection.iterator().next();
    }


    /**
     * Needs exactly num patterns, taken in iteration order. Pattern i must equal bArray from
     * indexStart[i] for indexLength[i] bytes.
     */
    public static boolean matchesAt(Collection<byte[]> collection, byte[] bArray, int[] indexStart, int[] indexLength, int num) {

        if (collection == null || collection.size() == 0 || bArray == null || indexStart.length < num || indexLength.length < num) {
            logger.log('e', "wrong inputs, collection=%s, indexStart=%s, indexLength=%s, content=%s", collection, indexStart, indexLength, logger.toString(bArray));
            return false;
        }


        if (collection.size() != num) {
            return false;
        }

        Iterator<byte[]> iterator = collection.iterator();

        for (int i = 0; i < num; i++) {
            byte[] rqvs = iterator.next();
            int start = indexStart[i];

            // The compared span must fit inside bArray; e.g. start 8 with length 4 needs at least
            // 12 bytes.
            if ((bArray.length < start + indexLength[i])) {
                logger.log('e', "wrong input i=%d, content.length=%d, indexStart=%d, indexLength=%d", i, bArray.length, start, indexLength[i]);
                return false;

            }

            for (int j = 0; j < indexLength[i]; j++) {
                if (rqvs[j] != bArray[start + j]) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * separatorSpot acts as a length: match starts are tried from offset up to offset plus
     * separatorSpot, exclusive.
     */
    public static boolean contains(byte[] byteArray, byte[] pattern, int offset, int separatorSpot) {
        return indexOfRange(byteArray, pattern, offset, separatorSpot + offset) >= 0;
    }

    public static int indexOfRange(byte[] byteArray, byte[] filter, int offset, int end) {

        // An empty array or an empty pattern never matches and gives -1.
        if (byteArray.length == 0 || filter.length == 0) {
            return -1;
        }

        if (filter.length > byteArray.length) {
            return -1;
        }

        int ch = filter[0];
        boolean matchFound;

        // end limits only where a match may start; the match may run past end but not past the
        // array, which the inner check guards. E.g. searching {2,3} in {1,2,3} from 0 to 3 gives
        // 1.
        for (int i = offset; i < end; i++) {

            if (byteArray[i] == ch) {
                matchFound = true;
                for (int j = 0; j < filter.length; j++) {
                    if (byteArray.length <= (i + j) || filter[j] != byteArray[i + j]) {
                        matchFound = false;
                        break;
                    }
                }

                if (matchFound) {
                    return i;
                }
            }

        }

        return -1;
    }
}
