/*
 * Holds only the order status string from an order query, and has no setter, so it is filled only
 * by parsing.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 订单支付状态：TradeStatus 为 "1" 时已支付
 */
public class TradeStatusBean {

    private String TradeStatus;

    public String getTradeStatus() {
        return TradeStatus;
    }
}
