/*
 * Declares three constants: expanded, collapsed and idle.
 */
package com.vallelio.doajame.utils;

public enum State {EXPANDED, COLLAPSED, IDLE}
