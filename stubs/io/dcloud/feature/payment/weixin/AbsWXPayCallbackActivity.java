/*
 * Stand-in for the cross-platform framework's WeChat pay callback base (not served): pay results
 * arrive like login responses, so it is the oauth base under the name the app extends.
 */
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
