/*
 * Callback receiving a String result; handling it may throw IOException.
 */
package com.vallelio.doajame.interfaces;

import java.io.IOException;

public interface IAppInfo {
    void onResultAppInfo(String result) throws IOException;
}
