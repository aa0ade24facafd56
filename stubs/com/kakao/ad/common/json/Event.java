// Stand-in for the Kakao ad tracker's event (com.kakao.ad.common.json, not served by any
// registry): an event's name and tag, written as text for the tracker's log.
package com.kakao.ad.common.json;

public abstract class Event {
    public String tag;

    protected String fields() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{tag=" + tag + fields() + "}";
    }
}
