// Stand-in for the Kakao ad tracker's Search event (not served by any registry).
package com.kakao.ad.common.json;

public class Search extends Event {
    public String search_string;

    @Override
    protected String fields() {
        return ", search_string=" + search_string;
    }
}
