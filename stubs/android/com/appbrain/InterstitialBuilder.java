/* Stand-in for the AppBrain SDK (not served by the registries): no ad ever fills. */
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {
    private InterstitialListener listener;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public void preload(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdFailedToLoad();
        });
    }

    /** Nothing was loaded, so nothing is shown. */
    public boolean show(Context context) {
        return false;
    }
}
