// Stand-in for the IndefinitePagerIndicator library (not served): one dot per page of the attached
// ViewPager, the current page's dot darker.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class IndefinitePagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        // The library reads its dot colours and sizes from these attributes; this stub ignores
        // them.
        super(context, attrs);
    }

    public void attachToViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float start = getWidth() / 2f - (count - 1) * spacing / 2;
        // Every page gets a dot here, unlike the library, which shows a limited window of dots.
        for (int page = 0; page < count; page++) {
            paint.setColor(page == pager.getCurrentItem() ? 0xFF424242 : 0xFFBDBDBD);
            canvas.drawCircle(start + page * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
