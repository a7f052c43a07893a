/*
 * Shows the selected team's logo, owner, captain, coach and home ground, read from the shared
 * teams file. onCreateView reads the selectedTeam argument, binds the views, and for a non-empty
 * name starts populateTeamDetails. That task shows a progress dialog and reads the teams file in
 * the background. On a non-null result, populateData parses it with Gson and fills the views from
 * every entry whose teamName equals the selected name, ignoring letter case.
 */
package com.milaro.ipl2016.teams;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.TeamsList;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

/**
 * TeamProfileFragment is the fragment for Displaying the team details
 * including Team Owner, Team Captain, Team Coach, etc dynamically from the
 * json response
 */
public class TeamProfileFragment extends BaseFragment {

    View rootView;

    private ImageView tpPosterImgView;

    private TextView tpTeamOwnerTxt, tpTeamCoachTxt, tpTeamCaptainTxt, tpTeamGroundTxt;

    private String teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_team_profile, container,
                false);
        teamName = getArguments().getString("selectedTeam");
        initUI();
        if (teamName != null && !teamName.equals("")) {

            // The task starts with no storage check here; onPostExecute decides whether anything
            // is parsed.
            new populateTeamDetails().execute();
        }
        return rootView;
    }

    /**
     * populateData method is for set the data to UI elements.
     *
     * @param result
     */
    public void populateData(String result) {
        try {
            Gson gson = new Gson();
            TeamsList teamsList =
                    gson.fromJson(result, TeamsList.class);
            if (teamsList.teams.size() > 0) {
                for(int i = 0; i < teamsList.teams.size(); i++) {
                    TeamsList.Team team = teamsList.teams.get(i);
                    // Compares against the full team name from the arguments, unlike Statistics,
                    // which compares short names. A stored name that differs only in letter case
                    // still matches.
                    if(team.teamName.equalsIgnoreCase(teamName)) {
                        // The view, the logo value and the team name are handed to Utils, which
                        // does the image loading.
                        Utils.setProfileFromServer(tpPosterImgView, team.teamLogo, team.teamName);
                        tpTeamOwnerTxt.setText(team.teamOwner);
                        tpTeamCaptainTxt.setText(team.teamCaptain);
                        tpTeamCoachTxt.setText(team.teamCoach);
                        tpTeamGroundTxt.setText(team.teamGround);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Reached after a match, no match, or a caught exception, so the dialog opened in
        // onPreExecute is closed in each of those cases.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Initializing the UI elements.
     */
    private void initUI() {
        tpPosterImgView = (ImageView) rootView
                .findViewById(R.id.tpPosterImgView);
        tpTeamOwnerTxt = (TextView) rootView.findViewById(R.id.tpTeamOwnerTxt);
        tpTeamCoachTxt = (TextView) rootView.findViewById(R.id.tpTeamCoachTxt);
        tpTeamCaptainTxt = (TextView) rootView.findViewById(R.id.tpTeamCaptainTxt);
        // The layout id is spelled tpTeamgroundTxt, with a lowercase g, unlike the field name.
        tpTeamGroundTxt = (TextView) rootView.findViewById(R.id.tpTeamgroundTxt);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(teamName);
    }
    public class populateTeamDetails extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialog is the field shared through BaseFragment, so this replaces the reference to
            // any dialog still held.
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the whole teams file by name, and onPostExecute treats a null result as
            // nothing read.
            return Utils.getFileFromInternalStorage(
                    IPLApplication.getInstance(), "teams");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                populateData(response);
            }
        }
    }
}
