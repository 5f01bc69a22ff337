// Stand-in for the Facebook Audience Network SDK, an ad service that is not served here.
package com.facebook.ads;

/** A banner's height in dp. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
