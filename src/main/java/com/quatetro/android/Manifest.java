/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.quatetro.android;

/**
 * Permissions de l'application.
 */
public final class Manifest {
   public static final class permission {
       public static final String C2D_MESSAGE = "com.quatetro.android.permission.C2D_MESSAGE";
   }
}
