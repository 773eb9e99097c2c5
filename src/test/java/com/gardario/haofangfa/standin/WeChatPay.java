package com.gardario.haofangfa.standin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat Pay's part in the tests. Billing answers unpaid: paid(orderNum) or paidLatest() (the order a prepay was
 * last made for, Store.wechatPrepays) is the one way an order becomes paid, by WeChat's record in the running
 * stand-in's store (Store.wechatPaid), which the handlers read when the app asks for the order. answer(errCode) is WeChat handing the app its pay result: it starts the app's
 * <package>.wxapi.WXPayEntryActivity through the served SDK's own message channel and gives the intent it started.
 */
public final class WeChatPay {

    private WeChatPay() {
    }

    /** WeChat Pay has been paid for the order orderNum (of any area's orders). */
    public static void paid(String orderNum) {
        Store store = StandInServer.runningStore();
        synchronized (store) {
            store.wechatPaid.add(orderNum);
        }
    }

    /** The order WeChat Pay was last asked to collect; null when none. */
    public static String latestPrepay() {
        Store store = StandInServer.runningStore();
        synchronized (store) {
            return store.wechatPrepays.isEmpty() ? null : store.wechatPrepays.get(store.wechatPrepays.size() - 1);
        }
    }

    /** WeChat Pay has been paid for the order it was last asked to collect; that order's number. */
    public static String paidLatest() {
        String orderNum = latestPrepay();
        paid(orderNum);
        return orderNum;
    }

    /** WeChat's answer to the app's pay request: errCode 0 paid, -1 failed, -2 cancelled by the user. */
    public static Intent answer(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || ConstantsAPI.COMMAND_PAY_BY_WX != started.getIntExtra("_wxapi_command_type", 0)) {
            throw new AssertionError("WeChat's pay answer was not sent to the app: " + started);
        }
        return started;
    }
}
