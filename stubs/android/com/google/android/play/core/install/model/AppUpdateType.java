/* Stand-in for Play Core in-app updates (not served by the registries): no update is available unless a test sets one. */
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
