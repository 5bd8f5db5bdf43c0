/*
 * A rating prompt with a banner ad next to a star bar. onCreate reads the Ad settings from Shared
 * and loads a banner unless those settings turn AdMob off; an AdView passed by the caller is
 * reused instead of building a new one. The dialog consumes touches on the rating bar and turns
 * the lift position into a star count. Half a second later it either calls the listener for four
 * stars or fewer or calls Utils.openAppRating for five, then records the click in Shared and
 * dismisses.
 */
package com.vallelio.doajame.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.vallelio.doajame.R;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.interfaces.RatingApp;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

public class RatingDialog  extends Dialog implements View.OnTouchListener {
    private RatingBar ratingBar;
    private final RatingApp listener;
    private RelativeLayout adContainer;
    private ProgressBar exitDialogBannerProgress;
    private Shared shared;
    private static final String TAG = "RatingDialog";
    private Ad ad;
    /**
     * May come from the caller already loaded; when it is null, setAdMobRate creates and loads
     * one.
     */
    AdView mAdView;

    public RatingDialog(Context context, RatingApp listener,AdView mAdView) {
        super(context);
        this.listener = listener;
        this.mAdView = mAdView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rating_dialog);
        initialViews();
        shared = new Shared(getContext());
        ad = shared.get_ad_object();

        // With no saved Ad settings the banner still shows, using the fallback id.
        if (ad ==null || ad.isIs_google_admob())
            setupBannerAd();
        else
            exitDialogBannerProgress.setVisibility(View.GONE);


        ratingBar.setOnTouchListener(this);
    }
    private void initialViews() {
        ratingBar = findViewById(R.id.ratingBar);
        adContainer = findViewById(R.id.adContainer);
        exitDialogBannerProgress = findViewById(R.id.exitDialogBannerProgress);
    }

    private void setupBannerAd() {
        String bannerId="";
        if (ad !=null) {
            bannerId = ad.getAdmob_rate_id();
        }

        // fall back to the bundled banner id when none is configured
        if (bannerId == null || bannerId.isEmpty()) {
            bannerId = getContext().getResources().getString(R.string.arbnt);
        }
        setAdMobRate(bannerId);
    }


    /**
     * Any exception while building or attaching the banner is logged, and the dialog shows without
     * an ad.
     */
    private void setAdMobRate(String bannerId) {

        try {
            // For a new banner the progress bar stays visible until onAdLoaded hides it, and a
            // failed load hides the whole container.
            if (mAdView==null) {

                mAdView = new AdView(getContext());
                mAdView.setAdUnitId(bannerId);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setVisibility(View.VISIBLE);
                        exitDialogBannerProgress.setVisibility(View.GONE);
                        Log.e(TAG, "mAdView onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adContainer.setVisibility(View.GONE);
                        exitDialogBannerProgress.setVisibility(View.GONE);
                    }
                });

            }else {
                exitDialogBannerProgress.setVisibility(View.GONE);
                // A view can have only one parent, so a reused banner is detached from its old
                // container before it is added here.
                if (mAdView.getParent() != null)
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }

            // Clears the container so that only this banner is shown.
            adContainer.removeAllViews();
            adContainer.addView(mAdView);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (R.id.ratingBar == v.getId()) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                // map the touch position to a star count
                int stars = (int) ((event.getX() / ratingBar.getWidth()) * 5) + 1;

                ratingBar.setRating(stars);
                Log.e("stars", stars + " ");

                // The delay lets the chosen stars show before the dialog acts and closes.
                new Handler().postDelayed(() -> {

                    // Four stars or fewer go to the listener; only five calls Utils.openAppRating.
                    if (4 >= stars) {
                        if (listener != null)
                            listener.OnClickRating();
                    }else {

                        Utils.openAppRating(getContext());
                    }

                    shared.setStatClickRatingBar(true);

                    dismiss();
                }, 500);


                // Pressed state is managed by hand on down, up and cancel.
                v.setPressed(false);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
            }

            if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                v.setPressed(false);
            }

            // Consuming every event on the bar stops it from changing its own rating, so setRating
            // above is the only update.
            return true;
        }
        return false;
    }

}
