/*
 * The app's start: shows the web app in a WebView and joins it to the native parts through the
 * "goalwonV2" JavaScript bridge. A push click arrives as the "goalwon_v2_push" extra and is passed
 * to the page as its push query parameter, also when it reaches an already running MainActivity.
 */
package com.telritra.goal.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telritra.goal.BuildConfig;

import org.json.JSONObject;

public final class MainActivity extends Activity {
    private WebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.addJavascriptInterface(new Bridge(), "goalwonV2");
        setContentView(web);
        load(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        load(intent);
    }
    private void load(Intent intent) {
        String push = intent.getStringExtra("goalwon_v2_push");
        web.loadUrl(BuildConfig.WEB_ORIGIN + BuildConfig.WEB_PATH + (push == null ? "" : "?push=" + push));
    }
    final class Bridge {
        private SharedPreferences prefs() { return getSharedPreferences(GoalwonPushService.PREFS, MODE_PRIVATE); }
        @JavascriptInterface
        public String pushClientId() { return prefs().getString("cid", ""); }
        @JavascriptInterface
        public String takePendingPush() {
            String pending = prefs().getString("pending", "");
            prefs().edit().remove("pending").apply();
            return pending;
        }
        @JavascriptInterface
        public void wechatLogin(String state) {
            runOnUiThread(() -> WechatLoginCoordinator.begin(MainActivity.this, state, (status, code) -> runOnUiThread(() ->
                web.evaluateJavascript("goalwonV2WechatLogin(" + JSONObject.quote(status) + "," + JSONObject.quote(code) + ")", null))));
        }
        @JavascriptInterface
        public void cancelWechatLogin() { WechatLoginCoordinator.cancel(); }
        @JavascriptInterface
        public boolean openUpdate(String url) {
            if (!UpdateDestinations.allowed(url, BuildConfig.DIST_CHANNEL)) return false;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }
}
