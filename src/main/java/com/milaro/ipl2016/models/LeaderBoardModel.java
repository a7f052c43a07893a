/*
 * One leaderboard record grouped by the prefixes PCW, PCE, PCA, OCM, OCS and OCR, plus a lone
 * OCStrike; every field is a String, so numeric use needs parsing.
 */
package com.milaro.ipl2016.models;

public class LeaderBoardModel
{
    public String PCWname ;
    public String PCWteam;
    public String  PCWkt ;

    public String  PCEname;
    public String  PCEteam;
    public String  PCEco;

    public String  PCAname;
    public String  PCAteam;
    public String  PCAvg;

    public String OCMname;
    public String OCMteam;

    public String OCSname ;
    public String OCSteam;
    public String OCSixes;

    public String OCRname;
    public String OCRteam;
    public String OCRuns;

    public String OCStrike;

}
