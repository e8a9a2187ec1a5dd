package com.mi.AthleanX.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The exercise database: table ex (one row per exercise video) and table days (the 56 program days,
 * training_Namber 0 on rest days). Built from assets/exercises.sql on first open.
 */
public class DatabaseHelper2 extends SQLiteOpenHelper {

    private static String DB_NAME = "exercises.sqlite";

    private Context myContext;

    public DatabaseHelper2(Context context) {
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
        DatabaseHelper1.ExecuteAssetSql(myContext, db, "exercises.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
