package com.mi.AthleanX.sqlite;

import android.content.Context;

/**
 * The exercise database: table ex (one row per exercise video) and table days (the 56 program days,
 * training_Namber 0 on rest days).
 */
public class DatabaseHelper2 extends AssetDatabaseHelper {

    public DatabaseHelper2(Context context) {
        super(context, "exercises");
    }
}
