/*
 * Shows a poster template's thumbnail and, when the edit bar is tapped, makes sure the template
 * zip and any needed fonts are on disk before opening an editor. onClick checks storage
 * permission, then takes one of three routes: it reads cached JSON from the unpacked zip folder,
 * unpacks the zip through getJson, or passes a list of DownloadInfoBean items to
 * V3AllDownloadFileDialog, whose results come back through onProgress. Every route that reaches a
 * template ends the same way. A "puzzle" mtype stores the template in mInfoId, mInfoType,
 * mInfoBean and isVipPoster and opens PhotoPickActivity with request 1001; onActivityResult then
 * fills a layout with the picked images. Any other non-empty mtype opens EditorMainActivity
 * directly. The four stored fields survive recreation through the instance-state Bundle, with the
 * template kept as fastjson text.
 */
package com.miledex.vhelper.poster.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.poster.activity.EditorMainActivity;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.bean.ImagesV3Bean;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.dialog.V3AllDownloadFileDialog;
import com.miledex.vhelper.poster.utils.ContentUtils;
import com.miledex.vhelper.poster.utils.DownFileUtils;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.utils.ZipUtils;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.Permission;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class V3PosterPreviewFragment extends BaseFragment implements View.OnClickListener {
    private View mMainView;// 主布局

    private ImageView ivImg;
    private LinearLayout rlEdit;

    private V3PreViewBean info;

    /**
     * Template ids, as strings, that onClick has started opening; entries are removed once an
     * editor is launched or a download attempt ends.
     */
    private List<String> mDownIds;
    /**
     * Dialog created by the latest onClick; onProgress writes progress into it and dimissDialog
     * closes it, so onUpdate needs it to exist already.
     */
    private V3AllDownloadFileDialog mAllDownLoadDialog;

    /**
     * Set only on the puzzle route and kept across the photo pick, so onActivityResult can pass
     * the same VIP flag to the editor.
     */
    private boolean isVipPoster;
    private String mLabelId;
    private String mInfoId;
    /**
     * Template parsed from the zip JSON and held while the photo picker is open; onActivityResult
     * reads its layouts and expects it to be non-null whenever request 1001 returns.
     */
    private PosterV3Bean mInfoBean;
    private String mInfoType;
    private boolean isFromHot;//是否来自热榜预览页面

    public V3PosterPreviewFragment() {
        // Created here so that onClick can add to it before any other setup has run.
        mDownIds = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle, because getSerializable is called
        // on it without a null check; the preview bean and label come from arguments again on
        // every creation.
        Bundle arguments = getArguments();
        info = (V3PreViewBean) arguments.getSerializable("preview_bean");
        mLabelId = arguments.getString("label_id");
        isFromHot = arguments.getBoolean("is_hot_list_from_preview");
        // Only the pending-puzzle state comes from saved state, so a picker result that arrives
        // after recreation can still reach the editor.
        if (savedInstanceState != null) {
            mInfoId = savedInstanceState.getString("state_info_id");
            mInfoType = savedInstanceState.getString("state_info_type");
            isVipPoster = savedInstanceState.getBoolean("state_is_vip_poster");
            String beanJson = savedInstanceState.getString("state_info_bean");
            // The bean key is present only if onSaveInstanceState found a template, so an empty
            // string leaves mInfoBean null.
            if (!TextUtils.isEmpty(beanJson)) {
                mInfoBean = JSON.parseObject(beanJson, PosterV3Bean.class);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_info_id", mInfoId);
        outState.putString("state_info_type", mInfoType);
        outState.putBoolean("state_is_vip_poster", isVipPoster);
        // Stored as JSON text and only when set, so a fragment with no pending puzzle saves no
        // bean key.
        if (mInfoBean != null) {
            outState.putString("state_info_bean", JSON.toJSONString(mInfoBean));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mMainView = inflater.inflate(R.layout.fragment_v3_poster_preview_layout, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first thumbnail load once the host activity exists; loadImage needs ivImg,
        // which initView assigns.
        loadImage();
    }

    private void loadImage() {
        // Called from setData as well, so a missing preview bean just leaves the image unset.
        if (info == null)
            return;

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.normal_poster_loading);

        // If ivImg is not assigned yet, the load is skipped; the next setData or onActivityCreated
        // call tries again.
        ImageView iv = new WeakReference<>(ivImg).get();
        if (iv == null)
            return;

        // Glide is tied to the host activity and decodes the thumb URL as a bitmap, showing the
        // placeholder until it arrives.
        Glide.with(getActivity())
                .asBitmap()
                .load(info.getThumb())
                .apply(options)
                .into(iv);
    }

    //受限权限设置
    private boolean checkPermission() {
        // Only these two storage permissions are checked; the request made in open() also includes
        // phone state.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> noPermissionList = Permission.nonePermissions(getActivity(), permissions);
        // If any permission is missing, the dialog is shown and false stops onClick, so the user
        // has to tap edit again after granting.
        if (noPermissionList != null && noPermissionList.size() > 0) {
            final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
            dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
                @Override
                public void open() {
                    String[] mPermissionList = new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 1111);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void requestData() {
    }

    public void setData(V3PreViewBean info) {
        // Replaces the preview and reloads the thumbnail; later taps on edit use this new bean.
        this.info = info;
        loadImage();
    }

    @Override
    public void initView() {
        // Must run before loadImage or onClick can use the views.
        ivImg = (ImageView) mMainView.findViewById(R.id.iv_img);
        rlEdit = (LinearLayout) mMainView.findViewById(R.id.rl_edit);
        rlEdit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.rl_edit)
            return;

        if (!checkPermission())
            return;

        if (info == null)
            return;

        // The id is recorded before any disk or download work; each route below drops it again
        // when it finishes.
        mDownIds.add(info.getId() + "");

        // Fonts this template needs that are not yet local; a null result becomes an empty list,
        // so size() can decide whether only the zip is in play.
        List<DownloadInfoBean> zipData = ContentUtils.getNeedDownFontList(info.getNeedfont());
        if (zipData == null) {
            zipData = new ArrayList<>();
        }

        // isExist is true when FileUtils.getFileMD5 accepts the local <id>.zip against
        // info.getZipmd5(); otherwise the whole zip is downloaded again.
        boolean isExist = FileUtils.getFileMD5(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + info.getId() + ".zip", info.getZipmd5());
        if (isExist) {    //如果完整的zip已经下载完毕
            PosterV3Bean jsonBean = null;
            // A folder named after the id means the zip was already unpacked; for id 42 the cache
            // is read from V3_POSTER_ZIPS_PATH/42/42.json.
            if (FileUtils.fileExists(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + info.getId()))//zip已经解压
            {
                //zip解压缩缓存在本地
                String data = FileUtils.getFileFromSD(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + info.getId() +
                        File.separator + info.getId() + ".json");
                if (!TextUtils.isEmpty(data)) {//把缓存取出来
                    // The JSON is an HttpBean wrapper; its data part is turned back into text and
                    // parsed again as PosterV3Bean.
                    HttpBean<PosterV3Bean> http = JSON.parseObject(data, HttpBean.class);
                    jsonBean = JSON.parseObject(http.getData().toString(), PosterV3Bean.class);
                }
            }
            PosterV3Bean mInfo;
            // No usable cache, so the template is taken by unpacking the local zip.
            if (jsonBean == null)//未解压
            {
                mInfo = getJson(info.getId() + ".zip");
            } else mInfo = jsonBean;
            // Describes the template zip; it is built even when no download is needed so it can be
            // handed to the dialog.
            DownloadInfoBean bean = new DownloadInfoBean();
            bean.setSavePath(FilePathConfig.V3_POSTER_ZIPS_PATH);
            bean.setUrl(info.getZipurl());
            bean.setFileName(info.getId() + ".zip");
            bean.setWhat(info.getZipurl());
            bean.setId(info.getId() + "");
            bean.setZip(true);
            bean.setMtype(info.getMtype());
            bean.setMaxpic(info.getMaxpic());
            bean.setMinpic(info.getMinpic());
            bean.setVipPoster(isVipPoster(info));
            // The zip cannot be read, so it is queued with the fonts for a fresh download, and the
            // dialog gets false as its fourth argument.
            if (mInfo == null) {
                zipData.add(bean);
                mAllDownLoadDialog = new V3AllDownloadFileDialog(getActivity(), info.getId() + "", zipData, false, 0, info.getSize(), onProgress);
                mAllDownLoadDialog.show();
            } else {
                // No fonts missing and the template is readable, so an editor opens at once with
                // no dialog.
                if (zipData.size() <= 0) {
                    if (!TextUtils.isEmpty(info.getMtype())) {
                        if (TextUtils.equals("puzzle", info.getMtype())) {
                            // Stored before starting the picker because the result arrives later,
                            // possibly after recreation restores these fields.
                            mInfoId = info.getId() + "";
                            mInfoType = info.getMtype();
                            mInfoBean = mInfo;
                            isVipPoster = isVipPoster(info);
                            //如果是拼图，则进入拼图活动
                            SelectPictureInfoBean sbean = new SelectPictureInfoBean();
                            sbean.setMax_image(info.getMaxpic());
                            sbean.setMin_image(info.getMinpic());
                            sbean.setSingle_mode(false);
                            Intent intent = new Intent(getActivity(), PhotoPickActivity.class).putExtra("extra_camerasdk_parameter", sbean);
                            startActivityForResult(intent, 1001);
                        } else {
                            EditorMainActivity.startEditorMainActivity(getActivity(), mLabelId, info.getId() + "", info.getMtype(), mInfo, isFromHot, isVipPoster(info));
                        }
                    }
                    // The id is cleared even when mtype is empty and nothing is opened.
                    if (mDownIds != null && mDownIds.contains(info.getId() + "")) {
                        mDownIds.remove(info.getId() + "");
                    }
                } else {
                    String size = info.getSize();
                    /**
                     *此处解析json对字体下载区分开
                     */
                    bean.setNoDown(true);
                    zipData.add(bean);
                    mAllDownLoadDialog = new V3AllDownloadFileDialog(getActivity(), info.getId() + "",zipData, true, 0, size, onProgress);
                    mAllDownLoadDialog.show();
                }
            }
        } else {//否则去下载zip
            // Zip missing or failing the md5 check: it is downloaded together with any missing
            // fonts.
            DownloadInfoBean bean = new DownloadInfoBean();
            bean.setSavePath(FilePathConfig.V3_POSTER_ZIPS_PATH);
            bean.setMtype(info.getMtype());
            bean.setUrl(info.getZipurl());
            bean.setFileName(info.getId() + ".zip");
            bean.setWhat(info.getZipurl());
            bean.setId(info.getId() + "");
            bean.setMaxpic(info.getMaxpic());
            bean.setMinpic(info.getMinpic());
            bean.setVipPoster(isVipPoster(info));
            zipData.add(bean);
            // Setting the zip flag after add still applies, because the list holds this same
            // object.
            bean.setZip(true);
            String size = info.getSize();
            mAllDownLoadDialog = new V3AllDownloadFileDialog(getActivity(), info.getId() + "",zipData, false, 0, size, onProgress);
            mAllDownLoadDialog.show();
        }
    }

    /**
     * Callbacks from the download dialog; they share mAllDownLoadDialog, mDownIds and the
     * pending-puzzle fields with onClick.
     */
    DownFileUtils.OnAllDownloadProgress onProgress = new DownFileUtils.OnAllDownloadProgress() {
        @Override
        public void onUpdate(float percent) {
            mAllDownLoadDialog.setPercent(percent);
        }

        @Override
        public void onDownFinish(String url, boolean flag, DownloadInfoBean bean) {

            // On success the url is used as the name of the unpacked folder and of its JSON file
            // inside the bean id folder; for id 42 and url "42" that is
            // V3_POSTER_ZIPS_PATH/42/42.json.
            if (flag) {
                if (!TextUtils.isEmpty(url)) {
                    boolean result = true;
                    PosterV3Bean mInfo = null;

                    if (FileUtils.fileExists(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + url)) {

                        String data = FileUtils.getFileFromSD(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + bean.getId() +
                                File.separator + url + ".json");

                        if (!TextUtils.isEmpty(data)) {
                            HttpBean<PosterV3Bean> http = JSON.parseObject(data, HttpBean.class);
                            mInfo = JSON.parseObject(http.getData().toString(), PosterV3Bean.class);
                        }
                    }

                    // With no cached JSON, the template is taken by unpacking the downloaded zip.
                    if (mInfo == null)//未解压
                    {
                        mInfo = getJson(bean.getFileName());
                    }

                    // When neither source gives a template, nothing further happens here and the
                    // dialog stays open.
                    if (mInfo == null) {
                        result = false;
                    }

                    if (result) {//无需资源文件，直接打开
                        dimissDialog();
                        {
                            if (!TextUtils.isEmpty(bean.getMtype())) {
                                if (TextUtils.equals("puzzle", bean.getMtype())) {
                                    mInfoId = bean.getId() + "";
                                    mInfoType = bean.getMtype();
                                    mInfoBean = mInfo;
                                    isVipPoster = bean.isVipPoster();
                                    //如果是拼图，则进入拼图活动
                                    SelectPictureInfoBean sbean = new SelectPictureInfoBean();
                                    sbean.setMax_image(bean.getMaxpic());
                                    sbean.setMin_image(bean.getMinpic());
                                    sbean.setSingle_mode(false);
                                    Intent intent = new Intent(getActivity(), PhotoPickActivity.class).putExtra("extra_camerasdk_parameter", sbean);
                                    startActivityForResult(intent, 1001);
                                } else {
                                    // Here the url, not bean.getId(), is passed as the template
                                    // id.
                                    EditorMainActivity.startEditorMainActivity(getActivity(), mLabelId, url + "", bean.getMtype(), mInfo, isFromHot, bean.isVipPoster());
                                }
                            }
                            if (mDownIds != null && mDownIds.contains(url + "")) {
                                mDownIds.remove(bean.getId() + "");
                            }
                        }
                    }
                }
            } else {
                // A failed finish with no bean has nothing to open, so it returns at once.
                if (bean == null && !flag) {
                    if (bean != null) {
                        if (mDownIds != null && mDownIds.contains(bean.getId())) {
                            mDownIds.remove(bean.getId());
                        }
                    }
                    return;
                }

                // A failed finish with a bean still tries to unpack the local zip; a template with
                // at least one layout is opened, anything else shows a toast and drops the id.
                if (bean != null && !flag) {
                    try {
                        PosterV3Bean mInfo = getJson(bean.getFileName());
                        if (mInfo != null && mInfo.getLayouts() != null && mInfo.getLayouts().size() > 0) {
                            dimissDialog();
                        } else {
                            ToastUtil.showToast(getActivity(), "zip异常");
                            if (bean != null) {
                                if (mDownIds != null && mDownIds.contains(bean.getId())) {
                                    mDownIds.remove(bean.getId());
                                }
                            }
                            return;
                        }
                        {
                            if (!TextUtils.isEmpty(bean.getMtype())) {
                                if (TextUtils.equals("puzzle", bean.getMtype())) {
                                    mInfoId = bean.getId() + "";
                                    mInfoType = bean.getMtype();
                                    mInfoBean = mInfo;
                                    isVipPoster = bean.isVipPoster();
                                    //如果是拼图，则进入拼图活动
                                    SelectPictureInfoBean sbean = new SelectPictureInfoBean();
                                    sbean.setMax_image(bean.getMaxpic());
                                    sbean.setMin_image(bean.getMinpic());
                                    sbean.setSingle_mode(false);
                                    Intent intent = new Intent(getActivity(), PhotoPickActivity.class).putExtra("extra_camerasdk_parameter", sbean);
                                    startActivityForResult(intent, 1001);
                                } else {
                                    EditorMainActivity.startEditorMainActivity(getActivity(), mLabelId, bean.getId() + "", bean.getMtype(), mInfo, isFromHot, bean.isVipPoster());
                                }
                            }
                            if (bean != null) {
                                if (mDownIds != null && mDownIds.contains(bean.getId())) {
                                    mDownIds.remove(bean.getId());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while unpacking or opening is logged and the dialog is
                        // closed, so no editor opens.
                        e.printStackTrace();
                        dimissDialog();
                    }
                }
            }
        }

        @Override
        public void onFail(boolean flag, DownloadInfoBean bean) {
            // When flag is true, a cached <id>/<id>.json is used to open the template anyway,
            // through the same puzzle-or-editor choice.
            if (flag) {
                String data = FileUtils.getFileFromSD(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + bean.getId() +
                        File.separator + bean.getId() + ".json");

                if (!TextUtils.isEmpty(data)) {
                    HttpBean<PosterV3Bean> http = JSON.parseObject(data, HttpBean.class);
                    PosterV3Bean mInfo = JSON.parseObject(http.getData().toString(), PosterV3Bean.class);
                    {
                        if (!TextUtils.isEmpty(bean.getMtype())) {
                            if (TextUtils.equals("puzzle", bean.getMtype())) {
                                mInfoId = bean.getId() + "";
                                mInfoType = bean.getMtype();
                                mInfoBean = mInfo;
                                isVipPoster = bean.isVipPoster();
                                //如果是拼图，则进入拼图活动
                                SelectPictureInfoBean sbean = new SelectPictureInfoBean();
                                sbean.setMax_image(bean.getMaxpic());
                                sbean.setMin_image(bean.getMinpic());
                                sbean.setSingle_mode(false);
                                Intent intent = new Intent(getActivity(), PhotoPickActivity.class).putExtra("extra_camerasdk_parameter", sbean);
                                startActivityForResult(intent, 1001);
                            } else {
                                EditorMainActivity.startEditorMainActivity(getActivity(), mLabelId, bean.getId() + "", bean.getMtype(), mInfo, isFromHot, bean.isVipPoster());
                            }
                        }
                        if (mDownIds != null && mDownIds.contains(bean.getId() + "")) {
                            mDownIds.remove(bean.getId() + "");
                        }
                    }
                }
            }
            // Whatever happened above, the failed id is removed from mDownIds.
            if (bean != null) {
                if (mDownIds != null && mDownIds.contains(bean.getId())) {
                    mDownIds.remove(bean.getId());
                }
            }
        }
    };

    /**
     * Passes the zips path and the file name to ZipUtils.AddXOR, unpacks the archive at the
     * returned name into the zips path, then parses every listed file whose name contains ".json",
     * so the last match wins. It returns null when there is no JSON file or when any step throws.
     */
    private PosterV3Bean getJson(String fileName) {
        PosterV3Bean bean = null;
        try {
            String nameFolder = ZipUtils.AddXOR(FilePathConfig.V3_POSTER_ZIPS_PATH, fileName);
            ZipUtils.UnZipFolder(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + nameFolder, FilePathConfig.V3_POSTER_ZIPS_PATH);

            List<File> mFileList = ZipUtils.GetFileList(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + nameFolder, true, true);
            for (int i = 0; i < mFileList.size(); i++) {
                if (mFileList.get(i).getName().contains(".json")) {
                    // Backslashes become forward slashes before the path is joined onto the zips
                    // path and read.
                    String splitUrl = mFileList.get(i).getAbsolutePath().replaceAll("\\\\", "/");
                    if (!TextUtils.isEmpty(splitUrl)) {
                        String data = FileUtils.getFileFromSD(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + splitUrl);
                        if (!TextUtils.isEmpty(data)) {
                            HttpBean<PosterV3Bean> http = JSON.parseObject(data, HttpBean.class);
                            bean = JSON.parseObject(http.getData().toString(), PosterV3Bean.class);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * A positive numeric price marks a VIP poster: "6.0" gives true, while "0", an empty price or
     * unparsable text such as "free" give false.
     */
    private boolean isVipPoster(V3PreViewBean info) {
        if (!TextUtils.isEmpty(info.getPrice())) {
            try {
                float v = Float.valueOf(info.getPrice());
                if (v > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
    private void dimissDialog() {
        // Null-checked because callbacks can run when no dialog was created.
        if (mAllDownLoadDialog != null)
            mAllDownLoadDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        Serializable serializableExtra = data.getSerializableExtra("extra_camerasdk_parameter");
        if (serializableExtra != null) {
            SelectPictureInfoBean info = (SelectPictureInfoBean) serializableExtra;
            // Only the puzzle request 1001 with a picked image list goes on.
            if (info.getImage_list() == null || requestCode != 1001) return;
            List<LayoutsV3Bean> layouts = mInfoBean.getLayouts();
            // Picks the first layout whose slot count equals the number of picked images: with 3
            // images and layouts of 2, 3 and 3 slots, the second layout is selected and its slots
            // get the local paths in order. If no layout matches, the editor opens with none
            // selected.
            for (LayoutsV3Bean bean : layouts) {
                if (bean.getImages().size() != info.getImage_list().size()) continue;
                bean.setSelect(true);
                for (int i = 0; i < info.getImage_list().size(); i++) {
                    ImagesV3Bean imagesBean = bean.getImages().get(i);
                    imagesBean.setImgurl(info.getImage_list().get(i));
                    imagesBean.setLacalImg(true);
                }
                break;
            }
            // Uses the fields stored before the pick, which may have been restored from saved
            // state.
            EditorMainActivity.startEditorMainActivity(getActivity(), mLabelId, mInfoId, mInfoType, mInfoBean, isFromHot, isVipPoster);
        }
    }
}
