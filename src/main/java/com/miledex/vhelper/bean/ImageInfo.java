/*
 * Holds one image or video entry: display path, video path, name, type tag, duration, time, size,
 * dimensions and a selection flag. The three- and six-argument constructors leave type at "img"
 * and videoPath null. The seven-argument one sets type, videoPath and duration. equals then keys
 * on the video path when present, otherwise on the image path.
 */
package com.miledex.vhelper.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 图片信息实体类
 */

public class ImageInfo implements Serializable {

    /**
     * 地址
     */
    public String path;

    public String videoPath;

    /**
     * 图片id名字
     */
    public String name;

    /**
     * 类型
     */
    public String type = "img";

    /*视频的时长*/
    public int duration;

    /**
     * 添加时间
     */
    public long time;


    /**
     * 文件大小
     */
    public long size;


    /**
     * 宽
     */
    public int width;
    /**
     * 高
     */
    public int height;

    /**
     * 是否选中
     */
    public boolean selected = false;

    public ImageInfo() {
    }

    public ImageInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public ImageInfo(String path, String name, long time, long size, int width, int height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves width and height at 0 and selected at false; only the fields passed in are set.
     */
    public ImageInfo(String path, String videoPath, String name, String type, int duration, long time, long size) {
        this.videoPath = videoPath;
        this.path = path;
        this.name = name;
        this.type = type;
        this.time = time;
        this.size = size;
        this.duration = duration;
    }

    /**
     * The branch is chosen from this object's videoPath only. With a video path, the video paths
     * are compared ignoring case; otherwise the paths are, e.g. a.jpg equals A.JPG. Any other type
     * ends in the caught ClassCastException and an identity comparison that returns false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageInfo other = (ImageInfo) o;
            if (!TextUtils.isEmpty(videoPath)) {
                return this.videoPath.equalsIgnoreCase(other.videoPath);
            }
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }
}
