/*
 * Shows the intro screen: applies the saved language before the layout is inflated, sizes the
 * header, and on a tap of the start button waits three seconds and then opens MainActivity,
 * showing an interstitial first unless one was shown last time. The main banner can be attached by
 * onResume, by the static callback or by the onLoadedBanner hook; isAddedBanner stops it from
 * being added twice.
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

public class IntroActivity extends BaseActivity {

    Shared shared;
    boolean isEnglish, isAddedBanner;
    RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shared = new Shared(IntroActivity.this);
        String language = shared.getLanguage();
        // The language is applied before super.onCreate and setContentView so the layout inflates
        // with the chosen locale. isEnglish stays false when no language is saved.
        if (language != null && !"".equals(language)) {
            LanguageUtil.changeLanguage(this, shared.getLanguage());
            isEnglish = language.equalsIgnoreCase(Constants.EN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        initial();
    }

    private void initial() {
        Dimens dimens = Dimens.getInstance(this);

        AppCompatImageView imgHeader = findViewById(R.id.imgHeader);
        // The header height is half of dimens.getWidth(); a width of 1080 gives a 540-pixel
        // header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimens.getWidth() / 2);
        imgHeader.setLayoutParams(params);

        adContainer = findViewById(R.id.adContainer);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        RelativeLayout layoutStartDoa = findViewById(R.id.layoutStartDoa);
        layoutStartDoa.setOnClickListener(v -> {
            // Disabled at once so repeated taps cannot queue several delayed launches.
            layoutStartDoa.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.txtStartDoa).setVisibility(View.INVISIBLE);
            new Handler().postDelayed(() -> {
                // Interstitials alternate: if one was shown last time, this launch skips the ad
                // and clears the flag so the next launch tries again.
                if (shared.isShowInterBefore()) {
                    shared.setStateShowInterBefore(false);
                    startActivity(new Intent(IntroActivity.this, MainActivity.class));
                    finish();
                } else {
                    showInterstitialAd(onShow -> {
                        shared.setStateShowInterBefore(onShow);
                        startActivity(new Intent(IntroActivity.this, MainActivity.class));
                        finish();
                    });
                }
            }, 3000);
        });

        // While no loaded banner exists, attachment is deferred to the callback; an AppBrain
        // banner is placed directly when the config selects AppBrain.
        if (mAdViewBanner == null || !isBannerLoaded) {/* banner not ready yet: add it once it loads */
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
        // With no banner, the flag is reset and a new load starts; attachment then happens through
        // onLoadedBanner or the callback once it loads.
        if (mAdViewBanner == null) {
            isAddedBanner = false;
            initialMainActivityBanner();
        } else {
            if (isBannerLoaded && !isAddedBanner) {
                isAddedBanner = true;
                setupMainBanner(adContainer);
            }
        }

    }

    /**
     * Left empty without calling super, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
