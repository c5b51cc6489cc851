/*
 * Reads or writes one network message on a byte array wrapped in a ByteBuffer, whose single
 * position every put and get advances. Writers call putSenderId, then putContentId, then the
 * payload methods; readers must call the matching get methods in that same order, because only the
 * 4-byte length before each string marks a field boundary. The caller sizes the array exactly, and
 * a put past its end throws BufferOverflowException.
 */
package com.talnoren.game.playServices;

import com.talnoren.game.components.PositionComponent;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class Message {

    private byte[] msg;
    private ByteBuffer bb;
    private String senderId;
    /**
     * Set only by putContentId; getContentIdFromMessage reads the bytes but leaves this field
     * unchanged.
     */
    private int contentId;
    private PositionComponent positionComponent;

    public Message(byte[] msg) {
        this.msg = msg;
        this.bb = ByteBuffer.wrap(msg);
    }

    public String getSenderIdFromMessage() {
        byte[] senderIdArray = getLengthPrefixedBytes();
        return new String(senderIdArray, StandardCharsets.UTF_8);
    }

    private byte[] getLengthPrefixedBytes() {
        int length = bb.getInt();
        // A negative or too-large length prefix, as from a truncated or misread message, is
        // rejected before any array is allocated.
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] arr = new byte[length];
        bb.get(arr);
        return arr;
    }

    public void putSenderId(String senderId) {
        this.senderId = senderId;
        byte[] bytes = senderId.getBytes();
        bb.putInt(bytes.length);
        bb.put(bytes);
    }

    public void putString(String string){
        byte[] bytes = string.getBytes();
        bb.putInt(bytes.length);
        bb.put(bytes);
    }

    public void putInt(int i) {
        bb.putInt(i);
    }

    public String getStringFromMessage() {
        byte[] arr = getLengthPrefixedBytes();
        return new String(arr, StandardCharsets.UTF_8);
    }

    public int getIntFromMessage() {
        return bb.getInt();
    }

    public int getContentIdFromMessage() {
        return bb.getInt();
    }

    public void putContentId(int contentId) {
        this.contentId = contentId;
        bb.putInt(contentId);
    }

    public PositionComponent getPositionComponentFromMessage() {
        int x = bb.getInt();
        int y = bb.getInt();
        return new PositionComponent(x, y, contentId);
    }

    public void putPositionComponent(PositionComponent positionComponent) {
        this.positionComponent = positionComponent;
        bb.putInt(positionComponent.x);
        bb.putInt(positionComponent.y);
    }

    public byte[] getMsg() {
        return msg;
    }

    public int getContentId() {
        return contentId;
    }

    public String getSenderId() {
        return senderId;
    }

    public PositionComponent getPositionComponent() {
        return positionComponent;
    }
}
