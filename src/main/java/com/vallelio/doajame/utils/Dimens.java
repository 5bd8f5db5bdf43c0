/*
 * Caches the display width and height in pixels from the first Activity passed and scales them by
 * a factor on request. Later activities and rotations do not refresh the cached values.
 */
package com.vallelio.doajame.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class Dimens {

    private static Dimens instance;

    public static Dimens getInstance(Activity activity){
        if(instance == null){
            instance = new Dimens(activity);
        }
        return instance;
    }

    private int height, width;

    private Dimens(Activity activity){
        Display display = activity.getWindowManager().
                getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;
    }

    /**
     * The result is truncated toward zero; for example, height 1920 with 0.5 gives 960. A null
     * factor throws when it is unboxed.
     */
    public int getHeight(Double multi){
        return (int) (height * multi);
    }

    public int getWidth(Double multi){
        return (int) (width * multi);
    }

    public int getSpecialSize(int size, Double multi){
        return (int) (size * multi);
    }

    public int getWidth(){
        return width;
    }
}
