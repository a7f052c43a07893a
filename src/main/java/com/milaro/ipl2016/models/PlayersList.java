/*
 * Holds the players as a single public list field.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class PlayersList
{
	public ArrayList<Players> players;
}
