/*
 * One fixture entry holding teams, their abv names and images, date, time, place, match id, score
 * and status, all as strings.
 */
package com.milaro.ipl2016.models;

public class Schedules
{
	public String fixture;
	public String abvteam1;
	public String abvteam2;
	public String date;
	public String time;
	public String team1;
	public String team2;
	public String team1Img;
	public String team2Img;
	public String matchName;
	public String matchid;
	public String place;
	public String score;
	public String status;
}
