/*
 * Draws a centred row of white dots, one per page of the attached pager's adapter, with the
 * current page filled. It redraws whenever a page is selected. Nothing is drawn until setViewPager
 * gives it a pager with an adapter.
 */
package com.cyvetix.photocollage.collagemaker.photogrid.pagerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** One dot per page of a ViewPager, the current one filled. */
public class CirclePageIndicator extends View {
    public ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height, so each dot is half the view's height across.
        // Centres 3 radii apart leave one radius of space between dots.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        // Centre of the first dot, chosen so the row is centred. Width 200, height 40 and 4 pages
        // give radius 10, gap 30 and x = (200 - 90) / 2 = 55, so dots sit at 55, 85, 115 and 145.
        float x = (getWidth() - gap * (count - 1)) / 2;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 3);
        for (int i = 0; i < count; i++) {
            // The current page's dot is filled, the others are rings.
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
