/*
 * One builder's listener tracks isLoaded: a load sets it, and a failure or a dismissal clears it.
 * Each dismissal also preloads the next ad. showAd answers onAdNotLoaded at once when nothing is
 * loaded or show fails. Otherwise the stored listener hears onAdClosed after the ad is dismissed.
 */
package com.vallelio.doajame.utils;

import android.content.Context;
import android.util.Log;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

/**
 * AppBrain interstitials, shaped like AdMobManager: one process-wide instance that preloads an ad
 * and reports to the listener of the last showAd call.
 */
public class AppBrainManager {

    private static final String TAG = "AppBrainManager";

    /**
     * Cleared by empty_instance, so the next getInstance builds a new manager and preloads again.
     */
    private static AppBrainManager mInstance;
    private final Context mContext;
    private final InterstitialBuilder interstitialBuilder;
    private boolean isLoaded;
    private IInterstitialListener mInterstitialListener;

    public static AppBrainManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AppBrainManager(context);
        return mInstance;
    }

    private AppBrainManager(Context context) {
        // The context of the first getInstance call is kept for every later show and preload;
        // contexts passed in later calls are ignored.
        mContext = context;
        interstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded() {
                isLoaded = true;
            }

            @Override
            public void onAdFailedToLoad() {
                isLoaded = false;
                Log.e(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onDismissed() {
                isLoaded = false;
                if (mInterstitialListener != null)
                    mInterstitialListener.onAdClosed();
                interstitialBuilder.preload(mContext);
            }
        });
        interstitialBuilder.preload(context);
    }

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public void showAd(IInterstitialListener listener) {
        // Stored before showing, so the dismissal reaches this caller rather than one from an
        // earlier showAd.
        mInterstitialListener = listener;
        // Short-circuits: show is not tried while no ad has loaded.
        if (!isLoaded || !interstitialBuilder.show(mContext)) {
            if (listener != null)
                listener.onAdNotLoaded();
        }
    }

    public void empty_instance() {
        mInstance = null;
    }
}
