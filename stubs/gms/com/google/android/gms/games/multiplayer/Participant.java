// Stand-in for Google Play Games' Participant: see README. A participant's id follows its player's
// id ("p_" + player id), so the player ids decide how participant ids sort.
package com.google.android.gms.games.multiplayer;

/**
 * Mutable here, unlike the real read-only interface; id and display name come from the player id.
 */
public class Participant {
    public static final int STATUS_INVITED = 1;
    public static final int STATUS_JOINED = 2;

    private final String playerId;
    private int status;
    private boolean connected;

    public Participant(String playerId, int status) {
        this.playerId = playerId;
        this.status = status;
    }

    public String getParticipantId() {
        return "p_" + playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return playerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isConnectedToRoom() {
        return connected;
    }

    public void setConnectedToRoom(boolean connected) {
        this.connected = connected;
    }
}
