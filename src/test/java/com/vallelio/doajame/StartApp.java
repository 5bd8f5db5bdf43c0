package com.vallelio.doajame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallelio.doajame.activities.SplashActivity;
import com.vallelio.doajame.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app from its launcher, SplashActivity, in Robolectric, as a device would,
 * and prints what each screen shows until the app waits for the user. Its name keeps it out of
 * the test run; the README gives the command. Chosen with -D: locale (device locale, default en),
 * language (stored language, default none), valid (the validation answer, default false) and
 * settings (the ad settings JSON the server gives).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("locale", "en"));
        Host.setUp();
        new Shared(Host.app).setLanguage(System.getProperty("language", ""));
        Host.server.validation = System.getProperty("valid", "false");
        Host.server.settings = System.getProperty("settings", Host.SETTINGS);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String shown = "";
        int quiet = 0;
        for (int step = 0; step < 1200 && quiet < 40; step++) {
            Host.idleFor(50);
            Thread.sleep(5);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, next).setup().get();
            }
            String now = Host.describe(activity);
            boolean waiting = shadowOf(getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO);
            quiet = now.equals(shown) && waiting ? quiet + 1 : 0;
            if (!now.equals(shown))
                System.out.println(now + "\n");
            shown = now;
        }
        System.out.println("(the app waits for the user)");
    }
}
