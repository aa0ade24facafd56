// Stand-in for the Kakao ad tracker's InAppPurchase event (not served by any registry).
package com.kakao.ad.common.json;

public class InAppPurchase extends Event {
}
