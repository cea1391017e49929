package com.telritra.goal.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Empty subclass so the WeChat login callback is received under this app's package; behavior comes
 * from the base class.
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
