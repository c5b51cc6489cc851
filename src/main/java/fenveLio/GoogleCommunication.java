/*
 * Connects a game to Google Play Games real-time multiplayer through the host activity: sign-in,
 * opponent selection, invitations, room membership and message sending. Room events arrive through
 * the callback fields, which update the shared room, the local participant id and the playing
 * flag. Once at least two participants are connected, the participant with the greatest id becomes
 * host. The host builds a random board and hands out shuffled start positions. Received bytes are
 * rebuilt into messages and passed to the registered multiplayer listener, so
 * setMultiplayerListener must be called before any room traffic.
 */
package fenveLio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.talnoren.game.AndroidLauncher;
import com.talnoren.game.playServices.IMultiplayerListener;
import com.talnoren.game.playServices.IPlayServices;
import com.talnoren.game.playServices.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/**
 * Implements the game's play-services interface on top of Google Play Games, using the launcher
 * activity as the context for every client, dialog and activity launch.
 */
public class GoogleCommunication implements IPlayServices {
    public static final String TAG = "AgeofFire";

    /**
     * The request codes are distinct so the launcher can tell, when a result comes back, which
     * screen produced it.
     */
    public static final int RC_SELECT_PLAYERS = 1000;
    public static final int RC_INVITATION_INBOX = 1001;
    public static final int RC_WAITING_ROOM = 1002;

    public static final int  RC_SIGN_IN = 9001;
    /**
     * Bounds on how many opponents the selection screen lets the user pick, not counting the local
     * player, so a room holds two to four participants.
     */
    private static final int MIN_PLAYERS = 1;
    private static final int MAX_PLAYERS = 3;

    private AndroidLauncher androidLauncher;

    // Necessary variables for usage
    public GoogleSignInAccount googleSignInAccount;
    public GoogleSignInClient googleSignInClient;
    public RoomConfig roomConfig;
    /**
     * Participant id of the local player in the current room. It is null until a room connects, is
     * filled in asynchronously from the current player id, and becomes an empty string after
     * reset.
     */
    private String myId;

    /**
     * Kept in this object's state, and reset() sets roomId to an empty string.
     */
    String incomingInvitationId;
    String roomId;

    public IMultiplayerListener multiplayerListener;
    public InvitationsClient invitationsClient;
    public RealTimeMultiplayerClient realTimeMultiplayerClient;
    /**
     * The current room, replaced on create, join and connect callbacks and set to null on
     * disconnect or reset; the send methods and host election read it.
     */
    public Room mRoom;

    /**
     * The board this device uses for the game; it is only set when this device acts as host, and
     * it is cleared by the constructor and reset().
     */
    public String endGameBoard;

    public  GoogleCommunication(AndroidLauncher launcher){
        this.androidLauncher = launcher;
        endGameBoard = "";
    }

    /**
     * Requests the default games scope plus email and launches the sign-in screen; the account
     * comes back through the launcher's activity result under RC_SIGN_IN.
     */
    private void startSignInIntent() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestEmail()
                        .build();

        googleSignInClient = GoogleSignIn.getClient(androidLauncher, signInOptions);
        Intent intent = googleSignInClient.getSignInIntent();
        androidLauncher.startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void createRoom() {
        invitePlayers();
    }



    @Override
    public ArrayList<String> getRemotePlayerIds() {
        return mRoom.getParticipantIds();
    }

    @Override
    public void signIn() {
        startSignInIntent();
    }

