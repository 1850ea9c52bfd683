/*
 * Downloads files over HTTP with OkGo into local folders and reports progress, finish and failure,
 * either as Handler messages using the what codes below or through one of three listener
 * interfaces. The single-file methods start one request and forward its callbacks. The batch
 * methods start one request per bean inside a loop, so the downloads run side by side and finish
 * in any order. They tally finished and failed items in a fresh instance of this class, so
 * counters are not shared between batches. A batch reports failure when every item failed;
 * otherwise it reports finish once every item has been counted.
 */
package com.miledex.vhelper.poster.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文件下载
 */

public class DownFileUtils {
    /**
     * Handler what codes used by singleDownloadFile and mulitDownloadFile: DOWNLOADING messages
     * carry a DownloadInfoBean in obj, DOWNLOAD_FINISH carries the bean and an arg1 of 100, and
     * DOWNLOAD_FAIL carries nothing.
     */
    public static final int DOWNLOADING = 111;//下载中
    public static final int DOWNLOAD_FINISH = 222;//下载完成
    public static final int DOWNLOAD_FAIL = 333;//下载失败

    private static final String TAG ="DownFileUtils";
    /**
     * The batch methods set this in their own instance. When several beans are zips, the last one
     * in list order wins.
     */
    private DownloadInfoBean zipBean;//保存zip的bean 之后下载array中的每一个item默认其所属的zipbean是最后一个item项
    /**
     * Each batch method counts in its own instance, so batches running at once keep their own
     * totals. A failure adds to complateNum as well as failNum.
     */
    private int complateNum ;
    /**
     * Compared against the batch size to decide whether the whole batch failed.
     */
    private int failNum ;
    private static List<DownloadInfoBean> downBeans;
    //下载单张图片文件
    public static void singleDownloadFile(final String save_path, final String url, final String fileName, final Handler handler) {
        // Returns without sending any message when the save path is empty, so the handler hears
        // nothing for this call.
        if (TextUtils.isEmpty(save_path)) {
            LogUtils.e(TAG,"save path is empty!");
            return;
        }
        // The destination folder has to exist before FileCallback writes fileName inside it.
        if (!FileUtils.fileExists(save_path)) {
            FileUtils.createFile(save_path);//若文件不存在，先创建文件夹
        }
        // Tagging with the URL lets the request be cancelled through OkGo by that URL; two
        // downloads of the same URL share one tag.
        OkGo.<File>get(url)//
                .tag(url)//
                .execute(new FileCallback(save_path, fileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        //可以做初始化
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        //下载完成，zip保存的路径
                        okhttp3.Call call = response.getRawCall();
                        // A fresh bean is built for the handler: what holds the request URL as
                        // text, and savePath the absolute path of the file OkGo wrote.
                        DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
                        downloadInfoBean.setWhat(""+call.request().url());
                        downloadInfoBean.setFileName(fileName);
                        downloadInfoBean.setSavePath(""+response.body().getAbsolutePath());
                        Message msg = new Message();
                        // An arg1 of 100 signals full progress alongside DOWNLOAD_FINISH.
                        msg.arg1 = 100;
                        msg.obj = downloadInfoBean;
                        msg.what = DOWNLOAD_FINISH;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        LogUtils.w(TAG,"body:" + response.getException().toString());
                        Message msg = new Message();
                        // The failure message has no obj, so the receiver cannot tell from the
                        // message which URL failed.
                        msg.what = DOWNLOAD_FAIL;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        DownloadInfoBean fileBean = new DownloadInfoBean();
                        fileBean.setWhat(progress.url);
                        fileBean.setSpeed(progress.speed);
                        fileBean.setCurrentSize(progress.currentSize);
                        fileBean.setTotelSize(progress.totalSize);
                        // fraction runs from 0 to 1 and is truncated to a whole percent, e.g.
                        // 0.456 gives 45; every progress tick posts a new message with a new bean.
                        fileBean.setProgress((int) (progress.fraction * 100));
                        Message msg = new Message();
                        msg.obj = fileBean;
                        msg.what = DOWNLOADING;
                        handler.sendMessage(msg);
                    }

                });
    }

    //设置整个布局(不单一图片文件)的下载总进度 整个布局的总进度变化设为初始化为1（父类） 里面图片文件的进度条的变化为变化的百分比 通过父类1*图片文件百分比
    // (在完成的时候对父类的进度条设为100) beans--array下所有的item list 总数 只有当其all item下载完成 正常的话不会计算其单一下载项的进度(todo)
    public interface OnProgress{
        /**
         * Single-file methods pass a whole percent from 0 to 100 here (cast to int, then widened),
         * while the batch method that uses this interface passes a fraction of the whole batch
         * between 0 and 1.
         */
        void onUpdate(float progress);//下载进度改变
        void onFail();//下载失败
        void onDownFinish();//下载完成--下载所有item完成
    }
    /**
     * Unlike singleDownloadFile, this overload does not check save_path for empty before creating
     * folders and sending the request.
     */
    public static void singleDownLoadProgress(String save_path, String url, String fileName, final OnProgress mOnprogress){
        if (!FileUtils.fileExists(save_path)) {
            FileUtils.createFile(save_path);//若文件不存在，先创建文件夹
        }
        OkGo.<File>get(url)//
                .tag(url)//
                .execute(new FileCallback(save_path, fileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        //可以做初始化
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Finish and failure carry no data, so the listener must keep its own note
                        // of which file this was.
                        mOnprogress.onDownFinish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        mOnprogress.onFail();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Truncation means 0.999 reports 99; 100 is reached only implicitly,
                        // through onDownFinish.
                        mOnprogress.onUpdate((int) (progress.fraction*100));
                    }

                });
    }
    /**
     * Like OnProgress, but finish and failure hand back the bean that was passed in, updated on
     * success.
     */
    public interface OnSingleProgress{
        void onUpdate(float progress);//下载进度改变
        void onFail(DownloadInfoBean downloadInfoBean);//下载失败
        void onDownFinish(DownloadInfoBean downloadInfoBean);//下载完成--下载所有item完成
    }
    /**
     * 单张图片下载进度，带进度条的返回
     * */
    public static void singleDownLoadProgress(Context context, final DownloadInfoBean downloadInfoBean,final OnProgress onProgress){
        // With a null bean or an empty URL it returns without calling any listener method.
        if (downloadInfoBean == null || TextUtils.isEmpty(downloadInfoBean.getUrl())) {
            LogUtils.w(TAG,"bean == null or download url is empty!");
            return;
        }
        if (!FileUtils.fileExists(downloadInfoBean.getSavePath())) {
            FileUtils.createFile(downloadInfoBean.getSavePath());//若文件不存在，先创建文件夹
        }
        OkGo.<File>get(downloadInfoBean.getUrl())//
                .tag(downloadInfoBean.getUrl())//
                .execute(new FileCallback(downloadInfoBean.getSavePath(), downloadInfoBean.getFileName()) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        //可以做初始化
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        onProgress.onDownFinish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        onProgress.onFail();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        onProgress.onUpdate((int) (progress.fraction*100));
                    }

                });
    }
    /**
     * Same flow as the overload above, but finish and failure give the bean back to the listener.
     */
    public static void singleDownLoadProgress(final DownloadInfoBean downloadInfoBean,final OnSingleProgress onProgress){
        if (downloadInfoBean == null || TextUtils.isEmpty(downloadInfoBean.getUrl())) {
            LogUtils.w(TAG,"bean == null or download url is empty!");
            return;
        }
        if (!FileUtils.fileExists(downloadInfoBean.getSavePath())) {
            FileUtils.createFile(downloadInfoBean.getSavePath());//若文件不存在，先创建文件夹
        }
        OkGo.<File>get(downloadInfoBean.getUrl())//
                .tag(downloadInfoBean.getUrl())//
                .execute(new FileCallback(downloadInfoBean.getSavePath(), downloadInfoBean.getFileName()) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        //可以做初始化
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Success writes the request URL into what and the absolute path of the
                        // written file into savePath of the caller's own bean, so savePath changes
                        // from the folder that was passed in to the full file path.
                        Call call = response.getRawCall();
                        downloadInfoBean.setWhat(""+call.request().url());
                        downloadInfoBean.setSavePath(response.body().getAbsolutePath());
                        onProgress.onDownFinish(downloadInfoBean);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        onProgress.onFail(downloadInfoBean);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        onProgress.onUpdate((int) (progress.fraction*100));
                    }

                });
    }

    /**
     * 下载多个图片的情况
     */

    public static void mulitDownloadFile(final List<DownloadInfoBean> infoBeans, final Handler handler) {
        // This batch counts in its own instance. Beans skipped for an empty save path count as both
        // completed and failed.
        final DownFileUtils batch = new DownFileUtils();
        // Every bean's request is started inside this loop; OkGo runs them asynchronously.
        for (final DownloadInfoBean bean : infoBeans) {
            if (TextUtils.isEmpty(bean.getSavePath())) {
                LogUtils.w(TAG,"save path is empty!");
                batch.complateNum++;
                batch.failNum++;
                // A skipped bean still counts. If every bean has an empty path, the last one sends
                // DOWNLOAD_FAIL; mixed with successes, skipped beans help the success count reach
                // the list size.
                if(batch.failNum == infoBeans.size()){
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAIL;
                    handler.sendMessage(msg);
                }
                continue;
            }
            if (!FileUtils.fileExists(bean.getSavePath())) {
                FileUtils.createFile(bean.getSavePath());//若文件不存在米x，先创建文件夹
            }
            // The URL itself is not checked for empty here.
            OkGo.<File>get(bean.getUrl())//
                    .tag(bean.getUrl())//
                    .execute(new FileCallback(bean.getSavePath(),bean.getFileName()) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            //可以做初始化
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            Message msg = new Message();
                            batch.complateNum++;
                            // Example with 4 beans that all succeed: the first three posts are
                            // DOWNLOADING, with progress 25, 50 and 75 set on the bean that just
                            // finished, and the fourth is DOWNLOAD_FINISH with 100.
                            if (batch.complateNum == infoBeans.size()){
                                bean.setProgress(100);
                                msg.arg1 = 100;
                                msg.obj = bean;
                                msg.what = DOWNLOAD_FINISH;

                            }else{
                                msg.obj = bean;
                                // Integer division truncates, so 1 of 3 done gives 1*100/3 = 33.
                                bean.setProgress(batch.complateNum*100/infoBeans.size());
                                msg.what = DOWNLOADING;
                            }
                            handler.sendMessage(msg);
                            //todo 设置多张图片文件总的进度条

                        }

                        @Override
                        public void onError(Response<File> response) {
                            batch.failNum++;
                            batch.complateNum++;
                            // DOWNLOAD_FAIL is sent only when every bean failed. Otherwise, if
                            // this failure is the last item counted, the batch ends with
                            // DOWNLOAD_FINISH carrying the failed bean; e.g. with 3 beans and one
                            // failing last, failNum is 1 and complateNum is 3. Failures in the
                            // middle post nothing.
                            if(batch.failNum == infoBeans.size()){
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FAIL;
                                handler.sendMessage(msg);
                            }else if(batch.complateNum == infoBeans.size()){
                                Message msg = new Message();
                                bean.setProgress(100);
                                msg.arg1 = 100;
                                msg.obj = bean;
                                msg.what = DOWNLOAD_FINISH;
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {

                            // Each byte-progress tick posts DOWNLOADING with the bean unchanged,
                            // so obj carries whatever progress was last set on that bean, not this
                            // file's own fraction.
                            Message msg = new Message();
                            msg.obj = bean;
                            msg.what = DOWNLOADING;
                            handler.sendMessage(msg);

                        }

                    });
        }
    }
    /**
     * 设置多张图片整张下载的接口 多线程 修改
     * */
    //由数量多少及单张图片文件百分比之和决定
    public static void mulitDownLoadProgress(final String save_path, List<DownloadInfoBean> beans, final OnProgress onProgress ){
        // Puts the same folder on every bean in the caller's list, changing those beans, then
        // hands off to the two-argument overload.
        for (DownloadInfoBean bean:beans
             ) {
            bean.setSavePath(save_path);
        }
        mulitDownLoadProgress(beans,onProgress);
    }
    public static void mulitDownLoadProgress( final List<DownloadInfoBean> beans, final OnProgress onProgress ){
        final DownFileUtils batch = new DownFileUtils();
        // A null or empty list returns without calling any listener method.
        if(beans == null || beans.size() <= 0){
            LogUtils.w(TAG,"beans is empty!");
            return;
        }
        for (int i = 0;i<beans.size();i++) {
            final DownloadInfoBean downloadInfoBean = beans.get(i);
            // Null beans and empty save paths are counted as both done and failed, without a
            // request.
            if (downloadInfoBean == null || TextUtils.isEmpty(downloadInfoBean.getSavePath())) {
                LogUtils.w(TAG,"bean == null or save path is empty!");
                batch.complateNum++;
                batch.failNum++;
                if(batch.failNum == beans.size()){
                    onProgress.onFail();
                }
                continue;
            }
            if (!FileUtils.fileExists(downloadInfoBean.getSavePath())) {
                FileUtils.createFile(downloadInfoBean.getSavePath());//若文件不存在，先创建文件夹
            }
            OkGo.<File>get(downloadInfoBean.getUrl())//
                    .tag(downloadInfoBean.getUrl())//
                    .execute(new FileCallback(downloadInfoBean.getSavePath(), downloadInfoBean.getFileName()) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            //可以做初始化
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            // Successes before the last one call nothing here; until then the
                            // listener sees only byte progress through downloadProgress.
                            batch.complateNum++;
                            if (batch.complateNum == beans.size()){
                                onProgress.onDownFinish();
                            }

                        }

                        @Override
                        public void onError(Response<File> response) {
                            // A failure counts toward completion too, so a batch with some
                            // failures still ends in onDownFinish; onFail comes only when every
                            // item failed.
                            batch.complateNum++;
                            batch.failNum ++;
                            if(batch.failNum == beans.size()){
                                onProgress.onFail();
                            }else if(batch.complateNum == beans.size()){
                                onProgress.onDownFinish();
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            // Overall fraction = items counted so far / n + this file's fraction /
                            // n; e.g. with 4 beans, 1 counted and the current file at 0.5, it
                            // gives 0.25 + 0.125 = 0.375.
                            onProgress.onUpdate((float)(batch.complateNum*1.0f/beans.size()+progress.fraction/beans.size()));//todo 暂时算成这种1/num 后期会加在最后一个上判断下载完成 将数据保存到db表中
                        }

                    });
        }
    }

    /**
     * 加入排列组合的这个类之后的类
     * */
    public interface OnAllDownloadProgress{
        void onUpdate(float progress);//下载进度改变
        /**
         * zipBean may be null when no zip bean was reached.
         */
        void onFail(boolean isAllFont,DownloadInfoBean zipBean);//下载失败 传回zip（）--下载最后一项
        void onDownFinish(String zipId,boolean isAllFont,DownloadInfoBean zipBean);//下载完成--下载所有item完成 传回zip（）--下载最后一项
    }
    //beans--array下所有的item已过滤经过超长判断的文件list 总数 只有当其all item下载完成 正常的话不会计算其单一下载项的进度(todo)
    //进度条的增长模式 （数量下载完成的个数/总个数）+（百分比/总个数）
    public static void mulitDownLoadProgress( final List<DownloadInfoBean> beans,final boolean isAllFont, final int position, final OnAllDownloadProgress onProgress ){
        final DownFileUtils batch = new DownFileUtils();
        // Unlike the OnProgress overload, a null or empty list does report onFail, with a null zip
        // bean.
        if(beans == null || beans.size() <= 0){
            onProgress.onFail(isAllFont,null);
            return;
        }
        for (int i = 0;i<beans.size();i++) {
            final DownloadInfoBean downloadInfoBean = beans.get(i);
            // A skipped bean counts as both done and failed. If this makes every item failed,
            // onFail gets the zip bean found so far in the loop, which is null when no zip came
            // earlier in the list.
            if (downloadInfoBean == null || TextUtils.isEmpty(downloadInfoBean.getSavePath())) {
                batch.complateNum++;
                batch.failNum++;
                if(batch.failNum == beans.size()){
                    onProgress.onFail(isAllFont,batch.zipBean);
                }
                continue;
            }
            // Each bean that gets downloaded is stamped with the caller's position; skipped beans
            // keep their own.
            downloadInfoBean.setPosition(position);
            if(downloadInfoBean.isZip()){
                batch.zipBean = downloadInfoBean;
            }
            if (!FileUtils.fileExists(downloadInfoBean.getSavePath())) {
                FileUtils.createFile(downloadInfoBean.getSavePath());//若文件不存在，先创建文件夹
            }
            OkGo.<File>get(downloadInfoBean.getUrl())//
                    .tag(downloadInfoBean.getUrl())//
                    .execute(new FileCallback(downloadInfoBean.getSavePath(), downloadInfoBean.getFileName()) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            batch.complateNum++;
                            if (batch.complateNum == beans.size()){
                                // zipId is the zip bean's id, or an empty string when no bean in
                                // the list was a zip.
                                onProgress.onDownFinish(batch.zipBean != null?batch.zipBean.getId():"",isAllFont,batch.zipBean);
                            }else{
                                // Successes that are not the last report the count fraction; with
                                // 3 beans, 0.333 and then 0.667, after which onDownFinish comes
                                // instead of a third update.
                                onProgress.onUpdate(batch.complateNum*1.0f/beans.size());
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            batch.complateNum++;
                            batch.failNum ++;
                            // onFail only when all items failed; otherwise the last item counted
                            // ends the batch with onDownFinish, even if some failed.
                            if(batch.failNum == beans.size()){
                                onProgress.onFail(isAllFont,batch.zipBean);
                            }else if(batch.complateNum == beans.size()){
                                onProgress.onDownFinish(batch.zipBean != null?batch.zipBean.getId():"",isAllFont,batch.zipBean);
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            // Byte-level progress is forwarded only once exactly one item remains
                            // uncounted; e.g. with 4 beans, 3 counted and the last at 0.6, it
                            // gives 0.75 + 0.15 = 0.9. Before that, only the count steps from
                            // onSuccess move the value.
                            if (batch.complateNum == beans.size()-1){
                                onProgress.onUpdate((float)(batch.complateNum*1.0f/beans.size()+progress.fraction/beans.size()));//todo 暂时算成这种1/num 后期会加在最后一个上判断下载完成 将数据保存到db表中
                            }

                        }

                    });
        }
    }
    /**
     * Variant keyed by poster id: beans marked noDown are left out before counting, and the finish
     * callback reports pposterid as the id in place of a zip bean's id.
     */
    public static void mulitDownLoadProgress(final Context context, final String pposterid,  List<DownloadInfoBean> beans,final boolean isAllFont, final int position, final OnAllDownloadProgress onProgress ){
        final DownFileUtils batch = new DownFileUtils();
        if(beans == null || beans.size() <= 0){
            onProgress.onFail(isAllFont,null);
            return;
        }
        // Copied into a final local so the anonymous callbacks can capture it.
        final String posterid = pposterid;
        // A new list holds the beans to download, so the caller's list is not changed and this
        // list's size sets the batch total; e.g. 5 beans with 2 marked noDown make a batch of 3.
        final List<DownloadInfoBean> downloadInfoBeans = new ArrayList<>();
        //根据参数对down bean list作出判断 再进行相应处理
        for (DownloadInfoBean bean:beans) {
            if(bean != null && !bean.isNoDown()) {
                downloadInfoBeans.add(bean);
            }
            // The zip bean is picked from all non-null beans, including ones marked noDown, so
            // onFail and onDownFinish can report a zip that this call did not download.
            if(bean != null && bean.isZip())
                batch.zipBean = bean;
        }

        // If every bean was filtered out, the loop runs zero times and no listener method is
        // called.
        for (int i = 0;i<downloadInfoBeans.size();i++) {
            final DownloadInfoBean downloadInfoBean = downloadInfoBeans.get(i);
            if (downloadInfoBean == null || TextUtils.isEmpty(downloadInfoBean.getSavePath())) {
                batch.complateNum ++;
                batch.failNum++;
                if(batch.failNum == downloadInfoBeans.size()){
                    onProgress.onFail(isAllFont,batch.zipBean);
                }
                LogUtils.w(TAG,"bean == null or save path is empty!");
                continue;
            }
            downloadInfoBean.setPosition(position);

            if (!FileUtils.fileExists(downloadInfoBean.getSavePath())) {
                FileUtils.createFile(downloadInfoBean.getSavePath());//若文件不存在，先创建文件夹
            }
            OkGo.<File>get(downloadInfoBean.getUrl())//
                    .tag(downloadInfoBean.getUrl())//
                    .execute(new FileCallback(downloadInfoBean.getSavePath(), downloadInfoBean.getFileName()) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            super.onStart(request);
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            batch.complateNum++;
                            if (batch.complateNum == downloadInfoBeans.size()){
                                // Finish reports posterid, not the zip bean's id.
                                onProgress.onDownFinish(posterid,isAllFont,batch.zipBean);
                            }else{
                                onProgress.onUpdate(batch.complateNum*1.0f/downloadInfoBeans.size());
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            batch.complateNum++;
                            batch.failNum ++;
                            // Same ending rules as the other OnAllDownloadProgress overload,
                            // counted against the filtered list size.
                            if(batch.failNum == downloadInfoBeans.size()){
                                onProgress.onFail(isAllFont,batch.zipBean);
                            }else if(batch.complateNum == downloadInfoBeans.size()){
                                onProgress.onDownFinish(posterid,isAllFont,batch.zipBean);
                            }
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            super.downloadProgress(progress);
                            // Same last-item rule as the other overload: byte progress shows only
                            // while one item remains uncounted.
                            if (batch.complateNum == downloadInfoBeans.size()-1){
                                onProgress.onUpdate((float)(batch.complateNum*1.0f/downloadInfoBeans.size()+progress.fraction/downloadInfoBeans.size()));//todo 暂时算成这种1/num 后期会加在最后一个上判断下载完成 将数据保存到db表中
                            }

                        }

                    });
        }
    }

}
