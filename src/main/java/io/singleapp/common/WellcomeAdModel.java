/*
 * Plain record pairing a welcome image address with the address opened on click.
 */
package io.singleapp.common;

public class WellcomeAdModel {

    public String imgUrl;   //图片地址
    public String clickUrl; //被点击后跳转的url

}
