/*
 * Gson target for the points JSON, so the top-level key must be points.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class PointsList
{
	public ArrayList<Points> points;
}
