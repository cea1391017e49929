/*
 * Drives the push service's three callbacks directly under Robolectric and checks what they leave
 * behind: the client id and pending payload in the preferences file named by
 * GoalwonPushService.PREFS, and the MainActivity intent started through the application.
 * Robolectric gives each test a fresh application, so the preferences and the started-activity
 * queue begin empty.
 */
package com.telritra.goal.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoalwonPushServiceTest {
    /**
     * Shared with MainActivityTest; its only "}}" is at the end, which the tests replace to append
     * an interaction field, e.g. "target":{},"interaction":"silent"}.
     */
    static final String PAYLOAD = "{\"type\":\"goalwon-v2\",\"message_id\":7,\"delivery_id\":9,\"target\":{}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final GoalwonPushService service = Robolectric.setupService(GoalwonPushService.class);
    private final SharedPreferences prefs = app.getSharedPreferences(GoalwonPushService.PREFS, Context.MODE_PRIVATE);

    @Test
    public void storesOnlyValidClientIds() {
        service.onReceiveClientId(app, "abcdEFGH1234_-xy");
        // The space makes this id invalid, so it must not overwrite the id stored just before.
        service.onReceiveClientId(app, "abcdEFGH1234 -xy");
        assertEquals("abcdEFGH1234_-xy", prefs.getString("cid", null));
    }

    @Test
    public void notificationClickOpensMainActivityWithPayload() {
        service.onNotificationMessageClicked(app, new GTNotificationMessage(PAYLOAD));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // SINGLE_TOP with CLEAR_TOP lets a running MainActivity take the click in onNewIntent;
        // NEW_TASK is needed because the start comes from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        String extra = intent.getStringExtra("goalwon_v2_push");
        // No '=' means unpadded URL-safe Base64, so the extra can go into the page's query string
        // as it is.
        assertEquals(-1, extra.indexOf('='));
        assertEquals(PAYLOAD, new String(java.util.Base64.getUrlDecoder().decode(extra), StandardCharsets.UTF_8));
        assertEquals(PAYLOAD, prefs.getString("pending", null));
    }

    @Test
    public void invalidPayloadsStartNothing() {
        // A delivery_id of 0 instead of 9 is expected to count as invalid, just like text that is
        // not JSON.
        service.onNotificationMessageClicked(app, new GTNotificationMessage(PAYLOAD.replace("\"delivery_id\":9", "\"delivery_id\":0")));
        service.onNotificationMessageClicked(app, new GTNotificationMessage("not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(prefs.getString("pending", null));
    }

    @Test
    public void transmittedMessageOpensOnlyForNotificationClick() {
        String other = PAYLOAD.replace("}}", "},\"interaction\":\"silent\"}");
        service.onReceiveMessageData(app, new GTTransmitMessage(other.getBytes(StandardCharsets.UTF_8)));
        service.onReceiveMessageData(app, new GTTransmitMessage("{".getBytes(StandardCharsets.UTF_8)));
        // Neither a silent message nor the malformed "{" opens the app; only the
        // notification-click interaction below does.
        assertNull(shadowOf(app).getNextStartedActivity());
        String click = PAYLOAD.replace("}}", "},\"interaction\":\"notification-click\"}");
        service.onReceiveMessageData(app, new GTTransmitMessage(click.getBytes(StandardCharsets.UTF_8)));
        assertEquals(click, prefs.getString("pending", null));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
