/*
 * Serializable holder for one membership package: a code, a label, a note and a price, with plain
 * getters and setters and no checks.
 */
package com.miledex.vhelper.bean;

import java.io.Serializable;

/**
 * 会员套餐 (sys/user/bizlist)，缓存在 ACache 中
 */
public class VIPGoodsBean implements Serializable {
    private String bizcode;
    private String biztext;
    private String memo;
    /**
     * Stored as a double, so a price such as 0.1 is held only approximately, and sums or displayed
     * values can show binary rounding.
     */
    private double money;

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getBiztext() {
        return biztext;
    }

    public void setBiztext(String biztext) {
        this.biztext = biztext;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
