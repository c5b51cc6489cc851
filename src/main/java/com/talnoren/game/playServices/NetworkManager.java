/*
 * Sits between the game and the platform play services: it forwards IPlayServices calls to an
 * injected implementation, registers itself as that implementation's multiplayer listener, and
 * turns local position changes into outgoing messages. Incoming messages update the board, the
 * start positions, the remote players' positions and a ready count that shouldStartGame compares
 * with the remote player list. That list is filled only in startGame, and gsm must be set through
 * setGsm before a board message arrives, since startGame calls it.
 */
package com.talnoren.game.playServices;

import com.badlogic.ashley.core.Entity;
import com.talnoren.game.components.PositionComponent;
import com.talnoren.game.entities.Bomb;
import com.talnoren.game.entities.Player;
import com.talnoren.game.states.GameStateManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkManager implements IPlayServices, IMultiplayerListener, IEntityPositionListener {

    private IPlayServices playServices;
    /**
     * Keyed by remote player ID; position and bomb messages look up their sender here, so each
     * sender must already be present.
     */
    public HashMap<String, Player> playerPlayerIdMap;
    public String board;
    private int playersReadyCount;
    public HashMap<String, Integer> playerIdStartPositionMap;
    public ArrayList<String> playerIds;
    public GameStateManager gsm;


    public NetworkManager(IPlayServices playServices) {
        this.playServices = playServices;
        this.playerPlayerIdMap = new HashMap<>();
        this.board = "";
        this.playersReadyCount = 0;
        this.playerIdStartPositionMap = new HashMap<>();
        this.setMultiplayerListener(this);
    }

    @Override
    public void signIn() {
        playServices.signIn();
    }

    @Override
    public void signOut() {
        playServices.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return playServices.isSignedIn();
    }

    @Override
    public String getPlayerID() {
        return playServices.getPlayerID();
    }

    @Override
    public void createRoom() {
        playServices.createRoom();
    }

    @Override
    public ArrayList<String> getRemotePlayerIds() {
        return playServices.getRemotePlayerIds();
    }

    @Override
    public void sendToAllReliably(byte[] message) {
        playServices.sendToAllReliably(message);
    }

    @Override
    public void sendToAllUnreliably(byte[] message) {
        playServices.sendToAllUnreliably(message);
    }

    @Override
    public void sendToOneReliably(byte[] message, String playerId) {
        playServices.sendToOneReliably(message, playerId);
    }

    @Override
    public void setMultiplayerListener(IMultiplayerListener listener) {
        playServices.setMultiplayerListener(listener);
    }

    public void playerReady(){
        playersReadyCount++;
    }

    @Override
    public void reset() {
        board = "";
        playerIdStartPositionMap.clear();
        playerPlayerIdMap.clear();
        // playerIds is only set once a game has started
        if (this.playerIds != null) {
            this.playerIds.clear();
        }
        this.playersReadyCount = 0;
    }

    /**
     * Clears the platform side first and then this object's board, maps and ready count.
     */
    public void leaveRoom(boolean migrating) {
        playServices.reset();
        reset();
    }

    public void setGsm(GameStateManager gsm){
        this.gsm = gsm;
    }

    @Override
    public Message generateBoardMessage(String board, int greenStartPos) {
        String playerId = getPlayerID();
        // The size is the length prefix, ID bytes, content id, the board's length prefix plus the
        // start-position int (8), and the board bytes: ID "abc" with a 10-byte board gives
        // 4+3+4+8+10 = 29 bytes.
        int msgLength = 4 + playerId.getBytes().length + 4 + 8 + board.getBytes().length;
        byte[] msgArr = new byte[msgLength];
        Message message = new Message(msgArr);
        message.putSenderId(playerId);
        message.putContentId(1003);
        message.putString(board);
        message.putInt(greenStartPos);
        return message;
    }

    // Message type depends on the kind of entity
    private void sendMessage(PositionComponent pc, Entity e) {
        String senderId = getPlayerID();
        int contentId;
        // Only Player and Bomb entities get a content id; any other entity reaches the exception
        // below instead of being sent.
        if (e instanceof Player) contentId = 1001;
        else if (e instanceof Bomb) contentId = 1002;
        else {
            contentId = -69;
        }
        if (contentId == -69) {
            throw new IllegalArgumentException("Pay for dlc to send position data for this entity");
        }
        // The length prefix and content id add 4 bytes each around the ID, plus 8 for the x and y
        // ints; z is not sent.
        byte[] msgArr = new byte[4 + senderId.getBytes().length + 4 + 8];
        Message message = new Message(msgArr);
        message.putSenderId(senderId);
        message.putContentId(contentId);
        message.putPositionComponent(pc);
        sendToAllUnreliably(message.getMsg());
    }

    public void sendReadyMessage() {
        String senderId = getPlayerID();
        int msgLength = 4 + senderId.getBytes().length + 4 + 4;
        byte[] playerIdByte = new byte[msgLength];
        Message message = new Message(playerIdByte);
        message.putSenderId(senderId);
        message.putContentId(1004);
        // Sends the local player's own start position, which must already be in the map from
        // putStartPosition or a board message.
        message.putInt(playerIdStartPositionMap.get(getPlayerID()));
        sendToAllReliably(message.getMsg());
    }

    public boolean shouldStartGame(){
        // Each ready message adds one, so a repeated message from the same sender counts twice;
        // playerIds stays null until startGame runs.
        return playersReadyCount == this.playerIds.size();
    }

    // Content ids: 1001 player position, 1002 bomb placed, 1003 board, 1004 player ready
    @Override
    public void handleDataReceived(Message message) {
        // Sender and content id are read first because every writer puts them first.
        String senderId = message.getSenderIdFromMessage();
        int contentId = message.getContentIdFromMessage();
        if (contentId == 1001){
            PositionComponent positionComponent = message.getPositionComponentFromMessage();
            playerPlayerIdMap.get(senderId).position.x = positionComponent.x;
            playerPlayerIdMap.get(senderId).position.y = positionComponent.y;
        } else if (contentId == 1002){
            // A bomb message also carries a position, but only the sender lookup is used here.
            playerPlayerIdMap.get(senderId).placeBombNetwork();
        } else if (contentId == 1003) {
            String board = message.getStringFromMessage();
            int greenStartPos = message.getIntFromMessage();
            this.board = board;
            // The received start position is stored for the local player, not for the sender.
            playerIdStartPositionMap.put(getPlayerID(), greenStartPos);
            startGame();
        } else if (contentId == 1004) {
            playerReady();
            int startPos = message.getIntFromMessage();
            playerIdStartPositionMap.put(senderId, startPos);
        }
    }

    @Override
    public void leftRoom() {
        reset();
    }

    @Override
    public void startGame() {
        playerIds = getRemotePlayerIds();
        // The board from the platform replaces the one from a board message only when it is
        // non-empty; the game starts either way.
        if (!playServices.getBoard().equals("")){
            this.board = playServices.getBoard();
            gsm.startGame();
        } else {
            gsm.startGame();
        }
    }

    @Override
    public void putStartPosition(int startPosition) {
        playerIdStartPositionMap.put(getPlayerID(), startPosition);
    }

    @Override
    public void positionChanged(PositionComponent pc, Entity e) {
        sendMessage(pc, e);
    }

    @Override
    public String getBoard() {
        // Returns null; the board that was received or fetched is kept in the public board field.
        return null;
    }

    @Override
    public void roomConnected() {

    }
}
