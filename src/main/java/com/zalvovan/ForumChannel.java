/*
 * Lists forum channels, each pairing a display name with a numeric code stored as a string; NONE
 * uses "-1" and the other codes are not consecutive.
 */
package com.zalvovan;

public enum ForumChannel {
    NONE("None", "-1"),
    Facebook("Facebook", "1"),
    GooglePlus("GooglePlus", "5"),
    QQ("QQ", "9"),
    Twitter("Twitter", "12"),
    ;

    private String value;
    private String channelCode;

    ForumChannel(String value, String channelCode) {
        this.value = value;
        this.channelCode = channelCode;
    }
    public String getStringValue(){
        return value;
    }
    public String getChannelCode() {
        return channelCode;
    }
}
