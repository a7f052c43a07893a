package com.milaro.ipl2016.schedules;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A horizontally swiped strip of cards: a frame holding the ViewPager that the caller fills.
 */
public class CustomHorizontalSwipe extends FrameLayout {

    private final ViewPager viewPager;

    public CustomHorizontalSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
