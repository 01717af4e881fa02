// Stand-in for the parallax view pager library (served only for the old support library, not for
// androidx): an androidx ViewPager with the library's overlap setting. The app sets no parallax
// background, so pages scroll as in a plain ViewPager.
package com.andraskindler.parallaxviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ParallaxViewPager extends ViewPager {

    private float _overlapPercentage = 0.5f;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager's own listener, which redraws while pages scroll. Whoever replaces it must hand
        // page events on to it.
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                invalidate();
            }
        });
    }

    /**
     * Share of the page width that a parallax background keeps still: 0.99 moves it by 1% of a page.
     */
    public void setOverlapPercentage(float overlapPercentage) {
        _overlapPercentage = overlapPercentage;
        invalidate();
    }
}
