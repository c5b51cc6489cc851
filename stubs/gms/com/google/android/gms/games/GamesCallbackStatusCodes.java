// Stand-in for Google Play Games' GamesCallbackStatusCodes: see README.
package com.google.android.gms.games;

public final class GamesCallbackStatusCodes {
    public static final int OK = 0;
    /** No room, or no seat in it, for the invitation that was joined. */
    public static final int INVALID_REAL_TIME_ROOM_ID = 7002;

    private GamesCallbackStatusCodes() {
    }
}
