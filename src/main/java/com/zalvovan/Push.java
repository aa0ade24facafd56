/*
 * Sends the player's three push choices (notice, game, night notice) to PushNotification for
 * storage and passes its Result to the caller's listener. The call needs a session first, because
 * the session supplies the context.
 */
package com.zalvovan;

import com.zalvovan.core.SessionImpl;
import com.zalvovan.pushnotification.PushNotification;

/** The push consent API of the Korean terms dialog, stored through PushNotification. */
public class Push {
    public enum AllowPushNotification {
        ON,
        OFF
    }

    public interface SetAllowPushNotificationListener {
        void onSetAllowPushNotification(Result result);
    }

    /**
     * Only ON maps to ON; OFF and null both map to OFF.
     */
    private static PushNotification.AllowType type(AllowPushNotification allow) {
        return allow == AllowPushNotification.ON ? PushNotification.AllowType.ON : PushNotification.AllowType.OFF;
    }

    public static void setAllowPushNotification(AllowPushNotification notice, AllowPushNotification game,
                                                AllowPushNotification nightNotice, SetAllowPushNotificationListener listener) {
        SessionImpl session = SessionImpl.getInstance();
        // Without a session the listener is answered at once with ERROR_NOT_READY and nothing is
        // stored; the listener must not be null.
        if (session == null) {
            listener.onSetAllowPushNotification(new Result(SessionImpl.ERROR_NOT_READY, "no session"));
            return;
        }
        PushNotification.INSTANCE.setAllowPushNotification(session.getContext(),
                new PushNotification.AllowTypes(type(notice), type(game), type(nightNotice)), result -> {
                    listener.onSetAllowPushNotification(result);
                    return kotlin.Unit.INSTANCE;
                });
    }
}
