/*
 * Holds the app's custom permission names as string constants.
 */
package com.jd.sortationsystem;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE="com.jd.sortationsystem.permission.JPUSH_MESSAGE";

        public static final String SEND_XXX="com.android.SEND_XXX";
    }
}
