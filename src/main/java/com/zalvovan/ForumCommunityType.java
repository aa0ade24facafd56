/*
 * Names the two forum community kinds, official and guild, each with a lowercase string code and a
 * number, 0 or 1.
 */
package com.zalvovan;

public enum ForumCommunityType {
    OFFICIAL("official", 0),//공식 계정 커뮤니티
    GUILD("guild", 1),//길드원들을 위한 커뮤니티
    ;

    private String communityTypeValue;
    private int communityTypeNumber;

    ForumCommunityType(String value, int number) {
        this.communityTypeValue = value;
        this.communityTypeNumber = number;
    }

    public String getTypeToString() {
        return communityTypeValue;

    }

    public int getTypeToInt() {
        return communityTypeNumber;
    }
}
