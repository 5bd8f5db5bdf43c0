/*
 * Keeps one process-wide manager that loads a single interstitial ad and shows it on request. The
 * constructor takes the ad unit id from the stored Ad object, falls back to a string resource when
 * there is none or it is empty, and starts the first load at once. isLoading and mInterstitialAd
 * together hold the state: a load starts only when none is pending, a shown ad is cleared, and
 * each dismissal or show failure begins a fresh load. checkInterstitial lets callers retry when
 * the network is up and nothing is loaded or loading.
 */
package com.vallelio.doajame.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vallelio.doajame.R;
import com.vallelio.doajame.connection.NetworkUtil;
import com.vallelio.doajame.entities.Ad;

public class AdMobManager {

    private static final String TAG = "AdMobManager";

    private static AdMobManager mInstance;
    Context mContext;

    private InterstitialAd mInterstitialAd;
    boolean isLoading;
    AdRequest adRequest;
    String mInterstitialId;

    private IInterstitialListener mInterstitialListener;

    Shared shared;

    /**
     * Creates the singleton lazily. The context from the first call is kept for the instance's
     * whole life, and later calls ignore their argument until empty_instance clears the instance.
     */
    public static AdMobManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AdMobManager(context);
        return mInstance;
    }

    private AdMobManager(Context context) {

        shared = new Shared(context);

        Ad ad = shared.get_ad_object();
        if (ad != null)
            mInterstitialId = ad.getAdmob_interstitial_Id();
        if (mInterstitialId == null || mInterstitialId.isEmpty())
            mInterstitialId = context.getResources().getString(R.string.ain);

        mContext = context;
        adRequest = new AdRequest.Builder().build();

        loadInterstitialAd();
    }


    /**
     * Returns early while a load is pending, so repeated calls never start two loads at once. The
     * old ad is dropped before a new one is requested.
     */
    private void loadInterstitialAd() {

        if (isLoading)
            return;

        mInterstitialAd = null;
        isLoading = true;

        InterstitialAd.load(
                mContext,
                mInterstitialId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        isLoading = false;
                        mInterstitialAd = interstitialAd;
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        Log.e(TAG, loadAdError.getMessage());

                        isLoading = false;
                        mInterstitialAd = null;
                    }
                });
    }

    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }


    /**
     * The listener is stored so the full-screen callbacks can report to it. mContext is cast to
     * Activity, so the context given to getInstance must be an Activity whenever an ad is loaded.
     */
    public void showInterstitialAd(final IInterstitialListener mInterstitialListener) {
        this.mInterstitialListener = mInterstitialListener;

        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) mContext);

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (AdMobManager.this.mInterstitialListener != null)
                        AdMobManager.this.mInterstitialListener.onAdClosed();

                    loadInterstitialAd();

                    Log.e(TAG, "onAdDismissedFullScreenContent...");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if (AdMobManager.this.mInterstitialListener != null)
                        AdMobManager.this.mInterstitialListener.onAdClosed();

                    // The ad that failed is dropped and a new one is loaded.
                    loadInterstitialAd();

                    Log.e(TAG, "onAdFailedToShowFullScreenContent...");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // With the shown ad cleared, a second showInterstitialAd call made before the
                    // reload finishes reports onAdNotLoaded instead of showing the same ad again.
                    mInterstitialAd = null;

                    Log.e(TAG, "onAdShowedFullScreenContent...");
                }
            });

        } else {
            if (mInterstitialListener != null) {
                mInterstitialListener.onAdNotLoaded();
            }
        }
    }


    /**
     * Starts a load only when the device is online and the manager is neither loading nor already
     * holding an ad; otherwise it does nothing.
     */
    public void checkInterstitial() {
        if (NetworkUtil.getInstance(mContext).haveNetworkConnection()) {
            if (!isLoading && mInterstitialAd == null)
                loadInterstitialAd();
        }
    }


    /**
     * Drops only the static reference; the next getInstance call builds a new manager, which
     * starts a fresh load.
     */
    public void empty_instance() {
        try {
            mInstance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
