/*
 * Queries the MediaStore external image table through a support-library Loader and hands the
 * caller a flat list of images plus the same images grouped by parent directory.
 * loadImageForSDCard stores the context and callback in static fields and restarts the loader. The
 * static callbacks object then builds the query in onCreateLoader and walks the cursor in
 * onLoadFinished, leaving out GIFs and small files. Since all this state is static, each call
 * replaces what the previous call set, and results go to whichever callback was stored last.
 */
package com.miledex.vhelper.poster.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描存储中的照片
 */
public class LocalPhotoSelectUtils {
    //扫描所有图片
    public static final int LOADER_ALL = 0;
    //扫描指定文件夹中的图片
    public static final int LOADER_CATEGORY = 1;
    private static Context mContext;
    private static LocalPhotoSelectUtils.LoadImageCallBack loadImageCallBack;
    /**
     * The folders of the latest load: each load starts a new list, so folders and images from
     * earlier scans are not listed again.
     */
    private static List<FolderInfo> mResultFolder = new ArrayList<>();

    /**
     * 扫描存储中的图片，结果通过回调传出
     */
    public static void loadImageForSDCard(Context context, LoaderManager manager, int id, LocalPhotoSelectUtils.LoadImageCallBack callBack) {
        // Kept static because the static loader callbacks read them later, in onCreateLoader and
        // onLoadFinished; each call replaces the values from the one before.
        mContext = context;
        loadImageCallBack = callBack;
        // restartLoader drops any loader already running under this id and starts a fresh query,
        // so repeated calls rescan instead of reusing an earlier cursor.
        manager.restartLoader(id, null, mLoaderCallback);
    }

    /**
     * 执行回调操作
     */
    private static LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        //扫描图片中的资源字段
        private final String[] IMAGE_PROJECTION = {     //查询图片需要的数据列
                MediaStore.Images.Media.DATA,   //图片的路径
                MediaStore.Images.Media.DISPLAY_NAME,   //图片的显示名称
                MediaStore.Images.Media.DATE_ADDED, //图片被添加的时间，long型
                MediaStore.Images.Media._ID,    //图片的id，long型
                MediaStore.Images.Media.SIZE,   //图片的大小
                MediaStore.Images.Media.WIDTH,  //图片的宽，int型
                MediaStore.Images.Media.HEIGHT, //图片的高，int型
                MediaStore.Images.Media.MIME_TYPE   //图片的类型
        };
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String[] type = {"image/jpeg","image/png"};

            if (id == LOADER_ALL) { //获得所有图片
                // Newest first by DATE_ADDED, so the flat list and each folder's list keep that
                // order.
                return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {//选取指定文件夹中的图片
                // The path is wrapped in % on both sides, so /sdcard/DCIM also matches images
                // under /sdcard/DCIM/Camera.
                return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            if (data != null) {
                mResultFolder = new ArrayList<>();
                List<ImageInfo> list = new ArrayList<>();
                //直至依次查询所有图片
                if (data.getCount() > 0) {
                    // With zero rows the loop is skipped and neither callback method is called.
                    data.moveToFirst(); //游标移动到第一条记录的位置
                    while (true) {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));  //获取到文件的路径
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));  //获取到文件名称

                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));  //获取到时间

                        int size = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));  //获取到文件大小

                        int width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5])); //获取到每一个图片的宽

                        int height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));    //获得到图片的高度

                        String mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[7]));//获得到图片的类型

                        boolean bool = false;
                        // SIZE is in bytes and the test is strict: a 1024-byte image is dropped, a
                        // 1025-byte one kept.
                        if (size > 1024) {//图片的大小是否合乎标准，这里是大于1024
                            bool = true;
                        }
                        //将图片添加到List中和文件夹中
                        if (TextUtils.isEmpty(mimeType) || !mimeType.equals("image/gif")) {   //排除GIF图
                            // Empty or missing MIME types pass; only exact image/gif is left out.
                            ImageInfo imageInfo = new ImageInfo(path, name, dateTime, size, width, height);
                            // Only the flat list also requires the file to exist on disk; the
                            // folder grouping below checks size alone, so a folder may hold images
                            // absent from the flat list.
                            if (bool && FileUtils.fileExists(path)){  //添加到集合中
                                list.add(imageInfo);
                            }
                            if (bool){  //大小合乎标准
                                File file = new File(path);   //拿到路径根据路径去取其文件夹的名字
                                // Folders are keyed by the image's parent directory: name is its
                                // last segment, path its absolute path.
                                File parentile = file.getParentFile();  //获取到上一级层的文件夹

                                FolderInfo folder = new FolderInfo();
                                folder.name = parentile.getName();  //文件夹名称设置 返回的值不包含路径的
                                folder.path = parentile.getAbsolutePath();  //文件夹路径
                                folder.cover = imageInfo;   //文件夹封面
                                // contains and indexOf use FolderInfo's equality to find an
                                // existing folder; the first image seen for a folder, its newest
                                // under the date order, stays as cover, and later ones only join
                                // its list.
                                if (!mResultFolder.contains(folder)) {  //不重复添加当前的文件夹中
                                    List<ImageInfo> imageInfoList = new ArrayList<>();
                                    imageInfoList.add(imageInfo);
                                    folder.imageInfos = imageInfoList;
                                    mResultFolder.add(folder);
                                }else {
                                    FolderInfo myFolerInfo = mResultFolder.get(mResultFolder.indexOf(folder));
                                    myFolerInfo.imageInfos.add(imageInfo);
                                }
                            }
                        }
                        // Results are sent from inside the loop once no row is left, so each
                        // non-empty cursor gives one allImages call followed by one allFolders
                        // call.
                        if (!data.moveToNext()) {   //没有下一条记录时回调结果并跳出循环
                            if (loadImageCallBack != null) {
                                loadImageCallBack.allImages(list);
                                loadImageCallBack.allFolders(mResultFolder);

                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    /**
     * @description 【回调将加载到的数据传出去】
     */
    public static abstract class LoadImageCallBack {    //加载成功回调所有图片
        public abstract void allImages(List<ImageInfo> images);
        public abstract void allFolders(List<FolderInfo> folders);   //所有文件夹
    }
}
