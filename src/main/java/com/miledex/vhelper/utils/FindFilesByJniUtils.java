/*
 * Gathers files that native scans of the external storage root report, storing them as FileBean
 * lists in static fields of Constants. Each public scan method first sets the shared static
 * curType tag and then calls a native method with the storage root path and that tag; addPath
 * later reads curType to choose which Constants list gets each file. The addAll… methods append to
 * fixed lists no matter what the tag is, and addAllRubbishPath also passes each file's size to the
 * one registered listener. Because the tag is a single static field, results from two overlapping
 * scans would all go to the list named by whichever tag was set last.
 */
package com.miledex.vhelper.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;

import java.util.ArrayList;

public class FindFilesByJniUtils {
    /**
     * The tag of the scan started most recently. addPath compares it with fixed strings; a tag
     * that matches none of them means the file is logged but stored nowhere.
     */
    private static String curType;
    /**
     * Set by getInstance on its first call and reused after that.
     */
    private static FindFilesByJniUtils mInstance;
    /**
     * Static, so a single listener serves every instance and replaces any listener set before it.
     */
    private static OnLookRubbishSize onLookRubbishSize;

    /**
     * Called once for each rubbish file with that file's own size, not with a running total.
     */
    public interface OnLookRubbishSize {
        void onSize(long size);
    }

    /**
     * Unlike the cache and rubbish scans, this does not reset its target list, so repeated calls
     * keep adding to what earlier scans stored. The tag has to be one that addPath checks, such as
     * "/image" or "/video".
     */
    public long getDataByType(String type) {
        curType = type;
        return getWeChatData(Environment.getExternalStorageDirectory().getAbsolutePath(), type);
    }

    /**
     * Same as getDataByType but for the QQ tags that addPath checks, such as "QQ_image"; the
     * matching list is not cleared first.
     */
    public long getQQDataByType(String type) {
        curType = type;
        return getQQData(Environment.getExternalStorageDirectory().getAbsolutePath(), type);
    }

    //微信的cache目录
    public long getWeChatCacheData() {
        // The tag is set before the native call so that files reported during the scan go to
        // cacheBeans; the list is replaced with an empty one so entries from an earlier scan don't
        // remain.
        curType = "WeChat_cache";
        Constants.cacheBeans = new ArrayList<>();
        return getWeChatData(Environment.getExternalStorageDirectory().getAbsolutePath(), "WeChat_cache");
    }

    /**
     * Clears rubbishBeans before scanning, so the list holds only the files from this run.
     */
    public long getWeChatRubbishData() {
        curType = "rubbish";
        Constants.rubbishBeans = new ArrayList<>();
        return getWeChatData(Environment.getExternalStorageDirectory().getAbsolutePath(), "rubbish");
    }


    /**
     * Tags and clears QQ_cacheBeans before the native QQ scan, in the same order as the WeChat
     * cache scan.
     */
    public long getQQAllCacheData() {
        curType = "QQ_cacheFile";
        Constants.QQ_cacheBeans = new ArrayList<>();
        return getQQData(Environment.getExternalStorageDirectory().getAbsolutePath(), "QQ_cacheFile");
    }

    /**
     * Tags and clears QQ_rubbishBeans before the native QQ scan.
     */
    public long getQQAllRubbishData() {
        curType = "QQ_rubbish";
        Constants.QQ_rubbishBeans = new ArrayList<>();
        return getQQData(Environment.getExternalStorageDirectory().getAbsolutePath(), "QQ_rubbish");
    }

