/*
 * Exercises the Schedules screen and the voting flow that starts from it, plus the field checks on
 * the login and registration screens. Most tests open Schedules from the bottom bar and wait with
 * idleUntil until the list has an adapter, since its data arrives from a download or a bundled
 * fallback. Network outcomes are steered by pointing the http or https proxy port system property
 * at port 1 for the length of a test and restoring it in finally. The vote test runs the account
 * flow across several activities, each built from the intent the previous one started.
 */
package com.milaro.ipl2016;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.milaro.ipl2016.database.DBHelper;
import com.milaro.ipl2016.schedules.SchedulesFragment;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchedulesVoteTest {

    /**
     * Register form ids in on-screen order: name, email, mobile number, password; the tests index
     * it together with parallel arrays of values and error strings.
     */
    private static final int[] FORM = {R.id.full_name_edTxt, R.id.email_address_edTxt,
            R.id.mobile_number_edTxt, R.id.password_edTxt};
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.useServices();
        // Built for each test; some tests only use it to resolve strings and preferences.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps tab 2, then waits until the container holds SchedulesFragment and its list has an
     * adapter, since both can lag behind the click.
     */
    private RecyclerView openSchedules() throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(2).performClick();
        AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof SchedulesFragment && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null);
        return main.findViewById(R.id.recycler_view);
    }

    private static View card(RecyclerView list, int id) throws Exception {
        // Waits until position 0 is bound, because the holder exists only after a layout pass that
        // may come after an adapter change.
        AppTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static EditText type(Activity activity, int id, String value) {
        EditText field = activity.findViewById(id);
        // Clears any error left by an earlier attempt, so each assertion sees only the error
        // raised by the latest click.
        field.setError(null);
        field.setText(value);
        return field;
    }

    private static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or it has no standard message view, so
        // idleUntil can poll it before the alert appears.
        TextView message = alert == null ? null : alert.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void schedulesDownloadsFileListsUpcomingFiltersAndAddsToCalendar() throws Exception {
        RecyclerView list = openSchedules();
        // A successful download leaves a file named "schedules" in internal storage.
        assertTrue(Utils.isFileExistInInternalStorage(main, "schedules"));
        assertEquals(12, list.getAdapter().getItemCount());
        ((Spinner) main.findViewById(R.id.filterby_team_spinner)).setSelection(1);
        // Team index 1 narrows the list to 3 matches, and the first card's second team shows that
        // team's name.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Chennai Super Kings", ((TextView) card(list, R.id.team2)).getText().toString());
        // The venue filter works together with the team filter still set: index 10 leaves 2
        // matches and index 4 leaves none.
        Spinner venue = main.findViewById(R.id.filterby_venue_spinner);
        venue.setSelection(10); // Wankhede Stadium
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        venue.setSelection(4); // Feroz Shah Kotla, no match left
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        // The filter bar stays visible on an empty result, so the filters remain reachable when no
        // card is left.
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterby_layout).getVisibility());
        // Venue index 1 brings all 12 back even though the team spinner still holds index 1.
        venue.setSelection(1);
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);

        // The icon on the first card fires an insert intent for a calendar event titled with both
        // teams and starting at the match time.
        card(list, R.id.teamFavIcon).performClick();
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Mumbai Indians vs Chennai Super Kings", event.getStringExtra(CalendarContract.Events.TITLE));
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // Calendar.MONTH is zero-based, so the expected text holds the raw field value; the
        // literal ":0" prefix turns minute 0 into "00".
        assertEquals("2018-3-7 20:00", begin.get(Calendar.YEAR) + "-" + begin.get(Calendar.MONTH) + "-"
                + begin.get(Calendar.DAY_OF_MONTH) + " " + begin.get(Calendar.HOUR_OF_DAY) + ":0" + begin.get(Calendar.MINUTE));
    }

    @Test
    public void schedulesWithoutFileAndUnreachableServicesListsBundledAsset() throws Exception {
        // Pointing the https proxy at port 1 makes the downloads fail; the old value is put back
        // in finally.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            // The list still shows 12 matches though nothing was downloaded.
            assertEquals(12, openSchedules().getAdapter().getItemCount());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // No file is written when the download fails.
        assertFalse(Utils.isFileExistInInternalStorage(main, "schedules"));
    }

    @Test
    public void schedulesDownloadedAfterTheWindowIsPutAwayOpenWhenItComesBack() throws Exception {
        // The controller is kept so the activity can be paused, stopped and brought back by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(2).performClick();
        // The Schedules fragment gets committed while the activity is stopped with its state
        // saved; the list must still fill once the activity is resumed.
        controller.pause().saveInstanceState(new Bundle()).stop();
        AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body)
                instanceof SchedulesFragment);
        controller.start().resume();
        AppTestSupport.idleUntil(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null);
    }

    @Test
    public void voteRegistersLogsInAgainByItselfAndRecordsOneVotePerMatch() throws Exception {
        // Accounts go over https only: plain http leads nowhere here.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // Voting without an account opens LoginActivity; each screen below is built from the
            // intent its predecessor started.
            card(openSchedules(), R.id.voteBtn).performClick();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            login.findViewById(R.id.btnSignUp).performClick();
            RegisterScreen register = Robolectric.buildActivity(RegisterScreen.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            // A new ten-digit number each run: for a non-negative nanoTime, 9000000000 plus
            // nanoTime modulo 999999999 lies between 9000000000 and 9999999998.
            String mobile = String.valueOf(9000000000L + System.nanoTime() % 999999999L);
            String[] form = {"Test Fan", "fan@example.com", mobile, "secret"};
            // Fills the register form in FORM order with the matching values.
            for (int f = 0; f < 4; f++) type(register, FORM[f], form[f]);
            register.findViewById(R.id.sign_up_btn).performClick();
            Intent[] quiz = new Intent[1];
            // The one-element array lets the lambda keep the intent it polled, for building
            // QuizActivity below.
            AppTestSupport.idleUntil(() -> (quiz[0] = shadowOf(register).getNextStartedActivity()) != null);
            assertEquals(QuizActivity.class.getName(), quiz[0].getComponent().getClassName());
            assertEquals(mobile + "/secret", AppPreferences.getStringPreference(main, "mobileNumber")
                    + "/" + AppPreferences.getStringPreference(main, "password"));

            // Forgot password is reached from the first LoginActivity, still alive, and is
            // confirmed by a toast once the service answers.
            login.findViewById(R.id.btnForgotPassword).performClick();
            Dialog forgot = ShadowDialog.getLatestDialog();
            ((EditText) forgot.findViewById(R.id.forgot_mobile_edTxt)).setText(mobile);
            forgot.findViewById(R.id.forgotPasswordDialogYesBtn).performClick();
            AppTestSupport.idleUntil(() -> "Your password has been sent to your mail id".equals(ShadowToast.getTextOfLatestToast()));

            // With the account registered, a new LoginActivity finishes on its own and starts
            // QuizActivity without any input.
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            AppTestSupport.idleUntil(again::isFinishing);
            assertEquals(QuizActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

            // Built from the saved quiz intent, the vote screen shows the first match's two teams
            // on its buttons.
            QuizActivity vote = Robolectric.buildActivity(QuizActivity.class, quiz[0]).setup().get();
            assertEquals("Mumbai Indians vs Chennai Super Kings", text(vote, R.id.quizTeam1Btn) + " vs " + text(vote, R.id.quizTeam2Btn));
            // Voting for the second team shows the thanks message.
            vote.findViewById(R.id.quizTeam2Btn).performClick();
            assertEquals(main.getString(R.string.msg_vote_thanks), text(vote, R.id.quizMessageTxtView));
            // Opening the same quiz again finds the vote recorded: the message changes and the
            // team buttons are disabled.
            QuizActivity second = Robolectric.buildActivity(QuizActivity.class, quiz[0]).setup().get();
            assertEquals(main.getString(R.string.msg_vote_already), text(second, R.id.quizMessageTxtView));
            assertFalse(second.findViewById(R.id.quizTeam1Btn).isEnabled());
            // Even a direct click on the disabled button must leave exactly one stored entry for
            // match id "1".
            second.findViewById(R.id.quizTeam1Btn).performClick();
            assertEquals(1, Collections.frequency(new DBHelper(main).getAllMatchId(), "1"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void loginRefusesBadFieldsShowsServerReasonForWrongPasswordAndAlertsOffline() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cases: empty number, nine-digit number, and a valid number with an empty password; the
        // first two fail on the number only, the third on the password only.
        String[][] cases = {{"", "secret"}, {"987654321", "secret"}, {"9876543210", ""}};
        for (String[] c : cases) {
            EditText number = type(login, R.id.inputNumber, c[0]), password = type(login, R.id.inputPassword, c[1]);
            login.findViewById(R.id.btnSignIn).performClick();
            // Whether the password is empty is what tells the third case apart, so it picks which
            // field should carry the error.
            assertEquals(c[1].isEmpty() ? null : main.getString(R.string.err_msg_mobile), number.getError());
            assertEquals(c[1].isEmpty() ? main.getString(R.string.err_msg_password) : null, password.getError());
        }
        // None of these cases raised a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // The number from the last case is still in its field, so only the password changes and
        // the server is asked.
        type(login, R.id.inputPassword, "wrong");
        login.findViewById(R.id.btnSignIn).performClick();
        // The server's refusal text is shown in an alert; alertMessage returns null until then.
        AppTestSupport.idleUntil(() -> "Invalid mobile number or password".equals(alertMessage()));
        AppTestSupport.goOffline();
        // Offline, the same click shows the network alert without any idling, and no activity is
        // started.
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals(main.getString(R.string.err_network_fail_alert), alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerRefusesNameEmailNumberPasswordInThatOrder() {
        RegisterScreen register = Robolectric.buildActivity(RegisterScreen.class).setup().get();
        int[] errors = {R.string.err_msg_name, R.string.err_msg_email, R.string.err_msg_mobile, R.string.err_msg_password};
        // The good and bad passwords are both empty, so in round 3 the password is the only field
        // left to fail.
        String[] good = {"Fan", "fan@example.com", "9876543210", ""}, bad = {"", "fan@example", "987654321", ""};
        // Round i fills fields before i with good values and the rest with bad ones, so field i is
        // the first to fail; for i = 2, name and email are good, the number has nine digits and
        // the password is empty, yet only the number error appears.
        for (int i = 0; i < 4; i++) {
            for (int f = 0; f < 4; f++) type(register, FORM[f], f < i ? good[f] : bad[f]);
            register.findViewById(R.id.sign_up_btn).performClick();
            for (int f = 0; f < 4; f++) {
                assertEquals(f == i ? main.getString(errors[i]) : null,
                        ((EditText) register.findViewById(FORM[f])).getError());
            }
        }
        // No round got far enough to open a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
