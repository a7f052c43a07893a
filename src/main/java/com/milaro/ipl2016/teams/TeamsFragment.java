/*
 * Shows the eight team logos and, on a tap, opens the team details screen for the chosen team.
 * onCreateView binds each logo ImageView and registers this fragment as their one click listener,
 * so onClick maps the clicked view id to the full team name from string resources. If no file with
 * the team's short name is reported in internal storage, onClick first starts a players download
 * for that name. It then opens TeamDetailsFragment through launchTeamProfile when the teams file
 * is present, or shows an update-failure alert otherwise.
 */
package com.milaro.ipl2016.teams;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

/**
 * TeamsFragment class is used for showing the teams by their logos.
 * UI elements and click listeners for each team ImageView are handled
 * in the class.
 *
 */
public class TeamsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One field per logo. All eight share this fragment as their click listener, so onClick needs
     * a case for each id.
     */
    private ImageView teamRCB, teamCSK, teamDD, teamKXIP, teamKKR, teamMI, teamRR, teamSRH;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teams, container, false);
        teamRCB = (ImageView) rootView.findViewById(R.id.teamRCB);
        teamCSK = (ImageView) rootView.findViewById(R.id.teamCSK);
        teamDD = (ImageView) rootView.findViewById(R.id.teamDD);
        teamKXIP = (ImageView) rootView.findViewById(R.id.teamKXIP);
        teamKKR = (ImageView) rootView.findViewById(R.id.teamKKR);
        teamMI = (ImageView) rootView.findViewById(R.id.teamMI);
        teamRR = (ImageView) rootView.findViewById(R.id.teamRR);
        teamSRH = (ImageView) rootView.findViewById(R.id.teamSRH);
        // Registering the fragment itself routes every logo tap into the switch in onClick.
        teamRCB.setOnClickListener(this);
        teamCSK.setOnClickListener(this);
        teamDD.setOnClickListener(this);
        teamKXIP.setOnClickListener(this);
        teamKKR.setOnClickListener(this);
        teamMI.setOnClickListener(this);
        teamRR.setOnClickListener(this);
        teamSRH.setOnClickListener(this);
        return rootView;
    }

    private void getTeamDetails() {

    }


    /**
     * getTeamDetails is the AsyncTask used for reading the fixture file from internal storage.
     *
     */
    public class getTeamDetails extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Checks for the fixture file before reading it, so a missing file returns null and
            // onPostExecute shows the update alert.
            boolean isFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(), "fixture");
            if(isFileExist)
                return  Utils.getFileFromInternalStorage(IPLApplication.getInstance(), "fixture");

            else
                return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {
                showAlert(getString(R.string.err_update_fail_alert));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_teams);
    }

    /**
     * Handling all click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The app name is the fallback, kept only if a view id not listed below reaches this
        // handler.
        String teamName = getString(R.string.app_name);
        switch (v.getId()) {
            case R.id.teamCSK:
                teamName = getString(R.string.team_chennai);
                break;
            case R.id.teamDD:
                teamName = getString(R.string.team_delhi);
                break;
            case R.id.teamKKR:
                teamName = getString(R.string.team_kolkata);
                break;
            case R.id.teamKXIP:
                teamName = getString(R.string.team_punjab);
                break;
            case R.id.teamMI:
                teamName = getString(R.string.team_mumbai);
                break;
            case R.id.teamRCB:
                teamName = getString(R.string.team_bangalore);
                break;
            case R.id.teamRR:
                teamName = getString(R.string.team_rajasthan);
                break;
            case R.id.teamSRH:
                teamName = getString(R.string.team_hyderabad);
                break;
        }
        // The short name passed to downloadPlayers is the same file name PlayersFragment later
        // looks for.
        String team = Utils.getTeamShortName(teamName);
        boolean isPlayersFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(), team);
        if(!isPlayersFileExist) {
            // Started only when the file is absent, so an existing players file is not fetched
            // again on each tap.
            IPLApplication.downloadPlayers(team);
        }
        // Opening the details depends only on the teams file, not on the players file checked
        // above.
        boolean isFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(), "teams");
        if(isFileExist) {
            launchTeamProfile(teamName);
        }
        else {
            showAlert(getString(R.string.err_update_fail_alert));
        }
    }

    /**
     * This method replaces the current fragment with TeamDetailsFragment for the selected team.
     *
     * @param teamName
     */
    private void launchTeamProfile(String teamName) {
        // Closes any progress dialog still showing before this fragment is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Fragment fragment = new TeamDetailsFragment();
        Bundle args = new Bundle();
        // selectedTeam is the same argument key that PlayersFragment, Statistics and
        // TeamProfileFragment read in onCreateView.
        args.putString("selectedTeam", teamName);
        fragment.setArguments(args);
        // There is no addToBackStack call, so this replacement is not recorded on the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }
}