    @Override
    public void signOut() {
        // Signs out with a fresh client built from the default games options, then shows a
        // confirmation dialog whether or not the sign-out task succeeded.
        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(androidLauncher, signInOptions);

        signInClient.signOut().addOnCompleteListener(androidLauncher, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(androidLauncher);
                alertDialogBuilder.setMessage("You're logged out bro").setNeutralButton(android.R.string.ok, null).show();
            }
        });
    }


    @Override
    public boolean isSignedIn() {
        // Relies only on a cached last account being present, without checking scopes or token
        // validity.
        return GoogleSignIn.getLastSignedInAccount(androidLauncher) != null;
    }

    @Override
    public String getPlayerID() {
        return myId;
    }

    // Open the opponent selection screen to invite players
    private void invitePlayers() {
        // Asks for the opponent picker allowing one to three opponents with automatch enabled, and
        // launches it under RC_SELECT_PLAYERS once the intent is ready.
        Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                .getSelectOpponentsIntent(MIN_PLAYERS, MAX_PLAYERS, true)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        androidLauncher.startActivityForResult(intent, RC_SELECT_PLAYERS);
                    }
                });
    }


    /*
    Indicates whether or not we should start the game immediately.
    This is based on the number of players in the room (at least 2 should be connected to start)
     */
    boolean shouldStartGame(Room room) {
        // Counts only participants whose connection to the room is established; invited or joining
        // ones do not count. For example, with three participants where one is still connecting,
        // the count is 2, which is enough to start.
        int connectedPlayers = 0;

        for (Participant p: room.getParticipants())
        {
            if (p.isConnectedToRoom()) ++connectedPlayers;
        }
        return connectedPlayers >= 2;
    }

    // A default CallbackHandler for dealing with updates on the Room
    public RoomUpdateCallback roomUpdateCallback = new RoomUpdateCallback() {
        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            // On success, the room is stored and the waiting room screen is opened. On failure,
            // the keep-screen-on flag added when joining is cleared so the device can sleep again.
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " created.");
                mRoom = room;
                showWaitingRoom(mRoom, 4);
            } else {
                Log.w(TAG, "Error creating mRoom: " + statusCode);
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " joined.");
                mRoom = room;
                showWaitingRoom(mRoom, 4);
            } else {
                Log.w(TAG, "Error joining mRoom: " + statusCode);
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String s) {
            Log.d(TAG, "Left mRoom" + s);
            // Passes the departure on to the game layer; the room state itself is cleared by
            // reset() or by the disconnect callback.
            multiplayerListener.leftRoom();
        }


        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " connected.");
            } else {
                Log.w(TAG, "Error connecting to mRoom: " + statusCode);
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };


    /**
     * Fetches the built-in waiting room intent for the room, passing the given player count
     * through, and launches it under RC_WAITING_ROOM so the launcher sees its result.
     */
    public void showWaitingRoom(Room room, int maxPlayersToStartGame){
        Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                .getWaitingRoomIntent(room, maxPlayersToStartGame).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                androidLauncher.startActivityForResult(intent, RC_WAITING_ROOM);
            }
        });
    }

    // True if we handled the callback from the waiting room UI
    public boolean mWaitingRoomFinishedFromCode = false;

    /**
     * Sets the flag before finishing the waiting room activity, so the handler of its result can
     * tell it was closed by code and not by the user.
     */
    private void onStartGameMessageReceived() {
        mWaitingRoomFinishedFromCode = true;
        androidLauncher.finishActivity(RC_WAITING_ROOM);
    }

    /**
     * Becomes true once the host starts the game; while it is false, peer-connect events may run
     * host setup and peer-loss events may leave the room.
     */
    boolean mPlaying = false;
    public RoomStatusUpdateCallback roomStatusCallbackHandler = new RoomStatusUpdateCallback() {

        @Override
        public void onConnectedToRoom(@Nullable Room room) {
            // The room is stored right away, but myId is only known after the asynchronous
            // player-id lookup below, and roomConnected is signalled only after that lookup has
            // filled it in.
            mRoom = room;
            Games.getPlayersClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                    .getCurrentPlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String playerId) {
                    myId = mRoom.getParticipantId(playerId);
                    multiplayerListener.roomConnected();
                }
            });
        }

        @Override
        public void onDisconnectedFromRoom(@Nullable Room room) {
            // Leaves the room using the shared config, stops keeping the screen on, and drops both
            // the config and the room so later sends see no active room.
            Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher)).leave(roomConfig, room.getRoomId());
            androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            roomConfig = null;
            mRoom = null;
        }

        @Override
        public void onP2PConnected(@NonNull String s) {
        }

        @Override
        public void onP2PDisconnected(@NonNull String s) {
        }

        @Override
        public void onPeerDeclined(@Nullable Room room, @NonNull List<String> list) {
            // Backing out is only considered before play begins; with shouldCancelGame returning
            // false as it does here, the branch is not taken.
            if (!mPlaying && shouldCancelGame(room))
            {
                Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher)).leave(roomConfig, room.getRoomId());
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> list) {
        }

        @Override
        public void onPeerJoined(@Nullable Room room, @NonNull List<String> list) {
        }

        @Override
        public void onPeerLeft(@Nullable Room room, @NonNull List<String> list) {
            if (!mPlaying && shouldCancelGame(room))
            {
                Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher)).leave(roomConfig, room.getRoomId());
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onPeersConnected(@Nullable Room room, @NonNull List<String> list) {

            // Runs host setup only before play starts and only once at least two participants are
            // connected; setting mPlaying afterwards keeps later connect events from repeating it.
            if (!mPlaying && shouldStartGame(room)) {

                Games.getPlayersClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher)).getCurrentPlayerId()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String playerId) {
                        // The participant id is looked up again here because this callback may run
                        // before the lookup started in onConnectedToRoom has finished.
                        myId = mRoom.getParticipantId(playerId);


                        // Start the game - the player with the greatest participant id acts as host
                        String hostId = "";
                        // Picks the lexicographically greatest participant id. For ids "p_a",
                        // "p_c" and "p_b", the first one fills the empty hostId, then "p_c" beats
                        // it and "p_b" does not, so "p_c" is host. Every device runs the same
                        // comparison on the same id list, so all of them agree on the host without
                        // exchanging messages.
                        for (String s: getRemotePlayerIds()){
                            if (hostId.equals("") || s.compareTo(hostId) > 0){
                                hostId = s;
                            }
                        }

                        // Only the host sends boards and starts the game here; other devices do
                        // nothing further in this callback and receive their board and start
                        // position in the message the host sends them.
                        if (myId.equals(hostId)){
                            // Do stuff as the server

                          String board = createBoard();



                            // 1. Send a  msg to all clients with the tile board
                            // Ungly code to randomize the starting positions
                            ArrayList<Integer> startingPositions = new ArrayList<>();
                            // Positions 1 to 4 are shuffled and dealt out in room order, so each
                            // participant gets a distinct position. Four entries cover the largest
                            // possible room of one player plus three opponents.
                            for (int i = 1; i <5; ++i){
                                startingPositions.add(i);
                            }
                            Collections.shuffle(startingPositions);

                            // Copies the id list so the loop indexes a stable snapshot; index i
                            // maps participant i to the i-th shuffled position.
                            final ArrayList<String> roomPlayers = new ArrayList<>(getRemotePlayerIds());
                            for (int i = 0; i < roomPlayers.size(); ++i){
                                int startPos = startingPositions.get(i);
                                // Don't send if it's me
                                if (roomPlayers.get(i).equals(myId)){
                                    // The host keeps the board and its own position locally
                                    // instead of messaging itself.
                                    endGameBoard = board;
                                    multiplayerListener.putStartPosition(startPos);
                                } else {
                                    // Each remote player gets the same board text with its own
                                    // start position, sent reliably so that no player misses its
                                    // setup.
                                    Message message = multiplayerListener.generateBoardMessage(board, startPos);
                                    sendToOneReliably(message.getMsg(), roomPlayers.get(i));
                                }
                            }

                            //  Start the game
                            mPlaying = true;
                            multiplayerListener.startGame();

                        }
                    }
                });
            }
        }

        @Override
        public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> list) {
            if (!mPlaying && shouldCancelGame(room))
            {
                // Unlike the sibling callbacks, this leave call passes the stored
                // googleSignInAccount field instead of the last signed-in account.
                Games.getRealTimeMultiplayerClient(androidLauncher, googleSignInAccount).leave(roomConfig, room.getRoomId());
                androidLauncher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onRoomAutoMatching(@Nullable Room room) {
        }

        @Override
        public void onRoomConnecting(@Nullable Room room) {
        }
    };


    public InvitationCallback invitationCallbackHandler = new InvitationCallback() {

        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {

            // The room config is built and stored before the user answers, so pressing Join uses
            // whichever config was built last. A second invitation arriving while the dialog is
            // open replaces the first one's config.
            RoomConfig.Builder builder = RoomConfig.builder(roomUpdateCallback)
                    .setInvitationIdToAccept(invitation.getInvitationId())
                    .setOnMessageReceivedListener(mMessageReceivedHandler)
                    .setRoomStatusUpdateCallback(roomStatusCallbackHandler);
                roomConfig = builder.build();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(androidLauncher);
            dialogBuilder.setMessage("Join Game?").setTitle(String.format("Game invitation from %s", invitation.getInviter().getDisplayName()));
            DialogInterface.OnClickListener joinInvitation = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Joining adds keep-screen-on; the room callbacks clear it again if the join
                    // or connection fails or the room is left.
                    Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher)).join(roomConfig);
                    androidLauncher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

            };

            dialogBuilder.setPositiveButton("Join", joinInvitation);
            // Cancel only closes the dialog; the invitation is not declined, and the prepared
            // roomConfig stays in place.
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }

        @Override
        public void onInvitationRemoved(@NonNull String s) {
        }
    };

    public void checkForInvitation(){
        // Handles an app launch that came from an invitation notification. The activation hint
        // bundle carries the invitation, which is joined directly with no confirmation dialog.
        Games.getGamesClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                .getActivationHint()
                .addOnSuccessListener(new OnSuccessListener<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        Invitation invitation = bundle.getParcelable(Multiplayer.EXTRA_INVITATION);
                        if (invitation != null){
                            RoomConfig.Builder builder = RoomConfig.builder(roomUpdateCallback)
                                    .setInvitationIdToAccept(invitation.getInvitationId())
                                    .setOnMessageReceivedListener(mMessageReceivedHandler)
                                    .setRoomStatusUpdateCallback(roomStatusCallbackHandler);
                            roomConfig = builder.build();
                            Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                                    .join(roomConfig);
                            androidLauncher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                        }
                    }
                });
    }


    public void showInvitationInbox(){
        // Opens the invitations inbox under RC_INVITATION_INBOX; the choice made there comes back
        // through the launcher's activity result.
        Games.getInvitationsClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                .getInvitationInboxIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                androidLauncher.startActivityForResult(intent, RC_INVITATION_INBOX);
            }
        });
    }

    // A list of all pending messages
    HashSet<Integer> pendingMessageSet = new HashSet<>();

    /**
     * Removes the token of a reliable message once the service reports it sent, so the set holds
     * only messages still in flight.
     */
    private RealTimeMultiplayerClient.ReliableMessageSentCallback handleMessageSentCallback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String s) {
            synchronized (this) {
                pendingMessageSet.remove(tokenId);
            }
        }
    };

    public OnRealTimeMessageReceivedListener mMessageReceivedHandler = new OnRealTimeMessageReceivedListener() {
        @Override
        public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
            byte[] buffer = realTimeMessage.getMessageData();

            // Rebuild our message
            Message msg = new Message(buffer);

            multiplayerListener.handleDataReceived(msg);
        }
    };

    @Override
    public void sendToAllReliably(byte[] message) {
        // Sends a separate reliable message to each participant other than the local one. Each
        // successful send task adds its token to the pending set, and the sent callback removes it
        // again.
        for (String participantId : mRoom.getParticipantIds()) {
            if (!participantId.equals(myId)) {
                Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                        .sendReliableMessage(message, mRoom.getRoomId(),
                                participantId, handleMessageSentCallback)
                        .addOnCompleteListener(new OnCompleteListener<Integer>() {
                            @Override
                            public void onComplete(@NonNull Task<Integer> task) {
                                // Keep track of which messages are sent, if desired.
                                if (task.isSuccessful()) {
                                    recordMessageToken(task.getResult());
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void sendToAllUnreliably(byte[] message) {
        // Having no room is treated as having left it: the game layer is told, and all session
        // state is cleared before anything is sent.
        if (mRoom == null){
            multiplayerListener.leftRoom();
            reset();
        } else {
            for (String participantId : mRoom.getParticipantIds()) {
                if (!participantId.equals(myId)) {
                    // Unreliable sends have no token and no completion handling, so lost packets
                    // go unnoticed.
                    Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                            .sendUnreliableMessage(message, mRoom.getRoomId(), participantId)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // May be left empty
                        }
                    });
                }
            }
        }
    }

    @Override
    public void sendToOneReliably(byte[] message, String destination) {
        // Sending to the local participant id is silently skipped, which lets the caller loop over
        // all ids without filtering.
        if (!destination.equals(myId)) {
            Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                    .sendReliableMessage(message, mRoom.getRoomId(),
                            destination, handleMessageSentCallback)
                    .addOnCompleteListener(new OnCompleteListener<Integer>() {
                        @Override
                        public void onComplete(@NonNull Task<Integer> task) {
                            // Keep track of which messages are sent, if desired.
                            if (task.isSuccessful()) {
                                recordMessageToken(task.getResult());
                            }
                        }
                    });
        }
    }

    @Override
    public void setMultiplayerListener(IMultiplayerListener multiplayerListener) {
        this.multiplayerListener = multiplayerListener;
    }

    @Override
    public String getBoard() {
        return endGameBoard;
    }

    @Override
    public void reset() {

        // Leaves the room first, while the config and room id are still available, then clears the
        // rest of the session state so a new room can be created from scratch.
        if (mRoom != null) {
            Games.getRealTimeMultiplayerClient(androidLauncher, GoogleSignIn.getLastSignedInAccount(androidLauncher))
                    .leave(roomConfig, mRoom.getRoomId());
            mRoom = null;
        }

        endGameBoard = "";
        roomId = "";
        roomConfig = null;
        // An empty string rather than null, so comparisons against myId after a reset do not
        // throw.
        myId = "";
        mPlaying = false;
    }

    /**
     * Called when a reliable send task succeeds, adding its token to the pending set.
     */
    synchronized void recordMessageToken(int tokenId) {
        pendingMessageSet.add(tokenId);
    }

    /*
    The code below creates the board standard for all clients in the game
    For now this will just generate a square board using ASCII
     */
    public String createBoard(){

        // The pattern in which the walls will be in the game map
        //W is wall
        //P is Pillar
        //E is exit
        //C is closed off
        //S is slant
        //R is a random non wall entry
        String rawBoard = "BBBBBBBBBBBBBBBBB\n" +
                "BEERRRRRRRRRRREEB\n" +
                "BEBRBRBRBRBRBRBEB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BRBRBRBRBRBRBRBRB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BRBRBRBRBRBRBRBRB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BRBRBRBRBRBRBRBRB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BRBRBRBRBRBRBRBRB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BRBRBRBRBRBRBRBRB\n" +
                "BRRRRRRRRRRRRRRRB\n" +
                "BEBRBRBRBRBRBRBEB\n" +
                "BEERRRRRRRRRRREEB\n" +
                "BBBBBBBBBBBBBBBBB";

        // Builds the board by string concatenation, one character at a time; a 17 by 17 template
        // gives 289 characters plus newlines.
        String board = "";

        Scanner reader = new Scanner(rawBoard);
        // Replace all R to a random entry, either E, W, P, C or S.
        // The probability for what will be placed is specified manually
        while(reader.hasNextLine()) {
            String data = reader.nextLine();
            for (int i = 0; i < data.length(); i++) {
                char c = data.charAt(i);
                // Only R cells are randomized; all other template characters are copied unchanged.
                if (c == 'R') {
                    double num = Math.random();

                    // 15% for E
                    if (num < 0.15) {
                        // With one draw in [0, 1), a value below 0.15 gives E (15%), 0.15 up to
                        // 0.6 gives W (45%), and the remaining 40% goes to a second draw.
                        board += "E";
                    }
                    // 45% for W
                    else if ( num < 0.6){
                        board += "W";
                    }
                    // 40% split between Pillar, closed or slanted
                    else {
                        // The second draw splits the remaining 40%: P below 0.33 (about 13.2%
                        // overall), C up to 0.67 (about 13.6%), and S otherwise (about 13.2%).
                        double objNum = Math.random();
                        if (objNum < 0.33){
                            board+= "P";
                        }
                        else if (objNum < 0.67){
                            board += "C";
                        }
                        else{
                            board+= "S";
                        }
                    }
                }
                else{
                    board += c;
                }
            }
            // A newline follows every row, the last one included, so the result ends with a
            // newline even though the template does not.
            board += "\n";

        }

        return board;
    }

    // Helper for cancelling the game; cancelling is not implemented yet
    boolean shouldCancelGame(Room room) {
        return false;
    }

}
