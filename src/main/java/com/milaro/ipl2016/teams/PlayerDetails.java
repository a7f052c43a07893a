/*
 * Shows one player's profile and batting and bowling figures on a screen opened from the players
 * list. onCreate sets up the toolbar with an up arrow, reads the list position passed as the
 * selPlayerPosition extra, binds the text views through initViews, and then fills them through
 * populateData. The player is looked up in the static playersList that PlayersFragment last
 * parsed, so that fragment must have loaded the list before this activity starts. The position is
 * used directly as an index into that shared list.
 */
package com.milaro.ipl2016.teams;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milaro.ipl2016.BaseActivity;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Players;
import com.milaro.ipl2016.models.PlayersList;

/**
 *
 * PlayerDetails shows the details of the player selected in the players list.
 *
 */
public class PlayerDetails extends BaseActivity {
    /**
     * Every view field is bound once in initViews and written once in populateData, so both must
     * run after setContentView has inflated activity_players_details.
     */
    private TextView pdPlayerName, pdNationality, pdRole, pdBats, pdBowls, pdBatsMat, pdBatsRuns,
            pdBatsHs, pdBatsAvg, pdBatsSr, pdBatsCentury, pdBatsHalfCentury,
            pdBatsFours, pdBatsSixer, pdBatsCt, pdBowlsMat, pdBowlsRuns, pdBowlsBalls, pdBowlsWkts,
            pdBowlsBbm, pdBowlsFourWkts, pdBowlsFiveWkts, pdBowlsAvg, pdBowlsEcon, pdBowlsSr;
    /**
     * Index into PlayersFragment.playersList.players. It stays 0 when the intent has no extras or
     * lacks the key, which selects the first player.
     */
    private int selPlayerPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is made the support action bar first, so that getSupportActionBar on the
        // next line returns it for the up-arrow setting.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Tapping the up arrow only finishes this activity, so the user goes back to whatever
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getExtras() != null) {
            selPlayerPosition = getIntent().getExtras().getInt("selPlayerPosition");
        }
        // Views are bound before the list lookup so that populateData has targets to write into.
        initViews();
        // Only the reference is read, so this sees whatever list the players fragment parsed most
        // recently.
        PlayersList plist = PlayersFragment.playersList;
        // A missing list or player shows a toast and leaves every field as laid out.
        if (plist != null && plist.players != null && plist.players.size() > selPlayerPosition) {
            // With three players, positions 0 to 2 pass the size check and position 3 falls
            // through to the toast.
            populateData(plist.players.get(selPlayerPosition));
        } else {
            Toast.makeText(this, "Player details not found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * setting the candidate details to UI elements.
     *
     * @param players candidate details
     */
    private void populateData(Players players) {
        // Copies each model field one-for-one into its bound view. battingCarer and bowlcarrer
        // must both be non-null, or the first access to either throws a NullPointerException.
        pdPlayerName.setText(players.pName);
        pdNationality.setText(players.country);
        pdRole.setText(players.pType);
        pdBats.setText(players.bats);
        pdBowls.setText(players.bowls);
        pdBatsMat.setText(players.battingCarer.mat);
        pdBatsRuns.setText(players.battingCarer.runs);
        pdBatsHs.setText(players.battingCarer.hs);
        pdBatsAvg.setText(players.battingCarer.avg);
        pdBatsSr.setText(players.battingCarer.sr);
        pdBatsCentury.setText(players.battingCarer.century);
        pdBatsHalfCentury.setText(players.battingCarer.halfCentury);
        pdBatsFours.setText(players.battingCarer.fours);
        pdBatsSixer.setText(players.battingCarer.sixes);
        pdBatsCt.setText(players.battingCarer.ct);
        // Bowling figures come from the separate bowlcarrer object, so pdBatsSr and pdBowlsSr show
        // two different sr fields.
        pdBowlsMat.setText(players.bowlcarrer.mat);
        pdBowlsRuns.setText(players.bowlcarrer.runs);
        pdBowlsBalls.setText(players.bowlcarrer.balls);
        pdBowlsWkts.setText(players.bowlcarrer.wkts);
        pdBowlsBbm.setText(players.bowlcarrer.bbm);
        pdBowlsFourWkts.setText(players.bowlcarrer.fourWkts);
        pdBowlsFiveWkts.setText(players.bowlcarrer.fiveWkts);
        pdBowlsAvg.setText(players.bowlcarrer.ave);
        pdBowlsEcon.setText(players.bowlcarrer.econ);
        pdBowlsSr.setText(players.bowlcarrer.sr);
    }

    /**
     * Initializing all views for player details.
     */
    private void initViews() {
        // Each lookup searches the layout set in onCreate. An id missing from
        // activity_players_details yields null here and a NullPointerException later in
        // populateData.
        pdPlayerName = (TextView) findViewById(R.id.pdPlayerName);
        pdNationality = (TextView) findViewById(R.id.pdNationality);
        pdRole = (TextView) findViewById(R.id.pdRole);
        pdBats = (TextView) findViewById(R.id.pdBats);
        pdBowls = (TextView) findViewById(R.id.pdBowls);
        pdBatsMat = (TextView) findViewById(R.id.pdBatsMat);
        pdBatsRuns = (TextView) findViewById(R.id.pdBatsRuns);
        pdBatsHs = (TextView) findViewById(R.id.pdBatsHs);
        pdBatsAvg = (TextView) findViewById(R.id.pdBatsAvg);
        pdBatsSr = (TextView) findViewById(R.id.pdBatsSr);
        pdBatsCentury = (TextView) findViewById(R.id.pdBatsCentury);
        pdBatsHalfCentury = (TextView) findViewById(R.id.pdBatsHalfCentury);
        pdBatsFours = (TextView) findViewById(R.id.pdBatsFours);
        pdBatsSixer = (TextView) findViewById(R.id.pdBatsSixer);
        pdBatsCt = (TextView) findViewById(R.id.pdBatsCt);
        pdBowlsMat = (TextView) findViewById(R.id.pdBowlsMat);
        pdBowlsRuns = (TextView) findViewById(R.id.pdBowlsRuns);
        pdBowlsBalls = (TextView) findViewById(R.id.pdBowlsBalls);
        pdBowlsWkts = (TextView) findViewById(R.id.pdBowlsWkts);
        pdBowlsBbm = (TextView) findViewById(R.id.pdBowlsBbm);
        pdBowlsFourWkts = (TextView) findViewById(R.id.pdBowlsFourWkts);
        pdBowlsFiveWkts = (TextView) findViewById(R.id.pdBowlsFiveWkts);
        pdBowlsAvg = (TextView) findViewById(R.id.pdBowlsAvg);
        pdBowlsEcon = (TextView) findViewById(R.id.pdBowlsEcon);
        pdBowlsSr = (TextView) findViewById(R.id.pdBowlsSr);
    }
}
