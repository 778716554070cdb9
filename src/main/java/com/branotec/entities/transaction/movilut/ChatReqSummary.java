/*
 * Carries a set of text settings on top of TransactionSummary: url and three related values,
 * header and body text for three states, six polling and limit settings, several single values,
 * and profile, password, lang and a note. Each setter stores its argument as given and each getter
 * returns it, with no checks, conversion or derived values. Every field stays null until set, and
 * null or empty input is kept as is. No call order is needed; whatever fills the object decides
 * which fields are present.
 */
package com.branotec.entities.transaction.movilut;

public class ChatReqSummary extends TransactionSummary {

    /**
     * url and the three fields after it are kept as raw text; nothing here checks their format, so
     * a malformed value reaches whatever reads it unchanged.
     */
    private String url;
    private String snapper;
    private String wowzaBroadcast;
    private String wowzaRecieve;

    /**
     * Three header and body pairs, one for each prefix; each half is set on its own, so a header
     * can be present while its body is still null.
     */
    private String notActiveHeader;
    private String notActiveBody;
    private String notAvailableHeader;
    private String notAvailableBody;
    private String errorHeader;
    private String errorBody;

    /**
     * These six settings are all String, so a value such as "3" for maxTries stays text; turning
     * them into numbers or flags, and deciding what null or non-numeric text means, is left to
     * callers.
     */
    private String occupied;
    private String maxTries;
    private String queryInterval;
    private String timeLimitForQueriesPeriod;
    private String isAddTimeLimit;
    private String metegZminut;

    private String screenIndication;
    private String redirectAddress;
    private String kodBankai;
    private String extra;

    /**
     * profile is the only non-String field; as an Integer it can be null, so unboxing it into an
     * int without a check throws NullPointerException.
     */
    private Integer profile;
    private String password;
    private String lang;
    private String happyToHelpNote;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSnapper() {
        return snapper;
    }

    public void setSnapper(String snapper) {
        this.snapper = snapper;
    }

    public String getWowzaBroadcast() {
        return wowzaBroadcast;
    }

    public void setWowzaBroadcast(String wowzaBroadcast) {
        this.wowzaBroadcast = wowzaBroadcast;
    }

    public String getWowzaRecieve() {
        return wowzaRecieve;
    }

    public void setWowzaRecieve(String wowzaRecieved) {
        this.wowzaRecieve = wowzaRecieved;
    }

    public String getNotActiveHeader() {
        return notActiveHeader;
    }

    public void setNotActiveHeader(String notActiveHeader) {
        this.notActiveHeader = notActiveHeader;
    }

    public String getNotActiveBody() {
        return notActiveBody;
    }

    public void setNotActiveBody(String notActiveBody) {
        this.notActiveBody = notActiveBody;
    }

    public String getNotAvailableHeader() {
        return notAvailableHeader;
    }

    public void setNotAvailableHeader(String notAvailableHeader) {
        this.notAvailableHeader = notAvailableHeader;
    }

    public String getNotAvailableBody() {
        return notAvailableBody;
    }

    public void setNotAvailableBody(String notAvailableBody) {
        this.notAvailableBody = notAvailableBody;
    }

    public String getErrorHeader() {
        return errorHeader;
    }

    public void setErrorHeader(String errorHeader) {
        this.errorHeader = errorHeader;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getOccupied() {
        return occupied;
    }

    public void setOccupied(String occupied) {
        this.occupied = occupied;
    }

    public String getMaxTries() {
        return maxTries;
    }

    public void setMaxTries(String maxTries) {
        this.maxTries = maxTries;
    }

    public String getQueryInterval() {
        return queryInterval;
    }

    public void setQueryInterval(String queryInterval) {
        this.queryInterval = queryInterval;
    }

    public String getTimeLimitForQueriesPeriod() {
        return timeLimitForQueriesPeriod;
    }

    public void setTimeLimitForQueriesPeriod(String timeLimitForQueriesPeriod) {
        this.timeLimitForQueriesPeriod = timeLimitForQueriesPeriod;
    }

    /**
     * Returns text, not a boolean; because the name already starts with "is", the get prefix
     * yields a bean property named isAddTimeLimit.
     */
    public String getIsAddTimeLimit() {
        return isAddTimeLimit;
    }

    public void setIsAddTimeLimit(String isAddTimeLimit) {
        this.isAddTimeLimit = isAddTimeLimit;
    }

    public String getMetegZminut() {
        return metegZminut;
    }

    public void setMetegZminut(String metegZminut) {
        this.metegZminut = metegZminut;
    }

    public String getScreenIndication() {
        return screenIndication;
    }

    public void setScreenIndication(String screenIndication) {
        this.screenIndication = screenIndication;
    }

    public String getRedirectAddress() {
        return redirectAddress;
    }

    public void setRedirectAddress(String redirectAddress) {
        this.redirectAddress = redirectAddress;
    }

    public String getKodBankai() {
        return kodBankai;
    }

    public void setKodBankai(String kodBankai) {
        this.kodBankai = kodBankai;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * The parameter is named mcsId but the value is stored in extra, so getExtra is how it is read
     * back; there is no separate mcsId property.
     */
    public void setExtra(String mcsId) {
        this.extra = mcsId;
    }

    public Integer getProfile() {
        return profile;
    }

    public void setProfile(Integer profile) {
        this.profile = profile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getHappyToHelpNote() {
        return happyToHelpNote;
    }

    public void setHappyToHelpNote(String happyToHelpNote) {
        this.happyToHelpNote = happyToHelpNote;
    }
}
