/*
 * A ViewPager inside this fragment holds three pages, managed by the child fragment manager, and a
 * TabLayout takes its tab labels from the adapter's titles. getItem builds each page from a fresh
 * copy of this fragment's arguments, so every page reads the same "selectedTeam" value.
 * FragmentPagerAdapter calls getItem only for a position that has no page in the manager yet.
 */
package com.milaro.ipl2016.teams;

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

/**
 * Hosts the selected team's Profile, Players and Statistics tabs, each given this fragment's
 * "selectedTeam" argument.
 */
public class TeamDetailsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_details, container, false);
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.team_details_tabs);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.team_details_viewpager);
        // The child fragment manager ties the pages to this fragment, so they are removed together
        // with it.
        viewPager.setAdapter(new TeamDetailsAdapter(getChildFragmentManager()));
        // Posting runs setupWithViewPager after the current work on the main thread finishes, once
        // the views are attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    class TeamDetailsAdapter extends FragmentPagerAdapter {

        /**
         * The order must match the cases in getItem: position 0 is Profile, 1 is Players and 2 is
         * Statistics.
         */
        private final String[] titles = {"Profile", "Players", "Statistics"};

        public TeamDetailsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new TeamProfileFragment();
                    break;
                case 1:
                    fragment = new PlayersFragment();
                    break;
                // Every position other than 0 and 1 lands here; getCount is 3, so in practice only
                // position 2 does.
                default:
                    fragment = new Statistics();
                    break;
            }
            // Each page gets its own copy of the bundle, so changes a page makes to its arguments
            // do not reach the other pages or this fragment.
            fragment.setArguments(new Bundle(getArguments()));
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
