/*
 * Robolectric tests for MainActivity's exit path through RatingDialog, and for its ad button.
 * Every test starts offline with English stored. rate() presses back and expects a RatingDialog,
 * and touch() lifts a finger at a fraction of the bar's width. The counter kept in Shared decides
 * whether back shows the dialog or finishes the activity. Ad settings are injected by parsing
 * small JSON objects with Utils.parse_ad_json, either into Shared or into the static
 * BaseActivity.ad.
 */
package com.vallelio.doajame.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.dialogs.RatingDialog;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRatingTest {
    private Shared shared;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
        shared.setLanguage("en");
        // Host.online(false) puts the device offline for every test in this class.
        Host.online(false);
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RatingDialog rate(MainActivity main) {
        // Back is the only trigger used for the dialog here; Host.idle lets it show before
        // Host.shownDialog is checked.
        main.onBackPressed();
        Host.idle();
        assertTrue(Host.shownDialog() instanceof RatingDialog);
        return (RatingDialog) Host.shownDialog();
    }

    /** Lifts a finger at the given share of the bar's width and waits out the dialog's delay. */
    private static void touch(Dialog dialog, float share) {
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // Both events use the same x, share times the width, at y 5. A lone ACTION_UP also sets a
        // rating, so the star is taken from where the finger lifts. With five stars, a share of
        // 0.7 is 3.5 star widths, which gives 4.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, share * bar.getWidth(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, share * bar.getWidth(), 5, 0));
        Host.idleFor(600);
    }

    @Test
    public void backPressesAlternateBetweenTheRatingDialogAndLeaving() {
        MainActivity main = main();
        // Dismissing leaves the counter at 0; only the next back press, which finishes the
        // activity, raises it to 1.
        rate(main).dismiss();
        assertFalse(main.isFinishing());
        assertEquals(0, shared.getCounterShowRatingBar());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(1, shared.getCounterShowRatingBar());
    }

    @Test
    public void lowRatingThanksAndAfterRatingBackLeavesAtOnce() {
        MainActivity main = main();
        RatingDialog dialog = rate(main);
        assertTrue(dialog.findViewById(R.id.ratingBar).getWidth() > 0);
        // A share of 0.7 lands on star 4, below the five that open the store.
        touch(dialog, 0.7f);

        assertEquals(4f, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertFalse(dialog.isShowing());
        assertTrue(shared.isRatingBarClick());
        // The thanks message is a custom toast view found in the activity's window, and a rating
        // under five starts no activity.
        TextView thanks = main.getWindow().getDecorView().findViewById(R.id.txtCustomToast);
        assertEquals(main.getString(R.string.register_point), thanks.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once the rated flag is set, back finishes at once without showing the dialog again.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void starsMapOneToFiveAcrossTheBarAndFiveOpensTheStore() {
        MainActivity main = main();
        RatingDialog dialog = rate(main);
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // An ACTION_UP at x 0 still counts as the first star, so the lowest rating a touch gives
        // is 1, not 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5, 0));
        assertEquals(1f, bar.getRating(), 0f);
        // 0.95 of the width is 4.75 star widths, which gives star 5 and starts the store page for
        // the package.
        touch(dialog, 0.95f);

        assertEquals(5f, bar.getRating(), 0f);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.vallelio.doajame", store.getDataString());
        assertTrue(shared.isRatingBarClick());
    }

    @Test
    public void newerVersionClearsTheRatedFlag() {
        // A stored version code of 11, below the app's 12, makes the launch clear the rated flag
        // and store 12, so back shows the dialog again.
        shared.setVersionCode(11);
        shared.setStatClickRatingBar(true);
        MainActivity main = main();

        assertFalse(shared.isRatingBarClick());
        assertEquals(12, shared.getVersionCode());
        rate(main);
    }

    @Test
    public void ratingBannerFollowsTheSettings() {
        RatingDialog dialog = rate(main());
        ViewGroup adContainer = dialog.findViewById(R.id.adContainer);
        // With the default settings the container is hidden but already holds an AdView, and its
        // progress view stays gone.
        assertEquals(View.GONE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, dialog.findViewById(R.id.exitDialogBannerProgress).getVisibility());
        dialog.dismiss();

        // With the counter at 1 and the settings gam false and gab true, the container becomes
        // visible but holds no child view.
        shared.setCounterShowRatingBar(1);
        shared.set_ad_object(Utils.parse_ad_json("{\"gam\": false, \"gab\": true}"));
        dialog = rate(main());
        adContainer = dialog.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(0, adContainer.getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.exitDialogBannerProgress).getVisibility());
    }

    @Test
    public void adButtonFollowsTheSettings() throws Exception {
        // BaseActivity.ad is static, so each MainActivity built after it is set reads the new
        // value. With both flags false the button is invisible and a tap shows no dialog.
        BaseActivity.ad = Utils.parse_ad_json("{\"gam\": false, \"gab\": false}");
        MainActivity main = main();
        View adButton = main.findViewById(R.id.lAd);
        assertEquals(View.INVISIBLE, adButton.getVisibility());
        adButton.performClick();
        assertNull(Host.shownDialog());

        BaseActivity.ad = Utils.parse_ad_json("{\"gam\": true}");
        main = main();
        adButton = main.findViewById(R.id.lAd);
        assertEquals(View.VISIBLE, adButton.getVisibility());
        // With gam true, the tap shows a dialog that is gone after 1600 ms, leaves adMobManager
        // set, clears the flag, and keeps the button visible.
        adButton.performClick();
        assertNotNull(Host.shownDialog());
        Host.idleFor(1600);
        assertNull(Host.shownDialog());
        assertNotNull(BaseActivity.adMobManager);
        assertFalse(shared.isShowInterBefore());
        assertEquals(View.VISIBLE, adButton.getVisibility());

        // With both flags true, the same tap leaves appBrainManager set and the flag cleared.
        BaseActivity.ad = Utils.parse_ad_json("{\"gam\": true, \"gab\": true}");
        main().findViewById(R.id.lAd).performClick();
        Host.idleFor(1600);
        assertNotNull(BaseActivity.appBrainManager);
        assertFalse(shared.isShowInterBefore());
    }
}
