/*
 * Declares one no-argument callback, onCancel, for an implementer to supply.
 */
package com.vallelio.doajame.interfaces;

public interface ICustomDl {
    void onCancel();
}
