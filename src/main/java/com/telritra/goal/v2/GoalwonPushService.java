/*
 * Receives push SDK callbacks, stores the client id, and turns either a clicked notification or a
 * transmitted message marked as a click into a launch of MainActivity. Both click routes meet in
 * openClicked, which acts only when validPayload accepts the payload. It saves the payload under
 * "pending" in the "v2-push" preferences and also passes it as a URL-safe Base64 intent extra.
 */
package com.telritra.goal.v2;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class GoalwonPushService extends GTIntentService {
    static final String PREFS = "v2-push";
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Ids outside 16 to 128 letters, digits, underscores or hyphens are dropped silently, so
        // any earlier stored cid stays in place.
        if (clientId != null && clientId.matches("[A-Za-z0-9_-]{16,128}"))
            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("cid", clientId).apply();
    }
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        openClicked(context, message.getPayload());
    }
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] data = message.getPayload();
        // The 8192-byte limit is checked before decoding, and UTF-8 never yields more characters
        // than bytes, so anything passing here also passes validPayload's 8192-character limit.
        if (data == null || data.length > 8192) return;
        String payload = new String(data, StandardCharsets.UTF_8);
        try {
            // Only messages whose JSON interaction field equals notification-click count as
            // clicks; unparseable payloads and all other messages stop here.
            if (!"notification-click".equals(new JSONObject(payload).optString("interaction"))) return;
        } catch (Exception ignored) { return; }
        openClicked(context, payload);
    }
    private void openClicked(Context context, String payload) {
        if (!validPayload(payload)) return;
        // There is a single pending slot, so a later valid click overwrites it; apply commits
        // asynchronously.
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("pending", payload).apply();
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of its task instead
        // of stacking another, and NEW_TASK is needed because a service context has no task.
        Intent intent = new Intent(context, MainActivity.class).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Padding is dropped and - and _ replace + and /, so a 7-byte payload becomes 10
        // characters instead of 12, with no = or line breaks.
        intent.putExtra("goalwon_v2_push",
            Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        context.startActivity(intent);
    }
    static boolean validPayload(String payload) {
        if (payload == null || payload.length() > 8192) return false;
        try {
            JSONObject value = new JSONObject(payload);
            // optLong gives 0 for missing or non-numeric ids, so both ids must be present and
            // positive, and target must be a JSON object, not just any value.
            return "goalwon-v2".equals(value.optString("type")) && value.optLong("message_id") > 0
                && value.optLong("delivery_id") > 0 && value.optJSONObject("target") != null;
        } catch (Exception ignored) { return false; }
    }

}
