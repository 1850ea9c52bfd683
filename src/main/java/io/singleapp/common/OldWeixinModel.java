/*
 * Plain record of a message, state, download url, md5 and version code.
 */
package io.singleapp.common;

public class OldWeixinModel {
    public String messageinfo;
    public int state;
    public String dowloadurl;
    public String md5;
    public String vercode;

}
