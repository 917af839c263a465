// Stand-in for the GDT ad SDK: reports no fill.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** An express ad view. The stand-in never makes one, since it never has an ad. */
public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * This does nothing here, while the SDK renders the ad and reports onRenderSuccess or
     * onRenderFail.
     */
    public void render() {
    }

    public void destroy() {
    }
}
