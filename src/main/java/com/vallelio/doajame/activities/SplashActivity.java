/*
 * Runs the splash screen: it picks the interface language, fetches an ad configuration, gathers ad
 * consent, then opens the Persian or English intro screen. onCreate settles the language either
 * from the stored value or through checkValidation and checkDeviceLang, and each branch that
 * settles one calls prepare_request. prepare_request leads through request_ad_object (when online)
 * to initial_ad, which chooses between the consent flow and a direct showAppOpenAd. showAppOpenAd
 * hands over to startNextActivity after a delay. Shared carries state between these steps and to
 * later screens: the language, the ad object, the version code and whether an app-open ad was
 * shown.
 */
package com.vallelio.doajame.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.vallelio.doajame.R;
import com.vallelio.doajame.connection.APIClient;
import com.vallelio.doajame.connection.APIInterface;
import com.vallelio.doajame.connection.NetworkUtil;
import com.vallelio.doajame.dialogs.LanguageDialog;
import com.vallelio.doajame.dialogs.WarningDialog;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.interfaces.LanguageListener;
import com.vallelio.doajame.utils.AppOpenManager;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.LanguageUtil;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Retrofit proxy built in initial(); used for both the validation request and the ad-info
     * request.
     */
    APIInterface apiInterface;
    /**
     * Set in requestAdMobUMP; its canRequestAds result decides whether the consent update and form
     * flow run at all.
     */
    private ConsentInformation consentInformation;
    /**
     * Created in initial(); the version check, the language checks and the ad steps all read or
     * write persisted state through it.
     */
    private Shared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        empty_objects();
        // initial() must run before check_version and the language read below, because both use
        // shared, which initial() creates.
        initial();
        check_version();
        String currentLang = shared.getLanguage();
        // An empty or missing stored language sends a first launch through the network validation,
        // with a fallback to the device locale. Otherwise the saved language is applied and the
        // splash background is set again after the locale change.
        if (currentLang == null || currentLang.isEmpty()) {
            checkValidation();
        } else {
            LanguageUtil.changeLanguage(this, currentLang);
            findViewById(R.id.layout_splash).setBackgroundResource(R.drawable.splash);
            prepare_request();
        }
    }

    /**
     * Stores fixed values under four keys in Shared on every launch, before any request runs.
     */
    private void initial() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        shared = new Shared(this);
        shared.set_string_value("requestOne", "REQUEST_ONE_KEY");
        shared.set_string_value("urlTwo", "URL_TWO_KEY");
        shared.set_string_value("urlOne", "URL_ONE_KEY");
        shared.set_string_value("requestTwo", "REQUEST_TWO_KEY");
    }

    /**
     * Compares the installed versionCode with the one stored in Shared. A stored 0 means nothing
     * has been saved yet, so the current code is only recorded. When the stored code is lower,
     * e.g. 5 stored and 6 installed, the rating-bar click state is reset to false and 6 is stored,
     * so the reset happens once per upgrade.
     */
    private void check_version() {
        int versionCode = 0;
        try {
            // If the package lookup fails, versionCode stays 0; with a stored code above 0 the
            // lower-than test is then false and nothing changes.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (shared.getVersionCode() == 0) {
            shared.setVersionCode(versionCode);
        } else {
            if (shared.getVersionCode() < versionCode) {
                /**daryaft gozaar jadid*/
                shared.setStatClickRatingBar(false);
                shared.setVersionCode(versionCode);
            }
        }
    }

    private void checkValidation() {
        // A successful response with is_valid true stores Constants.FA and continues. Every other
        // outcome falls back to checkDeviceLang: is_valid false, an HTTP error, an unreadable
        // body, bad or missing JSON, or a network failure. So each result of this call moves the
        // splash on.
        apiInterface.checkValidation(Constants.url_validation).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "check validation isSuccessful...!");
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        boolean is_valid = jsonObject.getBoolean("is_valid");
                        if (is_valid) {
                            // Stored before changeLanguage, because changeLanguage reads the
                            // language back from Shared.
                            shared.setLanguage(Constants.FA);
                            changeLanguage();
                            prepare_request();
                        } else {
                            checkDeviceLang();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        checkDeviceLang();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        checkDeviceLang();
                    }
                } else {
                    Log.d(TAG, "check validation Failed...!");
                    checkDeviceLang();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "check validation Failed...!");
                checkDeviceLang();
            }
        });
    }

    /**
     * Uses the system locale, not the app's. A language code equal to Constants.FA (ignoring case)
     * stores Persian and continues at once. Any other code, for example "de", is treated as
     * English and shows a LanguageDialog instead.
     */
    private void checkDeviceLang() {
        String deviceLang = Constants.FA;
        String currentLang = Resources.getSystem().getConfiguration().locale.getLanguage();
        if (!currentLang.equalsIgnoreCase(deviceLang))
            deviceLang = Constants.EN;
        if (deviceLang.equalsIgnoreCase(Constants.EN)) {
            // This listener does not store the chosen language itself; changeLanguage reads it
            // from Shared, so a language is applied only if one is stored by the time onClickLang
            // runs.
            final LanguageDialog langD = new LanguageDialog(SplashActivity.this, new LanguageListener() {
                @Override
                public void onClickLang(String lang) {
                    changeLanguage();
                    prepare_request();
                }

                @Override
                public void onDismiss() {

                }
            }, true);
            Objects.requireNonNull(langD.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            langD.show();
        } else {
            shared.setLanguage(deviceLang);
            changeLanguage();
            prepare_request();
        }
    }

    /**
     * Applies the stored language and sets the splash background again; it does nothing when no
     * language is stored.
     */
    private void changeLanguage() {
        String currentLang = shared.getLanguage();
        if (currentLang != null && !currentLang.isEmpty()) {
            LanguageUtil.changeLanguage(this, currentLang);
            findViewById(R.id.layout_splash).setBackgroundResource(R.drawable.splash);
        }
    }

    private void prepare_request() {
        // Without a network connection the ad-info request is skipped and initial_ad runs at once
        // without fetching a new ad object.
        if (NetworkUtil.getInstance(this).haveNetworkConnection()) {
            request_ad_object();
        } else {
            initial_ad();
        }
    }

    /**
     * Builds the ad-info request from an encrypted URL resource and the app's SHA1 signing digest.
     * Both must be non-empty; otherwise the warning dialog is shown and the splash goes no
     * further. The URL first gets a package query parameter, then its /v3/ segment becomes /v4/,
     * so a path ending in /v3/ad ends up as /v4/ad?package=<package name>.
     */
    private void request_ad_object() {
        String url = getResources().getString(R.string.my_url);
        String decrypt_url = Utils.decryptRequest(url, this);
        String SHA1 = Utils.get_sign_App(this, "SHA1");

        if (!TextUtils.isEmpty(decrypt_url) && !TextUtils.isEmpty(SHA1)) {
            decrypt_url = decrypt_url + "?" + "package" + "=" + getPackageName();
            decrypt_url = decrypt_url.replace("/v3/", "/v4/");

            // The token is the encrypted "<package>_<SHA1>" string; line breaks are removed from
            // it before it is sent as tn.
            String tokenKey = Utils.encryptRequest(getPackageName() + "_" + SHA1, this);
            HashMap<String, String> data = new HashMap<>();
            data.put("pc1", SHA1);
            data.put("tn", tokenKey.replace("\n", ""));
            data.put("avc", String.valueOf(Utils.getVersionCode(this)));
            data.put("avn", Utils.getVersionName(this));
            data.put("s", "g");
            apiInterface.getAdInfo(decrypt_url, data, getPackageName()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On HTTP success the parsed ad is stored only when parsing returns non-null.
                    // initial_ad runs even if reading the body failed, so a bad body does not stop
                    // the splash. A non-success status instead shows the warning dialog.
                    if (response.isSuccessful()) {
                        try {
                            Ad ad = Utils.parse_ad_json(response.body().string());
                            if (ad != null) {
                                shared.set_ad_object(ad);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        initial_ad();
                    } else {
                        Log.e(TAG, "onResponse: must stay at splash");
                        show_warning_ad_dialog();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure!");
                    initial_ad();
                }
            });
        } else {
            Log.e(TAG, TextUtils.isEmpty(decrypt_url) ? "decrypt_url is empty!" : "SHA1 is empty!");
            show_warning_ad_dialog();
        }
    }

    /**
     * The dialog's callback finishes the activity, closing the splash. Any exception while
     * creating or showing it is only printed, which leaves the user on the splash.
     */
    private void show_warning_ad_dialog() {
        try {
            WarningDialog warningAdDialog = new WarningDialog(this, this::finish);
            warningAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            warningAdDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ad field after initial_ad_object has run. The AppBrain check and the AdMob choice
     * are independent, so an ad with both flags runs both. With no ad object the AdMob consent
     * path is used; an ad with the AdMob flag off goes straight to showAppOpenAd.
     */
    private void initial_ad() {
        initial_ad_object();
        if (ad != null && ad.isIs_google_appbrain()) {
            check_appBrain_instance();
        }

        if (ad == null || ad.isIs_google_admob()) {
            requestAdMobUMP();
        } else {
            showAppOpenAd();
        }
    }

    /**
     * Skips the consent flow when consent already allows ad requests. Otherwise it refreshes
     * consent info and shows the consent form if the UMP SDK requires one. manageAdMobIds is
     * called both from the form callback and from the update-error callback, so AdMob setup runs
     * whether consent gathering succeeds or fails; errors are only logged.
     */
    private void requestAdMobUMP() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(SplashActivity.this);
        if (consentInformation.canRequestAds()) {
            manageAdMobIds();
        } else {
            consentInformation.requestConsentInfoUpdate(
                    SplashActivity.this,
                    params,
                    () -> {
                        Log.e(TAG, "requestAdMobUMP: hello");
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                SplashActivity.this,
                                loadAndShowError -> {
                                    if (loadAndShowError != null) {
                                        Log.w("TAGG", String.format("%s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()));
                                    }
                                    manageAdMobIds();
                                    Log.e("TAGG", "requestAdMobUMP: gathered admob");

                                }
                        );
                    },
                    requestConsentError -> {
                        Log.w("TAGG", String.format("%so: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                        manageAdMobIds();
                    });
        }
    }

    private void manageAdMobIds() {
        // The Mobile Ads SDK is initialized before the app-open, banner and instance setup calls,
        // and the sequence ends in showAppOpenAd.
        MobileAds.initialize(getApplicationContext());
        initialAppOpenManager();
        initialMainActivityBanner();
        check_adMob_instance();
        showAppOpenAd();
    }


    /**
     * The delay before hand-over is the ad's timeOut when it is set and non-empty, otherwise
     * R.string.timeOut. The text is parsed as milliseconds for postDelayed, so "3000" means three
     * seconds; a non-numeric value throws NumberFormatException here.
     */
    private void showAppOpenAd() {
        String timeOut;
        if (ad == null || ad.getTimeOut() == null || ad.getTimeOut().isEmpty()) {
            timeOut = getString(R.string.timeOut);
        } else {
            timeOut = ad.getTimeOut();
        }
        new Handler().postDelayed(() -> {
            // With no appOpenManager the next screen opens with isAppOpenShowed false. Otherwise
            // the listener hides the progress view when the ad goes full screen and opens the next
            // screen with the result the manager reports.
            if (appOpenManager != null) {
                appOpenManager.showAdIfAvailable(
                        new AppOpenManager.AppOpenListener() {
                            @Override
                            public void onShowAdState(boolean isOpened) {
                                startNextActivity(isOpened);
                            }

                            @Override
                            public void onShowFullScreen() {
                                SplashActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
                            }
                        });
            } else {
                startNextActivity(false);
            }
        }, Long.parseLong(timeOut));
    }

    /**
     * Stores in Shared whether an app-open ad was shown. Language EN opens IntroActivity and any
     * other stored value opens IntroFaActivity. finish removes the splash so Back cannot return to
     * it. A stored language is required, since getLanguage() is dereferenced.
     */
    private void startNextActivity(boolean isAppOpenShowed) {
        shared.setStateShowInterBefore(isAppOpenShowed);
        boolean isEnglish = shared.getLanguage().equals(Constants.EN);
        Intent intent;
        if (isEnglish) {
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, IntroFaActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Back is ignored, so the splash cannot be left while its requests and delay are pending.
     */
    @Override
    public void onBackPressed() {
    }

}
