/*
 * Data holder for one entry in the font list: two names, a language tag, a download address and a
 * preview picture address, plus two flags the list sets on the client side.
 */
package com.miledex.vhelper.poster.bean;


/**
 * A font of the font list: the file is FONTS_PATH/<enname>.tff, cnname the name shown, lang "en"
 * for the English list.
 */
public class FamilyGoodsBean {

    private String enname;
    private String cnname;
    private String lang;
    private String url;
    private String picurl;
    /**
     * A per-entry flag; nothing here clears it on other entries, so keeping a single font selected
     * is up to the list that owns them.
     */
    private boolean select;
    /**
     * Set independently of select; the bean does not check that the font file exists.
     */
    private boolean download;

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
