/* Stand-in for Play Core in-app updates (not served by the registries): no update is available unless a test sets one. */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers what the store would: by default no update. A test's own call to setAvailableUpdate
 * offers one; a flexible flow then downloads it at once and tells the registered listeners.
 */
public class AppUpdateManager {
    private static AppUpdateInfo available = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, false, false);
    /** The type of the last flow started, -1 for none; and whether completeUpdate was asked for. */
    public static int startedFlow = -1;
    public static boolean completed;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public static void setAvailableUpdate(AppUpdateInfo info) {
        available = info;
        startedFlow = -1;
        completed = false;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(available);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        startedFlow = type;
        if (type == AppUpdateType.FLEXIBLE) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (InstallStateUpdatedListener listener : new ArrayList<>(listeners))
                    listener.onStateUpdate(new InstallState(InstallStatus.DOWNLOADED));
            });
        }
        return true;
    }

    public Task<Void> completeUpdate() {
        completed = true;
        return new Task<>(null);
    }
}
