// Stand-in for Google Play Games' RealTimeMultiplayerClient: see README. A room service inside
// this JVM: rooms are made with the invitees' player ids (and filled by other auto-matching
// players when asked); once every seat has joined, the participants connect to each other and
// messages reach the recipient's listener. The screens are intents whose results the user returns.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeMultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
    public static final String EXTRA_MIN_PLAYERS = "min_players";
    public static final String EXTRA_MAX_PLAYERS = "max_players";
    private static final int MESSAGE_SEND_FAILED = 7001;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final Map<Participant, RoomConfig> CONFIGS = new HashMap<>();
    /** Auto-match seats still open, by room. */
    private static final Map<Room, Integer> OPEN_SEATS = new HashMap<>();
    private static int roomCount;
    private static int tokenCount;

    private final GoogleSignInAccount account;

    RealTimeMultiplayerClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * allowAutomatch is ignored; the screen is only an intent carrying the player bounds.
     */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return Games.screen(account, new Intent(ACTION_SELECT_OPPONENTS)
                .putExtra(EXTRA_MIN_PLAYERS, minPlayers).putExtra(EXTRA_MAX_PLAYERS, maxPlayers));
    }

    /**
     * The room is ignored; only the minimum reaches the intent.
     */
    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return Games.screen(account, new Intent(ACTION_WAITING_ROOM).putExtra(EXTRA_MIN_PLAYERS, minParticipantsToStart));
    }

    /**
     * Returns nothing and runs the callbacks before returning, where the real client returns a
     * Task and reports later.
     */
    public void create(RoomConfig config) {
        Bundle criteria = config.getAutoMatchCriteria();
        Room room = null;
        if (criteria != null) {
            // Auto-match joins the first room with a free seat and opens as many seats as the
            // minimum; the maximum and the exclusive bit mask are ignored.
            for (Map.Entry<Room, Integer> open : OPEN_SEATS.entrySet()) {
                if (open.getValue() > 0) {
                    room = open.getKey();
                    OPEN_SEATS.put(room, open.getValue() - 1);
                    break;
                }
            }
        }
        if (room == null) {
            room = new Room("room_" + ++roomCount);
            ROOMS.put(room.getRoomId(), room);
            if (criteria != null) {
                OPEN_SEATS.put(room, criteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS));
            }
        }
        Participant me = new Participant(account.getId(), Participant.STATUS_JOINED);
        room.getParticipants().add(me);
        for (String invitee : config.getInvitedPlayerIds()) {
            room.getParticipants().add(new Participant(invitee, Participant.STATUS_INVITED));
        }
        seat(room, me, config);
        config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.OK, room);
        for (String invitee : config.getInvitedPlayerIds()) {
            InvitationsClient.invite(invitee, new Invitation(room.getRoomId(), me));
        }
        connectWhenFull(room);
    }

    /**
     * Runs the callbacks before returning, where the real join returns a Task.
     */
    public void join(RoomConfig config) {
        Room room = ROOMS.get(config.getInvitationId());
        Participant me = room == null ? null : room.getParticipant(account.getId());
        if (me == null) {
            config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.INVALID_REAL_TIME_ROOM_ID, null);
            return;
        }
        InvitationsClient.PENDING.remove(account.getId());
        me.setStatus(Participant.STATUS_JOINED);
        seat(room, me, config);
        config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.OK, room);
        connectWhenFull(room);
    }

    public void leave(RoomConfig config, String roomId) {
        Room room = ROOMS.get(roomId);
        Participant me = room == null ? null : room.getParticipant(account.getId());
        if (me != null) {
            room.getParticipants().remove(me);
            CONFIGS.remove(me);
            List<String> gone = Collections.singletonList(me.getParticipantId());
            for (Participant other : new ArrayList<>(room.getParticipants())) {
                RoomStatusUpdateCallback status = status(other);
                if (status != null) {
                    status.onPeerLeft(room, gone);
                    if (me.isConnectedToRoom()) {
                        status.onPeersDisconnected(room, gone);
                    }
                }
            }
            if (room.getParticipants().isEmpty()) {
                ROOMS.remove(roomId);
                OPEN_SEATS.remove(room);
            } else if (me.isConnectedToRoom() && room.getParticipants().size() == 1) {
                // Alone in the room: nobody is left to be connected to.
                Participant last = room.getParticipants().get(0);
                last.setConnectedToRoom(false);
                if (status(last) != null) {
                    status(last).onDisconnectedFromRoom(room);
                }
            }
        }
        if (config != null) {
            config.getRoomUpdateCallback().onLeftRoom(GamesCallbackStatusCodes.OK, roomId);
        }
    }

    /**
     * The sent callback runs before the task is returned; the real client reports delivery later.
     */
    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        if (!deliver(messageData, roomId, recipientParticipantId)) {
            return Tasks.forException(new ApiException(MESSAGE_SEND_FAILED));
        }
        int token = ++tokenCount;
        if (callback != null) {
            callback.onRealTimeMessageSent(GamesCallbackStatusCodes.OK, token, recipientParticipantId);
        }
        return Tasks.forResult(token);
    }

    /**
     * Delivered at once like a reliable message; the real unreliable channel may drop it.
     */
    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        if (!deliver(messageData, roomId, recipientParticipantId)) {
            return Tasks.forException(new ApiException(MESSAGE_SEND_FAILED));
        }
        return Tasks.forResult(null);
    }

    private boolean deliver(byte[] messageData, String roomId, String recipientParticipantId) {
        Room room = ROOMS.get(roomId);
        Participant me = room == null ? null : room.getParticipant(account.getId());
        if (me == null || !me.isConnectedToRoom()) {
            return false;
        }
        for (Participant recipient : room.getParticipants()) {
            if (recipient.getParticipantId().equals(recipientParticipantId) && recipient.isConnectedToRoom()) {
                RoomConfig config = CONFIGS.get(recipient);
                if (config.getOnMessageReceivedListener() != null) {
                    // The recipient's listener runs inside the sender's call, on its thread.
                    config.getOnMessageReceivedListener().onRealTimeMessageReceived(
                            new RealTimeMessage(me.getParticipantId(), messageData.clone()));
                }
                return true;
            }
        }
        return false;
    }

    /** Takes a joined participant's seat and tells the others in the room. */
    private static void seat(Room room, Participant me, RoomConfig config) {
        CONFIGS.put(me, config);
        for (Participant other : new ArrayList<>(room.getParticipants())) {
            if (other != me && status(other) != null) {
                status(other).onPeerJoined(room, Collections.singletonList(me.getParticipantId()));
            }
        }
    }

    /** Connects everyone once every invitee and auto-match seat has joined. */
    private static void connectWhenFull(Room room) {
        Integer openSeats = OPEN_SEATS.get(room);
        if (room.getParticipants().size() < 2 || (openSeats != null && openSeats > 0)) {
            return;
        }
        for (Participant participant : room.getParticipants()) {
            if (participant.getStatus() != Participant.STATUS_JOINED || participant.isConnectedToRoom()) {
                return;
            }
        }
        OPEN_SEATS.remove(room);
        List<Participant> participants = new ArrayList<>(room.getParticipants());
        for (Participant participant : participants) {
            participant.setConnectedToRoom(true);
        }
        for (Participant participant : participants) {
            if (status(participant) != null) {
                status(participant).onConnectedToRoom(room);
            }
        }
        for (Participant participant : participants) {
            ArrayList<String> peers = room.getParticipantIds();
            peers.remove(participant.getParticipantId());
            if (status(participant) != null) {
                status(participant).onPeersConnected(room, peers);
            }
        }
        for (Participant participant : participants) {
            CONFIGS.get(participant).getRoomUpdateCallback().onRoomConnected(GamesCallbackStatusCodes.OK, room);
        }
    }

    private static RoomStatusUpdateCallback status(Participant participant) {
        RoomConfig config = CONFIGS.get(participant);
        return config == null ? null : config.getRoomStatusUpdateCallback();
    }
}
