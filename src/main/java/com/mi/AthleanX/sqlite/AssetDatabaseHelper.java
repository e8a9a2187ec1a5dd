package com.mi.AthleanX.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * One database file NAME.sqlite in the app's database folder, built from assets/NAME.sql on first
 * open. The base of DatabaseHelper1 to DatabaseHelper4.
 */
public abstract class AssetDatabaseHelper extends SQLiteOpenHelper {

    private Context myContext;
    private String sqlFile;

    AssetDatabaseHelper(Context context, String name) {
        super(context, name + ".sqlite", null, 1);
        this.myContext = context;
        this.sqlFile = name + ".sql";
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

    /**
     * Runs the asset SQL. A statement ends at a line ending with ";", so statements may span lines
     * but no text value may end a line with ";".
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(sqlFile), "UTF-8"));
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
            throw new SQLException("Cannot read " + sqlFile, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
