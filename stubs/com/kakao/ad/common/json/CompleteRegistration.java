// Stand-in for the Kakao ad tracker's CompleteRegistration event (not served by any registry).
package com.kakao.ad.common.json;

public class CompleteRegistration extends Event {
}
