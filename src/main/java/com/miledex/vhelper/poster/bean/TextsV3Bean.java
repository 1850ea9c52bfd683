/*
 * Serializable model of one text element on a poster: its rectangle as a string, font name and
 * path, alignment, content, colour, size, rotation, opacity, decoration, weight, type, writing
 * mode, line and letter spacing, an original font size and a slant flag. All members are direct
 * getters and setters with no validation or unit conversion.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

public class TextsV3Bean implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized text elements readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5137537573263079339L;
    private int id;
    private int orderid;
    /**
     * The rectangle is held as one unparsed string; splitting it into coordinates is left to
     * callers.
     */
    private String rect;
    private String font;
    private String fontPath;
    private String textalign;
    private String valign;
    private String content;
    private String fontcolor;
    /**
     * This is a boxed Float, unlike the primitive float spacing fields, so it is null until it is
     * set.
     */
    private Float fontsize;
    private int angle;
    private int opacity;
    private String decoration;
    private String fontweight;
    private String texttype;
    private String writingmode;

    /**
     * These primitive floats default to 0 and isSlant to false until set.
     */
    private float linespacing;
    private float letterspacing;
    /**
     * This is kept apart from fontsize, and setting one never changes the other, so a caller that
     * rescales fontsize can keep the starting size here.
     */
    private float orgFontSize;
    private boolean isSlant;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    /**
     * The getter unboxes fontsize to a primitive float, so fontsize must have been set first or
     * this call throws NullPointerException.
     */
    public float getFontsize() {
        return fontsize;
    }

    /**
     * The setter accepts a boxed Float, so a null stored here only surfaces later, in getFontsize.
     */
    public void setFontsize(Float fontsize) {
        this.fontsize = fontsize;
    }

    public float getOrgFontSize() {
        return orgFontSize;
    }

    public void setOrgFontSize(float orgFontSize) {
        this.orgFontSize = orgFontSize;
    }

    public String getTextalign() {
        return textalign;
    }

    public void setTextalign(String textalign) {
        this.textalign = textalign;
    }

    public String getValign() {
        return valign;
    }

    public void setValign(String valign) {
        this.valign = valign;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getTexttype() {
        return texttype;
    }

    public void setTexttype(String texttype) {
        this.texttype = texttype;
    }

    public float getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(float linespacing) {
        this.linespacing = linespacing;
    }

    public float getLetterspacing() {
        return letterspacing;
    }

    public void setLetterspacing(float letterspacing) {
        this.letterspacing = letterspacing;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getFontweight() {
        return fontweight;
    }

    public void setFontweight(String fontweight) {
        this.fontweight = fontweight;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public boolean isSlant() {
        return isSlant;
    }

    public void setSlant(boolean slant) {
        isSlant = slant;
    }

    public String getWritingmode() {
        return writingmode;
    }

    public void setWritingmode(String writingmode) {
        this.writingmode = writingmode;
    }
}
