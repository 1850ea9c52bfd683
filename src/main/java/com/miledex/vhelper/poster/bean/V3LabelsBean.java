/*
 * Serializable record for one holiday or label and its posters. It holds the server fields
 * (titles, date text, update time, recommendation and count values) and the nested list of
 * V3PreViewBean. It also has year, mouth and day slots that stay null until client code fills
 * them.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A holiday (or label) with its posters. currholiday is the date as "yyyy-M-d"; year, mouth and
 * day are filled from it on the client when the holiday is sorted into a month.
 */
public class V3LabelsBean implements Serializable {

    private static final long serialVersionUID = 2904451245338372011L;

    private String id;
    private String title;
    private String subtitle;
    private String currholiday;
    /**
     * A long, so millisecond timestamps fit without overflow.
     */
    private long updatetime;
    /**
     * May be null when the data has no posters. Serializing the bean only works if the List
     * implementation is serializable; its elements, V3PreViewBean, are.
     */
    private List<V3PreViewBean> list;
    private int recommend;
    private int mcount;
    /**
     * An int kept as received; the bean does not compute it from currholiday.
     */
    private int timedistance;
    /**
     * All three parts are strings, so if they are compared as text "10" sorts before "9"; parse
     * them first for any numeric order.
     */
    private String year;
    private String mouth;
    private String day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCurrholiday() {
        return currholiday;
    }

    public void setCurrholiday(String currholiday) {
        this.currholiday = currholiday;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public List<V3PreViewBean> getList() {
        return list;
    }

    public void setList(List<V3PreViewBean> list) {
        this.list = list;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getMcount() {
        return mcount;
    }

    public void setMcount(int mcount) {
        this.mcount = mcount;
    }

    public int getTimedistance() {
        return timedistance;
    }

    public void setTimedistance(int timedistance) {
        this.timedistance = timedistance;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
