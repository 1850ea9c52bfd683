/*
 * Collects files from the external-storage MicroMsg tree into per-category lists, turns them into
 * FileBean records for display, and deletes chosen cache folders. Each public getter resets a
 * shared static list and calls a File overload that walks MicroMsg and appends matches. The getter
 * then copies that File list into FileBean records. Images skip the copy by filling a FileBean
 * list directly. The Handler overloads instead pass the root path, a folder keyword and an
 * optional suffix set to ScanFileCountUtil and return nothing. Folder flattening goes through
 * arraysToList, arraysToListBean and openDirectory, which recurse depth-first and keep only files.
 */
package com.miledex.vhelper.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.miledex.vhelper.bean.FileBean;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 搜索微信文件、清理缓存
 */

public class WeChatFileSearchUtil {

    /**
     * Root for every MicroMsg scan: the Tencent/MicroMsg folder under the primary external storage
     * directory, computed once when the class is loaded.
     */
    public static final String WECHAT_FILE_PATH_SD = Environment.getExternalStorageDirectory() + File.separator +
            "Tencent" + File.separator + "MicroMsg";

    /**
     * Like the lists below, a static accumulator shared by every caller: the public getters
     * replace it with an empty list, the File overloads only append to it, and the getters then
     * copy it into FileBean records.
     */
    private static List<File> allVoiceFiles; //所有语音聊天文件

    private static List<File> allVideoFiles;//所有的视频聊天文件

    /**
     * Holds FileBean rather than File because the image walk converts entries as it collects them.
     * getAllImage returns this list object itself, so a later direct call to the File overload
     * appends to a list a caller already holds.
     */
    private static List<FileBean> allImageFiles;//所有的图片文件

    private static List<File> allDownloadFiles;//所有下载文件

    private static List<File> allSaveImageFiles;//保存到手机的照片文件

    private static List<File> allGifFiles;//所有的表情文件

    /**
     * Accumulator for getRubbishFiles and clearAllRubbishFiles; both replace it before filling it.
     */
    private static List<File> allRubbishFiles;//缓存垃圾文件

    /**
     * Filled from miad/cache under external storage and from MicroMsg folders whose names contain
     * sns.
     */
    private static List<File> allCacheFiles;//缓存文件



    /**
     * 获取所有图片
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getAllImage() {

        // Reset first: the File overload creates the list only when it is null and otherwise
        // appends, so without this a second call would return the earlier results again.
        allImageFiles = new ArrayList<>();

        getAllImage(new File(WECHAT_FILE_PATH_SD), null);

        return allImageFiles;
    }

    /**
     * Same scan as the no-argument form; the listener is only forwarded to the File overload.
     */
    public static List<FileBean> getAllImage(OnHaveFileListener listener) {

        allImageFiles = new ArrayList<>();

        getAllImage(new File(WECHAT_FILE_PATH_SD), listener);

        return allImageFiles;
    }

