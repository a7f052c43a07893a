/*
 * One match result record; every field, including matchid and the scores, is a String.
 */
package com.milaro.ipl2016.models;

public class Results
{
	public String teams;
	public String date;
	public String status;
	public String team1;
	public String team2;
	public String team1Score;
	public String team2Score;
	public String place;
	public String matchid;
	public String mom;
}
