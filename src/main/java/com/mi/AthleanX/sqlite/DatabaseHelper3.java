package com.mi.AthleanX.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The day plans: table plan, the exercise and rest rows of each training number in position order.
 * Built from assets/plans.sql on first open.
 */
public class DatabaseHelper3 extends SQLiteOpenHelper {

    private static String DB_NAME = "plans.sqlite";

    private Context myContext;

    public DatabaseHelper3(Context context) {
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
        DatabaseHelper1.ExecuteAssetSql(myContext, db, "plans.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