    /**
     * Leaves curType and every Constants list as they are, then scans from the storage root.
     */
    public long getAllData() {
        return getAllData(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Null data is ignored. Otherwise the file goes to the list whose tag equals curType, and that
     * list is created on first use. WeChat tags either start with "/" or are bare words, while QQ
     * tags start with "QQ_". For example, with curType "QQ_voice" a file ends up in QQ_voiceBeans.
     */
    public static void addPath(FileBean data) {
        if (data != null) {
            if (TextUtils.equals("/image", curType)) {
                if (Constants.imageBeans == null) {
                    Constants.imageBeans = new ArrayList<>();
                }
                Constants.imageBeans.add(data);
            } else if (TextUtils.equals("/video", curType)) {
                if (Constants.videoBeans == null) {
                    Constants.videoBeans = new ArrayList<>();
                }
                Constants.videoBeans.add(data);
            } else if (TextUtils.equals("/voice", curType)) {
                if (Constants.voiceBeans == null) {
                    Constants.voiceBeans = new ArrayList<>();
                }
                Constants.voiceBeans.add(data);
            } else if (TextUtils.equals("/emoji", curType)) {
                if (Constants.gifBeans == null) {
                    Constants.gifBeans = new ArrayList<>();
                }
                Constants.gifBeans.add(data);
            } else if (TextUtils.equals("/Download", curType)) {
                if (Constants.downloadBeans == null) {
                    Constants.downloadBeans = new ArrayList<>();
                }
                Constants.downloadBeans.add(data);
            } else if (TextUtils.equals("/WeiXin", curType)) {
                if (Constants.savePicBeans == null) {
                    Constants.savePicBeans = new ArrayList<>();
                }
                Constants.savePicBeans.add(data);
            } else if (TextUtils.equals("rubbish", curType)) {
                if (Constants.rubbishBeans == null) {
                    Constants.rubbishBeans = new ArrayList<>();
                }
                Constants.rubbishBeans.add(data);
            } else if (TextUtils.equals("WeChat_cache", curType)) {
                if (Constants.cacheBeans == null) {
                    Constants.cacheBeans = new ArrayList<>();
                }
                Constants.cacheBeans.add(data);
            } else if (TextUtils.equals("QQ_image", curType)) {
                if (Constants.QQ_imageBeans == null) {
                    Constants.QQ_imageBeans = new ArrayList<>();
                }
                Constants.QQ_imageBeans.add(data);
            } else if (TextUtils.equals("QQ_video", curType)) {
                if (Constants.QQ_videoBeans == null) {
                    Constants.QQ_videoBeans = new ArrayList<>();
                }
                Constants.QQ_videoBeans.add(data);
            } else if (TextUtils.equals("QQ_voice", curType)) {
                if (Constants.QQ_voiceBeans == null) {
                    Constants.QQ_voiceBeans = new ArrayList<>();
                }
                Constants.QQ_voiceBeans.add(data);
            } else if (TextUtils.equals("QQ_emoji", curType)) {
                if (Constants.QQ_gifBeans == null) {
                    Constants.QQ_gifBeans = new ArrayList<>();
                }
                Constants.QQ_gifBeans.add(data);
            } else if (TextUtils.equals("QQ_Download", curType)) {
                if (Constants.QQ_downloadBeans == null) {
                    Constants.QQ_downloadBeans = new ArrayList<>();
                }
                Constants.QQ_downloadBeans.add(data);
            } else if (TextUtils.equals("QQ_Save", curType)) {
                if (Constants.QQ_savePicBeans == null) {
                    Constants.QQ_savePicBeans = new ArrayList<>();
                }
                Constants.QQ_savePicBeans.add(data);
            } else if (TextUtils.equals("QQ_rubbish", curType)) {
                if (Constants.QQ_rubbishBeans == null) {
                    Constants.QQ_rubbishBeans = new ArrayList<>();
                }
                Constants.QQ_rubbishBeans.add(data);
            } else if (TextUtils.equals("QQ_cacheFile", curType)) {
                if (Constants.QQ_cacheBeans == null) {
                    Constants.QQ_cacheBeans = new ArrayList<>();
                }
                Constants.QQ_cacheBeans.add(data);
            }
            LogUtils.d("file info == >", "  file name is == >" + data.getName() + "  file size is == >" + data.getSize());
        }
    }

    /**
     * Creates thumbPicList on first use; the argument is not checked, so a null FileBean is added
     * as a null element.
     */
    public static void addAllImagePath(FileBean fb) {
        if (Constants.thumbPicList == null) {
            Constants.thumbPicList = new ArrayList<>();
        }
        Constants.thumbPicList.add(fb);
    }

    public static void addAllVideoPath(FileBean fb) {
        if (Constants.allVideoList == null) {
            Constants.allVideoList = new ArrayList<>();
        }
        Constants.allVideoList.add(fb);
    }

    public static void addAllVoicePath(FileBean fb) {
        if (Constants.allVoiceList == null) {
            Constants.allVoiceList = new ArrayList<>();
        }
        Constants.allVoiceList.add(fb);
    }

    public static void addAllFilePath(FileBean fb) {
        if (Constants.allFileList == null) {
            Constants.allFileList = new ArrayList<>();
        }
        Constants.allFileList.add(fb);
    }

    /**
     * The listener is told the size before the file is appended, so a listener that reads
     * allRubbishList at that moment sees the list without this file.
     */
    public static void addAllRubbishPath(FileBean fb) {
        if (Constants.allRubbishList == null) {
            Constants.allRubbishList = new ArrayList<>();
        }
        if (onLookRubbishSize != null) {
            onLookRubbishSize.onSize(fb.size);
        }
        Constants.allRubbishList.add(fb);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static FindFilesByJniUtils getInstance() {
        if (mInstance == null) {
            mInstance = new FindFilesByJniUtils();
        }

        return mInstance;
    }

    private native long getData(String path, String type);

    //支持qq数据查询
    private native long getQQData(String path, String type);

    //支持微信数据查询
    private native long getWeChatData(String path, String type);

    /**
     * A native scan over the given path that returns a long to the Java side.
     */
    private native long getAllData(String path);

    /**
     * Writes to the static field, so the change applies to every instance; passing null stops the
     * size callbacks.
     */
    public void setOnLookRubbishSize(OnLookRubbishSize onLookRubbishSize) {
        FindFilesByJniUtils.onLookRubbishSize = onLookRubbishSize;
    }
}
