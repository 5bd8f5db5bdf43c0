/*
 * Main screen that lists doas from the local database in a two-column grid and opens
 * VersesActivity for the tapped one, showing an interstitial first on alternate taps. At creation
 * a progress dialog opens and an update chain starts. Either the stored ad config's auto-update
 * data or a scraped Play Store version can lead to a Play in-app update or an update dialog. The
 * chain then moves on to checkCustomDialogPermitted and prepare_custom_dialog, which decide
 * whether a configurable dialog appears and mostly end by dismissing the progress dialog. Back
 * presses drive a rating-prompt counter, and the collapsing app bar switches the toolbar
 * background.
 */
package com.vallelio.doajame.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.vallelio.doajame.R;
import com.vallelio.doajame.adapters.DoaAdapter;
import com.vallelio.doajame.connection.NetworkUtil;
import com.vallelio.doajame.dialogs.AutoUpdateDialog;
import com.vallelio.doajame.dialogs.CustomDialog;
import com.vallelio.doajame.dialogs.ProgressDialog;
import com.vallelio.doajame.dialogs.RatingDialog;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.entities.AutoUpdate;
import com.vallelio.doajame.entities.Dialog_;
import com.vallelio.doajame.entities.Doa;
import com.vallelio.doajame.utils.Constants;
import com.vallelio.doajame.utils.Dimens;
import com.vallelio.doajame.utils.LanguageUtil;
import com.vallelio.doajame.utils.RtlGridLayoutManager;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends BaseActivity {
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int RC_APP_UPDATE = 100;

    private final static String TAG = "MainActivity";
    Toolbar layoutToolbar;
    LinearLayout layout_settings;
    RelativeLayout rootLayout, adContainer;
    RecyclerView doaRecycler;
    LinearLayout logoContainer, lAd;
    ImageView img_settings;
    AppBarLayout appBarLayout;

    private Shared shared;
    AppCompatImageView imgHeader;
    private boolean isEnglish;
    private boolean isAddedBanner;
    private AppUpdateManager appUpdateManager;

    Dimens dimens;
    private ProgressDialog progress;
    /**
     * Public static reference assigned in initial_views; it points at the most recently created
     * instance.
     */
    public static MainActivity mainActivity;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Last app-bar state seen by the offset listener. It stays null until the first callback, so
     * that first callback always applies the styling for its state.
     */
    public State state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shared = new Shared(this);
        if (!"".equals(shared.getLanguage()))
            LanguageUtil.changeLanguage(this, shared.getLanguage());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_main);
        initial_views();
        initial_doa_list();
        check_update();
        // Runs before the counter check so that an app upgrade has already cleared the rated flag.
        checkStatClickRatingBar();
        int counterShowRatingBar = shared.getCounterShowRatingBar();
        // True when the stored counter is at least 1, meaning the next back press brings up the
        // rating dialog. initialRateDlgAd is therefore called now, unless the rating bar was
        // already clicked.
        if (2 <= counterShowRatingBar + 1) {
            if (!shared.isRatingBarClick()) {
                initialRateDlgAd();
            }
        }
    }

    private void initial_views() {
        rootLayout = findViewById(R.id.rootLayout_main);
        doaRecycler = findViewById(R.id.doaRecycler);
        layout_settings = findViewById(R.id.layout_settings);
        img_settings = findViewById(R.id.img_settings);
        adContainer = findViewById(R.id.adContainer);
        appBarLayout = findViewById(R.id.appBarLayout);
        logoContainer = findViewById(R.id.logoContainer);
        layoutToolbar = findViewById(R.id.layoutToolbar);
        imgHeader = findViewById(R.id.imgHeader);
        lAd = findViewById(R.id.lAd);

        shared = new Shared(this);
        dimens = Dimens.getInstance(this);
        mainActivity = this;

        // Unlike onCreate, this line needs getLanguage to be non-null.
        isEnglish = shared.getLanguage().equalsIgnoreCase(Constants.EN);

        CollapsingToolbarLayout.LayoutParams logoParams = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dimens.getHeight(0.306));
        logoParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        logoParams.setMargins(0, dimens.getHeight(0.100), 0, 0);
        logoContainer.setLayoutParams(logoParams);

        CollapsingToolbarLayout.LayoutParams toolbarParams = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dimens.getHeight(0.100));
        toolbarParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        toolbarParams.setMargins(0, dimens.getHeight(0.0375), 0, 0);
        layoutToolbar.setLayoutParams(toolbarParams);

        CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dimens.getWidth() / 2);
        headerParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        imgHeader.setLayoutParams(headerParams);

        // Equal left and right padding keeps the grid centred in both layout directions.
        doaRecycler.setPadding(dimens.getWidth(0.042), 0, dimens.getWidth(0.042), 0);

        if (mAdViewBanner == null || !isBannerLoaded) {
            // Create a callback to add the AdView.
            callback = () -> {
                if (isBannerLoaded && !isAddedBanner) {
                    isAddedBanner = true;
                    setupMainBanner(adContainer);
                }
            };
            if (ad != null && ad.isIs_google_appbrain())
                Utils.set_appBrain_banner(this, adContainer);
        }


        initial_doa_list();

        if (ad != null)
            lAd.setVisibility(ad.isIs_google_admob() || ad.isIs_google_appbrain() ? View.VISIBLE : View.INVISIBLE);
        lAd.setOnClickListener(view -> {
            showInterstitialAd(state -> {
                // After the interstitial, and only when shared.isShowInterAdMob is set, the badge
                // is shown for an AppBrain config and hidden otherwise.
                if (shared.isShowInterAdMob()) {
                    if (ad != null && ad.isIs_google_appbrain()) {
                        if (lAd.getVisibility() != View.VISIBLE)
                            lAd.setVisibility(View.VISIBLE);
                    } else if (View.INVISIBLE != lAd.getVisibility())
                        lAd.setVisibility(View.INVISIBLE);
                }
                Log.e("state", String.valueOf(state));
            });

        });

        layout_settings.setOnClickListener(view -> Utils.showPopup(this, img_settings));

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // Offset 0 means fully expanded. An offset whose magnitude reaches the total scroll
            // range means fully collapsed and gets the panel background. Anything in between is
            // idle and keeps the current background. Backgrounds change only on a state
            // transition, not on every scroll step.
            if (verticalOffset == 0) {
                if (State.EXPANDED != state) {
                    layoutToolbar.setBackgroundResource(0);
                    Log.e(TAG, "Expanded");
                }
                state = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
                if (State.COLLAPSED != state) {
                    layoutToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_panel));
                    Log.e(TAG, "Collapsed");
                }
                state = State.COLLAPSED;
            } else {
                if (State.IDLE != state)
                    Log.e(TAG, "Idle");
                state = State.IDLE;
            }
        });
    }

    private void initial_doa_list() {
        db_helper.openDatabase();
        // The database stays open only for this read and is closed before the adapter is built.
        ArrayList<Doa> doas = db_helper.getDoasList();
        db_helper.closeDatabase();
        DoaAdapter doaAdapter = new DoaAdapter(this, doas, doa -> {
            // Same alternating flag as the intro screen: when set, this tap clears it and opens
            // directly. Otherwise the interstitial shows and the verses screen opens whatever its
            // result, without this path setting the flag.
            if (shared.isShowInterBefore()) {
                shared.setStateShowInterBefore(false);
                start_verses_activity(doa);
            } else
                showInterstitialAd((state) -> {
                    start_verses_activity(doa);
                });
        });
        // Both branches use two columns; RtlGridLayoutManager is used for any language other than
        // English.
        doaRecycler.setLayoutManager(isEnglish ? new GridLayoutManager(this, 2) : new RtlGridLayoutManager(this, 2));
        doaRecycler.setAdapter(doaAdapter);

        Log.e(TAG, String.valueOf(doas.size()));
    }

    private void start_verses_activity(Doa doa) {
        startActivity(new Intent(this, VersesActivity.class).putExtra(Utils.key_doa_frag, doa));
        // Cleared so onResume reattaches the banner when the user comes back to this screen.
        isAddedBanner = false;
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
        // With no banner view, a new one is requested and the flag is cleared so the load callback
        // can attach it. Otherwise a loaded banner that is not yet attached is placed now.
        if (mAdViewBanner == null) {
            isAddedBanner = false;
            initialMainActivityBanner();
        } else if (isBannerLoaded && !isAddedBanner) {
            isAddedBanner = true;
            setupMainBanner(adContainer);
        }
        // check stat for update app version
        checkNewAppVersionState();
        checkInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // استراحت دادن به ريسيور بهروزرساني برنامه
        try {
            // Any exception while unregistering is only logged, so destruction goes on.
            unregisterInstallStateUpdListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkStatClickRatingBar() {
        // Stays 0 if the package info can't be read.
        int currentVersionCode = 0;
        try {
            currentVersionCode = getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A stored 0 counts as first run and just records the version. An install newer than the
        // stored one (stored 41, installed 42) clears the rated flag, so the rating prompt can
        // return after an upgrade.
        if (shared.getVersionCode() == 0) {
            shared.setVersionCode(currentVersionCode);
        } else if (shared.getVersionCode() < currentVersionCode) {
            shared.setStatClickRatingBar(false);
            shared.setVersionCode(currentVersionCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Users who already rated exit at once. Otherwise, starting from a stored counter of 0,
        // the first back press stores 1 and exits. The next reaches 2, resets the counter to 0 and
        // shows the rating dialog instead of exiting. So the prompt comes on every second back
        // press.
        if (shared.isRatingBarClick())
            show_snack_to_exit();
        else {
            int i = shared.getCounterShowRatingBar() + 1;
            if (2 <= i) {
                shared.setCounterShowRatingBar(0);
                show_rating_dialog();
            } else {
                shared.setCounterShowRatingBar(i);
                show_snack_to_exit();
            }
        }

    }

    private void show_snack_to_exit() {
        // Runs the default back handling, which finishes the activity; no snackbar is shown here.
        super.onBackPressed();
    }

    private void show_rating_dialog() {
        // eventClickRatingBar is handed to the dialog as its callback and shows a confirmation
        // snackbar. rateBannerAdView comes from the base class.
        RatingDialog dialog = new RatingDialog(MainActivity.this, this::eventClickRatingBar, rateBannerAdView);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void eventClickRatingBar() {
        Utils.showSnackBar(this, getResources().getString(R.string.register_point), rootLayout);
    }

    private void check_update() {
        // This dialog stays up until a later step of the update and custom-dialog chain dismisses
        // it.
        progress = new ProgressDialog(this);
        Objects.requireNonNull(progress.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.show();

        if (NetworkUtil.getInstance(this).haveNetworkConnection()) {
            try {
                // This local ad shadows the inherited ad field for the rest of the method.
                Ad ad = shared.get_ad_object();
                if (ad != null && ad.getAutoUpdate() != null) {
                    AutoUpdate autoUpdate = ad.getAutoUpdate();
                    String type = autoUpdate.getType();
                    // Numeric comparison. A last_version of "42" against installed 41 takes the
                    // update path. Non-numeric text throws and is caught below, which closes the
                    // progress dialog.
                    boolean isLast_version = autoUpdate.getLast_version() != null && !TextUtils.isEmpty(autoUpdate.getLast_version());
                    if (isLast_version && Integer.parseInt(autoUpdate.getLast_version()) > getVersionCode()) {
                        // After the Play update flow starts, checkCustomDialogPermitted runs at
                        // once, without waiting for the Play result.
                        if ("1".equalsIgnoreCase(type)) {
                            // for google play new version
                            checkInAppUpdateAvailability();
                            checkCustomDialogPermitted();
                        } else if ("2".equalsIgnoreCase(type)) {
                            // for server new version app
                            show_auto_update_dialog(ad);
                        } else progress.dismiss();
                    } else {
                        checkCustomDialogPermitted();
                    }
                } else {
                    // state for access version from google play
                    try {
                        // With no stored auto-update data, the Play Store page is scraped in the
                        // background, and onPostExecute continues the chain.
                        new FetchAppVersionFromGooglePlayStore().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkCustomDialogPermitted();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
            }
        } else progress.dismiss();
    }

    private int getVersionCode() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }

    private void show_auto_update_dialog(Ad ad) {
        try {
            AutoUpdateDialog dialog = new AutoUpdateDialog(MainActivity.this, ad);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only cancelling this dialog continues to checkCustomDialogPermitted.
            dialog.setOnCancelListener(v -> checkCustomDialogPermitted());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_APP_UPDATE:
                // A failed or cancelled flow is only logged; nothing retries it.
                if (RESULT_OK != resultCode)
                    Log.e(TAG, "onActivityResult: app download failed");

                break;
        }
    }

    /**
     * Registered only for flexible updates. When the download finishes it offers installation and
     * unregisters; an INSTALLED state also unregisters. Any other status is only logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = state -> {
        if (InstallStatus.DOWNLOADED == state.installStatus())
            popupSnackbarForCompleteUpdateAndUnregister();
        else if (InstallStatus.INSTALLED == state.installStatus())
            unregisterInstallStateUpdListener();
        else Log.e(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
    };

    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    private void checkInAppUpdateAvailability() {
        // Kept in a field so onResume and unregistering can use it. While this method has not run
        // the field is null, and both of those skip their work.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (UpdateAvailability.UPDATE_AVAILABLE == appUpdateInfo.updateAvailability()) {

                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    startAppUpdateFlexible(appUpdateInfo);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                    startAppUpdateImmediate(appUpdateInfo);

            }
        });
        appUpdateInfoTask.addOnFailureListener(e ->
                Log.e(TAG, "checkInAppUpdateAvailability: " + e.getMessage()));
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // The outcome arrives in onActivityResult under RC_APP_UPDATE.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    RC_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();

        }
    }

    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    RC_APP_UPDATE);

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            // The listener is removed when the flow can't start, so it is not left registered.
            unregisterInstallStateUpdListener();
        }

    }

    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar = Snackbar.make(rootLayout, getString(R.string.update_done), Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the downloaded update and restarts the app.
        snackbar.setAction(getString(R.string.install), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();

        // Unregistered right after showing, so the listener won't show it again; onResume's check
        // can still show it while the download waits.
        unregisterInstallStateUpdListener();
    }

    private void checkNewAppVersionState() {
        if(appUpdateManager != null)
           appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            //FLEXIBLE:
            // If the update is downloaded but not installed,
            // notify the user to complete the update.
            if (InstallStatus.DOWNLOADED == appUpdateInfo.installStatus())
                popupSnackbarForCompleteUpdateAndUnregister();


            //IMMEDIATE:
            if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == appUpdateInfo.updateAvailability())
                startAppUpdateImmediate(appUpdateInfo);
        });
    }

    /**
     * Downloads the Play Store details page for this package on a background thread. It returns
     * the text next to the element whose own text contains "Current Version", or null when the
     * fetch fails or nothing matches.
     */
    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String newVersion = null;
            try {
                // Times out after 5000 ms. An IOException is logged and leaves the result null.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get();
                if (document != null) {
                    Elements elements = document.getElementsContainingOwnText("Current Version");
                    // Each sibling overwrites newVersion, so the result is the text of the last
                    // sibling of the last matching element.
                    for (Element ele : elements) {
                        if (ele.siblingElements() != null) {
                            Elements siblings = ele.siblingElements();
                            for (Element sibling : siblings) {
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            try {
                // The scraped text must parse as an integer. Text like "1.2.3" throws and is
                // caught below, which goes on as when no newer version is found.
                if (!TextUtils.isEmpty(onlineVersion) && getVersionCode() < Integer.parseInt(onlineVersion)) {
                    Log.e(TAG, "new Version: " + onlineVersion);
                    // A newer scraped version opens the update dialog with no ad config.
                    show_auto_update_dialog(null);
                } else {
                    Log.e(TAG, "incorrect result for new version");
                    checkCustomDialogPermitted();
                }
            } catch (Exception e) {
                e.printStackTrace();
                checkCustomDialogPermitted();
            }

        }
    }

    /**
     * With no ad config stored only the progress dialog closes. When last_version equals the
     * installed version, the custom dialog appears only if the dialog's isDllast is set; otherwise
     * the progress dialog closes.
     */
    public void checkCustomDialogPermitted() {
        Ad ad = shared.get_ad_object();
        if(ad != null) {
            AutoUpdate autoUpdate = ad.getAutoUpdate();
            try {
                // Only NameNotFoundException is handled here. A non-numeric last_version throws
                // NumberFormatException to the caller; from check_update that lands in its catch,
                // which closes the progress dialog.
                if (autoUpdate != null && !"".equalsIgnoreCase(autoUpdate.getLast_version()) &&
                        Integer.parseInt(autoUpdate.getLast_version()) == getVersionCode()) {
                    if(ad.getDialog() == null || !ad.getDialog().isDllast()) {
                        progress.dismiss();
                        return;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }

            prepare_custom_dialog();
        } else progress.dismiss();
    }

    private void prepare_custom_dialog() {
        try {
            Ad ad = shared.get_ad_object();

            if(ad != null && ad.getDialog() != null) {
                Dialog_ dialog = ad.getDialog();
                // dialog type
                String type = dialog.getType();
                // An empty or "0" type shows no custom dialog.
                if (!"".equalsIgnoreCase(type) && !"0".equalsIgnoreCase(type)) {
                    // show dialog for type = !0
                    if (dialog.getDialog_skip_count() == 0) {
                        // show dialog for dialog_count = 0
                        show_custom_dialog(dialog);
                    } else {
                        // counter dialog show count
                        int i = 1 + shared.get_integer_values(Constants.key_counter_login_user);
                        if (i >= dialog.getDialog_skip_count()) {
                            // reset counter
                            shared.set_integer_values(Constants.key_counter_login_user, 0);
                            // show dialog for login user on background
                            show_custom_dialog(dialog);
                        } else {
                            //save counter
                            shared.set_integer_values(Constants.key_counter_login_user, i);
                            progress.dismiss();
                        }
                    }
                } else progress.dismiss();
            } else progress.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
        }
    }

    private void show_custom_dialog(Dialog_ dialog_) {
        try {
            CustomDialog dialog = new CustomDialog(this, dialog_, MainActivity.this::finish);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Closing the custom dialog also closes the progress dialog, which ends the startup
            // chain.
            dialog.setOnDismissListener(v -> progress.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            progress.dismiss();
        }
    }
}
