/*
 * Receives each payment's outcome; onCanShuFail is the rejected-parameters case, such as an amount
 * of "1.5".
 */
package com.example.vivopay441;

/**
 * 支付结果回调，id 为支付id
 */
public interface PayResultListener {
    void onPaySuccess(int id);

    void onPayCancel(int id);

    void onPayFail(int id);

    void onCanShuFail(int id);
}
