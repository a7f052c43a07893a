/*
 * Hosts a tabbed pager with one HistoryFragment per season, newest first. onCreateView inflates
 * the layout, gives the pager an adapter built on the child fragment manager, and then links the
 * tab strip to the pager in a posted runnable. The adapter maps each position to a year, passes it
 * as the "historyYear" argument and labels the tab with the same year.
 */
package com.milaro.ipl2016.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;

public class HistoryViewPager extends BaseFragment {


    View rootView;
    /**
     * Static, so every instance shares the tab layout and pager fields, and each new view creation
     * replaces them; the posted runnable reads them through these fields.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count returned by getCount; both adapter switches handle positions 0 to 9, so this must
     * stay 10 unless those switches change too.
     */
    public static int int_items = 10;

    public HistoryViewPager() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.history_viewpager, container, false);



        tabLayout = (TabLayout) rootView.findViewById(R.id.history_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.history_viewpager);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // directly to the activity.
        viewPager.setAdapter(new HistoryAdapter(getChildFragmentManager()));

        // setupWithViewPager is deferred with post, so it runs on the UI thread after onCreateView
        // has returned and the views are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(getString(R.string.title_history));
    }

    class HistoryAdapter extends FragmentPagerAdapter {

        public HistoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when it has no stored fragment for the
            // position. Position p maps to year 2017 - p, so position 3 gives 2014; the starting
            // value 2017 covers any position outside 0 to 9.
            Fragment fragment = new HistoryFragment();
            int year = 2017;

            switch (position) {
                case 0:
                    year = 2017;
                    break;
                case 1:
                    year = 2016;
                    break;
                case 2:
                    year = 2015;
                    break;
                case 3:
                    year = 2014;
                    break;
                case 4:
                    year = 2013;
                    break;
                case 5:
                    year = 2012;
                    break;
                case 6:
                    year = 2011;
                    break;
                case 7:
                    year = 2010;
                    break;
                case 8:
                    year = 2009;
                    break;
                case 9:
                    year = 2008;
                    break;
            }
            Bundle args = new Bundle();
            // Key read by HistoryFragment.onCreateView; the arguments are set here, before the
            // adapter returns the fragment and it is added.
            args.putInt("historyYear", year);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            //Generate title based on item position
            String tabName = null;
            // Same position-to-year order as getItem, so each tab label matches its page;
            // positions outside 0 to 9 return null.
            switch (position) {
                case 0:
                    tabName = "2017";
                    break;
                case 1:
                    tabName = "2016";
                    break;
                case 2:
                    tabName = "2015";
                    break;
                case 3:
                    tabName = "2014";
                    break;
                case 4:
                    tabName = "2013";
                    break;
                case 5:
                    tabName = "2012";
                    break;
                case 6:
                    tabName = "2011";
                    break;
                case 7:
                    tabName = "2010";
                    break;
                case 8:
                    tabName = "2009";
                    break;
                case 9:
                    tabName = "2008";
                    break;
            }

            return tabName;
        }
    }
}
