// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.nativ;

/** Requested size of an express ad, in dp or one of the two markers below. */
public class ADSize {
    /** Marker: as wide as the container. */
    public static final int FULL_WIDTH = -1;
    /** Marker: height follows the content. */
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
