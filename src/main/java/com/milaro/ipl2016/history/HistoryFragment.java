/*
 * Shows one season's history page: an HTML file from the app's assets is loaded into a WebView,
 * and a set of text views is filled with that season's standings and leading statistics. The
 * season comes from the "historyYear" argument, which HistoryViewPager's adapter sets before the
 * page is shown. onCreateView inflates the layout, binds the text view fields through initViews,
 * reads the year, loads the matching asset and then fills the views from a switch keyed on the
 * year. All values are hard-coded display strings; nothing is computed or fetched at run time.
 */
package com.milaro.ipl2016.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;

/**
 * Each pager page is its own instance with its own year and view references, and those references
 * are usable only after onCreateView has run.
 */
public class HistoryFragment extends BaseFragment {


    /**
     * Inflated root of fragment_history; initViews searches inside it, so it must be assigned
     * before initViews is called.
     */
    View rootView;
    private WebView history_webview;
    /**
     * Season for this page, read from the arguments in onCreateView; it picks both the asset file
     * name and the switch case.
     */
    private int year;
    /**
     * Heading view that receives a three-line text: the season with "Standings", then the
     * champion, then the runner-up.
     */
    private TextView stat_heading;
    /**
     * The text views come in groups of three per statistic (value, player name, team
     * abbreviation), and every switch case sets all three of each group together.
     */
    private TextView orange_cap_runs_txt;

    private TextView orange_cap_name_txt;

    private TextView orange_cap_team_txt;

    private TextView max_sixes_team_txt;
    private TextView max_sixes_txt;
    private TextView max_sixes_name_txt;
    private TextView strike_rate_txt;
    private TextView strike_rate_name_txt;
    private TextView strike_rate_team_txt;
    private TextView purple_cap_wkt_txt;
    private TextView purple_cap_name_txt;
    private TextView purple_cap_team_txt;
    private TextView best_avg_txt;
    private TextView best_avg_name_txt;
    private TextView best_avg_team_txt;
    private TextView best_econ_txt;
    private TextView best_econ_name_txt;
    private TextView best_econ_team_txt;

    /**
     * Empty public constructor: the framework recreates fragments through it, so per-page data
     * travels in the arguments bundle rather than constructor parameters.
     */
    public HistoryFragment() {
    }

