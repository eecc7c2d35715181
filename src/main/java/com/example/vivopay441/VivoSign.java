/*
 * Builds the signed payment request for the vivo SDK from an OrderBean. createPayInfo first has
 * getSignature sign the app id, the order fields and the seven role fields with Config.APP_KEY. It
 * then puts the same values, plus the signature and the uid, into a VivoPayInfo. Both steps read
 * the bean's getters, so the signed values match the sent ones as long as the bean does not change
 * between the two steps.
 */
package com.example.vivopay441;

import com.example.vivopay441.bean.OrderBean;
import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

/**
 *  类描述：签名工具类
 */
public class VivoSign {
    /**
     * 最近一次创建支付信息时传入的支付id
     */
    public static int PAYID;
    private String payId;

    public String getPayId() {
        return payId;
    }

    public VivoSign setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    /**
     * Requires a non-null RoleInfoBean, since each role getter is called on it. These keys are
     * what VivoSignUtils signs, so a field added to the VivoPayInfo below without a matching key
     * here goes unsigned; cpId, which queryOrderResult signs, is not part of this set.
     */
    public static String getSignature(OrderBean orderBean) {
        // 签名类 VivoSignUtils 为VIVO签名工具类
        HashMap<String, String> signKeyAndValues = new HashMap<String, String>();
        signKeyAndValues.put("appId", Config.APP_ID);
        signKeyAndValues.put("cpOrderNumber",orderBean.getCpOrderNumber());
        signKeyAndValues.put("extInfo", orderBean.getExtInfo());
        signKeyAndValues.put("notifyUrl", orderBean.getNotifyUrl());
        signKeyAndValues.put("orderAmount", orderBean.getOrderAmount());
        signKeyAndValues.put("productDesc", orderBean.getProductDesc());
        signKeyAndValues.put("productName", orderBean.getProductName());

        signKeyAndValues.put("balance", orderBean.getRoleInfoBean().getBalance());
        signKeyAndValues.put("vip", orderBean.getRoleInfoBean().getVip());
        signKeyAndValues.put("level", orderBean.getRoleInfoBean().getLevel());
        signKeyAndValues.put("party", orderBean.getRoleInfoBean().getParty());
        signKeyAndValues.put("roleId", orderBean.getRoleInfoBean().getRoleId());
        signKeyAndValues.put("roleName", orderBean.getRoleInfoBean().getRoleName());
        signKeyAndValues.put("serverName", orderBean.getRoleInfoBean().getServerName());

        return VivoSignUtils.getVivoSign(signKeyAndValues, Config.APP_KEY);
    }


    /**
     * 生成订单的支付信息，用于传入VIVO支付接口
     * @return 返回支付信息VivoPayInfo
     */
    public static VivoPayInfo createPayInfo(String uid, int payId, OrderBean orderBean) {
        // Stored statically, so the last pay id is still readable after this returns.
        VivoSign.PAYID = payId;
        // Signed before building, so the signature covers exactly the values the builder takes
        // from the same bean.
        String signature = VivoSign.getSignature(orderBean);
        // uid becomes the external uid; before any login completes, pay passes an empty string
        // here.
        return new VivoPayInfo.Builder()
                .setAppId(Config.APP_ID)
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())

                .setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc())
                .setProductName(orderBean.getProductName())

                .setBalance(orderBean.getRoleInfoBean().getBalance())
                .setVipLevel(orderBean.getRoleInfoBean().getVip())
                .setRoleLevel(orderBean.getRoleInfoBean().getLevel())
                .setParty(orderBean.getRoleInfoBean().getParty())
                .setRoleId(orderBean.getRoleInfoBean().getRoleId())
                .setRoleName(orderBean.getRoleInfoBean().getRoleName())
                .setServerName(orderBean.getRoleInfoBean().getServerName())

                .setVivoSignature(signature)
                .setExtUid(uid)
                .build();
    }


}
