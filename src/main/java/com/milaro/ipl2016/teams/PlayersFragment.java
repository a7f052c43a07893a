/*
 * Lists the players of the team named by the selectedTeam argument and opens PlayerDetails when
 * one is tapped. onCreateView inflates the layout, sets up the RecyclerView and converts the team
 * name to its short name. When a file by that name is reported in internal storage, it starts
 * populateTeamPlayers; otherwise it shows an alert. The task shows a progress dialog, reads the
 * file off the main thread and hands the text to populateData. populateData parses it with Gson
 * into the static playersList and attaches a PlayersAdapter. Only the list position is passed to
 * PlayerDetails, which reads the same static list to find the player.
 */
package com.milaro.ipl2016.teams;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.PlayersList;
import com.milaro.ipl2016.teams.adapeters.PlayersAdapter;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

/**
 * PlayersFragment is the fragment for displaying the list of players
 * of the selected team.
 *
 */
public class PlayersFragment extends BaseFragment {

    private String teamName;
    /**
     * Static so that PlayerDetails can reach the parsed list without it being put into the intent.
     * It is replaced on every parse, so it holds the team most recently loaded by any instance of
     * this fragment.
     */
    public static PlayersList playersList;
    View rootView;
    private RecyclerView playersGV;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_players, container,
                false);
        // Arguments must be set before the fragment is shown, or this call throws a
        // NullPointerException.
        teamName = getArguments().getString("selectedTeam");
        initUI();
        // A null or empty team name skips loading entirely, leaving the list empty and showing no
        // alert.
        if (teamName != null && !teamName.equals("")) {
            // The short name is the storage file name, the same key TeamsFragment passes to
            // downloadPlayers.
            String team = Utils.getTeamShortName(teamName);
            boolean isFileExist = Utils
                    .isFileExistInInternalStorage(IPLApplication.getInstance(), team);
            if (isFileExist) {
                new populateTeamPlayers( team).execute();
            }
            else {
                showAlert(getString(R.string.err_update_fail_alert));
            }
        }
        return rootView;
    }

    /**
     * populateData method is used for set the data to list.
     *
     * @param result
     */
    public void populateData(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            Gson gson = new Gson();
            // If parsing throws or the players list is null, the catch below only logs. The view
            // then gets no adapter, but the dialog is still closed.
            playersList =
                    gson.fromJson(result, PlayersList.class);
            // An empty players list leaves the view without an adapter, so nothing is shown.
            if (playersList.players.size() > 0) {
                PlayersAdapter adapter = new PlayersAdapter(getActivity().getApplicationContext(), playersList.players);
                playersGV.setAdapter(adapter);
                adapter.setMyRecyclerViewListener(new PlayersAdapter.MyRecyclerViewListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(getActivity(), PlayerDetails.class);
                        // Only the adapter position travels in the intent. It matches the index in
                        // playersList.players because the adapter is built from that same list.
                        intent.putExtra("selPlayerPosition", position);
                        startActivity(intent);
                    }
                });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Initializing the UI elements ie, RecyclerView etc.,
     */
    private void initUI() {
        playersGV = (RecyclerView) rootView.findViewById(R.id.playersGridView);
        // Tells RecyclerView that item changes do not change its own size, so it can skip
        // re-measuring itself.
        playersGV.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        playersGV.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so teamName is already set when it is used as the title.
        getActivity().setTitle(teamName);
    }

    /**
     * populateTeamPlayers is the AsyncTask that reads the team's players from internal storage.
     */
    public class populateTeamPlayers extends
            AsyncTask<String, Void, String> {

        String team;
        public populateTeamPlayers( String team) {
            this.team = team;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread; the dialog field is shared with BaseFragment and closed by
            // populateData, or by onPostExecute when nothing was read.
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, keeping the file read off the main thread.
            return Utils.getFileFromInternalStorage(
                    IPLApplication.getInstance(), team);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                populateData(response);
            } else {
                dismissDialog();
            }
        }
    }
}
