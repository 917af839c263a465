/*
 * Maps a definition label to the bitrate value used for that quality.
 */
package com.ralbetec.babybus.android.videoplay.util;

public class BitrateResolver {

    /**
     * 根据画质解析对应的码率
     */
    public static double getBitrateForDefinition(String definition) {
        double playBitrate = 0d;
        // Any label other than "270", "360" or "540" gives 0. A null label throws, because a
        // switch on a null String raises NullPointerException.
        switch (definition) {
            case "270":
                playBitrate = 37.5;
                break;
            case "360":
                playBitrate = 65.5;
                break;
            case "540":
                playBitrate = 125;
                break;
            default:
                break;

        }
        return playBitrate;
    }


}
