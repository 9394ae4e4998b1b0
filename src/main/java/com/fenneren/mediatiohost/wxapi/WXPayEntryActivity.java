/*
 * Hands each intent this activity is created or re-delivered with to the WeChat IWXAPI, which
 * calls onResp back on this same object. onResp broadcasts only pay results and closes the
 * activity for any response.
 */
package com.fenneren.mediatiohost.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信SDK把支付结果交给这里，转成广播"com.tiaojiebao.pay"
 * （payStatus为"9000"表示成功，否则为微信的errCode），由HomepagerWebviewActivity接收，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent rather than the one the activity
        // was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("com.tiaojiebao.pay");
            // Limiting the broadcast to this package keeps the pay status inside the app.
            intent.setPackage(getPackageName());
            // An errCode of 0 becomes "9000"; any other code, such as -2, is sent as its decimal
            // string "-2".
            intent.putExtra("payStatus", resp.errCode == 0 ? "9000" : String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        finish();
    }
}
