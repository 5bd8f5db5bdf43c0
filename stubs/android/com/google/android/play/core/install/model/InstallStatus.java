/* Stand-in for Play Core in-app updates (not served by the registries): no update is available unless a test sets one. */
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int DOWNLOADING = 2;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;
}
