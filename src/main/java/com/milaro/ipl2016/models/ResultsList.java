/*
 * Pairs an int count with a list of Results records.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class ResultsList
{
	public int count;
	public ArrayList<Results> resultsList;
}
