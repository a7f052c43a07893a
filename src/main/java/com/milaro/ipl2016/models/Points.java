/*
 * One team's points-table row; all seven values are strings shown as they are.
 */
package com.milaro.ipl2016.models;

public class Points
{
	public String teamName;
	public String matchesPlayed;
	public String won;
	public String loss;
	public String tied;
	public String pts;
	public String rr;
}
