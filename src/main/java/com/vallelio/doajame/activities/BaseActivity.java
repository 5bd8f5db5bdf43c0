/*
 * Keeps ad state shared by every activity that extends this class in static fields: the ad config
 * object, the three ad managers, the main and rate-dialog banners and their load flags. Subclasses
 * call the lazy initialisers before they need a manager or banner. showInterstitialAd picks AdMob
 * or AppBrain from the config, falls back from AdMob to AppBrain when the config allows it, and
 * records in Shared whether an interstitial was shown. initialMainActivityBanner builds the main
 * banner and, on its first successful load, notifies both the static callback and the activity's
 * own onLoadedBanner hook; setupMainBanner then moves that single AdView into a given container.
 * empty_objects resets all of it.
 */
package com.vallelio.doajame.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.vallelio.doajame.R;
import com.vallelio.doajame.catches.DatabaseHelper;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.interfaces.ShowInterListener;
import com.vallelio.doajame.utils.AdMobManager;
import com.vallelio.doajame.utils.AppBrainManager;
import com.vallelio.doajame.utils.AppOpenManager;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

public class BaseActivity extends AppCompatActivity {
    /**
     * These are static, so the managers, config and banners outlive the activity that created them
     * and are reused by the next one until empty_objects clears them.
     */
    public static AppOpenManager appOpenManager;
    public static AppBrainManager appBrainManager;
    public static AdMobManager adMobManager;
    public static Ad ad;
    public static AdView mAdViewBanner;
    /**
     * isBannerLoaded tracks the current banner; isFirstLoadBanner stays true after the first
     * successful load, so the load notifications fire only once until empty_objects resets it.
     */
    public static boolean isBannerLoaded = false;
    public static boolean isFirstLoadBanner = false;
    public static AdView rateBannerAdView;
    /**
     * A single static slot: assigning a new callback replaces the one set by any earlier activity.
     */
    public static BannerCallback callback;
    private Shared shared;
    public static DatabaseHelper db_helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shared = new Shared(this);
        // Created once for the process; later activities reuse the same helper.
        if (db_helper == null) {
            db_helper = DatabaseHelper.getInstance(this);
        }
    }

    public void check_adMob_instance() {
        if (adMobManager == null) {
            adMobManager = AdMobManager.getInstance(this);
        }
    }

    public void check_appBrain_instance() {
        if (appBrainManager == null) {
            appBrainManager = AppBrainManager.getInstance(this);
        }
    }

    public void initialAppOpenManager() {
        if (appOpenManager == null) {
            appOpenManager = new AppOpenManager(this);
        }
    }

    public void initial_ad_object() {
        if (ad == null) {
            ad = shared.get_ad_object();
        }
    }

    /**
     * When no manager exists yet, this call only creates it and does not run its check; the check
     * happens on the next call.
     */
    public void checkInterstitial() {
        if (adMobManager != null) {
            adMobManager.checkInterstitial();
        } else {
            check_adMob_instance();
        }
    }

    /**
     * Also resets the interstitial flag in Shared. Any exception is caught and printed, so a
     * failure part-way leaves the managers after that point still set.
     */
    public void empty_objects() {
        try {
            ad = null;
            mAdViewBanner = null;
            rateBannerAdView = null;
            isBannerLoaded = false;
            isFirstLoadBanner = false;
            shared.setStateShowInterAdMob(false);
            if (appOpenManager != null) {
                appOpenManager.empty_instance();
                appOpenManager = null;
            }
            if (adMobManager != null) {
                adMobManager.empty_instance();
                adMobManager = null;
            }
            if (appBrainManager != null) {
                appBrainManager.empty_instance();
                appBrainManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no config loaded, AdMob is the default. For example, ad == null takes the AdMob branch;
     * a config with only AppBrain enabled takes the AppBrain branch; a config with neither reports
     * false at once. The listener may be null.
     */
    public void showInterstitialAd(ShowInterListener listener) {
        if (ad == null || ad.isIs_google_admob()) {
            check_adMob_instance();
        }
        if (ad != null && ad.isIs_google_appbrain()) {
            check_appBrain_instance();
        }
        // A progress bar is shown for 1.5 seconds before the ad is requested, then dismissed just
        // before showing.
        if (ad == null || ad.isIs_google_admob()) {
            Utils.showProgressBar(this);
            new Handler().postDelayed(() -> {
                Utils.dismissProgress(BaseActivity.this);
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        shared.setStateShowInterBefore(true);
                        if (listener != null) {
                            listener.onShowInterResult(true);
                        }
                    }

                    @Override
                    public void onAdNotLoaded() {
                        // The AppBrain fallback runs only when the config also enables AppBrain;
                        // under that same condition appBrainManager was created above.
                        if (ad != null && ad.isIs_google_appbrain()) {
                            appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                                @Override
                                public void onAdClosed() {
                                    shared.setStateShowInterBefore(true);
                                    if (listener != null) {
                                        listener.onShowInterResult(true);
                                    }
                                }

                                @Override
                                public void onAdNotLoaded() {
                                    shared.setStateShowInterBefore(false);
                                    if (listener != null) {
                                        listener.onShowInterResult(false);
                                    }
                                }
                            });
                        } else {
                            shared.setStateShowInterBefore(false);
                            if (listener != null) {
                                listener.onShowInterResult(false);
                            }
                        }
                    }
                });
            }, 1500);
        } else if (ad.isIs_google_appbrain()) {
            Utils.showProgressBar(this);
            new Handler().postDelayed(() -> {
                Utils.dismissProgress(BaseActivity.this);
                appBrainManager.showAd(new AppBrainManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        shared.setStateShowInterBefore(true);
                        if (listener != null) {
                            listener.onShowInterResult(true);
                        }
                    }

                    @Override
                    public void onAdNotLoaded() {
                        shared.setStateShowInterBefore(false);
                        if (listener != null) {
                            listener.onShowInterResult(false);
                        }
                    }
                });
            }, 1500);
        } else {
            // Neither network is enabled in the config, so no ad is attempted.
            shared.setStateShowInterBefore(false);
            if (listener != null) {
                listener.onShowInterResult(false);
            }
        }
    }

    /**
     * Built at most once while the field is set. The config's rate-banner id is used unless it is
     * null or empty, in which case the id comes from a string resource. On a failed load the field
     * is nulled, so the next call builds a fresh AdView.
     */
    public void initialRateDlgAd() {
        if (rateBannerAdView == null) {
            if (ad == null || ad.isIs_google_admob()) {
                String admobBannerId = ad != null ? ad.getAdmob_rate_id() : "";
                if (admobBannerId == null || admobBannerId.isEmpty()) {
                    admobBannerId = getResources().getString(R.string.arbnt);
                }
                rateBannerAdView = new AdView(BaseActivity.this);
                rateBannerAdView.setAdUnitId(admobBannerId);
                rateBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                rateBannerAdView.loadAd(new AdRequest.Builder().build());
                rateBannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e("RateBanner", "Ad Loaded...");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("RateBanner", "Ad Failed To Load...");
                        rateBannerAdView = null;
                    }
                });
            }
        }
    }

    /**
     * Unlike the rate banner there is no null check, so each call creates a new AdView and
     * replaces the previous one. The unit id falls back to a string resource when the config id is
     * null or empty.
     */
    public void initialMainActivityBanner() {
        if (ad == null || ad.isIs_google_admob()) {
            String admobBannerId = ad != null ? ad.getAdmob_banner_Id() : "";
            if (admobBannerId == null || admobBannerId.isEmpty()) {
                admobBannerId = getResources().getString(R.string.abnt);
            }
            mAdViewBanner = new AdView(BaseActivity.this);
            mAdViewBanner.setAdUnitId(admobBannerId);
            mAdViewBanner.setAdSize(Utils.getAdSize(this));
            mAdViewBanner.loadAd(new AdRequest.Builder().build());
            mAdViewBanner.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Dropping the failed view lets the next caller, such as a subclass's
                    // onResume, see null and request a new banner.
                    mAdViewBanner = null;
                    isBannerLoaded = false;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    isBannerLoaded = true;
                    // Later loads of the same or a replacement banner only set isBannerLoaded; the
                    // callback and hook run only for the first success.
                    if (!isFirstLoadBanner) {
                        isFirstLoadBanner = true;
                        if (callback != null) {
                            callback.onLoadedBanner();
                        }
                        onLoadedBanner();
                    }
                }
            });
        }
    }

    /**
     * A view can have only one parent, and Android throws if a view that already has one is added,
     * so the banner is detached from the container of the previous activity first. Does nothing
     * when no banner exists.
     */
    public void setupMainBanner(RelativeLayout adContainer) {
        if (mAdViewBanner != null) {
            adContainer.removeAllViews();
            if (mAdViewBanner.getParent() != null) {
                ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
            }
            adContainer.addView(mAdViewBanner);
        }
    }

    /**
     * Empty hook that subclasses override to react when the main banner first loads.
     */
    public void onLoadedBanner() {
    }

    public interface BannerCallback {
        void onLoadedBanner();
    }
}
