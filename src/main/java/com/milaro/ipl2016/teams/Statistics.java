/*
 * Shows how many matches the selected team played, won, lost and tied, using the shared points
 * file. onCreateView binds the four text views and reads the selectedTeam argument. When a points
 * file is reported in internal storage, it starts PointsReqTask; otherwise it shows the
 * network-failure alert. The task shows a progress dialog, reads the file in the background and,
 * on a non-null result, passes it to setStatsData. setStatsData parses the text with Gson and
 * fills the views from the entry whose teamName matches the team's short name.
 */
package com.milaro.ipl2016.teams;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.Points;
import com.milaro.ipl2016.models.PointsList;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

/**
 * Statistics is the fragment for Displaying the statistics of selected Team
 * including number of wins, losses and ties
 */
public class Statistics extends BaseFragment {
    View rootView;

    private String teamName;

    private TextView stats_total_matches, stats_win_count, stats_losses_count, stats_draw_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        initUI();
        teamName = getArguments().getString("selectedTeam");
        if (teamName != null && !teamName.equals("")) {
            boolean isFileExist = Utils
                    .isFileExistInInternalStorage(IPLApplication.getInstance(), "points");
            if (isFileExist) {
                new PointsReqTask().execute();
            }
            else {
                showAlert(getString(R.string.err_network_fail_alert));
            }
        }
        return rootView;
    }

    private void initUI() {
        stats_total_matches = (TextView) rootView.findViewById(R.id.stats_total_matches);
        stats_win_count = (TextView) rootView.findViewById(R.id.stats_win_count);
        stats_losses_count = (TextView) rootView.findViewById(R.id.stats_losses_count);
        stats_draw_count = (TextView) rootView.findViewById(R.id.stats_draw_count);
    }

    /**
     * Displaying the matches played, wins, losses and ties of the selected team from the points data
     *
     * @param result
     */
    private void setStatsData(String result) {
        try {
            // Points entries are compared by short team name, so the full name from the arguments
            // is converted first.
            String teamShortName =  Utils.getTeamShortName(teamName);
            Gson gson = new Gson();
            PointsList pointsList =
                    gson.fromJson(result, PointsList.class);
            if (pointsList.points.size() > 0) {
                // With entries for eight teams and one match, the loop checks all eight and writes
                // the views once. If two entries matched, the later entry's values would remain.
                for(int i = 0; i < pointsList.points.size() ; i++) {
                    Points pts = pointsList.points.get(i);
                    if(pts.teamName.equalsIgnoreCase(teamShortName)) {
                        stats_total_matches.setText(pts.matchesPlayed);
                        stats_win_count.setText(pts.won);
                        stats_losses_count.setText(pts.loss);
                        stats_draw_count.setText(pts.tied);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Reached whether a match was found, none was, or an exception was caught, so the dialog
        // is closed in each of those cases.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // teamName was set in onCreateView, which runs before this callback.
        getActivity().setTitle(teamName);
    }

    public class PointsReqTask extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Utils.getFileFromInternalStorage(
                    IPLApplication.getInstance(), "points");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null result skips setStatsData, so the four views keep their layout text.
            if (response != null) {
                setStatsData(response);
            }
        }
    }
}
