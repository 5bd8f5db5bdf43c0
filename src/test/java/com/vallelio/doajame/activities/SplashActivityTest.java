/*
 * Robolectric tests for SplashActivity's start-up: choosing the language, a validation request,
 * the settings request, and which intro screen opens. Each test sets the stored language, the
 * device locale through @Config qualifiers, or the answers Host.server gives through its
 * validation, validationStatus and settingsStatus fields. The outcome is read from the started
 * screen's class name, the dialog shown, values in Shared, the BaseActivity managers left set, and
 * the requests the server recorded. next() returns the started class name and also asserts that
 * the splash is finishing.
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
import android.content.pm.Signature;

import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.dialogs.LanguageDialog;
import com.vallelio.doajame.dialogs.WarningDialog;
import com.vallelio.doajame.entities.Ad;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Shared shared;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private String next(SplashActivity splash) throws InterruptedException {
        Intent intent = Host.nextStarted(splash);
        assertTrue(splash.isFinishing());
        return intent.getComponent().getClassName();
    }

    private RecordedRequest request() throws InterruptedException {
        // takeRequest waits up to one second and returns null if nothing arrived, which later
        // tests use to show that no settings request was sent.
        return Host.server.server.takeRequest(1, TimeUnit.SECONDS);
    }

    @Test
    public void firstRunOnEnglishDeviceAsksLanguageFetchesSettingsAndOpensIntro() throws Exception {
        SplashActivity splash = launch();
        assertTrue(Host.await(() -> Host.shownDialog() instanceof LanguageDialog));
        Dialog dialog = Host.shownDialog();
        // Choosing English and then saving stores en and moves on to IntroActivity.
        dialog.findViewById(R.id.layout_english).performClick();
        dialog.findViewById(R.id.layout_save_lang_dialog).performClick();

        assertEquals(IntroActivity.class.getName(), next(splash));
        assertEquals("en", shared.getLanguage());
        assertEquals(12, shared.getVersionCode());
        Ad ad = shared.get_ad_object();
        assertTrue(ad.isIs_google_admob());
        assertEquals("1000", ad.getTimeOut());
        assertNotNull(BaseActivity.appOpenManager);
        assertNotNull(BaseActivity.adMobManager);
        // The validation call first opens a tunnel with a CONNECT line, then sends the GET, whose
        // Host header holds the address itself.
        assertEquals("CONNECT 203.0.113.10:443 HTTP/1.1", Host.server.tlsServer.takeRequest(1, TimeUnit.SECONDS).getRequestLine());
        RecordedRequest validation = Host.server.tlsServer.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET /api/is_valid HTTP/1.1", validation.getRequestLine());
        assertEquals("203.0.113.10", validation.getHeader("Host"));
        // The settings request reaches the plain server with an absolute URL. Its pc1 header holds
        // what Utils.get_sign_App returns for SHA1, tn is non-empty, avc is 12, avn is 1.2, and s
        // is g.
        RecordedRequest settings = request();
        assertTrue(settings.getRequestLine(), settings.getRequestLine().startsWith(
                "GET http://api.service.example/v4/settings?package=com.vallelio.doajame"));
        assertEquals(Utils.get_sign_App(splash, "SHA1"), settings.getHeader("pc1"));
        assertFalse(settings.getHeader("tn").isEmpty());
        assertEquals("12", settings.getHeader("avc"));
        assertEquals("1.2", settings.getHeader("avn"));
        assertEquals("g", settings.getHeader("s"));
    }

    @Test
    public void storedLanguageIsAppliedAtOnceWithoutAskingTheServer() throws Exception {
        // A stored fa skips the dialog and applies Persian resources at once, so the activity's
        // own strings are already Persian; the settings request is still sent.
        shared.setLanguage("fa");
        SplashActivity splash = launch();

        assertEquals("تایید", splash.getString(R.string.ok));
        assertEquals(IntroFaActivity.class.getName(), next(splash));
        assertTrue(request().getRequestLine().contains("/v4/settings"));
    }

    @Test
    public void validAnswerStoresPersianOnAnEnglishDevice() throws Exception {
        // A true validation answer stores fa and opens the Persian intro even on an English
        // device.
        Host.server.validation = "true";
        SplashActivity splash = launch();

        assertEquals(IntroFaActivity.class.getName(), next(splash));
        assertEquals("fa", shared.getLanguage());
    }

    @Test
    @Config(qualifiers = "fa")
    public void invalidAnswerOnPersianDeviceGoesOnInPersian() throws Exception {
        // Without a true answer, the Persian device locale is enough to store fa and open the
        // Persian intro.
        SplashActivity splash = launch();

        assertEquals(IntroFaActivity.class.getName(), next(splash));
        assertEquals("fa", shared.getLanguage());
    }

    @Test
    @Config(qualifiers = "fa")
    public void unreadableAnswerFallsBackToPersianDevice() throws Exception {
        // An answer that is a JSON string rather than a boolean still ends in the Persian intro on
        // a Persian device.
        Host.server.validation = "\"perhaps\"";
        SplashActivity splash = launch();

        assertEquals(IntroFaActivity.class.getName(), next(splash));
    }

    @Test
    public void errorStatusOnEnglishDeviceShowsTheLanguageDialog() throws Exception {
        // A 500 from validation on an English device stores no language, shows the language
        // dialog, and starts no screen.
        Host.server.validationStatus = 500;
        SplashActivity splash = launch();

        assertTrue(Host.await(() -> Host.shownDialog() instanceof LanguageDialog));
        assertEquals("", shared.getLanguage());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void refusedSettingsShowTheWarningWhoseExitFinishes() throws Exception {
        shared.setLanguage("en");
        Host.server.settingsStatus = 500;
        SplashActivity splash = launch();

        assertTrue(Host.await(() -> Host.shownDialog() instanceof WarningDialog));
        Dialog warning = Host.shownDialog();
        // Back leaves the warning showing; only its exit button finishes the splash, and nothing
        // is started even after 5000 ms.
        warning.onBackPressed();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.lExit_warning).performClick();
        assertTrue(splash.isFinishing());
        Host.idleFor(5000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void unsignedPackageShowsTheWarningWithoutAsking() throws Exception {
        shared.setLanguage("en");
        // With an empty signature array the warning appears and request() returns null, so no
        // settings request is sent.
        shadowOf(Host.app.getPackageManager()).getInternalMutablePackageInfo(Host.PACKAGE).signatures = new Signature[0];
        launch();

        assertTrue(Host.await(() -> Host.shownDialog() instanceof WarningDialog));
        assertNull(request());
    }

    @Test
    public void failedSettingsRequestGoesOnWithStoredAppBrainSettings() throws Exception {
        shared.setLanguage("en");
        shared.set_ad_object(Utils.parse_ad_json("{\"gam\": false, \"gab\": true, \"timeout\": \"200\"}"));
        // When the settings request fails, the stored settings remain: timeout 200 is kept, gab
        // true leaves appBrainManager set, and appOpenManager stays null.
        Host.server.settingsStatus = -1;
        SplashActivity splash = launch();

        assertEquals(IntroActivity.class.getName(), next(splash));
        assertEquals("200", shared.get_ad_object().getTimeOut());
        assertNotNull(BaseActivity.appBrainManager);
        assertNull(BaseActivity.appOpenManager);
    }

    @Test
    public void offlineGoesOnWithStoredSettingsAfterTheirTimeout() throws Exception {
        shared.setLanguage("en");
        // Offline, the splash waits out the stored timeout of 5000 ms: nothing has started at 4900
        // ms, IntroActivity has started by 5100 ms, and no settings request was made.
        shared.set_ad_object(Utils.parse_ad_json("{\"gam\": true, \"timeout\": \"5000\"}"));
        Host.online(false);
        SplashActivity splash = launch();

        Host.idleFor(4900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Host.idleFor(200);
        assertEquals(IntroActivity.class.getName(), next(splash));
        assertNull(request());
    }

    @Test
    public void backIsIgnored() {
        shared.setLanguage("en");
        SplashActivity splash = launch();
        // Back during the splash does not finish it.
        splash.onBackPressed();

        assertFalse(splash.isFinishing());
    }
}
