/*
 * Declares one no-argument callback, onExit, for an implementer to supply.
 */
package com.vallelio.doajame.interfaces;

public interface ExitAppListener {
    void onExit();
}
