/*
 * Holds the app's custom permission name as a constant for use in code.
 */
package com.sydenex.petcar;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.sydenex.petcar.permission.MIPUSH_RECEIVE";
    }
}
