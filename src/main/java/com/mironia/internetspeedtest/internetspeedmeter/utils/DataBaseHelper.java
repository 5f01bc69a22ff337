/*
 * Keeps speed test results in an SQLite table. onCreate makes the table once, get_history reads
 * every row into HistoryModel objects, and deleteHistory removes one row by id.
 */
package com.mironia.internetspeedtest.internetspeedmeter.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores the speed test results in the table "history", one row per test.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number alone keeps the old
        // table as it is.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value column is TEXT, so numbers come back as strings; AUTOINCREMENT ids only
        // grow, so ordering by id gives save order.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, ping TEXT,"
                + " download TEXT, upload TEXT, isp_name TEXT, host_location TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every stored row, in the order they were saved.
     */
    public ArrayList<HistoryModel> get_history() {
        ArrayList<HistoryModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, time, ping, download, upload, isp_name,"
                + " host_location FROM history ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT list, from 0 for id to 6 for host_location.
            list.add(new HistoryModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return list;
    }

    public void deleteHistory(int id) {
        getWritableDatabase().delete("history", "id = ?", new String[]{String.valueOf(id)});
    }
}
