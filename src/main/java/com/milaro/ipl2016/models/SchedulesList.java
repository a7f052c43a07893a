/*
 * Holds the fixtures in one list field named matcheslist.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class SchedulesList
{
	public ArrayList<Schedules> matcheslist;
}
