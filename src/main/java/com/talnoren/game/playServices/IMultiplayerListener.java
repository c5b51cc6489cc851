/*
 * Callbacks for room and game lifecycle events and for incoming messages; NetworkManager
 * implements them.
 */
package com.talnoren.game.playServices;

public interface IMultiplayerListener {
    Message generateBoardMessage(String board, int greenStartPos);
    void startGame();
    void handleDataReceived(Message message);
    void putStartPosition(int startPosition);
    void leftRoom();
    void roomConnected();
}
