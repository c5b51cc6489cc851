/*
 * Play-services operations for sign-in, rooms, remote player IDs and reliable or unreliable
 * byte-array sending; NetworkManager both implements them and delegates them to another instance.
 */
package com.talnoren.game.playServices;

import java.util.ArrayList;

public interface IPlayServices {
    void signIn();
    void signOut();
    boolean isSignedIn();
    String getPlayerID();
    void createRoom();
    ArrayList<String> getRemotePlayerIds();
    void sendToAllReliably(byte[] message);
    void sendToAllUnreliably(byte[] message);
    void sendToOneReliably(byte[] message, String playerId);
    void setMultiplayerListener(IMultiplayerListener listener);
    void reset();
    String getBoard();
}
