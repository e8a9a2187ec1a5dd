package com.mi.AthleanX.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user database: favorites, reminders, selfies, shuffle, installation and learn video tables.
 * Built from assets/6PP.sql on first open.
 */
public class DatabaseHelper4 extends SQLiteOpenHelper {

    private static String DB_NAME = "6PP.sqlite";

    private Context myContext;

    public DatabaseHelper4(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Creates the database file, running the asset SQL, when it does not exist yet.
     */
    public void createDataBase() {
        getWritableDatabase();
        close();
    }

    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseHelper1.ExecuteAssetSql(myContext, db, "6PP.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
