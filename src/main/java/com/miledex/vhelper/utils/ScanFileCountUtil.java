/*
 * Collects files under a root directory whose paths match a condition string and whose names match
 * a category suffix set, then hands the list to a Handler. Builder holds the configuration, and
 * create() gives each instance its own empty result list; scanCountFile is called after that.
 * Entries directly in the root are matched on the calling thread. Each subdirectory is then walked
 * breadth-first on a fixed thread pool, and the calling thread blocks until every walk ends before
 * posting one message. The listener is told about the first match found anywhere.
 */
package com.miledex.vhelper.utils;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miledex.vhelper.bean.FileBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ScanFileCountUtil {
    private String mFilePath,mCondition;
    private Set<String> mCategorySuffix;
    /**
     * Shared result list. The top-level pass writes it before any worker starts, and workers write
     * it only through addResult, which locks it.
     */
    private List<FileBean> mCountResult;
    /**
     * Copied into Message.what of the single message posted when the scan ends.
     */
    private int waht;
    private Handler mHandler = null;
    private WeChatFileSearchUtil.OnHaveFileListener listener;

    /**
     * Returns without posting anything when the path is null, missing or a file. Otherwise it
     * always ends in startExecutor, which posts the list even when nothing matched.
     */
    public void scanCountFile() {
        LogUtils.d("ScanFileCountUtil","ScanFileCountUtil start");
        if (mFilePath == null) {
            return;
        }
        File filePath = new File(mFilePath);
        if (!filePath.exists() || filePath.isFile()) {
            return;
        }
        // Names starting with "." are excluded, so hidden files and folders are never scanned. A
        // null listing from an unreadable directory becomes an empty array.
        File[] mainFiles = filePath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith(".")) {
                    return false;
                }
                return true;
            }
        });
        if (mainFiles == null) {
            mainFiles = new File[0];
        }
        List<Runnable> runnableList = new ArrayList<>();
        for (final File mainFile : mainFiles) {
            // Entries whose length is zero or less are skipped, and this applies to directories as
            // well as files.
            if (mainFile == null||mainFile.length()<=0) {
                continue;
            }
            if (!mainFile.isDirectory()) {
                // This top-level path test is case-sensitive on the raw path, unlike the
                // lowercased test in countFile.
                if(!mainFile.getAbsolutePath().contains(mCondition)){
                    continue;
                }
                for (String type : mCategorySuffix) {
                    // The suffix is everything after the first dot, lowercased: "a.b.JPG" gives
                    // "b.jpg". A name with no dot yields the whole name, because indexOf returns
                    // -1. A category entry matches when it contains this text.
                    String suffix = mainFile.getName().substring(mainFile.getName().indexOf(".") + 1).toLowerCase();
                    if (TextUtils.equals("image", mCondition)) {
                        // For images, a file also counts if BitmapFactory can read its bounds,
                        // whatever its suffix. The break stops at the first matching category, so
                        // a file is added at most once.
                        if (type.contains(suffix) || isImageFile(mainFile.getAbsolutePath())) {
                            FileBean mFileInfoBean = new FileBean();
                            mFileInfoBean.setPath(mainFile.getAbsolutePath());
                            mFileInfoBean.setName(mainFile.getName());
                            mFileInfoBean.setSelect(false);
                            mFileInfoBean.setSize(mainFile.length());
                            mCountResult.add(mFileInfoBean);
                            // No lock is needed here because the workers have not been started
                            // yet. A size of 1 means this is the first match.
                            if(listener!=null&&mCountResult.size()==1){
                                listener.onHave(true);
                            }
                            break;
                        }
                    } else {
                        if (type.contains(suffix)) {
                            FileBean mFileInfoBean = new FileBean();
                            mFileInfoBean.setPath(mainFile.getAbsolutePath());
                            mFileInfoBean.setName(mainFile.getName());
                            mFileInfoBean.setSelect(false);
                            mFileInfoBean.setSize(mainFile.length());
                            // For the video condition, each hit is also tagged "image" or "video"
                            // according to WeChatFileSearchUtil.isImageFile.
                            if (TextUtils.equals("video", mCondition)) {
                                if (WeChatFileSearchUtil.isImageFile(mainFile.getAbsolutePath(), mainFile.getName())) {
                                    mFileInfoBean.setFileType("image");
                                } else {
                                    mFileInfoBean.setFileType("video");
                                }
                            }
                            mCountResult.add(mFileInfoBean);
                            if(listener!=null&&mCountResult.size()==1){
                                listener.onHave(true);
                            }
                            break;
                        }
                    }
                }

                continue;
            }

            // Each subdirectory gets its own queue, so workers share no traversal state, only the
            // result list.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConcurrentLinkedQueue<File> queue = new ConcurrentLinkedQueue<File>();
                    queue.offer(mainFile);
                    countFile(queue);
                }
            };
            runnableList.add(runnable);
        }
        startExecutor(runnableList);
    }

    /**
     * 开启线程执行
     */
    private void startExecutor(List<Runnable> runnableList) {
        // The pool size equals the processor count, and extra subdirectory tasks wait in the
        // pool's queue.
        int poolCount = Runtime.getRuntime().availableProcessors();
        ExecutorService executorService = Executors.newFixedThreadPool(poolCount);
        for (Runnable runnable : runnableList) {
            executorService.submit(runnable);
        }
        // shutdown refuses new tasks but lets submitted ones finish. The loop then polls every 200
        // ms, blocking this thread until all walks are done.
        executorService.shutdown();
        while (!executorService.isTerminated()) {
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt is only logged and polling continues, so the wait cannot be cut
                // short.
                e.printStackTrace();
            }
        }
        Message message = Message.obtain();
        message.what = waht;
        // The result list itself is sent as obj. The Handler's thread gets it only after all
        // workers have stopped writing.
        message.obj = mCountResult;
        mHandler.sendMessage(message);
        LogUtils.d("ScanFileCountUtil","ScanFileCountUtil end");
    }

    /**
     * 遍历目录统计符合条件的文件
     */
    private void countFile(ConcurrentLinkedQueue<File> queue) {
        // Breadth-first walk: each polled directory is listed, its subdirectories are appended to
        // the queue and its files are tested. The walk ends when the queue is empty.
        while (!queue.isEmpty()) {
            File parentFile = queue.poll();
            File[] files = parentFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.startsWith(".")) {
                        return false;
                    }
                    return true;
                }
            });
            // listFiles returns null for unreadable directories, and those are passed over.
            if (files == null) {
                continue;
            }

            for (File file : files) {
                if (file == null || file.length()<=0) {
                    continue;
                }
                if (file.isDirectory()) {
                    queue.offer(file);
                } else {
                    // For the "download" and "weixin" conditions, a file whose path contains that
                    // word in one of three fixed casings is accepted with no suffix check. Because
                    // && binds tighter than ||, each condition pairs only with its own path test.
                    if(TextUtils.equals("download", mCondition) && (file.getAbsolutePath().contains("download") || file.getAbsolutePath().contains("Download")
                            || file.getAbsolutePath().contains("DOWNLOAD"))
                            || (TextUtils.equals("weixin", mCondition) && (file.getAbsolutePath().contains("WeiXin") || file.getAbsolutePath().contains("weixin") || file.getAbsolutePath().contains("WEIXIN")))) {

                        FileBean mFileInfoBean = new FileBean();
                        mFileInfoBean.setPath(file.getAbsolutePath());
                        mFileInfoBean.setName(file.getName());
                        mFileInfoBean.setSelect(false);
                        mFileInfoBean.setSize(file.length());
                        if(addResult(mFileInfoBean)&&listener!=null){
                            listener.onHave(true);
                        }
                        continue;
                    }
                    // Any other file must contain the condition in its lowercased path; for
                    // example, condition "video" matches ".../Video/clip.mp4".
                    if(!file.getAbsolutePath().toLowerCase().contains(mCondition)){
                        continue;
                    }
                    // When no category set is given, every file that passes the path test is
                    // accepted.
                    if(mCategorySuffix!=null&&mCategorySuffix.size()>0) {
                        for (String type : mCategorySuffix) {
                            String suffix = file.getName().substring(file.getName().indexOf(".") + 1).toLowerCase();
                            if (TextUtils.equals("image", mCondition)) {
                                if (type.contains(suffix) || isImageFile(file.getAbsolutePath())) {
                                    FileBean mFileInfoBean = new FileBean();
                                    mFileInfoBean.setPath(file.getAbsolutePath());
                                    mFileInfoBean.setName(file.getName());
                                    mFileInfoBean.setSelect(false);
                                    mFileInfoBean.setSize(file.length());
                                    if(addResult(mFileInfoBean)&&listener!=null){
                                        listener.onHave(true);
                                    }
                                    break;
                                }
                            } else {
                                if (type.contains(suffix)) {
                                    FileBean mFileInfoBean = new FileBean();
                                    mFileInfoBean.setPath(file.getAbsolutePath());
                                    mFileInfoBean.setName(file.getName());
                                    mFileInfoBean.setSelect(false);
                                    mFileInfoBean.setSize(file.length());
                                    if (TextUtils.equals("video", mCondition)) {
                                        if (WeChatFileSearchUtil.isImageFile(file.getAbsolutePath(), file.getName())) {
                                            mFileInfoBean.setFileType("image");
                                        } else {
                                            mFileInfoBean.setFileType("video");
                                        }
                                    }
                                    if(addResult(mFileInfoBean)&&listener!=null){
                                        listener.onHave(true);
                                    }
                                    break;
                                }
                            }
                        }
                    }else{
                        FileBean mFileInfoBean = new FileBean();
                        mFileInfoBean.setPath(file.getAbsolutePath());
                        mFileInfoBean.setName(file.getName());
                        mFileInfoBean.setSelect(false);
                        mFileInfoBean.setSize(file.length());
                        if(addResult(mFileInfoBean)&&listener!=null){
                            listener.onHave(true);
                        }
                        continue;
                    }
                }
            }
        }
    }

    /**
     * The handler and the what code are required by the constructor. Every other setting stays
     * null unless its setter is called.
     */
    public static class Builder {
        private String mFilePath,mCondition;
        private Set<String> mCategorySuffix;
        private int waht;
        private Handler mHandler;
        private WeChatFileSearchUtil.OnHaveFileListener listener;

        public Builder(Handler handler, int what) {
            mHandler = handler;
            waht = what;
        }

        public Builder setFilePath(String mFilePath) {
            this.mFilePath = mFilePath;
            return this;
        }

        public Builder setCondition(String mCondition) {
            this.mCondition = mCondition;
            return this;
        }

        public Builder setCategorySuffix(Set<String> mCategorySuffix) {
            this.mCategorySuffix = mCategorySuffix;
            return this;
        }

        public Builder setLisetner(WeChatFileSearchUtil.OnHaveFileListener listener) {
            this.listener = listener;
            return this;
        }

        private void applyConfig(ScanFileCountUtil wcc) {
            wcc.mFilePath = mFilePath;
            wcc.mCondition = mCondition;
            wcc.mCategorySuffix = mCategorySuffix;
            wcc.waht = waht;
            wcc.mHandler = mHandler;
            // Each create() call gets a new empty result list, while the suffix set is shared by
            // reference.
            wcc.mCountResult = new ArrayList<>();
            wcc.listener = listener;
        }

        public ScanFileCountUtil create() {
            ScanFileCountUtil wcc = new ScanFileCountUtil();
            applyConfig(wcc);
            return wcc;
        }
    }


    /**
     * Adds under the list's lock and returns true only for the add that makes the size 1. The
     * top-level pass also fires only at size 1, so onHave(true) runs at most once per instance.
     */
    private boolean addResult(FileBean bean) {
        synchronized (mCountResult) {
            mCountResult.add(bean);
            return mCountResult.size() == 1;
        }
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no bitmap is allocated.
     * BitmapFactory leaves outWidth at -1 when the file cannot be decoded, so any decodable image
     * format counts.
     */
    public boolean isImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1;
    }
}
