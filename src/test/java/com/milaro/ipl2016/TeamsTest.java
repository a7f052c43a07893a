/*
 * Drives MainActivity under Robolectric: the Teams tab stores the teams file, a team tile opens a
 * tabbed details screen whose profile, player grid and statistics are read back, a player tap
 * starts PlayerDetails, and opening a team whose file was deleted stores it again. Fragments and
 * data appear asynchronously, so steps wait on AppTestSupport.idleUntil or idle the main looper.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.milaro.ipl2016.fragments.HomeFragment;
import com.milaro.ipl2016.teams.*;
import com.milaro.ipl2016.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.useServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Whatever fragment now fills container_body, or null; tests wait on its type to know which
     * screen is up.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * First child fragment of the given class in the details screen, as its view; null until that
     * tab's fragment is created, so callers wait for it.
     */
    private static View tab(Fragment details, Class<?> type) {
        for (Fragment f : details.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /**
     * Joins each TextView's text with '|', so two ids give 'a|b'; an id that is missing gives
     * NullPointerException, one that is not a TextView a ClassCastException.
     */
    private static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return s.toString();
    }

    @Test
    public void teamsTabDownloadsArchiveTeamTapShowsTabsAndPlayerDetailsAndFetchesMissingPlayers() throws Exception {
        View teamsTab = ((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(1);
        teamsTab.performClick();
        AppTestSupport.idleUntil(() -> shown() instanceof TeamsFragment);
        assertTrue(Utils.isFileExistInInternalStorage(main, "teams"));

        shown().getView().findViewById(R.id.teamCSK).performClick();
        AppTestSupport.idleUntil(() -> shown() instanceof TeamDetailsFragment);
        Fragment details = shown();
        AppTestSupport.idleUntil(() -> tab(details, PlayersFragment.class) != null);
        assertEquals("India Cements (Chennai Super Kings Cricket Ltd)|MS Dhoni|Stephen Fleming|MA Chidambaram Stadium, Chennai",
                text(tab(details, TeamProfileFragment.class), R.id.tpTeamOwnerTxt, R.id.tpTeamCaptainTxt,
                        R.id.tpTeamCoachTxt, R.id.tpTeamgroundTxt));

        RecyclerView players = tab(details, PlayersFragment.class).findViewById(R.id.playersGridView);
        AppTestSupport.idleUntil(() -> players.getAdapter() != null);
        assertEquals(4, players.getAdapter().getItemCount());
        // Four players means position 3 is the last; scrolling there first makes its view holder
        // exist so the click can land.
        players.scrollToPosition(3);
        AppTestSupport.idleUntil(() -> players.findViewHolderForAdapterPosition(3) != null);
        players.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("selPlayerPosition", -1));

        TabLayout tabs = details.getView().findViewById(R.id.team_details_tabs);
        assertEquals("Statistics", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // The statistics fill in after the tab appears, so the wait also needs the matches count
        // to read 14.
        AppTestSupport.idleUntil(() -> tab(details, Statistics.class) != null
                && text(tab(details, Statistics.class), R.id.stats_total_matches).equals("14"));
        assertEquals("14|9|5|0", text(tab(details, Statistics.class), R.id.stats_total_matches,
                R.id.stats_win_count, R.id.stats_losses_count, R.id.stats_draw_count));

        PlayerDetails bravo = Robolectric.buildActivity(PlayerDetails.class, intent).setup().get();
        assertEquals("Dwayne Bravo|2|0", text(bravo.getWindow().getDecorView(), R.id.pdPlayerName,
                R.id.pdBowlsFourWkts, R.id.pdBowlsFiveWkts));
        // PlayerDetails finds the player in the static PlayersFragment.playersList by the position
        // extra; with the list cleared it shows a toast instead.
        PlayersFragment.playersList = null;
        Robolectric.buildActivity(PlayerDetails.class, intent).setup();
        assertEquals("Player details not found.", ShadowToast.getTextOfLatestToast());

        assertTrue(new File(main.getFilesDir(), "ipl/MI.json").delete());
        teamsTab.performClick();
        AppTestSupport.idleUntil(() -> shown() instanceof TeamsFragment);
        shown().getView().findViewById(R.id.teamMI).performClick();
        // If the file is still missing and null comes back, String.valueOf turns it into "null",
        // so the wait goes on instead of throwing.
        AppTestSupport.idleUntil(() -> shown() instanceof TeamDetailsFragment
                && String.valueOf(Utils.getFileFromInternalStorage(main, "MI")).contains("Kieron Pollard"));
    }

    @Test
    public void teamsOfflineWithoutTeamsFileShowsAlertAndStays() {
        AppTestSupport.goOffline();
        ((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(1).performClick();
        // One idle runs the click's posted work; offline with no stored teams file, the
        // update-failure dialog shows and HomeFragment stays in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.err_update_fail_alert),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertTrue(shown() instanceof HomeFragment);
    }
}
