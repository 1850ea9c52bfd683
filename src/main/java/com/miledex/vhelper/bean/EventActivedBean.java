/*
 * Carries a user's activity data as a Serializable value object with plain getters and setters:
 * user id, total points, invite code, activity points, activity status and whether the points are
 * enough to buy. Only integral is numeric; the total is kept as text, so comparing it with a
 * number needs parsing. canBuy has no initializer and reads null until set, unlike the canBuy
 * field of EventRewardBean, which starts false.
 */
package com.miledex.vhelper.bean;

import java.io.Serializable;

public class EventActivedBean implements Serializable {

    /**
     * userid :
     * intSum :
     * fissioncode :
     * integral :
     * actstatus :
     */

    private String userid;
    private String intSum;//总积分
    private String fissioncode;//邀请码
    /**
     * Unboxing a null integral into an int throws NullPointerException, so check it before
     * arithmetic.
     */
    private Integer integral;//活动积分
    private String actstatus;//活动状态
    /* 加入canBuy属性， 判断积分是否足够购买当前会员**/
    private Boolean canBuy;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIntSum() {
        return intSum;
    }

    public void setIntSum(String intSum) {
        this.intSum = intSum;
    }

    public String getFissioncode() {
        return fissioncode;
    }

    public void setFissioncode(String fissioncode) {
        this.fissioncode = fissioncode;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public String getActstatus() {
        return actstatus;
    }

    public void setActstatus(String actstatus) {
        this.actstatus = actstatus;
    }

    public Boolean getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(Boolean canBuy) {
        this.canBuy = canBuy;
    }
}
