package com.milaro.ipl2016.bottomnavigation;

/**
 * Bottom navigation listener interface
 */

public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}
