// Stand-in for Unity Ads' Utilities: runs work on the main thread.
package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
