/*
 * Holds a list of Team records; Team is a static nested class whose teamId is its only int field.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class TeamsList
{
	public ArrayList<Team> teams;
	
	public static class Team
	{
		public String teamName;
		public int teamId;
		public String teamLogo;
		public String teamCaptain;
		public String teamOwner;
		public String teamCoach;
		public String teamGround;
		public String teamShortName;
	}
}
