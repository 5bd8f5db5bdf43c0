/*
 * Drives MainActivity's settings popup and the checks it runs while starting. Settings stored
 * through Shared before setup decide which of the update dialog, the in-app update flow or the
 * announcement appears. Each button is followed to the intent it starts. On every path the
 * progress dialog must end up closed.
 */
package com.vallelio.doajame.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.vallelio.doajame.Host;
import com.vallelio.doajame.R;
import com.vallelio.doajame.dialogs.AutoUpdateDialog;
import com.vallelio.doajame.dialogs.CustomDialog;
import com.vallelio.doajame.dialogs.LanguageDialog;
import com.vallelio.doajame.utils.RtlGridLayoutManager;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {
    /**
     * The store page for this package, which both the rate item and the update dialog's ok open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.vallelio.doajame";
    /**
     * An announcement of type "1" with skip count 0, so it appears on the first check; tests
     * change it by string replacement.
     */
    private static final String NOTICE = "\"dli\": {\"dltp\": \"1\", \"dlsc\": 0, \"dlt\": \"News\", \"dld\": \"A new prayer\","
            + " \"dliu\": \"https://news.service.example/\", \"dlbto\": \"Read\", \"dlbtc\": \"Later\"}";
    private Shared shared;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
        shared.setLanguage("en");
    }

    /**
     * Null keeps whatever Shared already holds; otherwise the parsed settings are stored first,
     * because MainActivity reads them while it sets up.
     */
    private MainActivity main(String settings) {
        if (settings != null)
            shared.set_ad_object(Utils.parse_ad_json(settings));
        // The controller is kept so a test can reach the screen again after it is recreated.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static boolean progressShowing(MainActivity main) {
        // The progress dialog is a private field of MainActivity, read by reflection.
        return ((Dialog) ReflectionHelpers.getField(main, "progress")).isShowing();
    }

    private static String viewed(MainActivity main) {
        // Takes the next started intent, so each call uses one up; if none was started this
        // throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles so work the click posted, such as a recreate or the next dialog, has run before
        // the test looks.
        Host.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsPopupShowsTheFlagAndItsLanguageRecreatesTheScreen() {
        MainActivity main = main(null);
        main.findViewById(R.id.layout_settings).performClick();
        // The popup is read back as the app's latest popup window.
        PopupWindow popup = shadowOf(Host.app).getLatestPopupWindow();
        ImageView flag = popup.getContentView().findViewById(R.id.img_lang);
        // The flag must come from flag_en, matching the stored language.
        assertEquals(R.drawable.flag_en, shadowOf(flag.getDrawable()).getCreatedFromResId());

        popup.getContentView().findViewById(R.id.layout_lang).performClick();
        assertFalse(popup.isShowing());
        Dialog dialog = Host.shownDialog();
        assertTrue(dialog instanceof LanguageDialog);
        click(dialog, R.id.layout_persian);
        click(dialog, R.id.layout_save_lang_dialog);

        // Read through the controller again to reach the screen as it is after recreation.
        MainActivity recreated = controller.get();
        assertEquals("fa", shared.getLanguage());
        RecyclerView grid = recreated.findViewById(R.id.doaRecycler);
        // A right-to-left grid and the Persian app name show that the new locale took effect.
        assertTrue(grid.getLayoutManager() instanceof RtlGridLayoutManager);
        assertEquals("دعا و نیایش", recreated.getString(R.string.app_name));
    }

    @Test
    public void popupRateAndPrivacyOpenTheirAddresses() {
        // The privacy address goes into ppg Base64-encoded, and the intent carries it decoded.
        String privacy = Base64.encodeToString("https://www.service.example/p".getBytes(), Base64.NO_WRAP);
        MainActivity main = main("{\"gam\": true, \"ppg\": \"" + privacy + "\"}");
        main.findViewById(R.id.layout_settings).performClick();
        shadowOf(Host.app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_rate).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + STORE, viewed(main));

        main.findViewById(R.id.layout_settings).performClick();
        shadowOf(Host.app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://www.service.example/p", viewed(main));

        // With no ppg in the settings, privacyPolicy falls back to the ppg string resource.
        shared.set_ad_object(Utils.parse_ad_json("{}"));
        Utils.privacyPolicy(main);
        assertEquals(Intent.ACTION_VIEW + " " + main.getString(R.string.ppg), viewed(main));
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogWhoseButtonOpensTheStore() {
        // Type "2" with lv "13" brings up the update dialog during setup, with the server's four
        // texts.
        MainActivity main = main("{\"au\": {\"tp\": \"2\", \"lv\": \"13\", \"dt\": \"Update now\", \"dd\": \"Version 13 is out\","
                + " \"bo\": \"Get it\", \"bc\": \"Not now\"}}");
        Dialog dialog = Host.shownDialog();
        assertTrue(dialog instanceof AutoUpdateDialog);
        assertEquals("Update now", text(dialog, R.id.title_auto_update));
        assertEquals("Version 13 is out", text(dialog, R.id.desc_auto_update));
        assertEquals("Get it", text(dialog, R.id.title_btn_ok_auto_update));
        assertEquals("Not now", text(dialog, R.id.title_btn_cancel_auto_update));

        click(dialog, R.id.lUpdate_force);
        // The ok button opens the store page and closes both the update dialog and the progress
        // dialog.
        assertEquals(Intent.ACTION_VIEW + " " + STORE, viewed(main));
        assertFalse(dialog.isShowing());
        assertFalse(progressShowing(main));
    }

    @Test
    public void cancelledUpdateGoesOnToTheAnnouncementWhoseOkOpensItsAddress() {
        // Cancelling the update does not end the checks: the announcement follows, and the
        // progress stays up until its ok is pressed.
        MainActivity main = main("{\"au\": {\"tp\": \"2\", \"lv\": \"13\"}, " + NOTICE + "}");
        click(Host.shownDialog(), R.id.lCancel_force_update);

        Dialog notice = Host.shownDialog();
        assertTrue(notice instanceof CustomDialog);
        assertEquals("News", text(notice, R.id.title_custom_dialog));
        assertEquals("A new prayer", text(notice, R.id.desc_custom_dialog));
        assertEquals("Read", text(notice, R.id.title_btn_ok_custom_dialog));
        assertEquals("Later", text(notice, R.id.title_btn_cancel_custom_dialog));
        assertTrue(progressShowing(main));
        click(notice, R.id.lOk_custom_dialog);
        assertEquals(Intent.ACTION_VIEW + " https://news.service.example/", viewed(main));
        assertFalse(progressShowing(main));
    }

    @Test
    public void backClosesAnUpdateDialogOnlyWhenTheUpdateIsNotForced() {
        main("{\"au\": {\"tp\": \"2\", \"lv\": \"13\", \"auf\": true}}");
        Dialog forced = Host.shownDialog();
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        // A second main call builds a new screen, and shownDialog then gives that screen's dialog.
        main("{\"au\": {\"tp\": \"2\", \"lv\": \"13\", \"auf\": false}}");
        Dialog optional = Host.shownDialog();
        optional.onBackPressed();
        assertFalse(optional.isShowing());
    }

    @Test
    public void inAppUpdateDownloadsFlexiblyAndOffersToInstall() {
        // The two trailing booleans allow a flexible and an immediate update; with both allowed
        // the flexible flow is chosen.
        AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, true, true));
        MainActivity main = main("{\"au\": {\"tp\": \"1\", \"lv\": \"13\"}}");
        // Idles so the update info arrives and the flow starts.
        Host.idle();

        assertEquals(AppUpdateType.FLEXIBLE, AppUpdateManager.startedFlow);
        // After the flexible download a snackbar offers install; its action completes the update
        // and closes the progress.
        View install = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(main.getString(R.string.install), ((TextView) install).getText().toString());
        install.performClick();
        assertTrue(AppUpdateManager.completed);
        assertFalse(progressShowing(main));
    }

    @Test
    public void inAppUpdateRunsImmediatelyWhenOnlyThatIsAllowed() {
        // Only the immediate type allowed, so the immediate flow starts instead.
        AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN, false, true));
        main("{\"au\": {\"tp\": \"1\", \"lv\": \"13\"}}");
        Host.idle();

        assertEquals(AppUpdateType.IMMEDIATE, AppUpdateManager.startedFlow);
    }

    @Test
    public void announcementShowsOnEveryThirdCheckWithASkipCountOfThree() {
        // dlsc 3: setup counts one check and shows nothing, and the two explicit calls bring the
        // count to three.
        MainActivity main = main("{\"au\": {\"tp\": \"2\", \"lv\": \"5\"}, " + NOTICE.replace("\"dlsc\": 0", "\"dlsc\": 3") + "}");
        assertNull(Host.shownDialog());
        assertEquals(1, shared.get_integer_values("counterLoginUser"));
        main.checkCustomDialogPermitted();
        assertNull(Host.shownDialog());
        main.checkCustomDialogPermitted();

        assertTrue(Host.shownDialog() instanceof CustomDialog);
        assertEquals(0, shared.get_integer_values("counterLoginUser"));
    }

    @Test
    public void cancellingAForcedAnnouncementFinishesTheScreenAnUnforcedOneDoesNot() {
        MainActivity main = main("{" + NOTICE + ", \"au\": {\"tp\": \"2\", \"lv\": \"5\"}}");
        click(Host.shownDialog(), R.id.lCancel_custom_dialog);
        assertFalse(main.isFinishing());
        assertFalse(progressShowing(main));

        // Inserting dlfc true makes the same announcement forced, so cancel finishes the screen.
        main = main("{" + NOTICE.replace("\"dltp\"", "\"dlfc\": true, \"dltp\"") + ", \"au\": {\"tp\": \"2\", \"lv\": \"5\"}}");
        click(Host.shownDialog(), R.id.lCancel_custom_dialog);
        assertTrue(main.isFinishing());
    }

    @Test
    public void smsAnnouncementSendsTheTextAfterTheCommaToTheUriBeforeIt() {
        // Type "2" with dlib: the part before the comma becomes the smsto: data and the rest the
        // sms_body extra.
        MainActivity main = main("{\"au\": {\"tp\": \"2\", \"lv\": \"5\"}, "
                + NOTICE.replace("\"dltp\": \"1\"", "\"dltp\": \"2\", \"dlib\": \"smsto:5551234,Salam\"") + "}");
        click(Host.shownDialog(), R.id.lOk_custom_dialog);

        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("Salam", sms.getStringExtra("sms_body"));
    }

    @Test
    public void progressDialogClosesOnEveryPath() throws Exception {
        MainActivity noSettings = main(null);
        // With no stored settings the progress still closes, once the app has asked the store host
        // through the proxy, which the TLS server records as a CONNECT request.
        assertTrue(Host.await(() -> !progressShowing(noSettings)));
        RecordedRequest store = Host.server.tlsServer.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("CONNECT play.google.com:443 HTTP/1.1", store.getRequestLine());

        // With no update part the announcement still comes, and cancelling it closes the progress.
        MainActivity noUpdateSettings = main("{\"gam\": true, " + NOTICE + "}");
        assertTrue(Host.await(() -> Host.shownDialog() instanceof CustomDialog));
        click(Host.shownDialog(), R.id.lCancel_custom_dialog);
        assertFalse(progressShowing(noUpdateSettings));

        // lv "12", type "3" and lv "1.3" each bring no update offer, and the progress must close
        // without a dialog being pressed.
        for (String update : new String[]{"{\"tp\": \"2\", \"lv\": \"12\"}", "{\"tp\": \"3\", \"lv\": \"13\"}", "{\"tp\": \"2\", \"lv\": \"1.3\"}"})
            assertFalse(update, progressShowing(main("{\"au\": " + update + ", " + NOTICE + "}")));

        // Offline, settings that would otherwise show the update dialog still leave the progress
        // closed.
        Host.online(false);
        assertFalse(progressShowing(main("{\"au\": {\"tp\": \"2\", \"lv\": \"13\"}}")));
    }
}
