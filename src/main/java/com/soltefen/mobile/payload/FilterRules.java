/*
 * Holds a regex pattern and two ByteKey collections (whitelist and blacklist), storing the
 * references as passed and handing them back through getters.
 */
package com.soltefen.mobile.payload;

import java.util.Collection;
import java.util.regex.Pattern;

public class FilterRules {
    private final Pattern pattern;
    private final Collection<ByteKey> whitelist;
    private final Collection<ByteKey> blacklist;

    public FilterRules(Pattern pattern, Collection<ByteKey> whitelist, Collection<ByteKey> blacklist) {
        this.pattern = pattern;
        this.whitelist = whitelist;
        this.blacklist = blacklist;
    }

    public Collection<ByteKey> getWhitelist() {
        return whitelist;
    }

    public Collection<ByteKey> getBlacklist() {
        return blacklist;
    }

    public Pattern getPattern() {
        return pattern;
    }
}