    /**
     * Configures a ScanFileCountUtil for the MicroMsg root with the keyword image and four picture
     * suffixes, then starts it with scanCountFile. Nothing is returned here; the handler and
     * listener are handed on to ScanFileCountUtil.
     */
    public static void getAllImage(Handler handler, OnHaveFileListener onHaveFileListener) {
        // Suffixes are lower-case and have no dot; how they are matched is decided inside
        // ScanFileCountUtil.
        HashSet<String> categorySuffix = new HashSet<>();
        categorySuffix.add("jpg");// 照片格式
        categorySuffix.add("jpeg");// 照片格式
        categorySuffix.add("png");// 照片格式
        categorySuffix.add("bmp");// 照片格式
        // A new builder and scanner are created on every call, so no state is kept between scans.
        new ScanFileCountUtil.Builder(handler, 311)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("image")
                .setCategorySuffix(categorySuffix)
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Walks two levels below filePath. It enters only non-empty folders whose names are longer
     * than 15 characters. In each of those it takes every non-empty subfolder whose name contains
     * image, flattens its contents into FileBean records and appends them to allImageFiles.
     * Example: root/<folder with a 20-character name>/image2/a/b.jpg is collected, while
     * root/image2 is not, because that name has only 6 characters.
     */
    public static void getAllImage(File filePath, OnHaveFileListener listener) {
        // Created only if absent so repeated calls keep appending to one list; the public getters
        // are what reset it.
        if (allImageFiles == null) {
            allImageFiles = new ArrayList<>();
        }

        try {
            // A null path falls back to the MicroMsg root.
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            // The filter is handed the folder being listed, not each entry's name. Every entry is
            // kept unless the listed folder's own name begins with a dot, in which case the
            // listing is empty.
            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            // listFiles yields null when the path is not a listable directory, which ends the walk
            // with nothing added.
            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {

                    // Plain files, entries whose length() is 0 and names of 15 characters or fewer
                    // are all passed over at this level.
                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory() && mainDir[i].getName().length() > 15) {

                        File[] dir = mainDir[i].listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (dir.getName().startsWith(".")) {
                                    return false;
                                }
                                return true;
                            }
                        });

                        // dir can be null if the folder cannot be listed. The resulting exception
                        // is caught below and ends the whole walk, keeping what was already
                        // appended.
                        for (File value : dir) {
                            // Substring and case-sensitive match, so any subfolder name containing
                            // image qualifies, at any depth of nesting below it once matched.
                            if (value != null && value.length() > 0 && value.isDirectory() && value.getName().contains("image")) {
                                File[] image = value.listFiles();
                                allImageFiles.addAll(arraysToListBean(image));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed; the caller still gets the partly filled list.
            e.printStackTrace();
        }

    }



    /**
     * 获取所有的视频聊天文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getAllVideo() {
        // Reset for the same reason as in getAllImage: the File overload only appends.
        allVideoFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllVideo(new File(WECHAT_FILE_PATH_SD), null);

        // Copies each collected File into an unselected FileBean with absolute path, name and byte
        // size; entries reporting length 0 are dropped.
        if (allVideoFiles != null && allVideoFiles.size() > 0) {
            for (File file : allVideoFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Same as getAllVideo() apart from forwarding the listener to the File overload.
     */
    public static List<FileBean> getAllVideo(OnHaveFileListener listener) {
        allVideoFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllVideo(new File(WECHAT_FILE_PATH_SD), listener);

        if (allVideoFiles != null && allVideoFiles.size() > 0) {
            for (File file : allVideoFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Hands the video scan to ScanFileCountUtil with the keyword video and four video suffixes;
     * nothing is returned.
     */
    public static void getAllVideo(Handler handler, OnHaveFileListener onHaveFileListener) {
        HashSet<String> categorySuffix = new HashSet<>();
        categorySuffix.add("mp4");// 视频格式
        categorySuffix.add("avi");// 视频格式
        categorySuffix.add("wmv");// 视频格式
        categorySuffix.add("flv");// 视频格式
        new ScanFileCountUtil.Builder(handler, 411)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("video")
                .setCategorySuffix(categorySuffix)
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Same two-level walk as the image scan, but collects plain File objects from subfolders whose
     * names contain video. Unlike the image walk, the subfolder is not tested for null or zero
     * length before isDirectory.
     */
    public static void getAllVideo(File filePath, OnHaveFileListener listener) {
        if (allVideoFiles == null) {
            allVideoFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {

                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory() && mainDir[i].getName().length() > 15) {

                        File[] dir = mainDir[i].listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (dir.getName().startsWith(".")) {
                                    return false;
                                }
                                return true;
                            }
                        });

                        for (File value : dir) {
                            if (value.isDirectory() && value.getName().contains("video")) {
                                File[] image = value.listFiles();
                                // arraysToList descends into nested folders, so files at any depth
                                // below the matching folder are collected.
                                allVideoFiles.addAll(arraysToList(image));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的语音聊天文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getAllVoice() {
        // Reset before scanning, since getAllVoice(File, ...) appends.
        allVoiceFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllVoice(new File(WECHAT_FILE_PATH_SD), null);

        if (allVoiceFiles != null && allVoiceFiles.size() > 0) {
            for (File file : allVoiceFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Listener-forwarding twin of getAllVoice().
     */
    public static List<FileBean> getAllVoice(OnHaveFileListener listener) {
        allVoiceFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllVoice(new File(WECHAT_FILE_PATH_SD), listener);

        if (allVoiceFiles != null && allVoiceFiles.size() > 0) {
            for (File file : allVoiceFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Only mp3 and ogg are passed as voice suffixes, together with the keyword voice.
     */
    public static void getAllVoice(Handler handler, OnHaveFileListener onHaveFileListener) {
        HashSet<String> categorySuffix = new HashSet<>();
        categorySuffix.add("mp3");
        categorySuffix.add("ogg");
        new ScanFileCountUtil.Builder(handler, 511)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("voice")
                .setCategorySuffix(categorySuffix)
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Two-level walk that collects files from subfolders whose names contain voice, inside
     * top-level folders with names longer than 15 characters.
     */
    public static void getAllVoice(File filePath, OnHaveFileListener listener) {
        if (allVoiceFiles == null) {
            allVoiceFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {

                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory() && mainDir[i].getName().length() > 15) {

                        File[] dir = mainDir[i].listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (dir.getName().startsWith(".")) {
                                    return false;
                                }
                                return true;
                            }
                        });

                        for (File value : dir) {
                            if (value.isDirectory() && value.getName().contains("voice")) {
                                File[] image = value.listFiles();
                                allVoiceFiles.addAll(arraysToList(image));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的gif表情文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getAllGif() {
        // Reset before scanning, since getAllGif(File, ...) appends.
        allGifFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllGif(new File(WECHAT_FILE_PATH_SD), null);

        if (allGifFiles != null && allGifFiles.size() > 0) {
            for (File file : allGifFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    public static List<FileBean> getAllGif(OnHaveFileListener listener) {
        allGifFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getAllGif(new File(WECHAT_FILE_PATH_SD), listener);


        if (allGifFiles != null && allGifFiles.size() > 0) {
            for (File file : allGifFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * No suffix set is given here, unlike the image, video and voice scans; only the keyword emoji
     * and the root path are configured.
     */
    public static void getAllGif(Handler handler, OnHaveFileListener onHaveFileListener) {
        new ScanFileCountUtil.Builder(handler, 611)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("emoji")
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Same walk as the image scan with the keyword emoji, collecting File objects that the getters
     * later wrap in FileBean.
     */
    public static void getAllGif(File filePath, OnHaveFileListener listener) {
        if (allGifFiles == null) {
            allGifFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {

                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory() && mainDir[i].getName().length() > 15) {

                        File[] dir = mainDir[i].listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                if (dir.getName().startsWith(".")) {
                                    return false;
                                }
                                return true;
                            }
                        });

                        for (File value : dir) {
                            if (value != null && value.length() > 0 && value.isDirectory() && value.getName().contains("emoji")) {
                                File[] image = value.listFiles();
                                allGifFiles.addAll(arraysToList(image));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的下载文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getDownloadFile() {
        // Reset before scanning; the recursive File overload keeps appending to this list.
        allDownloadFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getDownloadFile(new File(WECHAT_FILE_PATH_SD), null);

        if (allDownloadFiles != null && allDownloadFiles.size() > 0) {
            for (File file : allDownloadFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    public static List<FileBean> getDownloadFile(OnHaveFileListener listener) {
        allDownloadFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getDownloadFile(new File(WECHAT_FILE_PATH_SD), listener);

        if (allDownloadFiles != null && allDownloadFiles.size() > 0) {

            for (File file : allDownloadFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }
        return list;
    }

    /**
     * Configures ScanFileCountUtil with the keyword download and no suffix set.
     */
    public static void getDownloadFile(Handler handler, OnHaveFileListener onHaveFileListener) {
        new ScanFileCountUtil.Builder(handler, 711)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("download")
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Recursive walk. At each level, an entry whose name contains download has its whole contents
     * collected. Any other entry with a name longer than 15 characters is searched again by this
     * same method. The match is case-sensitive, so a folder named Download is not taken but may
     * still be descended into if its name were long enough.
     */
    public static void getDownloadFile(File filePath, OnHaveFileListener listener) {
        if (allDownloadFiles == null) {
            allDownloadFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {
                    // There is no isDirectory test here. A plain file that matches lists to null,
                    // and arraysToList turns that into an empty list.
                    if (mainDir[i] != null && mainDir[i].length() > 0) {
                        if (mainDir[i].getName().contains("download")) {
                            File[] dir = mainDir[i].listFiles();
                            allDownloadFiles.addAll(arraysToList(dir));
                        } else {
                            if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].getName().length() > 15) {
                                // Recursion reuses allDownloadFiles, so matches from every depth
                                // end up in one list.
                                getDownloadFile(mainDir[i], listener);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * The null argument resolves to the single-argument listener overload, which resets the list
     * again and performs the scan.
     */
    public static List<FileBean> getAllSaveImage() {
        allSaveImageFiles = new ArrayList<>();
        //已经保存到手机的微信图片在sd卡的MicroMsg目录下名称包含weixin的文件夹中
        return getAllSaveImage(null);
    }

    /**
     * 获取所有的已保存的微信图片
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getAllSaveImage(OnHaveFileListener listener) {
        allSaveImageFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        //已经保存到手机的微信图片在sd卡的MicroMsg目录下名称包含weixin的文件夹中
        getAllSaveImage(new File(WECHAT_FILE_PATH_SD), listener);

        if (allSaveImageFiles != null && allSaveImageFiles.size() > 0) {
            for (File file : allSaveImageFiles) {
                if (file != null && file.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file.getAbsolutePath());
                    fileBean.setName(file.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Configures ScanFileCountUtil with the keyword weixin and no suffix set.
     */
    public static void getAllSaveImage(Handler handler, OnHaveFileListener onHaveFileListener) {
        new ScanFileCountUtil.Builder(handler, 811)
                .setFilePath(WECHAT_FILE_PATH_SD)
                .setCondition("weixin")
                .setLisetner(onHaveFileListener)
                .create()
                .scanCountFile();
    }

    /**
     * Looks only at the direct children of filePath. Each non-empty folder whose lower-cased name
     * contains weixin has its entries flattened recursively and appended, so WeiXin and weixin
     * both match. No minimum name length applies here.
     */
    public static void getAllSaveImage(File filePath, OnHaveFileListener listener) {
        if (allSaveImageFiles == null) {
            allSaveImageFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {
                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory()) {

                        if (mainDir[i].getName().toLowerCase().contains("weixin")) {

                            // Because of the filter, a matching folder whose own name starts with
                            // a dot contributes nothing.
                            File[] dir = mainDir[i].listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    if (dir.getName().startsWith(".")) {
                                        return false;
                                    }
                                    return true;
                                }
                            });

                            allSaveImageFiles.addAll(arraysToList(dir));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取所有的垃圾文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getRubbishFiles() {
        // Combines fixed MicroMsg folders with the Tencent tbs folder, then converts the files to
        // FileBean records.
        allRubbishFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        getRubbishFiles(new File(WECHAT_FILE_PATH_SD));


        // Contents of Tencent/tbs/com.tencent.mm are added only when that folder exists;
        // arraysToList copes with a null listing.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Tencent" + File.separator + "tbs" + File.separator + "com.tencent.mm");

        if (file.exists()) {
            allRubbishFiles.addAll(arraysToList(file.listFiles()));
        }

        if (allRubbishFiles != null && allRubbishFiles.size() > 0) {
            for (File file1 : allRubbishFiles) {
                if (file1 != null && file1.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file1.getAbsolutePath());
                    fileBean.setName(file1.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file1.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Scans only the direct children of filePath and matches the four folder names exactly and
     * case-sensitively. This overload has no try/catch, so any exception reaches the caller;
     * clearAllRubbishFiles calls it inside its own try.
     */
    public static void getRubbishFiles(File filePath) {
        if (allRubbishFiles == null) {
            allRubbishFiles = new ArrayList<>();
        }

        if (filePath == null) {
            filePath = new File(WECHAT_FILE_PATH_SD);
        }

        File[] mainDir = filePath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (dir.getName().startsWith(".")) {
                    return false;
                }
                return true;
            }
        });

        if (mainDir != null && mainDir.length > 0) {
            for (int i = 0; i < mainDir.length; i++) {
                if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory()) {
                    if (mainDir[i].getName().equals("xlog")) {
                        // Each named folder is flattened recursively, so nested files are included
                        // too.
                        allRubbishFiles.addAll(arraysToList(mainDir[i].listFiles()));
                    } else if (mainDir[i].getName().equals("vusericon")) {
                        allRubbishFiles.addAll(arraysToList(mainDir[i].listFiles()));
                    } else if (mainDir[i].getName().equals("crash")) {
                        allRubbishFiles.addAll(arraysToList(mainDir[i].listFiles()));
                    } else if (mainDir[i].getName().equals("checkresupdate")) {
                        allRubbishFiles.addAll(arraysToList(mainDir[i].listFiles()));
                    }
                }
            }
        }
    }

    /**
     * 获取所有的缓存文件
     *
     * @return List<FileBean>
     */
    public static List<FileBean> getCacheFiles() {
        // Built from two sources: miad/cache under external storage, then MicroMsg folders
        // containing sns. The FileBean conversion runs after both have been added.
        allCacheFiles = new ArrayList<>();

        List<FileBean> list = new ArrayList<>();

        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "miad" + File.separator + "cache");

        if (file.exists()) {
            allCacheFiles.addAll(arraysToList(file.listFiles()));
        }

        // Null makes getCacheFiles2 scan the MicroMsg root. It appends after the miad/cache files,
        // so the list must not be reset between the two steps.
        getCacheFiles2(null);

        if (allCacheFiles != null && allCacheFiles.size() > 0) {
            for (File file1 : allCacheFiles) {
                if (file1 != null && file1.length() > 0) {
                    FileBean fileBean = new FileBean();

                    fileBean.setPath(file1.getAbsolutePath());
                    fileBean.setName(file1.getName());
                    fileBean.setSelect(false);
                    fileBean.setSize(file1.length());

                    list.add(fileBean);
                }
            }
        }

        return list;
    }

    /**
     * Looks only at the direct children of filePath and flattens every non-empty folder whose name
     * contains sns, case-sensitively. It appends to allCacheFiles and creates the list only if it
     * is null.
     */
    public static void getCacheFiles2(File filePath) {
        if (allCacheFiles == null) {
            allCacheFiles = new ArrayList<>();
        }

        try {
            if (filePath == null) {
                filePath = new File(WECHAT_FILE_PATH_SD);
            }

            File[] mainDir = filePath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (mainDir != null && mainDir.length > 0) {
                for (int i = 0; i < mainDir.length; i++) {
                    if (mainDir[i] != null && mainDir[i].length() > 0 && mainDir[i].isDirectory()) {

                        if (mainDir[i].getName().contains("sns")) {
                            allCacheFiles.addAll(arraysToList(mainDir[i].listFiles()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除所有的垃圾文件
     */
    public static void clearAllRubbishFiles(OnClearProgressListener listener) {
        // Deletes in three passes: rubbish files, miad/cache contents, then MicroMsg sns folders.
        // The list is reset here because getRubbishFiles only appends.
        allRubbishFiles = new ArrayList<>();

        try {
            getRubbishFiles(null);

            File tbsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Tencent" + File.separator + "tbs" + File.separator + "com.tencent.mm");

            if (tbsDir.exists()) {
                allRubbishFiles.addAll(arraysToList(tbsDir.listFiles()));
            }

            // Running byte count shared by all three passes, so onProgress always receives a
            // cumulative total. With files of 100 and 200 bytes both deleted, it is called with
            // 100 and then 300.
            long totalSize = 0;
            if (allRubbishFiles != null && allRubbishFiles.size() > 0) {
                for (File file : allRubbishFiles) {
                    // Length is read before deletion, because a removed file reports 0. It is
                    // added whether or not the deletion succeeds, while onProgress fires only when
                    // FileUtils.deleteFile returns true.
                    totalSize = totalSize + file.length();
                    if (FileUtils.deleteFile(file.getAbsolutePath()) && listener != null) {
                        listener.onProgress(totalSize);
                    }
                }
            }

            // Second pass starts from a fresh list holding only the miad/cache contents.
            allCacheFiles = new ArrayList<>();
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "miad" + File.separator + "cache");

            if (file.exists()) {
                allCacheFiles.addAll(arraysToList(file.listFiles()));
            }

            if (allCacheFiles != null && allCacheFiles.size() > 0) {
                for (File file1 : allCacheFiles) {
                    totalSize = totalSize + file1.length();
                    if (FileUtils.deleteFile(file1.getAbsolutePath()) && listener != null) {
                        listener.onProgress(totalSize);
                    }
                }
            }


            // Reset again before the sns scan because getCacheFiles2 appends; without it the
            // miad/cache files would be counted and deleted a second time.
            allCacheFiles = new ArrayList<>();
            getCacheFiles2(null);
            if (allCacheFiles != null && allCacheFiles.size() > 0) {
                for (File file1 : allCacheFiles) {
                    totalSize = totalSize + file1.length();
                    if (FileUtils.deleteFile(file1.getAbsolutePath()) && listener != null) {
                        listener.onProgress(totalSize);
                    }
                }
            }

        } catch (Exception e) {
            // An exception in any pass skips all remaining deletions; files already removed stay
            // removed.
            e.printStackTrace();
        }

    }

    /**
     * 判断是否是图片
     *
     * @param imagePath 图片路径
     */
    public static boolean isImageFile(String imagePath, String name) {
        if (!TextUtils.isEmpty(name)) {
            // Substring test on the name, not an extension check, so photo.jpg.tmp also counts.
            // Upper-case names such as A.PNG fall through to decoding.
            if (name.contains("png") || name.contains("jpg") || name.contains("jpeg") || name.contains("bmp")) {
                return true;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding allocates no pixel memory. BitmapFactory sets outWidth to -1 when
        // the file cannot be decoded, which is the failure signal tested below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return options.outWidth != -1;
    }

    /**
     * 判断文件最后修改时间距今相差几天
     *
     * @param time 文件路径
     */
    public static int differentDays(String time) {
        // The argument is a file path. A missing file has lastModified 0, so the count then runs
        // from the epoch in the local time zone.
        File file = new File(time);
        Calendar c1 = Calendar.getInstance();       // 获得一个日历
        c1.setTime(new Date(file.lastModified()));       // 设置为第一个日期
        Calendar c2 = Calendar.getInstance();       // 获得另一个日历
        c2.setTime(new Date());       // 设置为第二个日期
        // Compares calendar days, not 24-hour spans: a file changed just before midnight, checked
        // just after it, gives 1.
        int day1 = c1.get(Calendar.DAY_OF_YEAR);
        int day2 = c2.get(Calendar.DAY_OF_YEAR);
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);
        // Across years, whole years from y1 up to but not including y2 are added, then the
        // day-of-year difference corrects both ends. Example: modified on day 365 of a non-leap
        // year, today is day 2 of the next year: 365 + (2 − 365) = 2.
        if (y1 != y2) {
            //不同年
            int timeDistance = 0;
            for (int i = y1; i < y2; i++) {
                // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            //同年
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            // Same year: plain day-of-year difference, which is negative if the modification time
            // lies in the future.
            return day2 - day1;
        }
    }

    /**
     * 获取文件时间
     *
     * @param localUrl 文件
     */
    public static String formatPhotoDate(File localUrl, String format) {
        // Formats the last-modified time with the caller's pattern, Locale.CHINA and the default
        // time zone. SimpleDateFormat throws IllegalArgumentException for an invalid pattern. A
        // missing file returns a fixed epoch string that ignores the pattern.
        if (localUrl.exists()) {
            long time = localUrl.lastModified();
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            Date d = new Date(time);
            return formatter.format(d);
        } else {
            return "1970-01-01";
        }
    }

    /**
     * Flattens an array of entries into files only. Null or empty input gives an empty list. Null
     * entries and entries with length() 0 are skipped, folders included, since that test comes
     * before isDirectory. Folders are expanded depth-first through openDirectory, so the result
     * never contains directories or null.
     */
    private static List<File> arraysToList(File[] files) {
        List<File> list = new ArrayList<>();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && file.length() > 0) {
                    if (file.isDirectory()) {
                        List<File> dir = openDirectory(file);

                        if (dir != null && dir.size() > 0) {
                            list.addAll(dir);
                        }
                    } else {
                        list.add(file);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Same flattening as arraysToList, but builds unselected FileBean records with absolute path,
     * name and size directly.
     */
    private static List<FileBean> arraysToListBean(File[] files) {
        List<FileBean> list = new ArrayList<>();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && file.length() > 0) {
                    if (file.isDirectory()) {
                        // openDirectory always returns a list, so this loop needs no null check.
                        List<File> dir = openDirectory(file);
                        for (File file1 : dir) {
                            if (file1 != null && file1.length() > 0) {
                                FileBean fileBean = new FileBean();

                                fileBean.setPath(file1.getAbsolutePath());
                                fileBean.setName(file1.getName());
                                fileBean.setSelect(false);
                                fileBean.setSize(file1.length());
                                list.add(fileBean);
                            }
                        }
                    } else {
                        FileBean fileBean = new FileBean();

                        fileBean.setPath(file.getAbsolutePath());
                        fileBean.setName(file.getName());
                        fileBean.setSelect(false);
                        fileBean.setSize(file.length());
                        list.add(fileBean);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Recursive depth-first listing that returns only files, never folders and never null.
     * Unreadable or non-directory input yields an empty list.
     */
    private static List<File> openDirectory(File dir) {
        List<File> list = new ArrayList<>();

        if (dir != null && dir.length() >= 0 && dir.isDirectory()) {
            // The filter is handed the folder being listed, so a folder whose own name starts with
            // a dot yields no entries. Hidden folders and everything beneath them are therefore
            // left out.
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (dir.getName().startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });

            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Zero-length entries are skipped whether file or folder; nested folders are
                    // expanded by recursion with no depth limit.
                    if (file != null && file.length() > 0) {
                        if (!file.isDirectory()) {
                            list.add(file);
                        } else {
                            List<File> files1 = openDirectory(file);
                            if (files1 != null && files1.size() > 0) {
                                list.addAll(files1);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }


    /**
     * Given to ScanFileCountUtil by the Handler-based scans.
     */
    public interface OnHaveFileListener {
        void onHave(boolean have);
    }

    public interface OnSizeChangeListener {
        void onSizeChange(long size);
    }

    /**
     * Receives the cumulative byte count from clearAllRubbishFiles after each deletion that
     * FileUtils.deleteFile reports as successful.
     */
    public interface OnClearProgressListener {
        void onProgress(long progress);
    }
}
