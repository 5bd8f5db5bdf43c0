/*
 * ViewPager page transformer that shrinks and shifts each page by how far its centre lies from the
 * pager's centre, so pages away from the centre are drawn smaller and pulled inward.
 */
package com.vallelio.doajame.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private final int maxTranslateOffsetX;
    private final Context context;
    private ViewPager viewPager;

    public CustPagerTransformer(Context context) {
        this.maxTranslateOffsetX = dp2px(context, 180);
        this.context = context;

    }

    public void transformPage(@NonNull View view, float position) {
        // The parent is cached on the first call, so each page must be a direct child of a
        // ViewPager.
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }

        int leftInScreen = view.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Example: in a 1000 px pager, a page centred 1000 px right of centre gives offsetRate
        // 0.16 and scale 0.84. It is then shifted left by 0.16 times the 180 dp maximum.
        float offsetRate = (float) offsetX * .16f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
    }

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
