/*
 * Runs one WeChat OpenSDK authorization at a time and reports its outcome exactly once through a
 * Callback as failed, cancelled or authorized. begin stores the callback and expected state, arms
 * a 120-second timeout on the main looper and sends a SendAuth request. receive, cancel or the
 * timeout then call finish, which clears the shared static state and removes the timeout before
 * invoking the callback. Every entry point is synchronized on the class, so the static fields
 * change together.
 */
package com.telritra.goal.v2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telritra.goal.BuildConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WechatLoginCoordinator {
    public interface Callback { void completed(String status, String code); }
    private static final Handler timer = new Handler(Looper.getMainLooper());
    private static String expectedState;
    private static Callback pending;
    private static Runnable deadline;
    private WechatLoginCoordinator() {}
    public static synchronized void begin(Activity activity, String state, Callback callback) {
        // A second begin while one attempt is pending fails at once and leaves the running attempt
        // untouched.
        if (pending != null) { callback.completed("failed", ""); return; }
        pending = callback;
        expectedState = state;
        deadline = () -> finish("failed", "");
        // Ends the attempt as failed if no accepted response or cancel arrives within 120 seconds.
        timer.postDelayed(deadline, 120_000L);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, BuildConfig.WECHAT_APP_ID, true);
        try {
            api.registerApp(BuildConfig.WECHAT_APP_ID);
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = state;
            // If the app is missing or the request is not sent, finish runs immediately, so the
            // callback fires before begin returns.
            if (!api.isWXAppInstalled() || !api.sendReq(request)) finish("failed", "");
        } catch (Exception ignored) {
            finish("failed", "");
        } finally { api.detach(); }
    }
    public static synchronized void receive(SendAuth.Resp response) {
        if (pending == null) return;
        // A user cancel ends as cancelled and any other error as failed; an OK response with a
        // different state, or an empty or over-4096-character code, is ignored, leaving the
        // timeout to report failed.
        if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) finish("cancelled", "");
        else if (response.errCode != BaseResp.ErrCode.ERR_OK) finish("failed", "");
        else if (expectedState.equals(response.state) && response.code != null && !response.code.isEmpty() && response.code.length() <= 4096)
            finish("authorized", response.code);
    }
    public static synchronized void cancel() { if (pending != null) finish("cancelled", ""); }
    /**
     * The callback is captured and every field cleared before it runs, so a callback that calls
     * begin again starts from a clean state.
     */
    private static synchronized void finish(String status, String code) {
        Callback current = pending;
        pending = null;
        expectedState = null;
        if (deadline != null) timer.removeCallbacks(deadline);
        deadline = null;
        if (current != null) current.completed(status, code);
    }
}
