package com.telritra.goal.wxapi;

import com.telritra.goal.v2.WechatLoginCoordinator;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Receives the WeChat login callback under this app's package: the base class parses it, and a
 * login response is handed to WechatLoginCoordinator before the base class finishes.
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
    @Override
    public void onResp(BaseResp response) {
        if (response instanceof SendAuth.Resp) WechatLoginCoordinator.receive((SendAuth.Resp) response);
        super.onResp(response);
    }
}
