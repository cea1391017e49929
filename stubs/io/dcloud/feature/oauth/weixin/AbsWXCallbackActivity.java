/*
 * Stand-in for the cross-platform framework's WeChat callback base (not served): when created, it
 * hands its intent to the WeChat OpenSDK, which calls onReq or onResp; either ends the activity.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WXAPIFactory.createWXAPI(this, null, true).handleIntent(getIntent(), this)) finish();
    }
    @Override
    public void onReq(BaseReq request) { finish(); }
    @Override
    public void onResp(BaseResp response) { finish(); }
}
