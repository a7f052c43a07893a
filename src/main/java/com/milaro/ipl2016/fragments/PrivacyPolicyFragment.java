/*
 * Shows the privacy policy layout and, once the host activity exists, sets its title to the
 * privacy policy screen title.
 */
package com.milaro.ipl2016.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.ipl2016.R;

public class PrivacyPolicyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, so that the title changes only after the activity
        // has been created.
        getActivity().setTitle(R.string.title_privacy_policy);
    }
}
