/*
 * Checks the date and team-name rules in Utils and the schedule filters in SchedulesUtils under
 * Robolectric. Dates are written as the schedule data writes them, 'MMMM dd yyyy' with 'hh:mm a'
 * times, and a fixed far-off day stands for a future match. storeSchedules writes a schedules file
 * to internal storage, which SchedulesUtils then reads in place of the list it gives when no file
 * is stored.
 */
package com.milaro.ipl2016;

import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.schedules.SchedulesUtils;
import com.milaro.ipl2016.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * A fixed day far ahead, so tests relying on a future match keep passing for years.
     */
    private static final String FUTURE_DAY = "April 07 2030";

    /**
     * One match as JSON in the schedule file's shape, with only the id and date varying.
     */
    private static String match(String id, String date) {
        return "{\"fixture\":\"Mumbai Indians vs Chennai Super Kings\",\"date\":\"" + date
                + "\",\"time\":\"08:00 PM\",\"matchid\":\"" + id + "\"}";
    }

    private static void storeSchedules(String... matches) {
        Utils.saveInInternalStorage(RuntimeEnvironment.getApplication(),
                "{\"matcheslist\":[" + String.join(",", matches) + "]}", "schedules");
    }

    /**
     * Returns the day and time of now shifted by the given minutes, each formatted with the
     * default locale as the schedules write them; e.g. -60 gives the day and 12-hour time an hour
     * ago.
     */
    private static String[] nowPlus(long minutes) {
        Date at = new Date(System.currentTimeMillis() + minutes * 60000L);
        return new String[]{new SimpleDateFormat("MMMM dd yyyy").format(at), new SimpleDateFormat("hh:mm a").format(at)};
    }

    @Test
    public void compareMatchDateCallsA2018DayCompletedAndUnparsableInputEmpty() {
        assertEquals("completed", Utils.compareMatchDate("7th-April"));
        assertEquals("", Utils.compareMatchDate("April 07 2018"));
        assertEquals("", Utils.compareMatchDate("7th-Smarch"));
    }

    @Test
    public void compareMatchDateTimeIsValidOnlyBeforeTheMatch() {
        assertEquals("valid", Utils.compareMatchDateTime(FUTURE_DAY, "08:00 PM"));
        assertEquals("notValid", Utils.compareMatchDateTime("April 07 2018", "08:00 PM"));
        assertEquals("", Utils.compareMatchDateTime("garbage", "later"));
    }

    @Test
    public void compareMatchDateTimeWithLimitStaysValidForFourHoursAfterTheStart() {
        assertEquals("valid", Utils.compareMatchDateTimeWithLimit(FUTURE_DAY, "08:00 PM"));
        // Both fields come from the same instant, so an hour ago just after midnight still gives
        // the previous day with its late-evening time.
        String[] hourAgo = nowPlus(-60);
        assertEquals("valid", Utils.compareMatchDateTimeWithLimit(hourAgo[0], hourAgo[1]));
        String[] fiveHoursAgo = nowPlus(-300);
        assertEquals("notValid", Utils.compareMatchDateTimeWithLimit(fiveHoursAgo[0], fiveHoursAgo[1]));
        assertEquals("", Utils.compareMatchDateTimeWithLimit("garbage", "later"));
    }

    @Test
    public void compareMatchDateWithElapsedTimeIsTrueOnlyOnceTheMatchHasStarted() {
        assertTrue(Utils.compareMatchDateWithElapsedTime("April 07 2018", "08:00 PM"));
        assertFalse(Utils.compareMatchDateWithElapsedTime(FUTURE_DAY, "08:00 PM"));
        assertFalse(Utils.compareMatchDateWithElapsedTime("garbage", "later"));
    }

    @Test
    public void landingPageIsOverAndIsMatchStartedIsTrueOnlyOnceTheGivenMomentHasPassed() {
        assertFalse(Utils.displayLandingPage());
        assertFalse(Utils.isMatchStarted(FUTURE_DAY + " 20:00:00"));
        assertTrue(Utils.isMatchStarted("April 07 2018 20:00:00"));
        assertFalse(Utils.isMatchStarted("garbage"));
    }

    @Test
    public void getTeamShortNameMapsTheEightTeamsIgnoringCase() {
        String[][] names = {{"Chennai Super Kings", "CSK"}, {"delhi daredevils", "DD"}, {"KINGS XI PUNJAB", "KXIP"},
                {"Kolkata Knight Riders", "KKR"}, {"mumbai indians", "MI"}, {"Rajasthan Royals", "RR"},
                {"Royal Challengers BANGALORE", "RCB"}, {"Sunrisers Hyderabad", "SRH"}};
        for (String[] name : names) {
            assertEquals(name[1], Utils.getTeamShortName(name[0]));
        }
        // A name outside the eight gives null, not an empty string.
        assertNull(Utils.getTeamShortName("Deccan Chargers"));
    }

    @Test
    public void upcomingSchedulesPreferTheStoredFileDropCompletedMatchesAndGiveNullForAnEmptyFile() {
        // Before any file is stored, the schedules come from elsewhere and hold more than two
        // matches.
        assertTrue(SchedulesUtils.getUpcomingSchedules().size() > 2);
        storeSchedules(match("41", "7th-April"), match("42", FUTURE_DAY));
        ArrayList<Schedules> upcoming = SchedulesUtils.getUpcomingSchedules();
        assertEquals(1, upcoming.size());
        assertEquals("42", upcoming.get(0).matchid);
        // With no arguments the stored list is empty, and the upcoming list is null rather than
        // empty.
        storeSchedules();
        assertNull(SchedulesUtils.getUpcomingSchedules());
    }

    @Test
    public void todaySchedulesIsEmptyWhenNoMatchIsToday() {
        storeSchedules(match("41", "7th-April"), match("42", FUTURE_DAY));
        // Neither stored match is on the current day: one is completed and one lies far ahead.
        assertTrue(SchedulesUtils.getTodaySchedules().isEmpty());
    }
}
