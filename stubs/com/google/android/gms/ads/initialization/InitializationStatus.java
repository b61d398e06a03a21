// Stand-in for Google Mobile Ads' InitializationStatus: no adapter reports, as none can start offline.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
