/*
 * Loads an app-open ad for one Activity and shows it when asked. The constructor takes the ad unit
 * id from the stored Ad object, or from a string resource when that is absent or empty, then
 * fetches. fetchAd skips loading while an ad is already held. showAdIfAvailable shows the ad only
 * when one is held and no app-open ad is already on screen, and it reports the outcome to an
 * optional listener. The id and the showing flag are static, so every instance shares them.
 */
package com.vallelio.doajame.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Ad;

import java.util.Date;

public class AppOpenManager {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so when a later instance finds no stored Ad, the value set by an earlier instance
     * stays in place.
     */
    private static String AD_UNIT_ID;
    private final Activity activity;
    private AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static boolean isShowingAd = false;
    /**
     * Milliseconds since the epoch when the last ad finished loading; it stays 0 until a load
     * succeeds.
     */
    public long loadTime = 0;

    public AppOpenManager(Activity activity) {
        this.activity = activity;

        Shared shared = new Shared(activity);
        Ad ad = shared.get_ad_object();
        if (ad != null)
            AD_UNIT_ID = ad.getAdmob_appOpen_id();
        if (AD_UNIT_ID == null || AD_UNIT_ID.isEmpty())
            AD_UNIT_ID = activity.getString(R.string.aoa);

        fetchAd(activity);
    }


    public void fetchAd(Activity activity) {
        if (isAdAvailable()) {
            return;
        }

        // A load failure is only logged, so appOpenAd stays null and a later fetchAd call is
        // needed to retry.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.e(LOG_TAG, "onAdLoaded...!");
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(LOG_TAG, "onAdFailedToLoad...! " + loadAdError.getMessage());
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public interface AppOpenListener {
        void onShowAdState(boolean result);

        void onShowFullScreen();
    }

    public void showAdIfAvailable(AppOpenListener appOpenListener) {
        Log.e(LOG_TAG, isShowingAd + ", isAdAvailable: " + isAdAvailable());
        if (!isShowingAd && isAdAvailable()) {
            Log.e(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (appOpenListener != null)
                        appOpenListener.onShowAdState(true);
                    // The ad can be shown only once, so it is cleared on dismissal; nothing here
                    // starts a new fetch.
                    appOpenAd = null;
                    isShowingAd = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (appOpenListener != null)
                        appOpenListener.onShowAdState(false);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                    if (appOpenListener != null)
                        appOpenListener.onShowFullScreen();
                }
            };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);

        } else {
            // This branch is also reached while another app-open ad is on screen; in that case the
            // listener receives false.
            Log.e(LOG_TAG, "Can not show ad.");
            if (appOpenListener != null)
                appOpenListener.onShowAdState(false);
        }
    }


    public void empty_instance() {
        try {
            appOpenAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
