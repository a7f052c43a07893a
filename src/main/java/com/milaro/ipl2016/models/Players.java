/*
 * Player profile with descriptive strings plus two nested stat groups, BattingCarer and
 * Bowlcarrer, reached through the battingCarer and bowlcarrer fields.
 */
package com.milaro.ipl2016.models;

public class Players {

	public String pName;
	public String country;
	public String pType;
	public String bats;
	public String bowls;
	public String pImg;
	public BattingCarer battingCarer;
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing Players; every stat here is
	 * a String.
	 */
	public class BattingCarer {

		public String mat;
		public String runs;
		public String avg;
		public String hs;
		public String sr;
		public String halfCentury;
		public String century;
		public String st;
		public String ct;
		public String fours;
		public String sixes;
	}
	
	public Bowlcarrer bowlcarrer;
	
	public class Bowlcarrer {
		public String mat;
		public String runs;
		public String wkts;
		public String bbm;
		public String ave;
		public String econ;
		public String sr;
		public String fourWkts;
		public String fiveWkts;
		public String balls;
		public String fours;
	}
}
