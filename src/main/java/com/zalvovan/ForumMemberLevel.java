/*
 * Two guild member levels, each pairing a one-letter code with an int: STAFF is "S" and 0, NORMAL
 * is "N" and 1.
 */
package com.zalvovan;

public enum ForumMemberLevel {
    STAFF("S", 0),
    NORMAL("N", 1);

    private String value;
    private int number;

    private ForumMemberLevel(String value, int number) {
        this.value = value;
        this.number = number;
    }

    public String getLevelStringValue() {
        return value;
    }

    public int getLevelIntValue() {
        return number;
    }
}
