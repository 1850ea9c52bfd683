/*
 * Holds a user's profile and session fields, all as Strings, with a plain getter and setter for
 * each: phone, icon, VIP flags, points, token, feature list, binding and notice flags, nickname,
 * vote, VIP level and expiry. It implements Serializable with a fixed serialVersionUID, so
 * instances can be stored or passed whole. No field is parsed or checked here; callers do all
 * interpretation.
 */
package com.miledex.vhelper.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read data written by compatible earlier
     * forms of this class, such as before a field was added. Changing it makes previously
     * serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3313564188486535904L;

    /**
     * tel :
     * icon :
     * alwaysvip : 0
     * integral : 0
     * token :
     * funlist :
     * bindmobile : 0
     * packageuserid :
     * tiptmgp : 0
     * tipnotice : 1
     * showlocation : 0
     * dypnskey :
     */

    private String tel;
    private String icon;
    /**
     * alwaysvip, integral, bindmobile, tiptmgp, tipnotice and showlocation have numeric samples in
     * the Javadoc but are Strings. Compare them as text, e.g. "1".equals(getTipnotice()), or parse
     * them; Integer.parseInt throws NumberFormatException on empty or non-numeric input.
     */
    private String alwaysvip;
    private String integral;
    private String token;
    private String funlist;
    private String bindmobile;
    private String packageuserid;
    private String tiptmgp;
    private String tipnotice;
    private String showlocation;
    private String dypnskey;
    private String nickname;
    private String vote;
    private String difference;
    private String viplevel;
    /**
     * The expiry is kept as the raw string; any date or timestamp handling happens in callers.
     */
    private String expirestime;

    /**
     * Every accessor is a plain field read or write with no validation, so null and empty strings
     * pass through unchanged.
     */
    public String getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(String expirestime) {
        this.expirestime = expirestime;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAlwaysvip() {
        return alwaysvip;
    }

    public void setAlwaysvip(String alwaysvip) {
        this.alwaysvip = alwaysvip;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFunlist() {
        return funlist;
    }

    public void setFunlist(String funlist) {
        this.funlist = funlist;
    }

    public String getBindmobile() {
        return bindmobile;
    }

    public void setBindmobile(String bindmobile) {
        this.bindmobile = bindmobile;
    }

    public String getPackageuserid() {
        return packageuserid;
    }

    public void setPackageuserid(String packageuserid) {
        this.packageuserid = packageuserid;
    }

    public String getTiptmgp() {
        return tiptmgp;
    }

    public void setTiptmgp(String tiptmgp) {
        this.tiptmgp = tiptmgp;
    }

    public String getTipnotice() {
        return tipnotice;
    }

    public void setTipnotice(String tipnotice) {
        this.tipnotice = tipnotice;
    }

    public String getShowlocation() {
        return showlocation;
    }

    public void setShowlocation(String showlocation) {
        this.showlocation = showlocation;
    }

    public String getDypnskey() {
        return dypnskey;
    }

    public void setDypnskey(String dypnskey) {
        this.dypnskey = dypnskey;
    }
}
