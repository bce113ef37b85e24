package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK's start-up builder, which can't be had here: a(context)
 * then a() starts nothing and registers nothing.
 */
public class af {
    public static af a(Context context) {
        return new af();
    }

    public void a() {
    }
}
