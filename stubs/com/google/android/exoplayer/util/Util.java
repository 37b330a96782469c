// Stand-in for ExoPlayer's first API, which no registry serves.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    /** The application's name with the Android release, for example "Radio Phone (Android 15)". */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
