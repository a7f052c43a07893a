/*
 * A horizontal bar of equal-width tabs. addTab builds each tab as a vertical layout with the icon
 * as child 0 and the title as child 1, and selectTab depends on that layout, and on child index i
 * matching items index i, to restyle every tab. withText is read only when a tab is added, while
 * the sizes, colours and background mode are read each time selectTab runs. Taps and calls to
 * selectTab both reach the listener.
 */
package com.milaro.ipl2016.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar: one tab per added item, in the order added. A tap on a tab, or selectTab, marks
 * that tab and tells the listener its index.
 */
public class BottomNavigationView extends LinearLayout {

    /**
     * Kept in the same order as the child views, so a child index is also an item index.
     */
    private final List<BottomNavigationItem> items = new ArrayList<BottomNavigationItem>();
    private OnBottomNavigationItemClickListener onBottomNavigationItemClickListener;
    /**
     * Read only inside addTab, so it must be set before tabs are added to affect them.
     */
    private boolean withText = true;
    private boolean coloredBackground = true;
    /**
     * Pixel sizes applied with COMPLEX_UNIT_PX; both stay 0 until set, which would make the titles
     * invisible.
     */
    private float textActiveSize;
    private float textInactiveSize;
    private int itemActiveColorWithoutColoredBackground = Color.WHITE;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void isWithText(boolean withText) {
        this.withText = withText;
    }

    /**
     * With a coloured background the bar takes the selected item's colour; without it the
     * selected tab's title takes the active colour.
     */
    public void isColoredBackground(boolean coloredBackground) {
        this.coloredBackground = coloredBackground;
    }

    public void setTextActiveSize(float textActiveSize) {
        this.textActiveSize = textActiveSize;
    }

    public void setTextInactiveSize(float textInactiveSize) {
        this.textInactiveSize = textInactiveSize;
    }

    public void setItemActiveColorWithoutColoredBackground(int color) {
        this.itemActiveColorWithoutColoredBackground = color;
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.onBottomNavigationItemClickListener = listener;
    }

    public void addTab(BottomNavigationItem item) {
        // The index is taken before the add, so the first tab gets 0; the click listener captures
        // it.
        final int index = items.size();
        items.add(item);
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getImageResource());
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setVisibility(withText ? VISIBLE : GONE);
        tab.addView(icon);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        // Width 0 with weight 1 splits the bar evenly; for example, four tabs each get a quarter.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean active = i == index;
            // Expects every child to be a tab built by addTab; any other child view would make
            // this cast fail.
            TextView title = (TextView) ((ViewGroup) getChildAt(i)).getChildAt(1);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, active ? textActiveSize : textInactiveSize);
            // Active without a coloured background uses the configured colour; active with one
            // uses white; inactive tabs are light grey in both modes.
            title.setTextColor(active && !coloredBackground ? itemActiveColorWithoutColoredBackground
                    : active ? Color.WHITE : Color.LTGRAY);
            getChildAt(i).setSelected(active);
        }
        if (coloredBackground) {
            // An index outside the items makes get throw here; the loop above has already marked
            // every tab inactive by then.
            setBackgroundColor(items.get(index).getColor());
        }
        if (onBottomNavigationItemClickListener != null) {
            // Called on every selection, including a tap on the tab that is already selected.
            onBottomNavigationItemClickListener.onNavigationItemClick(index);
        }
    }
}
