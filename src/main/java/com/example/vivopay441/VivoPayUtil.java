/*
 * Wraps the vivo union SDK for a game: initialization, login, role reporting, payment, order
 * re-query and exit. One shared instance holds the logged-in openId, which pay and FuWuPay send as
 * the external uid. A static SharedPreferences set up by onApplication backs the pending-order
 * cache that pay writes, so onApplication and a login should come first. pay encodes the caller's
 * item id in the last two digits of the order number, and queryOrderResult reads those digits back
 * to tell the caller which item a recovered order was for. Successful payments and successful
 * queries both send the SDK's completion notification.
 */
package com.example.vivopay441;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.vivopay441.bean.OrderBean;
import com.example.vivopay441.bean.RoleInfoBean;
import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class VivoPayUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static VivoPayUtil vivoPayUtil;
    private VivoPayUtil(){

    }
    public Activity activity;

    public static VivoPayUtil getInstance() {
        if (vivoPayUtil==null) {
            vivoPayUtil = new VivoPayUtil();
        }
        return vivoPayUtil;
    }

    /**
     * 初始化
     *
     * @param application
     */
    public void onApplication(Context application,boolean debug) {
        //初始化vivo游戏中心的SDK
        VivoUnionSDK.initSdk(application, Config.APP_ID, debug);
        // Stored statically for addRequestIdToCache; if this has not run, sp is still null and pay
        // throws a NullPointerException when it writes the cache.
        sp = application.getSharedPreferences("vivopay", Context.MODE_PRIVATE);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler orderResultEventHandler) {
        VivoUnionSDK.registerOrderResultEventHandler(orderResultEventHandler);
    }

    //游戏补单：查询订单结果，成功时把订单号末两位作为支付id回调，并发送补单通知
    public static void queryOrderResult(String cpOrderNumber, String orderNumber, String orderAmount, VivoQueryOrderResult vivoQueryOrderResult){
      // The same map feeds both the signature and the builder below, so the signed values and the
      // values sent to the SDK always come from one source.
      HashMap<String, String> signParamsMap = new HashMap<String, String>();
      signParamsMap.put("appId", Config.APP_ID);
      signParamsMap.put("cpId", Config.CP_ID);
      signParamsMap.put("cpOrderNumber",cpOrderNumber);
      signParamsMap.put("orderNumber", orderNumber);
      signParamsMap.put("orderAmount", orderAmount);
      signParamsMap.put("version", "1.0.0");
        //这里的签名是游戏根据参数自己加密的 不是服务端加密的
      String signature = VivoSignUtils.getVivoSign(signParamsMap, Config.APP_KEY);

           VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(signature);
           builder.appId(signParamsMap.get("appId"))
                .cpId(signParamsMap.get("cpId"))
                .cpOrderNumber(signParamsMap.get("cpOrderNumber"))
                .orderNumber(signParamsMap.get("orderNumber"))
                .orderAmount(signParamsMap.get("orderAmount"));
          VivoUnionSDK.queryOrderResult(builder.build(), new QueryOrderCallback() {
              @Override
              public void onResult(int resultCode, OrderResultInfo orderResultInfo) {
                  if (resultCode == 0) {
                      Log.d("qygad","补单成功"+orderResultInfo.getCpOrderNumber());
                      // Recovers the pay id from the last two characters of the CP order number,
                      // which are the digits pay appended with %02d; for an order ending in 04207,
                      // sub is 7. A number shorter than two characters, or one ending in
                      // non-digits, throws here.
                      int sub = Integer.parseInt(orderResultInfo.getCpOrderNumber().substring(orderResultInfo.getCpOrderNumber().length() - 2, orderResultInfo.getCpOrderNumber().length()));
                      Log.e("ryw", "补单id" + sub);
                      if (vivoQueryOrderResult != null) {
                          vivoQueryOrderResult.onResult(sub);
                      }
                      // Runs after the caller's callback, so the order is acknowledged to the SDK
                      // even when vivoQueryOrderResult is null.
                      sendCompleteOrderNotification(orderResultInfo);
                  }
                  else if (resultCode == 1) {
                      Log.d("qygad","补单1");
                  }
              }
          });
        }

        /**
         * 汇报角色信息接口
         *
         * @param roleInfo
         */
        public void reportRoleInfo(VivoRoleInfo roleInfo) {
            VivoUnionSDK.reportRoleInfo(roleInfo);
        }

        /**
         * 登录后的用户ID
         */
        private String mUid = "";

        /**
         * Does nothing once an openId is stored. Otherwise it registers the account callback
         * before calling login, so the result of this login reaches it. On success the openId
         * becomes mUid, which pay sends as the external uid; logout and cancel leave mUid
         * unchanged.
         */
        public void login(Activity activity){
            if(!TextUtils.isEmpty(mUid)) {
                return;
            }
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String name, String openId, String authToken) {
                    mUid = openId;
                }

                @Override
                public void onVivoAccountLogout(int code) {
                }
                @Override
                public void onVivoAccountLoginCancel() {
                }
            });
            VivoUnionSDK.login(activity);
        }

    /**
     * Same flow as login, but after mUid is set it also reports the given role and server fields
     * to the SDK.
     */
    public void loginFuWu(final Activity activity,final String jueseID,final String JueSeLevl,final String JueseName,final String QufuID,final String QuFuName){
        if(!TextUtils.isEmpty(mUid)) {
            return;
        }
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                mUid = openId;
                reportRoleInfo(new VivoRoleInfo(jueseID, JueSeLevl, JueseName, QufuID, QuFuName));
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }
            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(activity);
    }

    public static SharedPreferences sp;
    /**
     * Key under which the order numbers generated by pay are kept as a string set.
     */
    static String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
    /**
     * Last set written by addRequestIdToCache; it is reloaded from sp on each call, so the stored
     * preference is what counts.
     */
    static Set<String> unCheckPayRequestId;
        /**
         * 发送补单通知
         *
         * @param orderResultInfo
         */
        public static void sendCompleteOrderNotification(OrderResultInfo orderResultInfo) {
            VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
        }

        /**
         * Order number and amount of the most recent pay or FuWuPay call; each call overwrites
         * them.
         */
        private String cpPayOrderNumber;
        private String cpOrderAmount;


        /**
         *商品支付接口
         * @param id 支付id，作为订单号的末两位
         * @param cpOrderAmount 订单金额
         * @param productName 商品名称
         * @param productDesc 商品描述
         */
    public void pay(final Activity activity, final int id, final String cpOrderAmount,
                    final String productName, final String productDesc, final PayResultListener payResultListener){
        // The pattern yields 17 digits of time, down to milliseconds.
        DateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom sd = new SecureRandom();
        // nextInt() % 1000 lies in -999..999; negating a negative value keeps it in 0..999, so
        // %03d always gives exactly three digits.
        int rand = sd.nextInt()%1000;
        if(rand<0) rand = -rand;
        // The order number is the timestamp, then three random digits, then the id padded to two
        // digits. With rand 42 and id 7 it ends in 04207 and is 22 characters long;
        // queryOrderResult depends on the id being the last two digits.
        String ran = String.format("%s%03d%02d",df.format(new Date()),rand,id);
        Log.d("qygad","requestId11111"+ran);
        cpPayOrderNumber = ran;
        this.cpOrderAmount=cpOrderAmount;
        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(mUid, VivoSign.PAYID, new OrderBean(cpPayOrderNumber,"扩展参数","http://urlurlurl",cpOrderAmount, productName, productDesc,getRoleInfoBean()));
        // Recorded in SharedPreferences before payV2, so the number is kept even if the payment
        // callback never arrives.
        addRequestIdToCache(ran);
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                        Log.e("qygad", "orderNumber:"+orderResultInfo.getCpOrderNumber());
                        // With no listener the callback returns before the success branch, so the
                        // completion notification is not sent either.
                        if (payResultListener==null){
                            return;
                        }
                        // Codes 0, -1, -2 and -3 map to success, cancel, failure and onCanShuFail;
                        // any other code reaches no listener method. Only success sends the
                        // completion notification.
                        if (code == 0) {
                            payResultListener.onPaySuccess(id);
                            sendCompleteOrderNotification(orderResultInfo);
                        }

                        if (code == -1) {
                            payResultListener.onPayCancel(id);
                        }

                        if (code == -2) {
                            payResultListener.onPayFail(id);
                        }

                        if (code == -3) {
                            payResultListener.onCanShuFail(id);
                        }
                    }
                });

    }


    /**
     * Fixed label strings that pay uses as the role fields of every order and its signature;
     * FuWuPay takes these fields from its arguments instead.
     */
    public RoleInfoBean getRoleInfoBean(){
        return new RoleInfoBean("用户余额","用户vip等级","用户角色等级","工会","角色ID","角色名","区服信息");
    }


    //商品支付，上传传入的角色信息
    public void FuWuPay(final Activity activity, final int id, final String cpOrderAmount,
                      final String productName, final String productDesc,final String balance, final String vip, final String level,
                      final String party, final String roleId, final String roleName,final String serverName, final PayResultListener payResultListener){
        // The order number is the current time in milliseconds, so it does not carry id in its
        // last two digits. Unlike pay, this method does not add it to the pending cache.
        cpPayOrderNumber = String.valueOf(System.currentTimeMillis());
        this.cpOrderAmount=cpOrderAmount;
        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(mUid, VivoSign.PAYID, new OrderBean(cpPayOrderNumber,"扩展参数","http://urlurlurl",cpOrderAmount, productName, productDesc,new RoleInfoBean(balance, vip, level, party, roleId, roleName, serverName)));
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                // Same code mapping as pay; a null listener also skips the completion
                // notification.
                if (payResultListener!=null) {
                    if (code == 0) {
                        payResultListener.onPaySuccess(id);
                        sendCompleteOrderNotification(orderResultInfo);
                    }

                    if (code == -1) {
                        payResultListener.onPayCancel(id);
                    }

                    if (code == -2) {
                        payResultListener.onPayFail(id);
                    }

                    if (code == -3) {
                        payResultListener.onCanShuFail(id);
                    }
                }
            }
        });
    }

        /**
         * 退出游戏，结果通过 vivoExitGameListener 回调
         */
        public void ExitGame(Activity activity, final VivoExitGameListener vivoExitGameListener) {
            // Each exit outcome is forwarded to the listener only when the listener is non-null.
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    if (vivoExitGameListener!=null) {
                        vivoExitGameListener.onExitCancel();
                    }
                }

                @Override
                public void onExitConfirm() {

                    if (vivoExitGameListener!=null) {
                        vivoExitGameListener.onExitConfirm();
                    }
                }
            });
        }

    private void addRequestIdToCache(String cpPayOrderNumber){
        // Copies the stored set instead of adding to it in place, because the instance returned by
        // getStringSet must not be modified; putting the new set is what makes the change persist.
        // apply writes asynchronously.
        unCheckPayRequestId = new HashSet<String>(sp.getStringSet(UNCHECKPAYREQUESTID, new HashSet<String>()));
        unCheckPayRequestId.add(cpPayOrderNumber);
        sp.edit().putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId).apply();
    }

}
