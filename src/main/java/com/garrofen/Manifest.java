/*
 * Holds one custom permission name as a string constant.
 */
package com.garrofen;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garrofen.permission.JPUSH_MESSAGE";
    }
}
