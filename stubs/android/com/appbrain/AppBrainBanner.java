/* Stand-in for the AppBrain SDK (not served by the registries): no ad ever fills. */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain view that can be added to a container; its request, made when a listener is set, fails. */
public class AppBrainBanner extends FrameLayout {
    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdRequestDone(false));
    }
}
