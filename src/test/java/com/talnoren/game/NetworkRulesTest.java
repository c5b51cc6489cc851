/*
 * Tests NetworkManager's message formats and rules with no room at all. A hand-written
 * IPlayServices records every outgoing byte array in sent, reports the local id p_me, and lists
 * two players, p_me and p_you. Tests write messages through the manager and read them back with
 * last, feed composed messages into handleDataReceived, and check the 17-by-17 board that
 * GoogleCommunication builds.
 */
package com.talnoren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Player;
import com.talnoren.game.playServices.IMultiplayerListener;
import com.talnoren.game.playServices.IPlayServices;
import com.talnoren.game.playServices.Message;
import com.talnoren.game.playServices.NetworkManager;
import com.talnoren.game.states.GameStateManager;

import device.Device;
import fenveLio.GoogleCommunication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The messages the network manager writes and reads, and the boards the host makes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    private final ArrayList<byte[]> sent = new ArrayList<>();
    private NetworkManager network;

    @Before
    public void setUp() throws Exception {
        // Constructed only for what its constructor sets up, before any Player or Bomb is created;
        // the instance itself is discarded.
        new Device();
        network = new NetworkManager(new IPlayServices() {
            public void signIn() {
            }

            public void signOut() {
            }

            public boolean isSignedIn() {
                return true;
            }

            public String getPlayerID() {
                return "p_me";
            }

            public void createRoom() {
            }

            public ArrayList<String> getRemotePlayerIds() {
                // Two players, so shouldStartGame has to see both of them ready.
                return new ArrayList<>(Arrays.asList("p_me", "p_you"));
            }

            public void sendToAllReliably(byte[] message) {
                sent.add(message);
            }

            public void sendToAllUnreliably(byte[] message) {
                sent.add(message);
            }

            public void sendToOneReliably(byte[] message, String playerId) {
                sent.add(message);
            }

            public void setMultiplayerListener(IMultiplayerListener listener) {
            }

            public void reset() {
            }

            public String getBoard() {
                return "";
            }
        });
        // Gives the manager an empty state stack to work with.
        network.setGsm(new GameStateManager());
    }

    private Message last(String sender, int contentId) {
        // Reads the newest recorded message, checks its sender and content id, and returns it
        // positioned at the payload.
        Message message = new Message(sent.get(sent.size() - 1));
        assertEquals(sender, message.getSenderIdFromMessage());
        assertEquals(contentId, message.getContentIdFromMessage());
        return message;
    }

    private static Message message(int contentId, int... ints) {
        // Composes a message as if from p_you, carrying only numbers.
        return Remote.compose("p_you", contentId, null, ints);
    }

    @Test
    public void stepsBombsBoardsAndReadyMessagesAreWrittenAsTheyAreRead() {
        Player player = new Player(3, 4, "my_man_kim.png", false);
        network.positionChanged(player.position, player);
        Message step = last("p_me", 1001);
        assertEquals(3, step.getIntFromMessage());
        assertEquals(4, step.getIntFromMessage());

        // A bomb message carries the bomb's x first, which is the only number checked here.
        Bomb bomb = player.placeBomb();
        network.positionChanged(bomb.pos, bomb);
        assertEquals(3, last("p_me", 1002).getIntFromMessage());

        // generateBoardMessage only builds the message and does not send it, so it is added to
        // sent by hand.
        sent.add(network.generateBoardMessage("BEB\n", 4).getMsg());
        Message board = last("p_me", 1003);
        assertEquals("BEB\n", board.getStringFromMessage());
        assertEquals(4, board.getIntFromMessage());

        // The start stored with putStartPosition is what the ready message carries.
        network.putStartPosition(2);
        network.sendReadyMessage();
        assertEquals(2, last("p_me", 1004).getIntFromMessage());
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyPlayersAndBombsSendPositions() {
        // Any entity that is neither a Player nor a Bomb is rejected with
        // IllegalArgumentException.
        network.positionChanged(new PositionComponent(1, 1, 0), new Entity());
    }

    @Test
    public void receivedMessagesMoveDropReadyAndStart() {
        Player you = new Player(1, 1, "my_man_kim.png", false);
        // Registering p_you's Player is what lets incoming steps and bombs find it.
        network.playerPlayerIdMap.put("p_you", you);

        network.handleDataReceived(message(1001, 5, 6));
        assertEquals(5, you.position.x);
        assertEquals(6, you.position.y);
        // A bomb message with no numbers still drops a bomb, at the sender's current x of 5.
        network.handleDataReceived(message(1002));
        assertEquals(5, you.activeBombs.get(0).pos.x);

        // A ready message records its number as the sender's start.
        network.handleDataReceived(message(1004, 3));
        assertEquals(3, (int) network.playerIdStartPositionMap.get("p_you"));

        // A board message stores the board and records its number as this device's own start,
        // keyed p_me.
        network.handleDataReceived(Remote.compose("p_you", 1003, "BEB\n", 2));
        assertEquals("BEB\n", network.board);
        assertEquals(2, (int) network.playerIdStartPositionMap.get("p_me"));
        // The incoming ready counts one of the two listed players; playerReady adds the local one,
        // and only then may the game start.
        assertFalse("one of two players is ready", network.shouldStartGame());
        network.playerReady();
        assertTrue(network.shouldStartGame());
    }

    @Test
    public void hostBoardsKeepTheWallsAndCornersAndFillTheRest() {
        String template = new GoogleCommunication(null).createBoard();
        String[] rows = template.split("\n");
        assertEquals(17, rows.length);
        assertTrue(template.endsWith("\n"));
        for (int y = 0; y < 17; y++) {
            assertEquals(17, rows[y].length());
            for (int x = 0; x < 17; x++) {
                char c = rows[y].charAt(x);
                // Walls are the border plus every tile where x and y are both even. For example,
                // (2, 2) is a wall, while (1, 2) is not.
                boolean wall = x == 0 || y == 0 || x == 16 || y == 16 || (x % 2 == 0 && y % 2 == 0);
                // The 3-by-3 block at each corner must stay 'E' unless it is a wall tile, giving
                // every start some room to move.
                boolean corner = (x < 3 || x > 13) && (y < 3 || y > 13);
                if (wall) {
                    assertEquals(x + "," + y, 'B', c);
                } else if (corner) {
                    assertEquals(x + "," + y, 'E', c);
                } else {
                    assertTrue(x + "," + y + " " + c, "EWPCS".indexOf(c) >= 0);
                }
            }
        }
    }
}
