// Stand-in for the page indicator library (served only for the old support library, not for
// androidx): one dot a page, the current one filled; page events are handed on to a listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Colors and radius are fixed and layout attributes are ignored, unlike the library, which reads
 * them; the filled dot moves only on selection, not with the scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint _fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager _viewPager;
    private ViewPager.OnPageChangeListener _listener;
    private int _currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        _fill.setColor(Color.DKGRAY);
        _stroke.setColor(Color.DKGRAY);
        _stroke.setStyle(Paint.Style.STROKE);
        _stroke.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * There is no adapter check here, unlike the library, which throws when the pager has none.
     */
    public void setViewPager(ViewPager viewPager) {
        _viewPager = viewPager;
        _currentPage = viewPager.getCurrentItem();
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        _listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (_viewPager == null || _viewPager.getAdapter() == null)
            return;
        int count = _viewPager.getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float spacing = 4 * radius;
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(x + i * spacing, y, radius, i == _currentPage ? _fill : _stroke);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (_listener != null)
            _listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        _currentPage = position;
        invalidate();
        if (_listener != null)
            _listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (_listener != null)
            _listener.onPageScrollStateChanged(state);
    }
}
