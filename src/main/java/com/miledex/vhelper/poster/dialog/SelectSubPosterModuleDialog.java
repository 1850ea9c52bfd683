/*
 * Shows a full-screen dialog that lists "subpuzzle" poster templates in a two-column staggered
 * grid, loads them page by page from PosterHttpManger, and turns a tapped template into a
 * PosterV3Bean for the registered listener. onCreate sizes the window, then initView builds the
 * grid and load-more footer before initData requests the first page; each load-more raises pageNum
 * and appends. A tap calls initModuleData, which checks the saved zip, reads or unzips the
 * template JSON, and either calls the listener at once or opens a V3AllDownloadFileDialog that
 * reports back through onProgress. mDownIds collects each tapped id and the download callbacks
 * remove it again, while mAllDownLoadDialog holds the latest download dialog so those callbacks
 * can update and close it.
 */
package com.miledex.vhelper.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.poster.utils.ContentUtils;
import com.miledex.vhelper.poster.utils.DownFileUtils;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.poster.utils.ZipUtils;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSubPosterModuleDialog extends Dialog {
    /**
     * Root folder for template files: the public Downloads directory plus "PosterV3". Zips are
     * saved here as <id>.zip and unpacked into <id> folders, each holding <id>.json.
     */
    private static final String mBasicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "PosterV3" +File.separator;
    /**
     * Ids are stored as strings built with ""+id, so every contains/remove must compare against
     * strings, not the raw id.
     */
    private List<String> mDownIds = new ArrayList<>();
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    private MyRecyclerViewAdapter mAdapter;
    private OnItemClickLisenter onItemClickLisenter;
    private V3AllDownloadFileDialog mAllDownLoadDialog;
    /**
     * One-based page index sent to the server; it starts at 1 and is raised before each load-more
     * request.
     */
    private int pageNum;
    /**
     * Kept from the constructor for toasts, Glide requests, the footer and the adapter's inflater.
     */
    private Context mContext;

    public SelectSubPosterModuleDialog(Context context,int themeResId){
        super(context,themeResId);
        mContext = context;
        pageNum = 1;
    }

    /**
     * Uses the app's R.style.Dialog theme; pageNum is already 1 from the delegated constructor.
     */
    public SelectSubPosterModuleDialog(Context context){
        this(context, R.style.Dialog);
        pageNum = 1;
    }

    /**
     * setContentView and ButterKnife.bind run before initView because initView uses mRecyclerView
     * and mRefreshLayout. The back key closes the dialog but touches outside it do not, and the
     * window attributes set after the content view make it fill the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_sub_poster_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        initView();
        initData();
    }

    private void initView(){
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer
        // Pull-to-refresh stays off, so the list only grows through the load-more footer at the
        // bottom.
        mRefreshLayout.setEnableRefresh(false);//先关闭
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so the callback compares the page it just
                // asked for with the server's page count. On failure the counter stays raised, but
                // load-more is switched off anyway.
                pageNum++;
                loadMore();
            }
        });
        // Two vertical columns; item heights differ, which is why the layout is staggered.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //当设为 none 时，则禁用默认的间隔策略
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With GAP_HANDLING_NONE the manager does not close column gaps on its own, so
                // spans are reassigned whenever the scroll state changes to avoid holes left by
                // items of uneven height.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new MyRecyclerViewAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests the page in pageNum, which is 1 here, with the user token, the type "subpuzzle" and
     * the app cache time. On success the adapter's list is replaced, and an empty or missing data
     * payload clears the grid and disables load-more. finishLoadMore runs on every outcome so the
     * footer never stays spinning.
     */
    private void initData(){
        PosterHttpManger.getV3PosterListByType(UserInfo.getToken(), "subpuzzle", pageNum, MyApplication.localCacheTime,new HttpBeanCallBack() {
            @Override
            public void success(HttpBean response) {
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    List<V3PreViewBean> mBeans = JSON.parseArray(response.getData().toString(),V3PreViewBean.class);
                    if (mBeans != null && mBeans.size() > 0) {
                        mAdapter.setData(mBeans);
                    } else {
                        mAdapter.setData(new ArrayList<V3PreViewBean>());
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    mAdapter.setData(new ArrayList<V3PreViewBean>());
                    mRefreshLayout.setEnableLoadMore(false);
                }
                if (response.getExtradata() != null && !TextUtils.isEmpty(response.getExtradata().toString())) {
                    // extradata is read as the total page count. With "3", page 1 keeps load-more
                    // on, and once pageNum reaches 3 the check 3 >= 3 turns it off.
                    if (pageNum >= StringUtil.getInt(response.getExtradata().toString())) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void failure(Response response) {
                // A failed first load disables load-more, so the user cannot page past a network
                // error without reopening the dialog.
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.finishLoadMore();
                ToastUtil.showToast(mContext, "网络请求失败，请检查您的网络状态");
            }
        });
    }

    /**
     * Same request as initData, but for the already raised pageNum. Results are appended through
     * addData, and an empty page only stops further loading without clearing the items already
     * shown.
     */
    private void loadMore(){
        PosterHttpManger.getV3PosterListByType(UserInfo.getToken(), "subpuzzle", pageNum, MyApplication.localCacheTime, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean response) {
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                    List<V3PreViewBean> mBeans = JSON.parseArray(response.getData().toString(),V3PreViewBean.class);
                    if (mBeans != null && mBeans.size() > 0) {
                        mAdapter.addData(mBeans);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                if (response.getExtradata() != null && !TextUtils.isEmpty(response.getExtradata().toString())) {
                    if (pageNum >= StringUtil.getInt(response.getExtradata().toString())) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void failure(Response response) {
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.finishLoadMore();
                ToastUtil.showToast(mContext, "网络请求失败，请检查您的网络状态");
            }
        });
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    public void onViewClicked() {
       dismiss();
    }


    /**
     * Decides how to get the tapped template's PosterV3Bean. If the saved zip passes the MD5 check
     * and its JSON can be read, the listener is called at once when no fonts are needed; otherwise
     * a download dialog fetches the fonts. If the zip is missing, fails the check or gives no
     * JSON, the dialog downloads the zip with the fonts. Download results come back through
     * onProgress.
     */
    private void initModuleData(V3PreViewBean info) {
        // The id is recorded before any check, so every path that ends here must remove it again.
        mDownIds.add(""+info.getId());
        // The fonts this template needs come back as download entries; null is treated as an empty
        // list so the zip entry can still be added.
        List<DownloadInfoBean> mediaList = ContentUtils.getNeedDownFontList(info.getNeedfont());
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        // This branch runs when the saved <id>.zip passes FileUtils.getFileMD5 against the
        // template's zip MD5.
        if(FileUtils.getFileMD5(mBasicPath+info.getId()+".zip", info.getZipmd5())){
            PosterV3Bean json = null;
            // Prefers the already unpacked <id>/<id>.json. That file wraps a HttpBean whose data
            // field holds the PosterV3Bean, hence the two parses.
            if (FileUtils.fileExists(mBasicPath + File.separator + info.getId())) {
                String json1 = FileUtils.getFileFromSD(mBasicPath + File.separator + info.getId() + File.separator + info.getId() + ".json");
                if (!TextUtils.isEmpty(json1)) {
                    json = JSON.parseObject(JSON.parseObject(json1, HttpBean.class).getData().toString(), PosterV3Bean.class);
                }
            }
            // No unpacked JSON, so the zip is unpacked again through getJson.
            if (json == null) {
                json = getJson(info.getId() + ".zip");
            }
            // Descriptor for the template zip; it is only used when a download dialog is opened
            // below.
            DownloadInfoBean d = new DownloadInfoBean();
            d.setSavePath(mBasicPath);
            d.setUrl(info.getZipurl());
            d.setFileName(info.getId() + ".zip");
            d.setWhat(info.getZipurl());
            d.setId(info.getId() + "");
            d.setZip(true);
            d.setMtype(info.getMtype());
            d.setMaxpic(info.getMaxpic());
            d.setMinpic(info.getMinpic());
            // The zip matched but gave no usable JSON, so it is queued for download with the
            // fonts, and the dialog gets false as its fourth argument.
            if (json == null) {//下载zip
                mediaList.add(d);
                String dataAll = info.getSize();
                mAllDownLoadDialog = new V3AllDownloadFileDialog(mContext, "" + info.getId(), mediaList, false,0,dataAll,onProgress);
                mAllDownLoadDialog.show();
            } else {//下载字体
                // Nothing is missing: the id is released and the listener gets the template
                // directly, without any dialog.
                if (mediaList.size()<= 0) {
                    if (mDownIds != null && mDownIds.contains(""+info.getId())) {
                        mDownIds.remove(""+info.getId());
                    }
                    if (onItemClickLisenter != null) {
                        onItemClickLisenter.onClick(json);
                    }
                } else {//仅下载
                    String dataAll = info.getSize();
                    // The fonts are missing but the zip is fine. The zip entry is still appended
                    // with setNoDown(true), and the dialog gets true as its fourth argument.
                    d.setNoDown(true);
                    mediaList.add(d);
                    mAllDownLoadDialog = new V3AllDownloadFileDialog(mContext, "" + info.getId(), mediaList, true,0,dataAll,onProgress);
                    mAllDownLoadDialog.show();
                }
            }
        }else{//下载zip
            // The zip is absent or fails the MD5 check, so the zip is downloaded together with any
            // fonts.
            DownloadInfoBean d = new DownloadInfoBean();
            d.setSavePath(mBasicPath);
            d.setMtype(info.getMtype());
            d.setUrl(info.getZipurl());
            d.setFileName(info.getId() + ".zip");
            d.setWhat(info.getZipurl());
            d.setId(info.getId() + "");
            d.setMaxpic(info.getMaxpic());
            d.setMinpic(info.getMinpic());
            mediaList.add(d);
            d.setZip(true);
            String dataAll = info.getSize();
            mAllDownLoadDialog = new V3AllDownloadFileDialog(mContext, "" + info.getId(), mediaList, false,0,dataAll,onProgress);
            mAllDownLoadDialog.show();
        }
    }

    /**
     * Receives progress and results from the download dialog. onUpdate assumes mAllDownLoadDialog
     * exists; initModuleData builds it with this listener before showing it, so updates always
     * follow its creation.
     */
    DownFileUtils.OnAllDownloadProgress onProgress = new DownFileUtils.OnAllDownloadProgress() {
        @Override
        public void onUpdate(float progress) {
            mAllDownLoadDialog.setPercent(progress);
        }
        @Override
        public void onDownFinish(final String what,boolean isSuccess,final DownloadInfoBean d) {
            if (isSuccess) {
                if (!TextUtils.isEmpty(what)) {
                    PosterV3Bean json = null;
                    if (FileUtils.fileExists(mBasicPath + File.separator + what)) {
                        String json1 = FileUtils.getFileFromSD(mBasicPath + File.separator + d.getId() + File.separator + what + ".json");
                        if (!TextUtils.isEmpty(json1)) {
                            json = JSON.parseObject(JSON.parseObject(json1, HttpBean.class).getData().toString(), PosterV3Bean.class);
                        }
                    }
                    if (json == null) {
                        json = getJson(d.getFileName());
                    }
                    if (json != null) {
                        dimissDialog();
                        if (mDownIds != null && mDownIds.contains(""+what)) {
                            mDownIds.remove(""+d.getId());
                        }
                        if (onItemClickLisenter != null) {
                            onItemClickLisenter.onClick(json);
                        }
                    }
                }
            } else if (!isSuccess && d == null) {
                if (d != null) {
                    if (mDownIds != null && mDownIds.contains(d.getId())) {
                        mDownIds.remove(d.getId());
                    }
                }
            } else if (d != null && !isSuccess) {
                try {
                    PosterV3Bean json = getJson(d.getFileName());
                    if (json!=null&&json.getLayouts() != null && json.getLayouts().size()>0) {
                        dimissDialog();
                        if (onItemClickLisenter != null) {
                            onItemClickLisenter.onClick(json);
                        }
                        if (d != null) {
                            if (mDownIds != null && mDownIds.contains(d.getId())) {
                                mDownIds.remove(d.getId());
                            }
                        }
                    } else {//zip异常
                        ToastUtil.showToast(mContext, "zip异常");
                        if (d != null) {
                            if (mDownIds != null && mDownIds.contains(d.getId())) {
                                mDownIds.remove(d.getId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dimissDialog();
                }
            }
        }
        @Override
        public void onFail(boolean isStatus, DownloadInfoBean d) {
            if (isStatus) {
                String json1 = FileUtils.getFileFromSD(mBasicPath + File.separator + d.getId() + File.separator + d.getId() + ".json");
                if (!TextUtils.isEmpty(json1)) {
                    PosterV3Bean posterJson = JSON.parseObject(JSON.parseObject(json1, HttpBean.class).getData().toString(), PosterV3Bean.class);
                    if (mDownIds != null && mDownIds.contains(""+d.getId())) {
                        mDownIds.remove(""+d.getId());
                    }
                    if (onItemClickLisenter != null) {
                        onItemClickLisenter.onClick(posterJson);
                    }
                }
            }
            if (d != null) {
                if (mDownIds != null && mDownIds.contains(d.getId())) {
                    mDownIds.remove(d.getId());
                }
            }
        }
    };

    /**
     * Unpacks a zip from mBasicPath and parses the JSON inside it. The name returned by
     * ZipUtils.AddXOR is the archive that gets unpacked into mBasicPath and then listed
     * recursively. Every file whose name contains ".json" is parsed, so if several match, the last
     * one parsed wins. Returns null when nothing parses or any step throws.
     */
    private PosterV3Bean getJson(String filemame){
        PosterV3Bean json = null;
        try {
            String foldName = ZipUtils.AddXOR(mBasicPath, filemame);
            ZipUtils.UnZipFolder(mBasicPath + File.separator + foldName, mBasicPath);
            List<File> files = ZipUtils.GetFileList(mBasicPath + File.separator + foldName, true, true);
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getName().contains(".json")) {
                    // Backslashes become forward slashes before the path is joined to mBasicPath
                    // and read.
                    String savePath = files.get(i).getAbsolutePath().replaceAll("\\\\", "/");
                    if (!TextUtils.isEmpty(savePath)) {
                        String json1 = FileUtils.getFileFromSD(mBasicPath + File.separator + savePath);
                        if (!TextUtils.isEmpty(json1)) {
                            json = JSON.parseObject(JSON.parseObject(json1, HttpBean.class).getData().toString(), PosterV3Bean.class);
                        }
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        return json;
    }

    /**
     * The null check covers download callbacks that can arrive before any download dialog was
     * created.
     */
    private void dimissDialog(){
        if (mAllDownLoadDialog!=null){
            mAllDownLoadDialog.dismiss();
        }
    }

    private class MyRecyclerViewAdapter extends RecyclerView.Adapter {
        private List<V3PreViewBean> datas;
        private Context context;
        /**
         * Maps a template id to the pixel height worked out from its first decoded bitmap, so
         * later binds of the same id reuse that height instead of recomputing it; setData resets
         * it.
         */
        private HashMap<Integer, Integer> heights = new HashMap<>();

        public MyRecyclerViewAdapter(Context context){
            this.context = context;
            datas= new ArrayList<>();
            heights = new HashMap<>();
        }

        /**
         * Keeps the caller's list reference rather than a copy, and clears the cached heights
         * because the ids may no longer match.
         */
        public void setData(List<V3PreViewBean> datas) {
            this.datas = datas;
            heights= new HashMap<>();
            notifyDataSetChanged();
        }

        /**
         * prePos is taken before appending, so with 20 items shown and 10 new ones the call is
         * notifyItemRangeInserted(20, 10). A null or empty list changes nothing.
         */
        public void addData(List<V3PreViewBean> datas) {
            if (this.datas==null){
                this.datas = new ArrayList<>();
            }
            int prePos = this.datas.size();
            if (datas!=null&& datas.size()>0){
                this.datas.addAll(datas);
                notifyItemRangeInserted(prePos,datas.size());
            }
        }

        @Override
        public int getItemCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_sub_poster_item_layout, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder mholder = (ItemViewHolder) holder;
            final V3PreViewBean mdata = datas.get(position);
            if (mdata != null) {
                // The VIP badge is hidden for every item.
                mholder.isVipImg.setVisibility(View.GONE);
                // Column width in pixels: half the screen minus 22dp. On a 1080px screen at
                // density 3 that is 540 - 66 = 474.
                int dWith = ScreenUtils.getScreenWidth(context)/2 - ScreenUtils.dip2px(context,22);
                ViewGroup.LayoutParams mLayoutParams = mholder.preImg.getLayoutParams();

                // Before the bitmap arrives, the view is sized from the template's declared width
                // and height. Both must be numeric strings, since Integer.valueOf throws
                // otherwise.
                int wd = !TextUtils.isEmpty(mdata.getWidth())?Integer.valueOf(mdata.getWidth()):dWith;
                // A missing height falls back to a 9:16 shape using integer division: with a 474
                // column width, 474/9 = 52 and 52*16 = 832.
                int hd = !TextUtils.isEmpty(mdata.getHeight())?Integer.valueOf(mdata.getHeight()):dWith/9*16;
                // pro is the declared width divided by the column width. A 948x1686 template on a
                // 474 column gives pro 2.0 and a placeholder height of 1686/2 = 843.
                float pro = (float)(wd * 1.0 /(ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context, 22)));
                mLayoutParams.width = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context,20);
                mLayoutParams.height = (int) (hd * 1.0 / pro);
                mholder.preImg.setLayoutParams(mLayoutParams);
                mholder.preImg.setScaleType(ImageView.ScaleType.FIT_XY);
                // An empty id becomes 0; the id is used both as the view tag and as the heights
                // key.
                final int currentId = Integer.valueOf(!TextUtils.isEmpty(mdata.getId())?mdata.getId():"0");
                if (!TextUtils.isEmpty(mdata.getThumb())) {
                    // A recycled view whose tag holds another id has its old Glide request
                    // cleared, and the holder's previous target is cleared too, so a late image
                    // for an earlier item cannot land in this cell.
                    final Object tag = mholder.preImg.getTag(R.id.pre_img);
                    if (tag != null && (Integer) tag != currentId) {
                        Glide.with(SelectSubPosterModuleDialog.this.mContext).clear(mholder.preImg);
                    }
                    if (mholder.thumbTarget != null) {
                        Glide.with(SelectSubPosterModuleDialog.this.mContext).clear(mholder.thumbTarget);
                    }
                    // SIZE_ORIGINAL makes Glide hand over the bitmap at its decoded size, so the
                    // height below follows the real image proportions.
                    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget < Bitmap > (Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            float pro = (float)(width * 1.0 /(ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context, 22)));
                            // 按比例进行宽高适配
                            if (heights.isEmpty() || !heights.containsKey(currentId) || heights.get(currentId) == 0) {
                                int max_height = (int) (height * 1.0 / pro);
                                ViewGroup.LayoutParams mLayoutParams = mholder.preImg.getLayoutParams();
                                heights.put(currentId, max_height);
                                // The final width uses the 22dp margin, while the placeholder
                                // above used 20dp.
                                mLayoutParams.width = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context, 22);
                                mLayoutParams.height = max_height;
                                mholder.preImg.setLayoutParams(mLayoutParams);
                            } else {
                                int max_height = heights.get(currentId);
                                ViewGroup.LayoutParams mLayoutParams = mholder.preImg.getLayoutParams();
                                mLayoutParams.width = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dip2px(context, 22);
                                mLayoutParams.height = max_height;
                                mholder.preImg.setLayoutParams(mLayoutParams);
                            }
                            // The placeholder was stretched with FIT_XY; the loaded bitmap is
                            // shown with FIT_CENTER.
                            mholder.preImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mholder.preImg.setImageBitmap(resource);
                        }
                    };
                    mholder.thumbTarget = simpleTarget;
                    // The request asks the image host for a copy resized to the column width, and
                    // shows a loading drawable until it arrives.
                    Glide.with(SelectSubPosterModuleDialog.this.mContext).asBitmap()
                            .load(getThumbUrl(mdata.getThumb(),dWith))
                            .apply(new RequestOptions().placeholder(R.mipmap.normal_poster_loading)).into(simpleTarget);
                    // The tag is set after the request starts so the next bind of this view can
                    // tell whether it now shows a different id.
                    mholder.preImg.setTag(R.id.pre_img,currentId);

                    // A tap starts the download-or-open flow for this row's template.
                    mholder.preImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View mv) {
                            initModuleData(mdata);
                        }
                    });

                }  else {
                    // Without a thumbnail, any pending load is cancelled and the image is blanked,
                    // and the tag is still updated for the next bind.
                    Glide.with(SelectSubPosterModuleDialog.this.mContext).clear(mholder.preImg);
                    if (mholder.thumbTarget != null) {
                        Glide.with(SelectSubPosterModuleDialog.this.mContext).clear(mholder.thumbTarget);
                    }
                    mholder.preImg.setImageBitmap(null);
                    mholder.preImg.setTag(R.id.pre_img, currentId);
                }
            }
        }

        /**
         * Adds the resize width as a query parameter, joined with "&" if the URL already has a "?"
         * and with "?" otherwise. For example, "a.jpg" with width 474 becomes
         * "a.jpg?x-oss-process=image/resize,m_lfit,w_474".
         */
        private String getThumbUrl(String thumb, int mWith) {
            String url = "";
            if (thumb.lastIndexOf("?") != -1) {
                url = thumb + "&" + "x-oss-process=image/resize,m_lfit,w_" + mWith;
            } else {
                url = thumb + "?" + "x-oss-process=image/resize,m_lfit,w_" + mWith;
            }
            return url;
        }

        /**
         * An empty price or one that fails to parse counts as free; only a parsed value above zero
         * returns false.
         */
        private boolean isFree(String mprice){
            if (TextUtils.isEmpty(mprice)){
                return true;
            }
            try {
                if (Float.valueOf(mprice) > 0) {
                    return false;
                }
            } catch (Exception e) {}
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * thumbTarget keeps the holder's current Glide target so the next bind can cancel it
         * before starting a new load.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView preImg,isVipImg;
            private SimpleTarget<Bitmap> thumbTarget;
            public ItemViewHolder(View itemView) {
                super(itemView);
                preImg = (ImageView) itemView.findViewById(R.id.pre_img);
                isVipImg = (ImageView)itemView.findViewById(R.id.is_vip_img);
            }
        }
    }

    /**
     * The listener receives the parsed template; if it is null, results are parsed but dropped.
     */
    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.onItemClickLisenter = onItemClickLisenter;
    }

    public interface OnItemClickLisenter {
        void onClick(PosterV3Bean data);
    }
}
