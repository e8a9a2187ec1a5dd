package com.mi.AthleanX.sqlite;

import android.content.Context;

/**
 * The day plans: table plan, the exercise and rest rows of each training number in position order.
 */
public class DatabaseHelper3 extends AssetDatabaseHelper {

    public DatabaseHelper3(Context context) {
        super(context, "plans");
    }
}
