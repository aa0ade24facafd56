// Stand-in for the Kakao ad tracker's ViewCart event (not served by any registry).
package com.kakao.ad.common.json;

public class ViewCart extends Event {
}
