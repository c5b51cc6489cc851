/*
 * Plays another phone in a multiplayer test. Each instance signs in its own Play Games account
 * under a unique numbered id, joins invitations unless told not to, and records every real-time
 * message delivered to it. Room callbacks keep room current and flag a disconnection. The message
 * helpers write step, bomb, board and ready messages in the game's byte layout, so the game reads
 * them as coming from a real peer.
 */
package com.talnoren.game;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.talnoren.game.playServices.Message;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Another player's phone in a test: signed in through the same stand-in, in rooms with the game. */
final class Remote {
    /**
     * Shared by every instance and never reset, so ids stay distinct across all tests in one run.
     */
    private static int count;

    final String playerId;
    final GoogleSignInAccount account;
    final List<byte[]> received = new ArrayList<>();
    Room room;
    boolean joinsInvitations = true;
    boolean disconnected;
    private RoomConfig config;

    /** Sign remote players in before the game's own sign-in: the app keeps the last account. */
    Remote(String name) {
        // Pre-increment: the first Remote("amy") in a run gets playerId amy1 and participant id
        // p_amy1.
        playerId = name + ++count;
        account = GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, playerId)).getResult();
        // Registered at construction, so an invitation that arrives later is joined at once.
        // joinsInvitations is read on every callback, so setting it after construction still takes
        // effect.
        Games.getInvitationsClient(RuntimeEnvironment.getApplication(), account).registerInvitationCallback(new InvitationCallback() {
            @Override
            public void onInvitationReceived(Invitation invitation) {
                if (joinsInvitations) {
                    join(invitation.getInvitationId());
                }
            }

            @Override
            public void onInvitationRemoved(String invitationId) {
            }
        });
    }

    String participantId() {
        return "p_" + playerId;
    }

    private RealTimeMultiplayerClient client() {
        return Games.getRealTimeMultiplayerClient(RuntimeEnvironment.getApplication(), account);
    }

    private RoomConfig.Builder builder() {
        // room follows the latest create, join or connect callback; onLeftRoom sets it to null,
        // after which send and leave throw NullPointerException.
        return RoomConfig.builder(new RoomUpdateCallback() {
            @Override
            public void onRoomCreated(int statusCode, Room created) {
                room = created;
            }

            @Override
            public void onJoinedRoom(int statusCode, Room joined) {
                room = joined;
            }

            @Override
            public void onLeftRoom(int statusCode, String roomId) {
                room = null;
            }

            @Override
            public void onRoomConnected(int statusCode, Room connected) {
            }
        }).setOnMessageReceivedListener(message -> received.add(message.getMessageData()))
                .setRoomStatusUpdateCallback(new Status());
    }

    void create(String... invitees) {
        // The config is kept because leave needs it.
        config = builder().addPlayersToInvite(new ArrayList<>(Arrays.asList(invitees))).build();
        client().create(config);
    }

    void autoMatch() {
        config = builder().addPlayersToInvite(new ArrayList<>())
                .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build();
        client().create(config);
    }

    void join(String invitationId) {
        config = builder().setInvitationIdToAccept(invitationId).build();
        client().join(config);
    }

    void leave() {
        // Needs the room this remote is in; after it has left, room is null.
        client().leave(config, room.getRoomId());
    }

    void send(String to, Message message) {
        // A reliable message addressed to one participant, with no delivery callback.
        client().sendReliableMessage(message.getMsg(), room.getRoomId(), to, null);
    }

    /** The received messages with this content id, each read past its sender and content id. */
    List<Message> received(int contentId) {
        List<Message> found = new ArrayList<>();
        for (byte[] bytes : received) {
            Message message = new Message(bytes);
            // The sender id is read only to reach the content id behind it; matching messages are
            // kept positioned at their payload.
            message.getSenderIdFromMessage();
            if (message.getContentIdFromMessage() == contentId) {
                found.add(message);
            }
        }
        return found;
    }

    Message ready(int startPosition) {
        return compose(participantId(), 1004, null, startPosition);
    }

    Message board(String board, int startPosition) {
        return compose(participantId(), 1003, board, startPosition);
    }

    /** A step (1001) or a bomb (1002) at (x, y). */
    Message at(int contentId, int x, int y) {
        return compose(participantId(), contentId, null, x, y);
    }

    /** A message laid out as the game writes it: sender, content id, the board if any, the numbers; ready to read. */
    static Message compose(String sender, int contentId, String board, int... numbers) {
        // The buffer is sized exactly for what is put into it. For example, compose("p_you", 1004,
        // null, 3) gives 8 + 5 + 0 + 4 = 17 bytes, and each extra number adds 4.
        int length = 8 + sender.length() + (board == null ? 0 : 4 + board.length()) + 4 * numbers.length;
        Message message = new Message(new byte[length]);
        message.putSenderId(sender);
        message.putContentId(contentId);
        if (board != null) {
            message.putString(board);
        }
        for (int number : numbers) {
            message.putInt(number);
        }
        // Wrapped again from its bytes so that reading starts at the first byte instead of where
        // writing stopped.
        return new Message(message.getMsg());
    }

    /**
     * Only connecting and disconnecting matter to the tests; every other room event is ignored.
     */
    private class Status extends RoomStatusUpdateCallback {
        @Override
        public void onConnectedToRoom(Room connected) {
            // Replaces the room from create or join with one carrying the participants' updated
            // connection state, which amIn checks.
            room = connected;
        }

        @Override
        public void onDisconnectedFromRoom(Room left) {
            // Once set, this flag is never cleared.
            disconnected = true;
        }

        @Override
        public void onP2PConnected(String participantId) {
        }

        @Override
        public void onP2PDisconnected(String participantId) {
        }

        @Override
        public void onPeerDeclined(Room declined, List<String> participantIds) {
        }

        @Override
        public void onPeerInvitedToRoom(Room invited, List<String> participantIds) {
        }

        @Override
        public void onPeerJoined(Room joined, List<String> participantIds) {
        }

        @Override
        public void onPeerLeft(Room left, List<String> participantIds) {
        }

        @Override
        public void onPeersConnected(Room connected, List<String> participantIds) {
        }

        @Override
        public void onPeersDisconnected(Room disconnected, List<String> participantIds) {
        }

        @Override
        public void onRoomAutoMatching(Room matching) {
        }

        @Override
        public void onRoomConnecting(Room connecting) {
        }
    }
}
