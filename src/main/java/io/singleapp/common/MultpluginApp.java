/*
 * Holds process-wide static state. packageName equals the default package text in ManifestTool.
 * The mutable fields stay null until assigned, except orderNumer, which starts empty.
 */
package io.singleapp.common;

/**
 * 多开应用
 */
public class MultpluginApp {

    public static String resultpath;
    /**
     * 多开应用包名名称
     */
    public static final String packageName = "com.huihu.multdszs";
    /**
     * 多开应用默认名称
     */
    public final static String MorenAppName = "分身多开";
    /**
     * 多开应用指定名称
     */
    public static String appName;
    /**
     * 多开应用数字
     */
    public static String number;

    public static String orderNumer = "";

}
