/* Stand-in for Play Core in-app updates (not served by the registries): no update is available unless a test sets one. */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
