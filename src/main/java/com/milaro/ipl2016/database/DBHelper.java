/*
 * Keeps a local SQLite database with a single vote table that records match ids, one row per
 * insert. onCreate builds the table, and onUpgrade drops and rebuilds it, discarding stored votes.
 * insertVote adds a row, and getAllMatchId returns the matchId of every row.
 */
package com.milaro.ipl2016.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper{
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "IPL.db";
    public static final String VOTE_TABLE_NAME = "vote";
    public static final String VOTE_COLUMN_ID = "id";
    public static final String VOTE_COLUMN_MATCHID = "matchId";

    public DBHelper(Context context){
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned automatically and matchId has no uniqueness rule, so recording the same
        // match twice stores two rows.
        String CREATE_VOTE_TABLE = "CREATE TABLE " + VOTE_TABLE_NAME + " (" +

                VOTE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                VOTE_COLUMN_MATCHID + " TEXT " + ")";
        db.execSQL(CREATE_VOTE_TABLE);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before onCreate is needed because CREATE TABLE would fail if the table still
        // existed.
        db.execSQL("DROP TABLE IF EXISTS " + VOTE_TABLE_NAME);
        onCreate(db);
    }

    public boolean insertVote(String matchID){
        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = false;

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(VOTE_COLUMN_MATCHID, matchID);
            db.insert(VOTE_TABLE_NAME, null, contentValues);
            flag = true;
        }catch (Exception e){

        }
        return flag;
    }
    public ArrayList<String> getAllMatchId() {
        ArrayList<String> array_list = new ArrayList<String>();


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + VOTE_TABLE_NAME, null);
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        res.moveToFirst();

        while (!res.isAfterLast()) {
            array_list.add((res.getString(res.getColumnIndex(VOTE_COLUMN_MATCHID))));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
