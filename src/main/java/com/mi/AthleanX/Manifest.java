/*
 * Holds the custom permission name as a string constant for code to use.
 */
package com.mi.AthleanX;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mi.AthleanX.permission.C2D_MESSAGE";
    }
}
