/*
 * Shows one match and records a vote for it. The match comes from the static
 * SchedulesFragment.selVotingScheduleMatch, which must be set before this activity starts;
 * otherwise reading its fields in onCreate fails. Both team buttons share a single listener that
 * stores the match id through DBHelper. Once a vote exists, whether it was stored now or found on
 * opening, showVoted disables both buttons and shows a message.
 */
package com.milaro.ipl2016;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milaro.ipl2016.database.DBHelper;
import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.schedules.SchedulesFragment;

/**
 * Takes the signed-in user's vote on the match chosen on the schedules screen: one vote per match,
 * kept by match id with DBHelper.
 */
public class QuizActivity extends BaseActivity {

    private DBHelper dbHelper;
    private Schedules match;
    private Button quizTeam1Btn, quizTeam2Btn;
    private TextView quizMessageTxtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.quizToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dbHelper = new DBHelper(this);
        // Read once, in onCreate; a later change to the static field does not affect this screen.
        match = SchedulesFragment.selVotingScheduleMatch;
        TextView quizMatchTxtView = (TextView) findViewById(R.id.quizMatchTxtView);
        quizMatchTxtView.setText(match.fixture + "\n" + match.date + " " + match.time + "\n" + match.place);
        quizMessageTxtView = (TextView) findViewById(R.id.quizMessageTxtView);
        quizTeam1Btn = (Button) findViewById(R.id.quizTeam1Btn);
        quizTeam2Btn = (Button) findViewById(R.id.quizTeam2Btn);
        quizTeam1Btn.setText(match.team1);
        quizTeam2Btn.setText(match.team2);
        View.OnClickListener voteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is checked again at the moment of the click. If insertVote returns
                // false, the buttons stay enabled and no message is shown, so the user can try
                // again.
                if (!dbHelper.getAllMatchId().contains(match.matchid) && dbHelper.insertVote(match.matchid)) {
                    showVoted(R.string.msg_vote_thanks);
                }
            }
        };
        quizTeam1Btn.setOnClickListener(voteListener);
        quizTeam2Btn.setOnClickListener(voteListener);
        // A vote already stored for this match id disables the buttons as soon as the screen
        // opens.
        if (dbHelper.getAllMatchId().contains(match.matchid)) {
            showVoted(R.string.msg_vote_already);
        }
    }

    /**
     * Shows the message and closes the vote, so a match takes no second vote.
     */
    private void showVoted(int message) {
        quizMessageTxtView.setText(message);
        quizTeam1Btn.setEnabled(false);
        quizTeam2Btn.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume, so it is applied again each time the screen comes back to
        // the front.
        setTitle(R.string.title_quiz);
    }
}
