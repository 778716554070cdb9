/*
 * Lists the two channels, INTERNET and MOBILE, each with fixed attributes set once through the
 * constructor.
 */
package com.branotec.entities.transaction;

public enum ChannelTypes {
    /**
     * The underscores are only digit separators, so 1_00_0_00 is 100000 and 5_00_0_00 is 500000.
     */
    INTERNET("", "אינטרנט", 5, 1_00_0_00, "bagelc"),
    MOBILE("Mobile", "מובייל", 6, 5_00_0_00, "");

    private String classPrefix;
    private String hebName;
    private int code;
    private int minMsgId;
    private String preProductionServers;

    ChannelTypes(String classPrefix, String hebName, int code, int minMsgId, String preProductionServers) {
        this.classPrefix = classPrefix;
        this.hebName = hebName;
        this.code = code;
        this.minMsgId = minMsgId;
        this.preProductionServers = preProductionServers;
    }

    public String getClassPrefix() {
        return classPrefix;
    }

    public String getHebName() {
        return hebName;
    }

    public int getCode() {
        return code;
    }

    public int getMinMsgId() {
        return minMsgId;
    }

    public String getPreProductionServers(){
        return preProductionServers;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose prefix equals the
     * argument exactly. If none matches, including null input, it returns INTERNET. For example,
     * "Mobile" gives MOBILE, while "mobile" gives INTERNET because equals is case-sensitive.
     */
    public static ChannelTypes searchChannelType(String channelTypeStr){
        ChannelTypes res = INTERNET;
        for (ChannelTypes cur : ChannelTypes.values()){
            if(cur.getClassPrefix().equals(channelTypeStr)){
                res = cur;
                break;
            }
        }

        return res;
    }
}
