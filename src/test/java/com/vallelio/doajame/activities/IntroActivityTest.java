/*
 * Checks the intro screens. Pressing start disables the button, shows progress and opens
 * MainActivity after about three seconds. An interstitial is tried on the way unless one was shown
 * just before. An AppBrain banner that gets no ad is removed again.
 */
package com.vallelio.doajame.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AppBrainBanner;
import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private Shared shared;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
        // English selects IntroActivity's own layout; the second test stores Persian for the Fa
        // screen.
        shared.setLanguage("en");
    }

    @Test
    public void startShowsProgressWaitsTriesAnInterstitialAndOpensMain() throws Exception {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View start = intro.findViewById(R.id.layoutStartDoa);
        start.performClick();

        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.txtStartDoa).getVisibility());
        // 2900 ms in nothing has started yet and no ad manager exists; MainActivity starts later,
        // within await's time.
        Host.idleFor(2900);
        assertNull(shadowOf(intro).peekNextStartedActivity());
        assertNull(BaseActivity.adMobManager);

        assertEquals(MainActivity.class.getName(), Host.nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // adMobManager is null before the start and set after it, so the interstitial attempt
        // comes with the move to MainActivity.
        assertNotNull(BaseActivity.adMobManager);
        assertFalse(shared.isShowInterBefore());
        intro.onBackPressed();
    }

    @Test
    public void interstitialShownJustBeforeIsSkippedOnce() throws Exception {
        // With the flag set, the start skips the interstitial: adMobManager stays null and the
        // flag is cleared afterwards.
        shared.setStateShowInterBefore(true);
        shared.setLanguage("fa");
        Activity intro = Robolectric.buildActivity(IntroFaActivity.class).setup().get();
        intro.findViewById(R.id.layoutStartDoa).performClick();
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.icoDoaContainer).getVisibility());
        Host.idleFor(3000);

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertNull(BaseActivity.adMobManager);
        assertFalse(shared.isShowInterBefore());
    }

    @Test
    public void appBrainBannerIsAddedAndDroppedWhenNoneFills() throws Exception {
        // gam off and gab on pick the AppBrain banner; only create runs, so the banner is checked
        // before the looper has run.
        BaseActivity.ad = Utils.parse_ad_json("{\"gam\": false, \"gab\": true}");
        Activity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        ViewGroup adContainer = intro.findViewById(R.id.adContainer);

        assertTrue(adContainer.getChildAt(0) instanceof AppBrainBanner);
        // Running the looper lets the banner report no fill, after which the container is emptied
        // and the static banner cleared.
        Host.idle();
        assertEquals(0, adContainer.getChildCount());
        assertNull(BaseActivity.mAdViewBanner);
    }
}
