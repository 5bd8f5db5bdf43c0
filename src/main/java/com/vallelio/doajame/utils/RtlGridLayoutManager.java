/*
 * GridLayoutManager that always lays out right to left, whatever the device's layout direction, by
 * overriding isLayoutRTL.
 */
package com.vallelio.doajame.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true places the first span at the right edge even in left-to-right locales.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
