// Stand-in for Unity Ads' BannerErrorInfo: why a banner did not load.
package com.unity3d.services.banners;

public class BannerErrorInfo {
    private final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
