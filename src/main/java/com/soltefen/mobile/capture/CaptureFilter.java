/*
 * Decides which HTTP exchanges get their payloads captured, and which masking actions apply to a
 * URL, using rules read from the "rawCapture" section of a configuration. load builds two rule
 * lists: masking rules come from the "masking" entries, and filtering rules come from
 * "filteringRules" or, failing that, from top-level keys. Both lists are replaced wholesale on
 * each load. findFilteringRule tests a full exchange against sampling, status code, host and
 * content type, while findRuleForUrl tests only URL regexes and findMaskingRule matches a URL
 * against masking patterns. Each returns the first rule that fits, in configuration order, or
 * null.
 */
package com.soltefen.mobile.capture;

import android.text.TextUtils;

import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.MapConfiguration;
import com.soltefen.mobile.filter.SampleRandomizer;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.ByteKey;
import com.soltefen.mobile.payload.FilterRules;
import com.soltefen.mobile.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureFilter implements CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(CaptureFilter.class);

    /**
     * Used whenever a rule has no "statusCodes" key. It holds the 24 codes 400 to 417 and 500 to
     * 505, so successful and redirect responses are not captured by default.
     */
    public static final Collection<Integer> DEFAULT_STATUS_CODES = Arrays.asList(400, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414,
            415, 416, 417, 500, 501, 502, 503, 504, 505);

    /**
     * Replaced by each load or updateMasking call, and searched in order by findMaskingRule.
     */
    private Collection<FilterRules> maskingRules = new ArrayList<FilterRules>();
    /**
     * Replaced by each load; findFilteringRule and findRuleForUrl scan it in order and stop at the
     * first fit.
     */
    private List<FilterRule> filteringRules = new ArrayList<>();
    private static final Pattern THICK_CLIENT_PATTERN = Pattern.compile("thickclient");
    private final List<Pattern> thickClientPatterns = new ArrayList<Pattern>();
    /**
     * Maps masking action names to the numeric type stored in ByteKey; getActionType turns any
     * other name into 0.
     */
    private static final Map<String, Integer> ACTION_TYPES = new HashMap<>();

    static {
        ACTION_TYPES.put("dropPayload", 1);
        ACTION_TYPES.put("maskField", Integer.valueOf(2));
    }

    /**
     * Builds the single rule used when the config has no "filteringRules". It always samples at
     * 100 and has no include patterns, and it treats the top-level "urlRegex" entries as exclude
     * patterns, so a URL matching any of them is filtered out by findRuleForUrl.
     */
    private FilterRule buildDefaultRule(Config rawCapture, int maxPayloadLength) {
        Collection<Integer> codes = rawCapture.getCollection("statusCodes", DEFAULT_STATUS_CODES);
        Collection<String> hosts = rawCapture.getCollection("hosts", Collections.<String>emptySet());
        Collection<String> contentTypes = rawCapture.getCollection("contentType", Collections.<String>emptySet());
        List<Pattern> urlRegexToExclude = compileUrlPatterns("urlRegex", rawCapture);
        return new FilterRule(maxPayloadLength, 100, codes, hosts, contentTypes, Collections.<Pattern>emptyList(), urlRegexToExclude);
    }

    public CaptureFilter() {
        this.thickClientPatterns.add(0, Pattern.compile("thickclient"));
    }

    /**
     * An invalid regex is logged and skipped rather than failing the whole rule, so a rule whose
     * patterns all fail to compile behaves as if it had none.
     */
    private List<Pattern> compileUrlPatterns(String key, Config rawCapture) {
        Collection<String> paths = rawCapture.getCollection(key, Collections.<String>emptySet());
        List<Pattern> urls = new ArrayList<>();
        for (String path : paths) {
            try {
                urls.add(Pattern.compile(path));
            } catch (Exception e) {
                logger.log('e', "failed to compile regular expression=%s", path);
            }
        }
        if (urls.isEmpty())
            logger.log('d', "no urls in key: %s, regular expression filter received", key);
        else
            logger.log('d', "received new url in key: %s filters =%s", key, urls);

        return urls;
    }

    /**
     * When both lists are set, shouldFilterPayload uses only the exclude list; this just logs that
     * the include list is ignored.
     */
    private void logConflictingRules(FilterRule filterRule) {
        if (hasIncludeAndExcludeUrls(filterRule)) {
            logger.log('s', "error rawConfig contains both urlRegexToInclude and urlRegexToExclude applying urlRegexToExclude logic ONLY");
        }
    }

    private boolean matchesStatusCode(FilterRule rule, int statusCode) {
        // An empty status list matches every code; otherwise membership is exact, so 404 matches
        // the default list but 200 and 302 do not.
        return rule.getStatusCodes().isEmpty() || rule.getStatusCodes().contains(statusCode);
    }

    /**
     * After getSampleRate the rate is 0 to 100. With rate 30, a sample value of 29 passes and 30
     * fails.
     */
    private boolean isSampled(FilterRule rule, int sampleValue) {
        return sampleValue < rule.getSampleRate();
    }

    /**
     * All five checks are computed before they are combined, so each failing one gets logged. The
     * sample value is fetched anew for every rule checked.
     */
    private boolean matchesEvent(FilterRule rule, HttpExchange event) throws IOException {

        int sampleValue = SampleRandomizer.getSampleValue();
        int statusCode = event.getResponseCode();
        String host = event.getUrl().getHost();
        List<String> contentType = null;
        List<String> responseContentType = null;

        // Content-Type is considered only when the body length is positive. HttpTransaction
        // reports -1 for a missing body or an unknown length, and the resulting null header list
        // makes matchesContentType pass.
        if (event.getRequestBodyLength() > 0) {
            contentType = event.getRequestHeaders().get("Content-Type");
        }

        if (event.getResponseBodyLength() > 0) {
            responseContentType = event.getResponseHeaders().get("Content-Type");
        }

        boolean isSampled = isSampled(rule, sampleValue);
        boolean isStatusCode = this.matchesStatusCode(rule, statusCode);
        boolean isHost = this.matchesHost(rule, host);
        boolean isContentType = this.matchesContentType(rule, contentType);
        boolean isResponseContentType = this.matchesContentType(rule, responseContentType);

        if (!isSampled) {
            logger.log('d', "Event is filtered out due to sampleRatio:%d >= filterModelSampleRatio: %d", sampleValue, rule.getSampleRate());
        }

        if (!isStatusCode) {
            logger.log('d', "Event is filtered out due to response code %d", statusCode);
        }
        if (!isHost) {
            logger.log('d', "Event is filtered out due to host %s", host);
        }
        if (!isContentType) {
            logger.log('d', "Event is filtered out due to request content type %s", contentType);
        }
        if (!isResponseContentType) {
            logger.log('d', "Event is filtered out due to response content type %s", responseContentType);
        }
        return isSampled && isStatusCode && isHost && isContentType && isResponseContentType;
    }

    /**
     * Uses a substring match: host "api.shop.internal" matches a rule host of "shop". A null host
     * fails unless the rule lists no hosts.
     */
    private boolean matchesHost(FilterRule rule, String host) {
        if (CollectionUtils.isEmpty(rule.getHosts())) {
            return true;
        }
        if (host != null) {
            for (String h : rule.getHosts()) {
                if (host.contains(h)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes if the rule lists no content types or the exchange supplies none. Otherwise any
     * header value containing any rule entry passes, so "application/json; charset=utf-8" matches
     * "json".
     */
    private boolean matchesContentType(FilterRule rule, List<String> contentTypes) {
        if (CollectionUtils.isEmpty(rule.getContentTypes()) || CollectionUtils.isEmpty(contentTypes)) {
            return true;
        }
        for (String ct : contentTypes) {
            for (String rct : rule.getContentTypes()) {
                if (ct.contains(rct)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns true when the URL should be dropped for this rule. With include patterns only, a URL
     * matching none of them is dropped. With exclude patterns, whether or not include ones exist,
     * a URL matching any of them is dropped. With neither, nothing is dropped.
     */
    private boolean shouldFilterPayload(String toMatch, FilterRule rule) {
        if (isPassThrough(rule)) {
            return false;
        }
        if (hasIncludeOnlyUrls(rule)) {
            return !matchesAnyPattern(toMatch, rule.getUrlRegexToInclude());
        } else if (hasExcludeRules(rule)) {
            logConflictingRules(rule);
            return matchesAnyPattern(toMatch, rule.getUrlRegexToExclude());
        }
        return false;
    }

    /**
     * Uses find, so an unanchored pattern matches anywhere in the URL. A pattern that throws while
     * matching is logged and treated as a miss.
     */
    private boolean matchesAnyPattern(String toMatch, Collection<Pattern> patterns) {
        for (Pattern pattern : patterns) {
            try {
                Matcher matcher = pattern.matcher(toMatch);
                if (matcher.find()) {
                    logger.log('d', " filter Payload event for matcher=%s", matcher);
                    return true;
                }
            } catch (Exception e) {
                logger.log('e', "failed to matches for url=%s", toMatch);
            }
        }
        return false;
    }

    private int getActionType(String actionType) {
        if (ACTION_TYPES.containsKey(actionType)) {
            return ACTION_TYPES.get(actionType).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Per-rule values override the defaults: "maxPayLoadSize" falls back to the top-level size
     * passed in, "sampleRate" to 100, and "statusCodes" to DEFAULT_STATUS_CODES.
     */
    private FilterRule buildRule(Config rawCapture, int maxPayloadLength) {
        int maxPayload = rawCapture.getValue("maxPayLoadSize", Integer.valueOf(maxPayloadLength)).intValue();
        int sample = getSampleRate(rawCapture);
        Collection<Integer> codes = rawCapture.getCollection("statusCodes", DEFAULT_STATUS_CODES);
        Collection<String> hosts = rawCapture.getCollection("hosts", Collections.<String>emptySet());
        Collection<String> contentTypes = rawCapture.getCollection("contentType", Collections.<String>emptySet());
        List<Pattern> urlRegexToInclude = compileUrlPatterns("urlRegexToInclude", rawCapture);
        List<Pattern> rewUrlRegexToExclude = compileUrlPatterns("urlRegexToExclude", rawCapture);
        return new FilterRule(maxPayload, sample, codes, hosts, contentTypes, urlRegexToInclude, rewUrlRegexToExclude);
    }

    /**
     * Reads the "request" or "response" sub-config of one masking entry. A missing "actionType"
     * gives type 0, and a missing "pattern" gives an empty byte array; the pattern is encoded in
     * the platform default charset. The TreeSet keeps only one of any entries that compare equal
     * under ByteKey's ordering.
     */
    private Collection<ByteKey> buildMaskingActions(String type, Config config) {
        Config capture = config.getConfig(type);
        TreeSet<ByteKey> actions = new TreeSet<>();
        if (!capture.isEmpty()) {
            for (Config action : capture.getConfigs("actions")) {
                String actionType = action.getValue("actionType", "");
                String maskField = action.getValue("pattern", "");
                int byteType = getActionType(actionType);
                actions.add(new ByteKey(byteType, maskField.getBytes()));
            }
        }
        return actions;
    }

    private boolean hasIncludeAndExcludeUrls(FilterRule r) {
        return !CollectionUtils.isEmpty(r.getUrlRegexToInclude()) && !CollectionUtils.isEmpty(r.getUrlRegexToExclude());
    }

    private void parseRawCapture(Config config) {
        filteringRules = new ArrayList<>();
        Config rawCapture = config.getConfig("rawCapture");
        // Normalization runs only when the section is non-empty.
        rawCapture = rawCapture.isEmpty() ? rawCapture : normalizeRawCapture(rawCapture);
        filteringRules = parseFilteringRules(rawCapture);
    }

    // no include and no exclude patterns: no URL is filtered out
    private boolean isPassThrough(FilterRule filterRule) {
        return CollectionUtils.isEmpty(filterRule.getUrlRegexToInclude()) && CollectionUtils.isEmpty(filterRule.getUrlRegexToExclude());
    }

    private void parseMasking(Config config) {
        maskingRules = parseMaskingRules(config);
    }

    private boolean hasExcludeRules(FilterRule filterRule) {
        return !CollectionUtils.isEmpty(filterRule.getUrlRegexToExclude());
    }

    /**
     * The top-level "maxPayLoadSize" (4096 if absent) becomes each rule's default size. A
     * non-empty "filteringRules" list yields one rule per entry, in order; otherwise one default
     * rule is built from the top-level keys.
     */
    private List<FilterRule> parseFilteringRules(Config rawCapture) {
        List<FilterRule> rules = new ArrayList<>();
        int maxPayLoadSize = rawCapture.getValue("maxPayLoadSize", Integer.valueOf(4096)).intValue();
        Collection<Config> filteringRules = rawCapture.getConfigs("filteringRules");
        if (!CollectionUtils.isEmpty(filteringRules)) {
            for (Config rule : filteringRules) {
                rules.add(buildRule(rule, maxPayLoadSize));
            }
        } else {
            rules.add(this.buildDefaultRule(rawCapture, maxPayLoadSize));
        }
        return rules;
    }

    private boolean hasIncludeOnlyUrls(FilterRule filterRule) {
        return !CollectionUtils.isEmpty(filterRule.getUrlRegexToInclude()) && CollectionUtils.isEmpty(filterRule.getUrlRegexToExclude());
    }

    /**
     * Each non-empty entry under rawCapture.masking becomes one rule. If its "urlRegex" is missing
     * or invalid, Pattern.compile throws, and that entry is logged and dropped while later entries
     * still load.
     */
    private Collection<FilterRules> parseMaskingRules(Config config) {
        List<FilterRules> masks = new ArrayList<>();
        Config maskingConfig = config.getConfig("rawCapture");
        if (!maskingConfig.isEmpty()) {
            Collection<Config> masking = maskingConfig.getConfigs("masking");
            for (Config mask : masking) {
                if (!mask.isEmpty()) {
                    String pattern = (String) mask.get("urlRegex");
                    try {
                        Collection<ByteKey> requestActions = buildMaskingActions("request", mask);
                        Collection<ByteKey> responseActions = buildMaskingActions("response", mask);
                        Pattern maskingRule = Pattern.compile(pattern);
                        masks.add(new FilterRules(maskingRule, requestActions, responseActions));
                    } catch (Exception e) {
                        logger.log('e', "failed to compile regular expression=%s", pattern, e);
                    }
                }
            }
        }
        return masks;
    }

    /**
     * A missing, negative or above-100 rate becomes 100, so 150 or -5 is treated as 100.
     */
    private int getSampleRate(Config rawCapture) {
        Integer sample = rawCapture.getValue("sampleRate", Integer.valueOf(100));
        if (sample == null || sample < 0 || sample > 100) {
            sample = 100;
        }
        return sample.intValue();
    }

    /**
     * When "filteringRules" exists, the top-level hosts, statusCodes, contentType and urlRegex are
     * copied into one extra rule appended after the configured ones, with urlRegex renamed to
     * urlRegexToExclude, so that rule is tried last. Its sample rate and payload size come from
     * the usual defaults. If none of those keys are present, the config is returned as given.
     */
    private Config normalizeRawCapture(Config root) {
        Map<String, Object> config = root.toMap();
        if (config.containsKey("filteringRules")) {
            Map<String, Object> rules = new HashMap<>();
            if (config.containsKey("hosts")) {
                rules.put("hosts", config.get("hosts"));
            }
            if (config.containsKey("statusCodes")) {
                rules.put("statusCodes", config.get("statusCodes"));
            }
            if (config.containsKey("contentType")) {
                rules.put("contentType", config.get("contentType"));
            }
            if (config.containsKey("urlRegex")) {
                rules.put("urlRegexToExclude", config.get("urlRegex"));
            }
            if (!CollectionUtils.isEmpty(rules)) {
                // Adds directly to the list held in the map, so the collection under
                // "filteringRules" must accept additions.
                Collection<Map<String, Object>> filters = (Collection<Map<String, Object>>) config.get("filteringRules");
                filters.add(rules);
                root = new MapConfiguration(config, 0);
            }
        }
        return root;
    }

    /**
     * Returns the first masking rule, in config order, whose pattern is found anywhere in the URL.
     * An empty or null URL, no match, or an exception in every pattern gives null.
     */
    public FilterRules findMaskingRule(String toMatch) {
        Pattern pattern = null;
        if (TextUtils.isEmpty(toMatch)) {
            logger.log('w', "filter out empty url =%s", toMatch);
            return null;
        }
        for (FilterRules maskRule : maskingRules) {
            try {
                pattern = maskRule.getPattern();
                Matcher matcher = pattern.matcher(toMatch);
                if (matcher != null && matcher.find()) {
                    logger.log('d', "filter Payload event for matcher=%s", matcher);
                    return maskRule;
                }
            } catch (Exception e) {
                logger.log('e', "failed to matches for url=%s", toMatch);
            }
        }
        return null;
    }

    /**
     * Returns the first filtering rule whose sampling, status, host and content type checks all
     * pass; null means the exchange is not captured.
     */
    public FilterRule findFilteringRule(HttpExchange event) throws IOException {
        for (FilterRule rule : filteringRules) {
            if (matchesEvent(rule, event)) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public void load(Config config) {
        // Masking rules are rebuilt before filtering rules, and each call replaces its list rather
        // than merging into it.
        parseMasking(config);
        parseRawCapture(config);
    }

    public void updateMasking(Config config) {
        // Rebuilds only the masking rules; the filtering rules keep their last loaded state.
        parseMasking(config);
    }

    /**
     * An empty URL, or any URL containing "thickclient", yields null. Otherwise the first rule
     * that does not drop the URL is returned, so an earlier pass-through rule wins over later
     * ones.
     */
    public FilterRule findRuleForUrl(String url) {
        FilterRule foundRule = null;
        if (TextUtils.isEmpty(url) || THICK_CLIENT_PATTERN.matcher(url).find()) {
            logger.log('w', " filter out empty OR thickClient url =%s", url);
            foundRule = null;
        } else {
            for (FilterRule rule : filteringRules) {
                if (!shouldFilterPayload(url, rule)) {
                    foundRule = rule;
                    break;
                }
            }
        }
        return foundRule;
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.DEFAULT_FEATURE_IDS;
    }
}
