/*
 * An initialization builder whose init does nothing.
 */
package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK, which can't be had here: startInit(context) then init()
 * starts nothing and registers nothing.
 */
public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
