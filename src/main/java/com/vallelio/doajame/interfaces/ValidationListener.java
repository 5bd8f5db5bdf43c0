/*
 * Callback that hands a resourcePath String to its implementer.
 */
package com.vallelio.doajame.interfaces;

public interface ValidationListener {

    void onGetResultOfValidation(String resourcePath);
}
