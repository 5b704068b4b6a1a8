// Stand-in for Tencent LiteAV (com.tencent.rtmp.sharp.jni.QLog): whether detailed (colour-level) logging is on.
package com.tencent.rtmp.sharp.jni;

import android.util.Log;

public class QLog {
    private static final String TAG = "QLog";

    public static boolean isColorLevel() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
