/*
 * Asks the page's bridge for Alipay and WeChat payments and checks the javascript: result the home
 * loads back into the page. The SDK classes answer paid or unpaid according to the static flag set
 * with setPaid, which is cleared after each test. WeChat's answer only arrives once the test
 * starts WXPayEntryActivity with the intent the home produced. On a page opened with payType
 * Service, a paid result also posts event 9001 carrying the given id and finishes the home;
 * without a payType the home stays open.
 */
package com.fenneren.mediatiohost.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.fenneren.mediatiohost.event.EventCenter;
import com.fenneren.mediatiohost.event.RxBus;
import com.fenneren.mediatiohost.ui.HomepagerWebviewActivity;
import com.fenneren.mediatiohost.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Alipay and WeChat payments asked for by the page, and the result the page is given. */
public class PaymentTest extends HomeScreenBase {
    /**
     * The prepay id is the only %s, so each request can be matched with the last one sent.
     */
    private static final String WX_ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"%s\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1600000000\",\"sign\":\"s1\"}";
    private static final String FAILED = "javascript:catchPaymentResultInfo('faild')";
    private static final String PAID = "javascript:catchPaymentResultInfo('success')";

    @After
    public void unpaid() {
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    /** The payment page as ImSocketForNetActivity opens it (payType Service), or with no payType. */
    private void paymentPage(String payType) {
        open(new Intent(RuntimeEnvironment.getApplication(), HomepagerWebviewActivity.class)
                .putExtra("url", INDEX + "#/payment?serviceName=在线咨询").putExtra("payType", payType));
    }

    /** Waits for the page's result, then clears it so the next one is seen. */
    private void pageGets(String result) {
        // Loading about:blank afterwards makes url() differ again, so a repeated identical result
        // is not mistaken for the previous one.
        waitFor(() -> result.equals(url()));
        web.loadUrl("about:blank");
    }

    /** WeChat answers the request through the app's WXPayEntryActivity, which broadcasts it to the home and closes. */
    private void wechatAnswers(String prepayId) {
        Intent answer = nextOf(home);
        List<BaseReq> sent = WXAPIFactory.getSentReqs();
        // The last request sent to WeChat must carry this order's prepay id.
        assertEquals(prepayId, ((PayReq) sent.get(sent.size() - 1)).prepayId);
        // The entry activity finishes itself once it has passed the answer on.
        assertTrue(start(WXPayEntryActivity.class, answer).isFinishing());
    }

    @Test
    public void unpaidUntilTheUserPaysThenServicePaymentsReportAndClose() {
        paymentPage(null);
        fromPage(() -> page.payForAlipay("app_id=1&biz_content=order-1"));
        pageGets(FAILED);
        fromPage(() -> page.payForWechat(String.format(WX_ORDER, "wx-unpaid")));
        wechatAnswers("wx-unpaid");
        pageGets(FAILED);

        PayTask.setPaid(true);
        WXAPIFactory.setPaid(true);
        fromPage(() -> page.payForAlipay("app_id=1&biz_content=order-2"));
        pageGets(PAID);
        assertFalse(home.isFinishing());

        // Collects the data of each 9001 event in order, under a tag so the subscription can be
        // removed at the end.
        List<Object> paid = new ArrayList<>();
        RxBus.getDefault().addSubscription("PaymentTest", RxBus.getDefault().toObservable(EventCenter.class)
                .filter(e -> e.getCode() == 9001).subscribe(e -> paid.add(e.getData())));
        paymentPage("Service");
        // The second argument is the id carried by the event posted after payment.
        fromPage(() -> page.payForWechat(String.format(WX_ORDER, "wx-paid"), "31"));
        wechatAnswers("wx-paid");
        waitFor(home::isFinishing);
        assertEquals(PAID, url());
        paymentPage("Service");
        fromPage(() -> page.payForAlipay("app_id=1&biz_content=order-3", "32"));
        waitFor(home::isFinishing);
        assertEquals(PAID, url());
        RxBus.getDefault().unSubscribe("PaymentTest");
        // Both payments posted their ids, WeChat's first, and each one finished its page.
        assertEquals(List.of("31", "32"), paid);
    }

    @Test
    public void onlyStatus9000IsPaid() {
        paymentPage("Service");
        // A broadcast whose status is 8000 rather than 9000 counts as failed, so the page receives
        // the failure and a Service payment page stays open.
        home.sendBroadcast(new Intent("com.tiaojiebao.pay").putExtra("payStatus", "8000"));
        pageGets(FAILED);
        assertFalse(home.isFinishing());
    }
}
