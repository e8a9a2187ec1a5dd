package com.mi.AthleanX.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The food database: table "6Pack", one meal per cell in columns Breakfast, Lunch, Dinner and
 * Snack1 to Snack3. Built from assets/food.sql on first open.
 */
public class DatabaseHelper1 extends SQLiteOpenHelper {

    private static String DB_NAME = "food.sqlite";

    private Context myContext;

    public DatabaseHelper1(Context context) {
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
        ExecuteAssetSql(myContext, db, "food.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs an SQL file from assets. A statement ends at a line ending with ";", so statements may
     * span lines but no text value may end a line with ";".
     */
    static void ExecuteAssetSql(Context context, SQLiteDatabase db, String fileName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new SQLException("Cannot read " + fileName, e);
        }
    }
}
