/**
 * Stand-in for WeChat OpenSDK's WXAPIFactory. The IWXAPI it makes records every request; a pay
 * request is answered unpaid (errCode -2, the user cancelled) unless a test's own call (setPaid)
 * makes the user pay (errCode 0). As the real SDK does, the answer is delivered by starting the
 * app's .wxapi.WXPayEntryActivity with the response in the intent extras, read by handleIntent.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    private static final List<BaseReq> SENT = new CopyOnWriteArrayList<>();
    private static volatile boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    /** A test's own call: whether the user completes the next WeChat payments. */
    public static void setPaid(boolean userPays) {
        paid = userPays;
    }

    /** For tests: every request sent so far, oldest first. */
    public static List<BaseReq> getSentReqs() {
        return new ArrayList<>(SENT);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        /** There is no WeChat app to register with here. */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /** Only pay requests are answered: other answers would go to a WXEntryActivity the app lacks. */
        @Override
        public boolean sendReq(BaseReq req) {
            SENT.add(req);
            if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return true;
            }
            PayResp resp = new PayResp();
            resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = ((PayReq) req).prepayId;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getExtras() == null
                    || intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
