/*
 * Builds absolute folder paths under the device's shared public Download, DCIM and Pictures
 * directories, computed once when the class is first loaded. Most of them hang one or two levels
 * below BASIC_PATH.
 */
package com.miledex.vhelper.poster.utils;

import android.os.Environment;

import java.io.File;

public class FilePathConfig {
    public static final String BASIC_PATH =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();//获得下载目录的文件
    /**
     * The Camera, Pictures and vHelper paths end with a separator, so a file name can be appended
     * directly.
     */
    public static final String BASIC_CAMERA_PATH =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ File.separator+"Camera"+File.separator;
    public static final String BASIC_PICTURES_PATH =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+File.separator;
    public static final String BASIC_LOCAL_SAVE_THUMB_PATH =  BASIC_PICTURES_PATH+"vHelper"+File.separator;

    /**
     * This one has no trailing separator, and neither do the other folder paths except
     * V3_POSTER_ZIPS_PATH, so File.separator must come before a file name.
     */
    public static final String FONTS_PATH =  BASIC_PATH + File.separator +"fonts";
    public static final String V3_POSTER_ZIPS_PATH =  BASIC_PATH+ File.separator +"PosterV3"+ File.separator;//下载保存路径
    public static final String POSTER_ZIPS_PATH =  BASIC_PATH+ File.separator +"weishang_zips_poster";
    public static final String PUZZLE_ZIPS_PATH =  BASIC_PATH+ File.separator +"zips";//下载保存路径
    public static final String PUZZLE_LONG_ZIPS_PATH =  BASIC_PATH+ File.separator +"long_zips";//下载保存路径
    private static final String mBasicPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator+ "weishang_zips_poster"+File.separator+"address_layout";
    private static final String mLongBasicPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator+ "long_zips";
    public static final String POSTER_ADDRESS_ZIPS_PATH = POSTER_ZIPS_PATH+File.separator+ "address_layout";//下载保存路径

}
