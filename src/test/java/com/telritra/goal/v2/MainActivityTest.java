/*
 * Builds MainActivity under Robolectric and reaches into its WebView to check the loaded URL, the
 * goalwonV2 bridge and the JavaScript the activity evaluates. Together with the push service it
 * follows a notification click to the page, and it pins the link rules of UpdateDestinations case
 * by case.
 */
package com.telritra.goal.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.igexin.sdk.message.GTNotificationMessage;
import com.telritra.goal.BuildConfig;
import com.telritra.goal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PAGE = BuildConfig.WEB_ORIGIN + BuildConfig.WEB_PATH;
    private static final String APK = "https://files.vendor.example/goal.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MainActivity sets the WebView itself as its content view, so it is the first child of
     * android.R.id.content.
     */
    private static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
    /**
     * Fetches the object registered under "goalwonV2" in onCreate; the cast compiles because
     * Bridge is package-private and this test shares its package.
     */
    private static MainActivity.Bridge bridge(MainActivity activity) {
        return (MainActivity.Bridge) web(activity).getJavascriptInterface("goalwonV2");
    }

    @Test
    public void launcherStartsTheWebApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // A launch without the push extra loads the page with no query.
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertEquals(R.drawable.goalwon_logo, app.getApplicationInfo().icon);
        assertNotNull(app.getDrawable(app.getApplicationInfo().icon));
    }

    @Test
    public void pushClickReachesThePage() {
        GoalwonPushService service = Robolectric.setupService(GoalwonPushService.class);
        service.onReceiveClientId(app, "client-id-0123456789");
        service.onNotificationMessageClicked(app, new GTNotificationMessage(GoalwonPushServiceTest.PAYLOAD));
        Intent click = shadowOf(app).getNextStartedActivity();
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The activity is already running, so the click arrives through onNewIntent, which reloads
        // the page with the extra as its push parameter.
        controller.newIntent(click);
        assertEquals(PAGE + "?push=" + click.getStringExtra("goalwon_v2_push"), web(activity).getLastLoadedUrl());
        MainActivity.Bridge bridge = bridge(activity);
        assertEquals("client-id-0123456789", bridge.pushClientId());
        assertEquals(GoalwonPushServiceTest.PAYLOAD, bridge.takePendingPush());
        // takePendingPush removes the stored payload, so a second call gets the empty default.
        assertEquals("", bridge.takePendingPush());
    }

    @Test
    public void openUpdateOpensOnlyAllowedLinks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(bridge(activity).openUpdate(APK));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
        assertFalse(bridge(activity).openUpdate("https://evil.example/goal.apk"));
        // getNextStartedActivity consumed the first intent, so null here shows that the rejected
        // link started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateDestinationRules() {
        String channel = "official-apk";
        // Port 443 is the https default, so naming it is accepted; each rejected link below
        // differs from an accepted one in one point: scheme, user info, port, host, channel, file
        // ending, query, fragment, a newline, or a path over 1500 characters.
        assertTrue(UpdateDestinations.allowed("https://vendor.example:443/a/b.apk", channel));
        // Another channel accepts a link with a query and fragment, so the rules depend on the
        // channel.
        assertTrue(UpdateDestinations.allowed("https://app.mi.com/details?id=1#top", "xiaomi"));
        assertFalse(UpdateDestinations.allowed("http://vendor.example/b.apk", channel));
        assertFalse(UpdateDestinations.allowed("https://user@vendor.example/b.apk", channel));
        assertFalse(UpdateDestinations.allowed("https://vendor.example:8443/b.apk", channel));
        assertFalse(UpdateDestinations.allowed("https://cdn.vendor.example/b.apk", channel));
        assertFalse(UpdateDestinations.allowed(APK, "unknown"));
        assertFalse(UpdateDestinations.allowed("https://vendor.example/b.zip", channel));
        assertFalse(UpdateDestinations.allowed(APK + "?v=2", channel));
        assertFalse(UpdateDestinations.allowed(APK + "#x", channel));
        assertFalse(UpdateDestinations.allowed("https://vendor.example/a\nb.apk", channel));
        assertFalse(UpdateDestinations.allowed("https://vendor.example/" + "a".repeat(1500) + ".apk", channel));
    }

    @Test
    public void wechatLoginWithoutWechatFailsAndCancelReportsNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        bridge(activity).cancelWechatLogin();
        assertNull(web(activity).getLastEvaluatedJavascript());
        bridge(activity).wechatLogin("state-1");
        // Status and code are JSON-quoted strings; the check right after the call expects the
        // failure callback to have run already, while the cancel before it evaluated nothing.
        assertEquals("goalwonV2WechatLogin(\"failed\",\"\")", web(activity).getLastEvaluatedJavascript());
    }
}
