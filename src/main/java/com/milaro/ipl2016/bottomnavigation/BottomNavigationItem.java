package com.milaro.ipl2016.bottomnavigation;

/**
 * One tab of the bottom bar: its title, the bar's colour while it is selected, and its icon.
 */
public class BottomNavigationItem {

    private final String title;
    private final int color;
    private final int imageResource;

    public BottomNavigationItem(String title, int color, int imageResource) {
        this.title = title;
        this.color = color;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getImageResource() {
        return imageResource;
    }
}
