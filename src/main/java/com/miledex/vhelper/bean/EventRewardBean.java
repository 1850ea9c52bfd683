/*
 * Describes one reward with plain Serializable getters and setters: id, VIP days, money amount,
 * point price, sequence and a canBuy flag. The class only stores the flag; nothing here computes
 * it.
 */
package com.miledex.vhelper.bean;

import java.io.Serializable;

public class EventRewardBean implements Serializable {

    /**
     * rewardid :
     * vipdays :
     * money :
     * integral :
     * sequence : 99
     */

    private String rewardid;
    private String vipdays;//会员天数
    private String money;
    /**
     * Point price as a nullable Integer; unboxing it while null throws NullPointerException.
     */
    private Integer integral;//整数 积分价格
    private Integer sequence;//会员等级
    /* 加入canBuy属性， 判断积分是否足够购买当前会员**/
    private Boolean canBuy = false;

    public String getRewardid() {
        return rewardid;
    }

    public void setRewardid(String rewardid) {
        this.rewardid = rewardid;
    }

    public String getVipdays() {
        return vipdays;
    }

    public void setVipdays(String vipdays) {
        this.vipdays = vipdays;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns false until setCanBuy is called, because the field starts as false; after
     * setCanBuy(null) it returns null.
     */
    public Boolean getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(Boolean canBuy) {
        this.canBuy = canBuy;
    }
}
