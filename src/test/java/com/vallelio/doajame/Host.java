/*
 * Test helper whose setUp must run first in each test, since it starts the server, sets app and
 * empties the app's static fields. The other helpers drive the main looper and read back what was
 * started or shown: online switches the network, idle, idleFor and await move time, and
 * runStartedServices performs queued downloads. describe turns the visible views into text, which
 * StartApp prints and compares from step to step.
 */
package com.vallelio.doajame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.vallelio.doajame.activities.BaseActivity;
import com.vallelio.doajame.activities.MainActivity;
import com.vallelio.doajame.catches.DatabaseHelper;
import com.vallelio.doajame.connection.APIClient;
import com.vallelio.doajame.connection.DownloadService;
import com.vallelio.doajame.connection.NetworkUtil;
import com.vallelio.doajame.entities.Download;
import com.vallelio.doajame.server.StandInServer;
import com.vallelio.doajame.utils.AdMobManager;
import com.vallelio.doajame.utils.AppBrainManager;
import com.vallelio.doajame.utils.AppOpenManager;
import com.vallelio.doajame.utils.Dimens;
import com.vallelio.doajame.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device and its system would play it: the loopback stand-in server behind
 * the proxy settings, a signed package, a named network, the app's data folder, Picasso's provider
 * and the started services. The app's process-wide fields start empty, as in a new process.
 */
public final class Host {
    /**
     * The package under which the signature, the database folder and Picasso's provider authority
     * are set up.
     */
    public static final String PACKAGE = "com.vallelio.doajame";
    /** Ad settings as the server gives them: AdMob on, AppBrain off, a one second splash. */
    public static final String SETTINGS = "{\"gam\": true, \"gab\": false, \"timeout\": \"1000\"}";
    /**
     * Set by setUp; tests change its answers, such as validation and settings, before they build a
     * screen.
     */
    public static StandInServer server;
    public static Application app;

    private Host() {
    }

    public static void setUp() throws Exception {
        server = StandInServer.start();
        // Each run starts from the same answers: validation "false" and the default settings, both
        // with status 200.
        server.validation = "false";
        server.validationStatus = 200;
        server.settings = SETTINGS;
        server.settingsStatus = 200;
        // With a zero wait, takeRequest returns null once a queue is empty, so this stops after
        // both servers are drained and later takeRequest calls see only this run's requests.
        while (server.server.takeRequest(0, TimeUnit.SECONDS) != null || server.tlsServer.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drop what earlier runs asked
        }
        app = RuntimeEnvironment.getApplication();
        // The sound folder sits in the app's cache dir; the two sound options are reset here
        // because tests change them.
        server.soundFolder = new File(app.getCacheDir(), "sounds");
        server.soundFolder.mkdirs();
        server.soundBytesPerSecond = 0;
        server.soundCutMidway = false;
        // Gives the installed package a single signature for code that reads the package
        // signatures.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).signatures =
                new Signature[]{new Signature("30820135a003020102".getBytes())};
        online(true);
        // Creates the databases folder under the package's data path so the database helper can
        // create its file there.
        new File("/data/data/" + PACKAGE + "/databases").mkdirs();
        // Clearing the singleton makes Picasso build a new one for this run, through the provider
        // registered on the next line.
        clearStatics(Picasso.class, "singleton");
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        // BaseActivity keeps its managers, banners, parsed settings and database helper in static
        // fields; emptying them makes each test start as a fresh process would.
        for (String field : new String[]{"appOpenManager", "appBrainManager", "adMobManager", "ad", "mAdViewBanner",
                "rateBannerAdView", "callback", "db_helper"})
            clearStatics(BaseActivity.class, field);
        BaseActivity.isBannerLoaded = false;
        BaseActivity.isFirstLoadBanner = false;
        MainActivity.mainActivity = null;
        clearStatics(NetworkUtil.class, "ourInstance");
        clearStatics(DatabaseHelper.class, "mInstance");
        clearStatics(Dimens.class, "instance");
        clearStatics(AdMobManager.class, "mInstance");
        clearStatics(AppBrainManager.class, "mInstance");
        clearStatics(AppOpenManager.class, "AD_UNIT_ID");
        clearStatics(Utils.class, "progressDialog");
        clearStatics(APIClient.class, "retrofit");
        // No update is offered unless a test sets another answer.
        AppUpdateManager.setAvailableUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, false, false));
    }

    private static void clearStatics(Class<?> owner, String field) {
        // Reflection reaches the fields whatever their access.
        ReflectionHelpers.setStaticField(owner, field, null);
    }

    /** The Wi-Fi network, named as a device names it, connected or not. */
    public static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Set directly so that getTypeName gives "WIFI", as it would on a device.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    public static void idle() {
        // Runs the tasks due now on the main looper without moving its clock.
        shadowOf(getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward and runs the tasks that fall due in that span, such as
        // delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock 50 ms a step, while the stand-in server answers on its own
     * thread, until the condition holds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 400 steps of 50 ms give up to 20 s of looper time; false means the condition never held
        // in that time.
        for (int i = 0; i < 400; i++) {
            idleFor(50);
            if (condition.getAsBoolean())
                return true;
            // The real sleep gives the server thread time to answer and queue callbacks before the
            // next step.
            Thread.sleep(5);
        }
        return false;
    }

    /**
     * Plays the system: runs each download service that the app started, after telling the media
     * player of the file it will write.
     */
    public static int runStartedServices() {
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
            // The app puts the Download under the extra "index"; mediaPath followed by soundName
            // is the file the service writes.
            Download download = (Download) intent.getSerializableExtra("index");
            // Registers that file with ShadowMediaPlayer as 2000 ms long with no preparation
            // delay, so playing it after the download succeeds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(download.getMediaPath() + download.getSoundName()),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
            // handleIntent runs the service's work on this thread before the loop goes on.
            Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        }
        // Then delivers what the services posted to the main thread.
        idle();
        return count;
    }

    /** The intent of the activity that the given one started, once it has started one. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // await's result is not checked; if nothing starts in its time, null is returned.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What a person sees: the visible texts of the activity and of a dialog over it, with a line per list row. */
    public static String describe(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("[" + activity.getClass().getSimpleName() + "]");
        collect(activity.getWindow().getDecorView(), lines, "  ");
        Dialog dialog = shownDialog();
        if (dialog != null) {
            lines.add("  [dialog " + dialog.getClass().getSimpleName() + "]");
            collect(dialog.getWindow().getDecorView(), lines, "    ");
        }
        return String.join("\n", lines);
    }

    private static void collect(View view, List<String> lines, String indent) {
        // Hidden and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A list reports its adapter's full count, then only the rows laid out as children,
            // each with its adapter position.
            lines.add(indent + "list of " + list.getAdapter().getItemCount() + " rows; shown:");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                // A row's texts go into their own list with no indent, so they can be joined onto
                // one line.
                collect(list.getChildAt(i), row, "");
                lines.add(indent + "  row " + list.getChildAdapterPosition(list.getChildAt(i)) + ": " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), lines, indent);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(indent + ((TextView) view).getText());
        }
    }
}
