/*
 * Lists the venues and opens the detail screen for the one tapped. onCreateView inflates the
 * layout and registers this fragment as the click listener for nine venue rows. onClick maps the
 * tapped row's id to a venue name string and starts VenuesActivity with it in the "selVenue"
 * extra. VenuesActivity compares that name with the same string resources to choose what to show.
 * onResume sets the host activity's title.
 */
package com.milaro.ipl2016.grounds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.ipl2016.R;

public class VenuesFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the inflated layout returned from onCreateView.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_venues, container, false);
        rootView.findViewById(R.id.bang_ll).setOnClickListener(this);
        rootView.findViewById(R.id.delhi_ll).setOnClickListener(this);
        rootView.findViewById(R.id.hyd_ll).setOnClickListener(this);
        rootView.findViewById(R.id.chennai_ll).setOnClickListener(this);
        rootView.findViewById(R.id.kol_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mohali_ll).setOnClickListener(this);
        rootView.findViewById(R.id.mumbai_ll).setOnClickListener(this);
        rootView.findViewById(R.id.indore_ll).setOnClickListener(this);
        rootView.findViewById(R.id.jaipur_ll).setOnClickListener(this);

        return rootView;
    }

    /**
     * An id outside the nine cases leaves selVenue null. VenuesActivity then fills none of the
     * venue details.
     */
    @Override
    public void onClick(View v) {
        String selVenue = null;
        switch (v.getId()) {

            case R.id.bang_ll:
                selVenue = getString(R.string.venue_bangalore);
                break;
            case R.id.chennai_ll:
                selVenue = getString(R.string.venue_chennai);
                break;
            case R.id.delhi_ll:
                selVenue = getString(R.string.venue_delhi);
                break;
            case R.id.hyd_ll:
                selVenue = getString(R.string.venue_hyderabad);
                break;
            case R.id.indore_ll:
                selVenue = getString(R.string.venue_indore);
                break;
            case R.id.jaipur_ll:
                selVenue = getString(R.string.venue_jaipur);
                break;
            case R.id.kol_ll:
                selVenue = getString(R.string.venue_kolkata);
                break;
            case R.id.mohali_ll:
                selVenue = getString(R.string.venue_mohali);
                break;
            case R.id.mumbai_ll:
                selVenue = getString(R.string.venue_mumbai);
                break;

        }
        Intent intent = new Intent(getActivity(), VenuesActivity.class);
        intent.putExtra("selVenue", selVenue);
        // Each tap starts a new VenuesActivity on the back stack, and finishing it returns here.
        startActivity(intent);


    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so it is restored when the user comes back from
        // VenuesActivity or another screen.
        getActivity().setTitle(R.string.title_venues);
    }

}
