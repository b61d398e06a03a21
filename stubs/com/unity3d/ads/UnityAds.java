// Stand-in for Unity Ads 3.x's UnityAds: no placement is ever ready offline, so nothing shows.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    /** No listener is registered with this stand-in, so there is no one to tell that nothing showed. */
    public static void show(Activity activity, String placementId) {
    }
}
