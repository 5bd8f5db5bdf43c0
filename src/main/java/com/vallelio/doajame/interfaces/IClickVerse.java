/*
 * Callback that passes an int position to its implementer.
 */
package com.vallelio.doajame.interfaces;

public interface IClickVerse {
    void OnClickVerse(int position);
}
