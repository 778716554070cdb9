/*
 * Represents a dotted numeric version whose comparison ignores trailing zeros. The constructor
 * splits on dots and pulls one integer from each part. compareTo walks the shared parts and then
 * checks the remaining parts for non-zero values. equals and hashCode agree with compareTo because
 * hashCode trims trailing zeros. parse and parseAll turn configuration values into versions.
 */
package com.soltefen.mobile.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version implements Comparable<Version>
{
    private Integer [] parts;

    private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");
    public Version(String version)
    {
        // Splits on a literal dot.
        String [] parts = version.split(Pattern.quote("."));
        this.parts = new Integer [parts.length];
        if(this.parts.length == 1){
            // A single part is parsed strictly, so "7" gives 7 and "7b" throws
            // NumberFormatException. Multiple parts are lenient: "4.4W" gives [4, 4], and "1.x"
            // gives [1, 0].
            this.parts[0] = Integer.parseInt(parts[0]);
        } else {

            for (int i = 0, partsLength = parts.length; i < partsLength; i++) {
                String part = parts[i];
                // take the first numeric run of the part that parses as an integer
                Matcher matcher = NUMBER_PATTERN.matcher(part);
                // A digit run too long for an int fails and the next run is tried. Example:
                // "99999999999a5" gives 5. A part with no usable run becomes 0.
                while (matcher.find()){
                    String digits = matcher.group(0);
                    try{
                        this.parts[i] = Integer.parseInt(digits);
                        break;
                    } catch (NumberFormatException ignore){}
                }
                if(this.parts[i] == null){
                    this.parts[i] = 0;
                }
            }
        }
    }

    public Version(Number version)
    {
        // Numbers go through toString: 7 gives [7], and 7.0 gives [7, 0], which compares equal to
        // 7.
        this(version.toString());
    }

    public static Version parse(Object version){
        if(version instanceof String){
            return new Version((String)version);
        }
        else {
            // Anything that is not a String is cast to Number, so other types throw
            // ClassCastException.
            return new Version((Number) version);
        }
    }

    public static Collection<Version> parseAll(Collection<?> version){
        ArrayList<Version> result = new ArrayList<>();
        for (Object o : version) {
            result.add(parse(o));
        }
        return result;
    }


    @Override
    public int compareTo(Version other)
    {
        Integer[] min;
        Integer[] max;
        int sign;

        // sign records which side has more parts. It is the result when the extra parts hold a
        // non-zero value.
        if(this.parts.length >= other.parts.length){
            min = other.parts;
            max = this.parts;
            sign = 1;
        } else {
            min = this.parts;
            max = other.parts;
            sign = -1;
        }

        int i;
        // The shared prefix decides first. Example: 2.4 against 2.3.9 returns 1 at the second
        // part.
        for (i = 0; i < min.length; i++) {
            if (this.parts[i] > other.parts[i]) {
                return 1;
            } else if (this.parts[i] < other.parts[i]) {
                return -1;
            }
        }

        // devices with 2.3 and filter 2.3.0 need to be handled as equal
        while(i < max.length){
            // Example: 2.3 against 2.3.1 leaves [1] on the longer side and returns -1, while 2.3
            // against 2.3.0 leaves [0] and returns 0.
            if(max[i++] != 0){
                return sign;
            }
        }

        return 0;

    }

    @Override
    public boolean equals(Object obj)
    {
        return ((obj instanceof Version) && (compareTo((Version) obj) == 0));
    }

    @Override
    public int hashCode(){
        // trailing zero parts are ignored so that equal versions share a hash code
        int length = parts.length;
        // Example: 2.3.0 hashes as [2, 3], the same as 2.3.
        while (length > 0 && parts[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, length));
    }


}
