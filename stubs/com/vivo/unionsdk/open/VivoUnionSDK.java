// Stand-in for the vivo game SDK's VivoUnionSDK (sign-in and billing service, not served by any registry).
// It keeps what it is given; login answers with a new open id; pay answers unpaid (-1) unless a test's own
// setPayAnswer says otherwise, -3 for a missing order number, signature or whole-number amount; paid orders
// are remembered and queryOrderResult answers 0 for them, 1 for others; exit asks in an AlertDialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class VivoUnionSDK {
    public static String appId;
    public static VivoAccountCallback accountCallback;
    public static String openId;
    public static VivoRoleInfo roleInfo;
    public static VivoPayInfo payInfo;
    public static OrderResultEventHandler orderResultEventHandler;
    public static final List<OrderResultInfo> completedOrders = new ArrayList<OrderResultInfo>();
    private static final Set<String> paidOrders = new HashSet<String>();
    private static int payAnswer = -1;

    /** A test's own call: the code that pay answers until the SDK is initialised again. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
        payAnswer = -1;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        openId = UUID.randomUUID().toString().replace("-", "");
        // The open id and token are random UUIDs with no account check, and the callback fires at
        // once; the real SDK first signs the player in with a vivo account.
        accountCallback.onVivoAccountLogin("vivo" + openId.substring(0, 8), openId, UUID.randomUUID().toString());
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payInfo = info;
        String cpOrderNumber = info.params.get("cpOrderNumber");
        String amount = info.params.get("orderAmount");
        int code = payAnswer;
        if (TextUtils.isEmpty(cpOrderNumber) || TextUtils.isEmpty(info.params.get("signature"))
                || amount == null || !amount.matches("0*[1-9][0-9]*")) {
            code = -3;
        } else if (code == 0) {
            paidOrders.add(cpOrderNumber);
        }
        // The result comes back at once on the caller's thread with no payment screen, whereas the
        // real SDK answers only after the player acts in vivo's payment flow.
        callback.onVivoPayResult(code, new OrderResultInfo(cpOrderNumber));
    }

    public static void queryOrderResult(VivoQueryOrderInfo info, QueryOrderCallback callback) {
        String cpOrderNumber = info.params.get("cpOrderNumber");
        callback.onResult(paidOrders.contains(cpOrderNumber) ? 0 : 1, new OrderResultInfo(cpOrderNumber));
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderResultEventHandler = handler;
    }

    public static void sendCompleteOrderNotification(OrderResultInfo info) {
        completedOrders.add(info);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
