/*
 * Two callbacks: one receives a language String, the other takes no arguments.
 */
package com.vallelio.doajame.interfaces;

public interface LanguageListener {
    void onClickLang(String lang);

    void onDismiss();
}
