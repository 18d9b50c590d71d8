package com.jalnovo.sharearide;

//Helper for C2D messaging permission.
public final class Manifest {
    /**
     * Holds the app's custom C2D permission name, built from its package name.
     */
    public final static class permission {
        public final static String C2D_MESSAGE = "com.jalnovo.sharearide.permission.C2D_MESSAGE";
    }
}
