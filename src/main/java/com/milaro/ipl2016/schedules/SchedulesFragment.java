/*
 * Shows upcoming matches in a list with team and venue filters, and lets the user add a match to
 * the calendar or start voting for it. onResume builds the views, loads the upcoming matches from
 * SchedulesUtils into schedulesListTemp and attaches both spinners. Each spinner selection in
 * onItemSelected filters that list and hands the result to setSchedules, which builds a fresh
 * adapter and wires its row callbacks. A row's fav icon opens the calendar insert screen through
 * addToCalendar. The vote button stores the match in selVotingScheduleMatch before starting
 * LoginActivity.
 */
package com.milaro.ipl2016.schedules;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.milaro.ipl2016.LoginActivity;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.fragments.BaseFragment;
import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class SchedulesFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * The list the current adapter shows. Row positions reported by the adapter index into it.
     */
    private ArrayList<Schedules> allSchedulesList;
    private Spinner filterByTeam;
    private Spinner filterByVenue;
    private LinearLayout filterby_layout;
    private SchedulesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private boolean network_status = false;
    /**
     * The full list of upcoming matches. Both filter methods search this list, so a filter never
     * narrows a result that is already filtered.
     */
    private ArrayList<Schedules> schedulesListTemp;
    View rootView;
    String[] teamsList;
    String[] venuesList;
    /**
     * Static, so the chosen match can still be read after LoginActivity starts. It is set just
     * before that activity is launched.
     */
    public static Schedules selVotingScheduleMatch;

    public SchedulesFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedules, container, false);
        return rootView;
    }

    private void setSchedules(ArrayList<Schedules> schedulesList) {
        // With no upcoming matches at all the filter bar is hidden and this returns early; a
        // filter that matches nothing shows an empty list.
        if (schedulesListTemp == null || schedulesListTemp.size() <= 0) {
            filterby_layout.setVisibility(View.GONE);
            return;
        }
        filterby_layout.setVisibility(View.VISIBLE);
        this.allSchedulesList = schedulesList;
        // A new adapter is built on every filter change instead of replacing the old adapter's
        // data.
        this.mAdapter = new SchedulesAdapter(getActivity().getApplicationContext(), this.allSchedulesList);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setMyRecyclerViewListener(new SchedulesAdapter.MyRecyclerViewListener() {
            public void onClick(int pos) {
            }

            public void onAlaramAdd(int pos) {
                // pos comes from the adapter built over allSchedulesList, so it picks the row that
                // was tapped.
                SchedulesFragment.this.addToCalendar(SchedulesFragment.this.allSchedulesList.get(pos));
            }

            public void onVoteBtnClicked(int pos) {
                selVotingScheduleMatch =  SchedulesFragment.this.allSchedulesList.get(pos);
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
    }

    /**
     * Writes an event straight to the calendar provider with calendar_id 1 and hasAlarm set. It
     * returns the new event id taken from the last path segment of the returned URI, or -1 if the
     * insert or the parse fails.
     */
    private long pushAppointmentsToCalender(String eventTitle, String eventDescription, String eventLocation, long beginTime, long endTime) {
        Uri calEvents = Uri.parse("content://com.android.calendar/events");
        ContentValues cv = new ContentValues();
        cv.put("calendar_id", 1);
        cv.put("title", eventTitle);
        cv.put("description", eventDescription);
        cv.put("eventLocation", eventLocation);
        cv.put("dtstart", beginTime);
        cv.put("dtend", endTime);
        cv.put("eventTimezone", TimeZone.getDefault().toString());
        cv.put("eventStatus", 1);
        cv.put("hasAlarm", 1);
        long eventId = -1;
        try {
            Uri uri = getActivity().getContentResolver().insert(calEvents, cv);
            eventId = Long.parseLong(uri.getLastPathSegment());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return eventId;
    }

    /**
     * Deletes one event by id from the calendar provider and returns the number of rows removed.
     */
    private int deleteEventFromCalendar(long eventID) {
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        Uri eventUri = ContentUris.withAppendedId(eventsUri, eventID);
        return getActivity().getContentResolver().delete(eventUri, null, null);
    }

    /**
     * Builds a calendar insert intent filled with the match fixture, the place and a three-hour
     * slot, and lets the calendar app do the save. Any exception while parsing or launching ends
     * the method silently, without opening the calendar.
     */
    public void addToCalendar(Schedules scheds) {
        try {
            // date is split as "<month> <day> <year>"
            String[] dateArr=scheds.date.split("\\s+");
            String monthStr=dateArr[0];
            String dateStr=dateArr[1];
            String yearStr=dateArr[2];
            // Only the month names April and May are turned into month numbers here.
            if(monthStr.contains("April")){
                monthStr="4";
            }else if(monthStr.contains("May")){
                monthStr="5";
            }
            // Non-digits are stripped before parsing, so a day token such as "9," gives 9.
            int matDay=Integer.parseInt(dateStr.replaceAll("[^0-9]", ""));
            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            calIntent.setType("vnd.android.cursor.item/event");
            calIntent.putExtra(Events.TITLE, scheds.fixture);
            calIntent.putExtra(Events.EVENT_LOCATION, scheds.place);
            calIntent.putExtra(Events.DESCRIPTION, scheds.place);
            // Splits time on ':' and strips non-digits from the minutes, so "8:00PM" gives hour 8
            // and mins 0; PM then shifts the hour by 12, giving 20.
            String [] timeArr=scheds.time.split(":");
            // The modulo maps 12 to 0 before the PM shift, so "12:30PM" gives hour 12 and
            // "12:30AM" gives hour 0.
            int hour=Integer.parseInt(timeArr[0]) % 12 + (scheds.time.toUpperCase().contains("PM") ? 12 : 0);
            int mins=Integer.parseInt(timeArr[1].replaceAll("[^0-9]", ""));
            Calendar beginTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            // Calendar months start at zero, so month "4" is passed as 3, which is April.
            beginTime.set(Integer.parseInt(yearStr),Integer.parseInt(monthStr)-1, matDay, hour, mins);
            calIntent.putExtra(Events.ALL_DAY, false);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
            // The end is three hours after the start. Calendar is lenient by default, so a 22:00
            // start gives hour 25, which rolls over to 01:00 the next day.
            endTime.set(Integer.parseInt(yearStr),Integer.parseInt(monthStr)-1, matDay, hour+3, mins);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
            calIntent.putExtra("allowedReminders", beginTime);
            calIntent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
            startActivity(calIntent);
        }catch (Exception ev){

        }
    }

    /**
     * Keeps the upcoming matches whose place contains the chosen venue text as a case-sensitive
     * substring.
     */
    private ArrayList<Schedules> filterSchedules(String selVenue) {
        ArrayList<Schedules> schdList = new ArrayList<>();
        for (int i = 0; i < this.schedulesListTemp.size(); i++) {
            Schedules schd = this.schedulesListTemp.get(i);
            if (schd.place.contains(selVenue)) {
                schdList.add(schd);
            }
        }
        return schdList;
    }

    /**
     * Uses the same substring match against fixture, so a team matches whether it is listed first
     * or second.
     */
    private ArrayList<Schedules> filterSchedulesByTeam(String team) {
        ArrayList<Schedules> schdList = new ArrayList<>();
        for (int i = 0; i < this.schedulesListTemp.size(); i++) {
            Schedules schd = this.schedulesListTemp.get(i);
            if (schd.fixture.contains(team)) {
                schdList.add(schd);
            }
        }
        return schdList;
    }

    /**
     * Keeps, in their original order, the matches whose Utils.compareMatchDate status is neither
     * "Completed" nor "today", ignoring case.
     */
    private ArrayList<Schedules> filterSchedules(ArrayList<Schedules> matcheslist) {
        ArrayList<Schedules> sList = new ArrayList<>();
        for (int i = 0; i < matcheslist.size(); i++) {
            String status = Utils.compareMatchDate(matcheslist.get(i).date);
            Schedules s = matcheslist.get(i);
            if (!status.equalsIgnoreCase("Completed") && !status.equalsIgnoreCase("today")) {
                sList.add(s);
            }
        }
        return sList;
    }

    /**
     * Views are looked up from rootView, so this must run after onCreateView.
     */
    private void initUI(){
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        this.mRecyclerView.setHasFixedSize(true);
        this.mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);

        this.filterByTeam = (Spinner) rootView.findViewById(R.id.filterby_team_spinner);
        this.filterByVenue = (Spinner) rootView.findViewById(R.id.filterby_venue_spinner);
        this.filterby_layout = (LinearLayout) rootView.findViewById(R.id.filterby_layout);
    }

    /**
     * Runs on every resume and rebuilds the spinner adapters and the upcoming list, so coming back
     * to this screen starts both filters at their first entry.
     */
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_schedules);
        initUI();
        this.teamsList = new String[]{getString(R.string.title_all_teams), getString(R.string.team_chennai), getString(R.string.team_delhi), getString(R.string.team_punjab), getString(R.string.team_kolkata), getString(R.string.team_mumbai), getString(R.string.team_rajasthan), getString(R.string.team_bangalore), getString(R.string.team_hyderabad)};
        this.venuesList = new String[]{"Sort by Venue", getString(R.string.title_all_venues), getString(R.string.venue_bangalore), getString(R.string.venue_chennai), getString(R.string.venue_delhi), getString(R.string.venue_hyderabad), getString(R.string.venue_indore), getString(R.string.venue_jaipur), getString(R.string.venue_kolkata), getString(R.string.venue_mohali), getString(R.string.venue_mumbai),};
        // May be null when no schedule data loads. setSchedules then hides the filter bar.
        this.schedulesListTemp = SchedulesUtils.getUpcomingSchedules();
        ArrayAdapter<String> teamsListadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_txt_view, this.teamsList);
        ArrayAdapter<String> venuesListadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_txt_view, this.venuesList);
        this.filterByTeam.setAdapter(teamsListadapter);
        // No list is set here. The recycler is filled when a spinner reports a selection to
        // onItemSelected.
        this.filterByTeam.setOnItemSelectedListener(this);
        this.filterByVenue.setAdapter(venuesListadapter);
        this.filterByVenue.setOnItemSelectedListener(this);

    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.filterby_team_spinner:
                // Entry 0 is the all-teams title, which shows every upcoming match.
                if (this.filterByTeam.getSelectedItemPosition() == 0) {
                    setSchedules(this.schedulesListTemp);
                } else {
                    setSchedules(filterSchedulesByTeam(this.filterByTeam.getSelectedItem().toString()));
                }
                // The listener is removed while the venue spinner goes back to its prompt entry,
                // so that change is not handled as a venue choice and only the team filter
                // applies.
                this.filterByVenue.setOnItemSelectedListener(null);
                this.filterByVenue.setSelection(0, false);
                this.filterByVenue.setOnItemSelectedListener(this);
                return;
            case R.id.filterby_venue_spinner:
                // Entry 0 is the "Sort by Venue" prompt, which leaves the list as it is. Entry 1
                // is all venues.
                if (this.filterByVenue.getSelectedItemPosition() != 0) {
                    if (this.filterByVenue.getSelectedItemPosition() == 1) {
                        setSchedules(this.schedulesListTemp);
                    } else {
                        setSchedules(filterSchedules(this.filterByVenue.getSelectedItem().toString()));
                    }
                }
                // The same reset in the other direction puts the team spinner back on all teams.
                this.filterByTeam.setOnItemSelectedListener(null);
                this.filterByTeam.setSelection(0, false);
                this.filterByTeam.setOnItemSelectedListener(this);
                return;
            default:
                return;
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
