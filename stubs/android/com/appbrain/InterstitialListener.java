/* Stand-in for the AppBrain SDK (not served by the registries): no ad ever fills. */
package com.appbrain;

public interface InterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onDismissed();
}
