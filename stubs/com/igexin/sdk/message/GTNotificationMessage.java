/*
 * Stand-in for the push SDK's GTNotificationMessage (the SDK is not served): a clicked
 * notification, carrying the payload that the SDK delivers.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String payload;
    public GTNotificationMessage(String payload) { this.payload = payload; }
    public String getPayload() { return payload; }
}
