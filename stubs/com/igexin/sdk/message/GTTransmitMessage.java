/*
 * Stand-in for the push SDK's GTTransmitMessage (the SDK is not served): a transmitted message,
 * carrying the raw payload bytes that the SDK delivers.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;
    public GTTransmitMessage(byte[] payload) { this.payload = payload; }
    public byte[] getPayload() { return payload; }
}
