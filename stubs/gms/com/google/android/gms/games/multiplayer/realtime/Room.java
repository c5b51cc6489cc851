// Stand-in for Google Play Games' Room: see README.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A class here, where the real Room is an interface over service data.
 */
public class Room {
    private final String roomId;
    private final ArrayList<Participant> participants = new ArrayList<>();

    public Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    /** The participant id of a player in this room, or null. */
    public String getParticipantId(String playerId) {
        Participant participant = getParticipant(playerId);
        return participant == null ? null : participant.getParticipantId();
    }

    public Participant getParticipant(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayerId().equals(playerId)) {
                return participant;
            }
        }
        return null;
    }
}
