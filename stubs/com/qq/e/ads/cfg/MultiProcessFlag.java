// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.cfg;

/** Holds the multi-process switch; the stand-in only remembers it. */
public final class MultiProcessFlag {
    private static volatile boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
