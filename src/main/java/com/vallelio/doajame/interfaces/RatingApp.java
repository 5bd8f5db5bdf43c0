/*
 * Declares one no-argument callback, OnClickRating, for an implementer to supply.
 */
package com.vallelio.doajame.interfaces;

public interface RatingApp {
    void OnClickRating();
}
