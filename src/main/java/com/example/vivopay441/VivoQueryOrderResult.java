/*
 * Receives the pay id read from a pending order found paid.
 */
package com.example.vivopay441;

/**
 * 补单结果回调，id 为订单号末两位
 */
public interface VivoQueryOrderResult {
    void onResult(int id);
}
