/*
 * Shows a fixed about-us text. onCreateView inflates the layout and writes a literal string into
 * one TextView. Once the host activity exists, onActivityCreated sets the activity title. The only
 * state kept is the inflated root view.
 */
package com.milaro.ipl2016.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.ipl2016.R;

public class AboutUsFragment extends BaseFragment {

    /**
     * Root of the inflated layout, kept so the TextView lookup runs against this fragment's own
     * view tree.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
        // The body text is built in code rather than read from string resources, so changing it
        // means editing this literal; the blank lines between paragraphs come from the embedded
        // \n\n sequences.
        String content = "Being Professional in Mobile Platforms(Android & IOS) for more than 5 years lead us to design Various mobile apps for reputed companies,We also redesign existing apps with attractive UI by embedding Latest versions to reach more viewers and create good impression on application.Our Design Perspective is to engage users on app and make them comfort on utilizing the features .\n\n Brightapps has built a company expressly for the purpose of satisfying your application development needs. We started developing mobile apps in 2012 and have grown and expanded rapidly ever since. We have a consistent client satisfaction rate and always provide the ideal team for your enterprise software development needs.\n\nWe do Freelancing in Android and IOS Application development. We are here in contact 24/7 to make client satisfy, Please reach out us for any requirement @ info@brightapps.example";
        TextView aboutUsTv;
        aboutUsTv = (TextView) rootView.findViewById(R.id.aboutUsContent);
        aboutUsTv.setText(content);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here rather than in onCreateView because by this callback the host
        // activity has finished its own creation.
        getActivity().setTitle(R.string.title_about_us);
    }
}
