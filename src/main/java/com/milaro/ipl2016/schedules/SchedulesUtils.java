/*
 * Loads the stored match schedule and derives from it the lists the screens need.
 * getSchedulesFromInternal reads JSON saved in internal storage under "schedules", or the bundled
 * schedules.json asset when none is stored, and parses it with Gson. Every public method starts
 * from that list. The others select matches by the status strings Utils returns for a match's
 * date, or its date and time: upcoming matches, today's matches, the next three valid ones, or the
 * id of a match that qualifies for a live score.
 */
package com.milaro.ipl2016.schedules;

import com.google.gson.Gson;
import com.milaro.ipl2016.IPLApplication;
import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.models.SchedulesList;
import com.milaro.ipl2016.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class SchedulesUtils {
    static String TAG = SchedulesUtils.class.getSimpleName();

    /**
     * Returns the matches whose date status is neither "Completed" nor "today". An empty or
     * unreadable schedule gives null, not an empty list, because a null list throws inside the try
     * and is caught.
     */
    public static ArrayList<Schedules> getUpcomingSchedules() {
        try {
            ArrayList<Schedules> matchesList = getSchedulesFromInternal();
            if (matchesList.size() > 0) {
                ArrayList<Schedules> list = new ArrayList<>();
                for (int i = 0; i < matchesList.size(); i++) {
                    String status = Utils.compareMatchDate(matchesList.get(i).date);
                    Schedules s = matchesList.get(i);
                    if (!status.equalsIgnoreCase("Completed") && !status.equalsIgnoreCase("today")) {
                        list.add(s);
                    }
                }
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the list the same way but keeps only the matches whose status is "today", and returns
     * null in the same cases.
     */
    public static ArrayList<Schedules> getTodaySchedules() {
        try {
            ArrayList<Schedules> matchesList = getSchedulesFromInternal();
            if (matchesList.size() > 0) {
                ArrayList<Schedules> list = new ArrayList<>();
                for (int i = 0; i < matchesList.size(); i++) {
                    String status = Utils.compareMatchDate(matchesList.get(i).date);
                    Schedules s = matchesList.get(i);
                    if (status.equalsIgnoreCase("today")) {
                        list.add(s);
                    }
                }
                return list;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static ArrayList<Schedules> getSchedulesFromInternal() {
        try {
            String scheduleJson = Utils.getFileFromInternalStorage(IPLApplication.getInstance(), "schedules");
            if (scheduleJson != null) {
                return new Gson().fromJson(scheduleJson, SchedulesList.class).matcheslist;
            }
            // fall back to the bundled asset when nothing is stored internally
            try {
                InputStream is = IPLApplication.getInstance().getAssets().open("schedules.json");
                // The buffer is sized from available() and filled by a single read.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String schedulesJson = new String(buffer, "UTF-8");
                return new Gson().fromJson(schedulesJson, SchedulesList.class).matcheslist;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null when both the stored file and the asset fail to load or parse.
        return null;
    }

    public static ArrayList<Schedules> getTopThreeSchedules() {
        ArrayList<Schedules> matchesList = getSchedulesFromInternal();
        ArrayList<Schedules> sList = new ArrayList<>();
        String status;
        Schedules s;
        if (matchesList != null) {
            for (int i = 0; i < matchesList.size(); i++) {
                // Only the first match is checked by date. If it is neither completed nor today,
                // the loop stops and an empty list is returned.
                if (i == 0) {
                    status = Utils.compareMatchDate(matchesList.get(0).date);
                    if (!status.equalsIgnoreCase("completed") && !status.equalsIgnoreCase("today")) {
                        break;
                    }
                }
                status = Utils.compareMatchDateTime(matchesList.get(i).date, matchesList.get(i).time);
                s = matchesList.get(i);
                // Collects matches in schedule order, and on reaching a fourth valid match returns
                // the three already held. With five valid matches, the first three come back.
                if (status.equalsIgnoreCase("valid")) {
                    if (sList.size() < 3) {
                        sList.add(s);
                    } else {
                        return sList;
                    }
                }
            }
        }
        return sList;
    }

    /**
     * Applies the same first-match check as getTopThreeSchedules. Returns the matchid of the first
     * match that is "valid" under the limit check, or "0" when that match fails the elapsed-time
     * check, none is valid, or no schedule loads.
     */
    public static String isShowLiveScore() {
        ArrayList<Schedules> matchesList = getSchedulesFromInternal();
        String status;
        Schedules s;
        if (matchesList != null) {
            for (int i = 0; i < matchesList.size(); i++) {
                if (i == 0) {
                    status = Utils.compareMatchDate(matchesList.get(0).date);
                    if (!status.equalsIgnoreCase("completed") && !status.equalsIgnoreCase("today")) {
                        break;
                    }
                }
                status = Utils.compareMatchDateTimeWithLimit(matchesList.get(i).date, matchesList.get(i).time);
                s = matchesList.get(i);
                if (status.equalsIgnoreCase("valid")) {
                    return Utils.compareMatchDateWithElapsedTime(s.date, s.time) ? s.matchid : "0";
                }
            }
        }
        return "0";
    }
}
