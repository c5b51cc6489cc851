/*
 * Drives the whole game on a Robolectric device through taps and activity results, with Remote
 * objects acting as the other phones in the same Play Games rooms. Each test builds its remotes
 * first, then launches and signs in the game. Helpers walk the menu into a room, answer the host's
 * board message (1003) with ready messages (1004), and read the match back through Play's
 * reflective accessors. The tests cover sign-in, hosting, joining, step and bomb traffic, winning,
 * exiting and every path that tears a room down.
 */
package com.talnoren.game;

import static com.talnoren.game.Play.CENTRE_X;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.entities.Player;
import com.talnoren.game.playServices.Message;
import com.talnoren.game.playServices.NetworkManager;
import com.talnoren.game.states.GenericLoadingState;
import com.talnoren.game.states.MenuState;
import com.talnoren.game.states.PlayState;
import com.talnoren.game.states.WinState;

import device.Device;
import fenveLio.GoogleCommunication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    private Device device;
    private String me;

    /** Launches the game and signs it in; the remote players are signed in before it. */
    private void launch(String name) throws Exception {
        device = new Device();
        device.frames(1);
        // The nanoTime suffix gives each test a fresh account name, so rooms and invitations from
        // earlier tests in the same run cannot match this one.
        me = name + System.nanoTime();
        device.signIn(me);
    }

    private String myParticipantId() {
        // Same "p_" form as Remote.participantId; the game keys its start-position and player maps
        // by these ids.
        return "p_" + me;
    }

    /** Menu, Multiplayer, the opponents chosen; returns once the room is made. */
    private void createRoom(Intent selection) throws Exception {
        // The multiplayer button shows the loading state and launches opponent selection under
        // request code 1000; returning the selection as that activity's result is what creates the
        // room.
        device.tap(CENTRE_X, Play.MULTIPLAYER_Y);
        assertTrue(Play.top(device) instanceof GenericLoadingState);
        assertEquals(1000, shadowOf(device.launcher).getNextStartedActivityForResult().requestCode);
        device.launcher.onActivityResult(1000, Activity.RESULT_OK, selection);
    }

    /**
     * Builds a selection with only explicit player ids and no auto-match extras, so the room is
     * complete once these remotes join.
     */
    private static Intent invite(Remote... remotes) {
        ArrayList<String> ids = new ArrayList<>();
        for (Remote remote : remotes) {
            ids.add(remote.playerId);
        }
        return new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, ids);
    }

    /**
     * The board message holds the board string and then the start index the host gave this remote;
     * the string is read and discarded only to move on to the number.
     */
    private static int startOf(Remote remote) {
        Message board = remote.received(1003).get(0);
        board.getStringFromMessage();
        return board.getIntFromMessage();
    }

    /** This device hosts a match with the remotes, which answer with their ready messages. */
    private PlayState host(Remote... remotes) throws Exception {
        // Creating the room opens the waiting room (request 1002). One frame lets the host send
        // its board, each remote answers ready with the start it was given, and a second frame
        // starts the match.
        createRoom(invite(remotes));
        assertEquals(1002, shadowOf(device.launcher).getNextStartedActivityForResult().requestCode);
        device.frames(1);
        for (Remote remote : remotes) {
            remote.send(myParticipantId(), remote.ready(startOf(remote)));
        }
        device.frames(1);
        return (PlayState) Play.top(device);
    }

    private static String avatar(Player player) {
        // Reads the file path the player's sprite texture was loaded from, so a test can tell
        // which avatar was assigned.
        return ((FileTextureData) player.img.sprite.getTexture().getTextureData()).getFileHandle().path();
    }

    private static final String[] AVATARS = {"my_man_fidel.png", "my_man_trump.png", "my_man_putin.png", "my_man_kim.png"};
    /**
     * Start index n (1 to 4) selects row n-1 here and in AVATARS: for example, start 3 places the
     * player at (15, 15) with my_man_putin.png.
     */
    private static final int[][] STARTS = {{1, 1}, {1, 15}, {15, 15}, {15, 1}};

    private static void assertAtStart(Player player, int start) {
        assertEquals(STARTS[start - 1][0], player.position.x);
        assertEquals(STARTS[start - 1][1], player.position.y);
        assertEquals(AVATARS[start - 1], avatar(player));
    }

    @Test
    public void signInResultFailsOrBuildsTheClients() throws Exception {
        device = new Device();
        device.frames(1);
        GoogleCommunication comms = Play.comms(device);
        // A cancelled sign-in result (request 9001) must show an alert and log status 12501 under
        // the AgeofFire tag, and must build no real-time client.
        device.launcher.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertEquals("sum ting wong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowLog.getLogsForTag("AgeofFire").get(0).msg.contains("signInResult:failed code=12501"));
        assertNull(comms.realTimeMultiplayerClient);

        // A later successful sign-in builds both the real-time client and the invitations client.
        device.signIn("zed" + System.nanoTime());
        assertEquals("You're logged in bro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNotNull(comms.realTimeMultiplayerClient);
        assertNotNull(comms.invitationsClient);
    }

    @Test
    public void hostSendsTheBoardAndStartsWhenTheInviteeIsReady() throws Exception {
        Remote amy = new Remote("amy");
        launch("zed");
        PlayState play = host(amy);

        // The board is sent as newline-separated rows, and the host's board has 17 of them.
        assertEquals(17, amy.received(1003).get(0).getStringFromMessage().split("\n").length);
        NetworkManager network = Play.network(device);
        // The host takes its own start from the same map it fills for others, and the number it
        // sends in its ready message must match.
        int myStart = network.playerIdStartPositionMap.get(myParticipantId());
        assertEquals(myStart, amy.received(1004).get(0).getIntFromMessage());
        // isPlaying is private, so it is read reflectively; true means the host counted every
        // ready message.
        assertTrue((boolean) Play.field(play, "isPlaying"));
        assertAtStart(Play.mainPlayer(play), myStart);
        assertAtStart(network.playerPlayerIdMap.get(amy.participantId()), startOf(amy));
    }

    @Test
    public void twoInviteesGetTheirOwnStartsAndTheMatchWaitsForBoth() throws Exception {
        Remote amy = new Remote("amy");
        Remote bob = new Remote("bob");
        launch("zed");
        createRoom(invite(amy, bob));
        device.frames(1);
        PlayState play = (PlayState) Play.top(device);
        // With two invitees, one ready message is not enough: a frame later the match must still
        // be waiting.
        amy.send(myParticipantId(), amy.ready(startOf(amy)));
        device.frames(1);
        assertFalse((boolean) Play.field(play, "isPlaying"));
        bob.send(myParticipantId(), bob.ready(startOf(bob)));
        device.frames(1);
        assertTrue((boolean) Play.field(play, "isPlaying"));

        Map<String, Integer> starts = Play.network(device).playerIdStartPositionMap;
        // Three players must get three different starts, and both invitees must receive the
        // identical board.
        assertEquals(3, new HashSet<>(starts.values()).size());
        assertEquals(amy.received(1003).get(0).getStringFromMessage(), bob.received(1003).get(0).getStringFromMessage());
        for (Map.Entry<String, Player> player : Play.network(device).playerPlayerIdMap.entrySet()) {
            assertAtStart(player.getValue(), starts.get(player.getKey()));
        }
    }

    @Test
    public void autoMatchFillsTheRoomWithAnotherPlayer() throws Exception {
        Remote amy = new Remote("amy");
        launch("zed");
        // An empty invite list with min and max auto-match of 1 leaves one seat open for an
        // unknown player.
        createRoom(new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>())
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 1));
        // Nothing is sent until the seat is filled; once the remote auto-matches, it must land in
        // the game's room and receive exactly one board.
        assertTrue(amy.received.isEmpty());
        amy.autoMatch();
        assertEquals(Play.comms(device).mRoom.getRoomId(), amy.room.getRoomId());
        assertEquals(1, amy.received(1003).size());
    }

    @Test
    public void invitedPlayerJoinsAndPlaysOnTheHostsBoard() throws Exception {
        // The remote's id begins with "zzz" so that it outranks the game's own id, which makes the
        // remote the one that sends the board.
        Remote zoe = new Remote("zzz");
        launch("dev");
        // The remote invites this account; the game asks "Join Game?" in a dialog titled with the
        // inviter's id, and the positive button joins the room.
        zoe.create(me);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Join Game?", shadowOf(dialog).getMessage());
        assertTrue(shadowOf(dialog).getTitle().toString().contains(zoe.playerId));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.frames(1);
        assertTrue(amIn(zoe));

        // A fixed 17-row board whose second row carries the non-empty tiles that the last
        // assertion reads back on row 1, x 3 to 6.
        String board = "BBBBBBBBBBBBBBBBB\nBEEWPSCEEEEEEEEEB\n" + "BEEEEEEEEEEEEEEEB\n".repeat(14) + "BBBBBBBBBBBBBBBBB\n";
        // The remote assigns start 2 to this device; the game must echo 2 in its ready message and
        // place its own player there.
        zoe.send(myParticipantId(), zoe.board(board, 2));
        device.frames(1);
        PlayState play = (PlayState) Play.top(device);
        assertEquals(2, zoe.received(1004).get(0).getIntFromMessage());
        // The remote reports start 1 for itself, so after one frame both players stand on their
        // assigned corners.
        zoe.send(myParticipantId(), zoe.ready(1));
        device.frames(1);
        assertAtStart(Play.mainPlayer(play), 2);
        assertAtStart(Play.network(device).playerPlayerIdMap.get(zoe.participantId()), 1);
        assertEquals("[Block, Block, PowerUp:bombPower.png, Block, PowerUp:SpeedLevel.png, Block, PowerUp:bombCap.png]",
                entitiesAt(play, 3, 6, 1).toString());
    }

    @Test
    public void creatorDoesNotHostUnlessItsIdIsTheGreatest() throws Exception {
        // The game creates the room, but the invitee's greater id makes the invitee host: the game
        // sends no board and stays on the loading screen.
        Remote zoe = new Remote("zzz");
        launch("amy");
        createRoom(invite(zoe));
        device.frames(1);
        assertTrue(amIn(zoe));
        assertTrue(zoe.received(1003).isEmpty());
        assertTrue(Play.top(device) instanceof GenericLoadingState);
    }

    @Test
    public void stepsAndBombsGoBothWaysAndTheLastPlayerStandingWins() throws Exception {
        Remote amy = new Remote("amy");
        launch("zed");
        PlayState play = host(amy);
        Player mine = Play.mainPlayer(play);
        Player hers = Play.network(device).playerPlayerIdMap.get(amy.participantId());

        stepInwards(mine);
        // A step message carries the new x and then y, read in that order.
        Message step = amy.received(1001).get(0);
        assertEquals(mine.position.x, step.getIntFromMessage());
        assertEquals(mine.position.y, step.getIntFromMessage());
        // Tapping the bomb button sends a bomb message whose first number is the player's x.
        device.tap(Play.BOMB_X, Play.BOMB_Y);
        assertEquals(mine.position.x, amy.received(1002).get(0).getIntFromMessage());

        // One tile inward from the corner column the remote started in (1 or 15), so x becomes 2
        // or 14.
        int x = hers.position.x < 8 ? 2 : 14;
        amy.send(myParticipantId(), amy.at(1001, x, hers.position.y));
        // The position changes right after send with no frame in between, so incoming messages are
        // handled as they are delivered.
        assertEquals(x, hers.position.x);
        // Three bombs are dropped at that tile, each followed by 245 frames; afterwards the match
        // must have ended with the win screen and the room must have been left on both sides.
        for (int i = 0; i < 3; i++) {
            amy.send(myParticipantId(), amy.at(1002, x, hers.position.y));
            assertEquals(x, hers.activeBombs.get(0).pos.x);
            device.frames(245);
        }
        assertTrue(Play.top(device) instanceof WinState);
        assertTrue(amy.disconnected);
        assertNull(Play.comms(device).mRoom);
        // A tap leaves the win screen for the menu.
        device.tap(CENTRE_X, CENTRE_X);
        assertTrue(Play.top(device) instanceof MenuState);
    }

    @Test
    public void aLatePeerDoesNotRestartTheMatchAndTheNextMatchStartsAgain() throws Exception {
        Remote amy = new Remote("amy");
        Remote bob = new Remote("bob");
        launch("zed");
        PlayState play = host(amy);
        GoogleCommunication comms = Play.comms(device);
        // A peer that connects after the match has started must cause neither a second board nor a
        // new play screen.
        comms.roomStatusCallbackHandler.onPeersConnected(comms.mRoom, new ArrayList<>(List.of("p_late")));
        device.frames(1);
        assertEquals(1, amy.received(1003).size());
        assertSame(play, Play.top(device));

        // Exit and host again, which checks that the first match left no state that would block a
        // second board.
        device.tap(Play.EXIT_X, Play.EXIT_Y);
        host(bob);
        assertEquals(1, bob.received(1003).size());
    }

    @Test
    public void aReliableSendThatFailsIsDropped() throws Exception {
        Remote amy = new Remote("amy");
        // This remote ignores invitations, so it never enters the room and reliable sends
        // addressed to it are dropped rather than queued.
        amy.joinsInvitations = false;
        launch("zed");
        createRoom(invite(amy));
        NetworkManager network = Play.network(device);
        // A ready message is reused here only as a payload; its content does not matter.
        network.sendToOneReliably(amy.ready(1).getMsg(), amy.participantId());
        network.sendToAllReliably(amy.ready(1).getMsg());
        assertTrue(amy.received.isEmpty());
    }

    @Test
    public void exitLeavesTheRoom() throws Exception {
        Remote amy = new Remote("amy");
        launch("zed");
        host(amy);
        device.tap(Play.EXIT_X, Play.EXIT_Y);
        assertTrue(Play.top(device) instanceof MenuState);
        assertTrue(amy.disconnected);
    }

    @Test
    public void waitingRoomCancelledOrLeftLeavesTheRoom() throws Exception {
        Remote amy = new Remote("amy");
        Remote bob = new Remote("bob");
        amy.joinsInvitations = false;
        bob.joinsInvitations = false;
        launch("zed");
        createRoom(invite(amy));
        GoogleCommunication comms = Play.comms(device);
        assertTrue(comms.mRoom.getParticipantIds().contains(myParticipantId()));
        // Cancelling the waiting room (request 1002) must take this device out of the room's
        // participants.
        device.launcher.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertFalse(comms.mRoom.getParticipantIds().contains(myParticipantId()));

        // Go Back returns to the menu, so a second room can be made from scratch.
        device.tap(CENTRE_X, Play.GO_BACK_Y);
        createRoom(invite(bob));
        assertTrue(comms.mRoom.getParticipantIds().contains(bob.participantId()));
        // A left-room result from the waiting room must remove this device in the same way.
        device.launcher.onActivityResult(1002, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        assertFalse(comms.mRoom.getParticipantIds().contains(myParticipantId()));
    }

    @Test
    public void disconnectionClearsTheRoomAndASendWithoutOneResetsTheNetwork() throws Exception {
        Remote amy = new Remote("amy");
        launch("zed");
        PlayState play = host(amy);
        NetworkManager network = Play.network(device);
        assertNotEquals("", network.board);

        // When the only remote leaves, the left-room callback must clear the room, its config, the
        // board and the player map.
        amy.leave();
        GoogleCommunication comms = Play.comms(device);
        assertNull(comms.mRoom);
        assertNull(comms.roomConfig);
        assertEquals("the left-room callback resets", "", network.board);
        assertTrue(network.playerPlayerIdMap.isEmpty());

        // A send while there is no room must reset the network again, which clears this stale
        // board.
        network.board = "stale";
        stepInwards(Play.mainPlayer(play));
        assertEquals("", network.board);
    }

    @Test
    public void inboxJoinsThePendingInvitationOnlyWhenConfirmed() throws Exception {
        Remote zoe = new Remote("zzz");
        launch("dev");
        zoe.create(me);
        GoogleCommunication comms = Play.comms(device);
        // The invitation inbox opens under request 1001; cancelling it must join nothing.
        comms.showInvitationInbox();
        assertEquals(1001, shadowOf(device.launcher).getNextStartedActivityForResult().requestCode);
        device.launcher.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertNull(comms.mRoom);

        comms.showInvitationInbox();
        // Confirming the inbox joins the pending invitation even though the result intent carries
        // no extras.
        device.launcher.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertTrue(amIn(zoe));
        // A board made by createBoard is valid input for the joining side; start 3 is assigned to
        // this device.
        zoe.send(myParticipantId(), zoe.board(Play.comms(device).createBoard(), 3));
        device.frames(1);
        assertTrue(Play.top(device) instanceof PlayState);
    }

    @Test
    public void theMenuUnderTheLoadingScreenKeepsItsPicturesForWhenItReturns() throws Exception {
        Remote amy = new Remote("amy");
        // The remote never joins, so the loading screen eventually returns to the menu; up to 300
        // frames are allowed for that.
        amy.joinsInvitations = false;
        launch("zed");
        createRoom(invite(amy));
        for (int i = 0; i < 300 && !(Play.top(device) instanceof MenuState); i++) {
            device.frames(1);
        }
        assertTrue(Play.top(device) instanceof MenuState);
        Texture background = Play.field(Play.top(device), "background");
        // Disposing a libGDX texture resets its handle to 0, so a non-zero handle shows the menu's
        // background survived its time under the loading screen.
        assertNotEquals(0, background.getTextureObjectHandle());
    }

    @Test
    public void signOutForgetsTheAccount() throws Exception {
        launch("dev");
        NetworkManager network = Play.network(device);
        assertTrue(network.isSignedIn());
        network.signOut();
        // Signing out shows an alert and leaves isSignedIn false.
        assertEquals("You're logged out bro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(network.isSignedIn());
    }

    @Test
    public void cancelledOpponentSelectionMakesNoRoom() throws Exception {
        launch("zed");
        device.tap(CENTRE_X, Play.MULTIPLAYER_Y);
        // Cancelled opponent selection creates no room. The next started activity is the selection
        // itself, and nothing else must have been launched after it.
        device.launcher.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertNull(Play.comms(device).mRoom);
        shadowOf(device.launcher).getNextStartedActivityForResult();
        assertNull(shadowOf(device.launcher).getNextStartedActivityForResult());
        // Go Back must leave the loading screen for the menu.
        device.tap(CENTRE_X, Play.GO_BACK_Y);
        assertTrue(Play.top(device) instanceof MenuState);
    }

    /** One step along the bottom or top row, away from the corner the player starts in. */
    private void stepInwards(Player player) throws IllegalAccessException {
        // The stick is pressed 150 right of its centre when the player starts on the left half (x
        // below 8), and 150 left otherwise, so the step leads away from the corner column.
        float stick = player.position.x < 8 ? Play.STICK + 150 : Play.STICK - 150;
        device.press(stick, Play.STICK);
        device.release(stick, Play.STICK);
    }

    private static boolean amIn(Remote remote) {
        // The remote counts as in only when it holds a room and every participant of that room
        // reports being connected.
        return remote.room != null && remote.room.getParticipants().stream().allMatch(p -> p.isConnectedToRoom());
    }

    /** What stands on tiles x0..x1 of row y, walls and crates as Block, power-ups with their picture. */
    private static ArrayList<String> entitiesAt(PlayState play, int x0, int x1, int y) throws ReflectiveOperationException {
        ArrayList<String> found = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            // Tiles are scanned in x order, and within a tile in the engine's entity order;
            // players are skipped so that only board pieces are listed.
            for (com.badlogic.ashley.core.Entity entity : Play.engine(play).getEntities()) {
                PositionComponent position = entity.getComponent(PositionComponent.class);
                if (position != null && position.x == x && position.y == y && !(entity instanceof Player)) {
                    String kind = entity.getClass().getSimpleName();
                    if (entity instanceof com.talnoren.game.entities.PowerUp) {
                        kind += ":" + ((FileTextureData) entity.getComponent(com.talnoren.game.components.SpriteComponent.class)
                                .sprite.getTexture().getTextureData()).getFileHandle().path();
                    }
                    found.add(kind);
                }
            }
        }
        return found;
    }
}
