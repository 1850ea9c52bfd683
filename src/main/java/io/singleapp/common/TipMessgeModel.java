/*
 * Plain record of a tip: text, title, link, enabled flag and state.
 */
package io.singleapp.common;

public class TipMessgeModel {

    public String messageinfo;
    public String title; //标题
    public String url; //跳转url
    public int isopen; //启用状态
    public int state;

}