    /**
     * Only forwards to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page in a fixed order: inflate, bind views, read the year, configure and load the
     * WebView, then fill the text views. The returned rootView is the same tree that initViews
     * searched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        // Must come after inflation and before the switch: every setText below uses fields this
        // call assigns, and calling it earlier would search a null rootView.
        initViews();

        // The key must match the one HistoryAdapter.getItem writes; a bundle without this key
        // gives getInt's default of 0, which falls through to the default case.
        year = getArguments().getInt("historyYear");

        // The WebView is looked up here rather than in initViews, but from the same inflated
        // rootView.
        history_webview = (WebView) rootView.findViewById(R.id.history_webview);
        // A transparent background lets the layout's own background show behind the loaded page.
        history_webview.setBackgroundColor(Color.TRANSPARENT);
        // The try spans the asset load and every setText call below.
        try {
            String fileName = "history/" + year + ".html";

            // loadUrl returns without waiting for the page to load, so the text views below are
            // filled while the page is still loading.
            history_webview.loadUrl("file:///android_asset/" + fileName);
            // Cases 2008 through 2017 match the ten years HistoryAdapter can produce; each case
            // sets all nineteen text views (the heading plus six groups of three), so no view
            // keeps its layout text for a listed year.
            switch (year) {
                case 2008:
                    // The embedded newlines split the heading into three lines; the year is
                    // concatenated in front, so case 2008 starts with "2008 Standings".
                    stat_heading.setText(year + " Standings\n Champions: Rajasthan Royals\n Runners: Chennai Super Kings");

                    // Numbers are stored as display strings and shown exactly as written,
                    // including decimals such as "204.34" and trailing zeros; nothing is parsed or
                    // formatted.
                    orange_cap_runs_txt.setText("616");
                    orange_cap_name_txt.setText("Shaun Marsh");
                    orange_cap_team_txt.setText("KXIP");

                    max_sixes_txt.setText("31");
                    max_sixes_name_txt.setText("Sanath Jayasuriya");
                    max_sixes_team_txt.setText("MI");

                    strike_rate_txt.setText("204.34");
                    strike_rate_name_txt.setText("B McCullum");
                    strike_rate_team_txt.setText("KKR");


                    // The second three groups (the purple cap wickets, best average and best
                    // economy) follow the same value, name, team order as the first three.
                    purple_cap_wkt_txt.setText("22");
                    purple_cap_name_txt.setText("Sohail Tanvir");
                    purple_cap_team_txt.setText("RR");

                    best_avg_txt.setText("10.80");
                    best_avg_name_txt.setText("Shoaib Akhtar");
                    best_avg_team_txt.setText("KKR");


                    best_econ_txt.setText("4.80");
                    best_econ_name_txt.setText("Mohammad Hafeez");
                    best_econ_team_txt.setText("KKR");

                    // Each case ends with break; without it the following season's values would
                    // overwrite the ones just set.
                    break;
                case 2009:
                    stat_heading.setText(year + " Standings\n Champions: Deccan Chargers\n Runners: Royal Challengers Bangalore");

                    orange_cap_runs_txt.setText("572");
                    orange_cap_name_txt.setText("Matthew Hayden");
                    orange_cap_team_txt.setText("CSK");

                    max_sixes_txt.setText("29");
                    max_sixes_name_txt.setText("Adam Gilchrist");
                    max_sixes_team_txt.setText("DC");

                    strike_rate_txt.setText("166.10");
                    strike_rate_name_txt.setText("David Hussey");
                    strike_rate_team_txt.setText("KKR");


                    purple_cap_wkt_txt.setText("23");
                    purple_cap_name_txt.setText("Rudra Pratap Singh");
                    purple_cap_team_txt.setText("DC");

                    best_avg_txt.setText("5.00");
                    best_avg_name_txt.setText("Charl Langeveldt");
                    best_avg_team_txt.setText("KKR");


                    best_econ_txt.setText("3.25");
                    best_econ_name_txt.setText("Ravichandran Ashwin");
                    best_econ_team_txt.setText("CSK");

                    break;
                case 2010:
                    stat_heading.setText(year + " Standings\n Champions: Chennai Super Kings\n Runners: Mumbai Indians");

                    orange_cap_runs_txt.setText("618");
                    orange_cap_name_txt.setText("Sachin Tendulkar");
                    orange_cap_team_txt.setText("MI");

                    max_sixes_txt.setText("27");
                    max_sixes_name_txt.setText("Robin Uthappa");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("185.71");
                    strike_rate_name_txt.setText("Kieron Pollard");
                    strike_rate_team_txt.setText("MI");


                    purple_cap_wkt_txt.setText("21");
                    purple_cap_name_txt.setText("Pragyan Ojha");
                    purple_cap_team_txt.setText("DC");

                    best_avg_txt.setText("7.66");
                    best_avg_name_txt.setText("Virender Sehwag");
                    best_avg_team_txt.setText("DD");


                    best_econ_txt.setText("4.05");
                    best_econ_name_txt.setText("Virender Sehwag");
                    best_econ_team_txt.setText("DD");

                    break;
                case 2011:
                    stat_heading.setText(year + " Standings\n Champions: Chennai Super Kings\n Runners: Royal Challengers Bangalore");

                    orange_cap_runs_txt.setText("608");
                    orange_cap_name_txt.setText("Chris Gayle");
                    orange_cap_team_txt.setText("RCB");

                    max_sixes_txt.setText("44");
                    max_sixes_name_txt.setText("Chris Gayle");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("250.00");
                    strike_rate_name_txt.setText("Scott Styris");
                    strike_rate_team_txt.setText("CSK");


                    purple_cap_wkt_txt.setText("28");
                    purple_cap_name_txt.setText("Lasith Malinga");
                    purple_cap_team_txt.setText("MI");

                    best_avg_txt.setText("9.00");
                    best_avg_name_txt.setText("James Faulkner");
                    best_avg_team_txt.setText("PWI");


                    best_econ_txt.setText("4.50");
                    best_econ_name_txt.setText("James Faulkner");
                    best_econ_team_txt.setText("PWI");

                    break;
                case 2012:
                    stat_heading.setText(year + " Standings\n Champions: Kolkata Knight Riders\n Runners: Chennai Super Kings");

                    orange_cap_runs_txt.setText("733");
                    orange_cap_name_txt.setText("Chris Gayle");
                    orange_cap_team_txt.setText("RCB");

                    max_sixes_txt.setText("59");
                    max_sixes_name_txt.setText("Chris Gayle");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("400.00");
                    strike_rate_name_txt.setText("Syed Mohammad");
                    strike_rate_team_txt.setText("RCB");


                    purple_cap_wkt_txt.setText("25");
                    purple_cap_name_txt.setText("Morne Morkel");
                    purple_cap_team_txt.setText("DD");

                    best_avg_txt.setText("10.66");
                    best_avg_name_txt.setText("Dhawal Kulkarni");
                    best_avg_team_txt.setText("MI");


                    best_econ_txt.setText("5.46");
                    best_econ_name_txt.setText("Lakshmipathy Balaji");
                    best_econ_team_txt.setText("KKR");

                    break;
                case 2013:
                    stat_heading.setText(year + " Standings\n Champions: Mumbai Indians\n Runners: Chennai Super Kings");

                    orange_cap_runs_txt.setText("733");
                    orange_cap_name_txt.setText("Michael Hussey");
                    orange_cap_team_txt.setText("CSK");

                    max_sixes_txt.setText("51");
                    max_sixes_name_txt.setText("Chris Gayle");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("176.66");
                    strike_rate_name_txt.setText("Luke Wright");
                    strike_rate_team_txt.setText("PWI");


                    purple_cap_wkt_txt.setText("32");
                    purple_cap_name_txt.setText("Dwayne Bravo");
                    purple_cap_team_txt.setText("CSK");

                    best_avg_txt.setText("9.40");
                    best_avg_name_txt.setText("Zaheer Khan");
                    best_avg_team_txt.setText("RCB");


                    best_econ_txt.setText("5.25");
                    best_econ_name_txt.setText("Anand Rajan");
                    best_econ_team_txt.setText("SRH");

                    break;
                case 2014:
                    stat_heading.setText(year + " Standings\n Champions: Kolkata Knight Riders\n Runners: Kings XI Punjab");

                    orange_cap_runs_txt.setText("660");
                    orange_cap_name_txt.setText("Robin Uthappa");
                    orange_cap_team_txt.setText("KKR");

                    max_sixes_txt.setText("36");
                    max_sixes_name_txt.setText("Glenn Maxwell");
                    max_sixes_team_txt.setText("KXIP");

                    strike_rate_txt.setText("192.55");
                    strike_rate_name_txt.setText("James Faulkner");
                    strike_rate_team_txt.setText("RR");


                    purple_cap_wkt_txt.setText("23");
                    purple_cap_name_txt.setText("Mohit Sharma");
                    purple_cap_team_txt.setText("CSK");

                    best_avg_txt.setText("10.75");
                    best_avg_name_txt.setText("Ankit Sharma");
                    best_avg_team_txt.setText("RR");


                    best_econ_txt.setText("5.37");
                    best_econ_name_txt.setText("Ankit Sharma");
                    best_econ_team_txt.setText("RR");

                    break;
                case 2015:
                    stat_heading.setText(year + " Standings\n Champions: Mumbai Indians\n Runners: Chennai Super Kings");

                    orange_cap_runs_txt.setText("562");
                    orange_cap_name_txt.setText("David Warner");
                    orange_cap_team_txt.setText("SRH");

                    max_sixes_txt.setText("38");
                    max_sixes_name_txt.setText("Chris Gayle");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("192.89");
                    strike_rate_name_txt.setText("Andre Russell");
                    strike_rate_team_txt.setText("KKR");


                    purple_cap_wkt_txt.setText("26");
                    purple_cap_name_txt.setText("Dwayne Bravo");
                    purple_cap_team_txt.setText("CSK");

                    best_avg_txt.setText("14.36");
                    best_avg_name_txt.setText("Moises Henriques");
                    best_avg_team_txt.setText("SRH");


                    best_econ_txt.setText("4.14");
                    best_econ_name_txt.setText("Jayant Yadav");
                    best_econ_team_txt.setText("DD");

                    break;
                case 2016:
                    stat_heading.setText(year + " Standings\n Champions: Sunrisers Hyderabad\n Runners: Royal Challengers Bangalore");

                    orange_cap_runs_txt.setText("973");
                    orange_cap_name_txt.setText("Virat Kohli");
                    orange_cap_team_txt.setText("RCB");

                    max_sixes_txt.setText("38");
                    max_sixes_name_txt.setText("Virat Kohli");
                    max_sixes_team_txt.setText("RCB");

                    strike_rate_txt.setText("191.12");
                    strike_rate_name_txt.setText("Pandya");
                    strike_rate_team_txt.setText("MI");


                    purple_cap_wkt_txt.setText("23");
                    purple_cap_name_txt.setText("Bhuvneshwar Kumar");
                    purple_cap_team_txt.setText("SRH");

                    best_avg_txt.setText("9.58");
                    best_avg_name_txt.setText("Adam Zampa");
                    best_avg_team_txt.setText("RPS");


                    best_econ_txt.setText("5.00");
                    best_econ_name_txt.setText("Mitchell Marsh");
                    best_econ_team_txt.setText("RPS");

                    break;
                case 2017:
                    stat_heading.setText(year + " Standings\n Champions: Mumbai Indians\n Runners: Rising Pune Supergiant");

                    orange_cap_runs_txt.setText("641");
                    orange_cap_name_txt.setText("David Warner");
                    orange_cap_team_txt.setText("SRH");

                    max_sixes_txt.setText("26");
                    max_sixes_name_txt.setText("Glenn Maxwell");
                    max_sixes_team_txt.setText("KXIP");

                    strike_rate_txt.setText("180.98");
                    strike_rate_name_txt.setText("Chris Lynn");
                    strike_rate_team_txt.setText("KKR");


                    purple_cap_wkt_txt.setText("26");
                    purple_cap_name_txt.setText("Bhuvneshwar Kumar");
                    purple_cap_team_txt.setText("SRH");

                    best_avg_txt.setText("11.75");
                    best_avg_name_txt.setText("Andrew Tye");
                    best_avg_team_txt.setText("GL");


                    best_econ_txt.setText("3.75");
                    best_econ_name_txt.setText("Nathu Singh");
                    best_econ_team_txt.setText("GL");

                    break;
                // Any other year, including the 0 from a missing argument, skips every setText
                // call: the text views keep their layout text while the WebView still requests
                // history/<year>.html.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the stack trace is printed; nothing is shown to the user, and rootView is still
            // returned with whatever was set before the exception.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Looks up each text view once by its id in rootView and keeps it in a field, so the switch in
     * onCreateView can set text without repeated lookups. If an id is absent from
     * fragment_history, findViewById returns null and the first setText on that field throws
     * inside the try.
     */
    private void initViews() {
        stat_heading = (TextView) rootView.findViewById(R.id.stat_heading);

        orange_cap_runs_txt = (TextView) rootView.findViewById(R.id.orange_cap_runs_txt);
        orange_cap_name_txt = (TextView) rootView.findViewById(R.id.orange_cap_name_txt);
        orange_cap_team_txt = (TextView) rootView.findViewById(R.id.orange_cap_team_txt);

        // The max sixes group is bound team first, unlike the others; the order does not matter
        // because each lookup is independent.
        max_sixes_team_txt = (TextView) rootView.findViewById(R.id.max_sixes_team_txt);
        max_sixes_txt = (TextView) rootView.findViewById(R.id.max_sixes_txt);
        max_sixes_name_txt = (TextView) rootView.findViewById(R.id.max_sixes_name_txt);

        strike_rate_txt = (TextView) rootView.findViewById(R.id.strike_rate_txt);
        strike_rate_name_txt = (TextView) rootView.findViewById(R.id.strike_rate_name_txt);
        strike_rate_team_txt = (TextView) rootView.findViewById(R.id.strike_rate_team_txt);

        purple_cap_wkt_txt = (TextView) rootView.findViewById(R.id.purple_cap_wkt_txt);
        purple_cap_name_txt = (TextView) rootView.findViewById(R.id.purple_cap_name_txt);
        purple_cap_team_txt = (TextView) rootView.findViewById(R.id.purple_cap_team_txt);

        best_avg_txt = (TextView) rootView.findViewById(R.id.best_avg_txt);
        best_avg_name_txt = (TextView) rootView.findViewById(R.id.best_avg_name_txt);
        best_avg_team_txt = (TextView) rootView.findViewById(R.id.best_avg_team_txt);

        best_econ_txt = (TextView) rootView.findViewById(R.id.best_econ_txt);
        best_econ_name_txt = (TextView) rootView.findViewById(R.id.best_econ_name_txt);
        best_econ_team_txt = (TextView) rootView.findViewById(R.id.best_econ_team_txt);

    }

    /**
     * Sets the activity title on every resume, so coming back to this page puts the history title
     * back even if another screen changed it.
     */
    @Override
    public void onResume() {
        // The superclass call must come first; Android fragments require onResume to reach the
        // base implementation.
        super.onResume();

        getActivity().setTitle(getString(R.string.title_history));
    }
}
