/*
 * Callback that reports a boolean result to its implementer.
 */
package com.vallelio.doajame.interfaces;

public interface ShowInterListener {
    void onShowInterResult(boolean showResult);
}
