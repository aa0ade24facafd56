// Part of the Play Games stand-in (see PlayGames): the failure of a call that needs sign-in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

class SignInRequired {
    static ApiException exception() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Play Games sign-in required"));
    }
}
