/*
 * Enumerates the four forum post kinds, each with a short string code and a number from 0 to 3;
 * ForumArticleParameter writes the number into JSON and maps it back in its constructor.
 */
package com.zalvovan;

public enum ForumArticleType {
    GUILDMEMBER_JOIN("join", 0),/*길드원 가입*/
    NOTICE("notice", 1),/*공지*/
    MEMBERLEVEL_CHANGE("level", 2),/*길드원 등급 변경*/
    CUSTOM("custom", 3),/*직접 정의한 인증글*/
    ;

    private String articleTypeValue;
    private int articleTypeNumber;

    ForumArticleType(String value, int number) {
        this.articleTypeValue = value;
        this.articleTypeNumber = number;
    }

    public String getArticleTypeToString() {
        return articleTypeValue;
    }

    public int getArticleTypeToInt() {
        return articleTypeNumber;
    }
}
