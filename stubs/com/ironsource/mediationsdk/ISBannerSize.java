// Stand-in for IronSource's ISBannerSize: the standard banner only.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    private final int width;
    private final int height;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
