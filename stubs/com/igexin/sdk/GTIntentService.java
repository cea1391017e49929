/*
 * Stand-in for the push SDK's GTIntentService (the SDK is not served): the base of the app's push
 * service, declaring the callbacks that the app overrides. The real SDK delivers client ids and
 * messages by calling them; here whoever runs the app calls them.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
    public abstract void onReceiveClientId(Context context, String clientId);
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);
}
