package com.mi.AthleanX.sqlite;

import android.content.Context;

/**
 * The food database: table "6Pack", one meal per cell in columns Breakfast, Lunch, Dinner and
 * Snack1 to Snack3.
 */
public class DatabaseHelper1 extends AssetDatabaseHelper {

    public DatabaseHelper1(Context context) {
        super(context, "food");
    }
}
