// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Holds only the media ad listener type: the app implements the listener but never creates a
 * loader, so no loader is offered here.
 */
public final class NativeMediaAD {
    private NativeMediaAD() {
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData data);

        void onADError(NativeMediaADData data, AdError error);

        void onADVideoLoaded(NativeMediaADData data);

        void onADExposure(NativeMediaADData data);

        void onADClicked(NativeMediaADData data);
    }
}
