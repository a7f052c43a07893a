/*
 * Wraps the leaderboard entries in one list field named LeaderBoard.
 */
package com.milaro.ipl2016.models;

import java.util.ArrayList;

public class LeaderBoardList {
   public ArrayList<LeaderBoardModel> LeaderBoard;
}
