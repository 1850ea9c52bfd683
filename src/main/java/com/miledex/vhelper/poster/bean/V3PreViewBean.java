/*
 * Serializable record for one poster in a list. Its sizes, price and dimensions are kept as the
 * text the server sent, so code using them has to parse them. Its picture limits are ints and
 * default to 0 when absent.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * One poster of a list: its thumbnail and where its template zip is. size is the zip size in KB
 * as text, price a number as text ("0" = free), width and height the page size as text.
 */
public class V3PreViewBean implements Serializable {

    /**
     * Fixed explicitly, so changing the field layout keeps earlier serialized posters readable.
     */
    private static final long serialVersionUID = -6417712398861460417L;

    private String id;
    private String thumb;
    private String zipurl;
    /**
     * Held only as text here; the bean does not compare it with any file.
     */
    private String zipmd5;
    private String mtype;
    /**
     * Text, so it must be parsed before any arithmetic; an empty or non-numeric value makes
     * Integer or Long parsing throw.
     */
    private String size;
    /**
     * A text comparison treats "0" and "0.00" as different, so compare it as a number.
     */
    private String price;
    /**
     * Both dimensions are text, so computing an aspect ratio means parsing width and height first.
     */
    private String width;
    private String height;
    private String chickentext;
    private String boticon;
    private String botname;
    /**
     * Ints that stay 0 when the data omits them, so 0 cannot be told apart from "not given".
     */
    private int maxpic;
    private int minpic;
    /**
     * The fonts the template uses, as a JSON array of {enname, url, size}; see
     * ContentUtils.getNeedDownFontList.
     */
    private String needfont;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public String getZipmd5() {
        return zipmd5;
    }

    public void setZipmd5(String zipmd5) {
        this.zipmd5 = zipmd5;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getChickentext() {
        return chickentext;
    }

    public void setChickentext(String chickentext) {
        this.chickentext = chickentext;
    }

    public String getBoticon() {
        return boticon;
    }

    public void setBoticon(String boticon) {
        this.boticon = boticon;
    }

    public String getBotname() {
        return botname;
    }

    public void setBotname(String botname) {
        this.botname = botname;
    }

    public int getMaxpic() {
        return maxpic;
    }

    public void setMaxpic(int maxpic) {
        this.maxpic = maxpic;
    }

    public int getMinpic() {
        return minpic;
    }

    public void setMinpic(int minpic) {
        this.minpic = minpic;
    }

    public String getNeedfont() {
        return needfont;
    }

    public void setNeedfont(String needfont) {
        this.needfont = needfont;
    }
}
