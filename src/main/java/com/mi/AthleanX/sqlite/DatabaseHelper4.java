package com.mi.AthleanX.sqlite;

import android.content.Context;

/**
 * The user database: favorites, reminders, selfies, shuffle, installation and learn video tables.
 */
public class DatabaseHelper4 extends AssetDatabaseHelper {

    public DatabaseHelper4(Context context) {
        super(context, "6PP");
    }
}
