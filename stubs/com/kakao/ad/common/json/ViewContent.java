// Stand-in for the Kakao ad tracker's ViewContent event (not served by any registry).
package com.kakao.ad.common.json;

public class ViewContent extends Event {
}
