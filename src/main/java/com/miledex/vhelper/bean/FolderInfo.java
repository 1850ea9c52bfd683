/*
 * Groups images by folder (path, cover image, name, creation time and the folder's ImageInfo
 * list), with equality decided by path alone.
 */
package com.miledex.vhelper.bean;

import java.util.List;

/**
 * 文件夹的实体
 */

public class FolderInfo {

    /**
     * 文件夹路径
     */
    public String path;

    /**
     * 文件夹的第一张图
     */
    public ImageInfo cover;

    /**
     * 文件夹的名字
     */
    public String name;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 文件夹里面的所有图片
     */
    public List<ImageInfo> imageInfos;

    /**
     * Two folders are equal when their paths match ignoring case, e.g. /sdcard/Pictures and
     * /SDCARD/pictures. Cover, name and images play no part. Any other type makes the cast throw
     * ClassCastException, which is printed and then falls back to identity comparison, giving
     * false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            FolderInfo other = (FolderInfo) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }
}
