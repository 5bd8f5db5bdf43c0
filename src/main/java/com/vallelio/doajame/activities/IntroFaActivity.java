/*
 * Applies the saved language before the layout is inflated and sizes the header image. A tap on
 * the start area waits three seconds, then either skips or shows an interstitial before opening
 * MainActivity and finishing itself. The banner is attached from a callback, from onLoadedBanner
 * or from onResume, and isAddedBanner keeps setupMainBanner to one call per attach.
 */
package com.vallelio.doajame.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallelio.doajame.R;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.Dimens;
import com.vallelio.doajame.utils.LanguageUtil;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

public class IntroFaActivity extends BaseActivity {
    RelativeLayout adContainer;
    Shared shared;
    boolean isEnglish;
    /**
     * Reset in onResume when the base banner view is gone, so that a newly created banner can be
     * attached again.
     */
    boolean isAddedBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language is set before super.onCreate so the inflated layout uses it. A null or empty
        // stored language leaves the system locale in place and isEnglish false.
        shared = new Shared(this);
        String lang = shared.getLanguage();
        if (lang != null && !"".equals(lang)) {
            LanguageUtil.changeLanguage(this, shared.getLanguage());
            isEnglish = lang.equalsIgnoreCase(Constants.EN);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_fa);
        initial();
    }

    private void initial() {
        Dimens dimens = Dimens.getInstance(this);

        final AppCompatImageView imageView = findViewById(R.id.imgHeader);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dimens.getWidth() / 2);
        imageView.setLayoutParams(headerParams);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        RelativeLayout layoutStart = findViewById(R.id.layoutStartDoa);
        layoutStart.setOnClickListener(view -> {
            // Disabling the start area keeps repeat taps from queuing several delayed navigations.
            layoutStart.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.icoDoaContainer).setVisibility(View.INVISIBLE);

            new Handler().postDelayed(() -> {
                // interstitial ad
                if (shared.isShowInterBefore()) {
                    // The skip flag alternates: when set, this launch clears it and goes straight
                    // on; otherwise the interstitial callback's status decides whether the next
                    // launch skips.
                    shared.setStateShowInterBefore(false);
                    goMainActivity();
                } else {
                    showInterstitialAd(status -> {
                        shared.setStateShowInterBefore(status);
                        goMainActivity();
                    });
                }
            }, 3000);
        });

        adContainer = findViewById(R.id.adContainer);

        if (mAdViewBanner == null || !isBannerLoaded) {
            // Create a callback to add the AdView.
            callback = () -> {
                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setupMainBanner(adContainer);
                }
            };
            if (ad != null && ad.isIs_google_appbrain()) {
                Utils.set_appBrain_banner(this, adContainer);
            }
        }
    }

    @Override
    public void onLoadedBanner() {
        super.onLoadedBanner();
        if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setupMainBanner(adContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdViewBanner == null) {
            isAddedBanner = false;
            initialMainActivityBanner();
        } else if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setupMainBanner(adContainer);
        }
    }

    private void goMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
