/* Stand-in for the AppBrain SDK (not served by the registries): no ad ever fills. */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean success);

    void onClick();
}
