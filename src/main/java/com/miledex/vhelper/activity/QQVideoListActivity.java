/*
 * Shows the video files held in Constants.QQ_videoBeans in a four-column expandable grid, grouped
 * by age, and lets the user select single files, whole groups or everything, then delete the
 * selection. A background task sorts the files into age buckets by the day count DateUtil returns
 * for each path. sortData turns each non-empty bucket into one FileDateBean in mDateBeans, which
 * the adapter displays. mClearBeans is the shared selection list: the adapter check callbacks,
 * setAllCheck and setDeleteSize keep it in step with each bean's select flag. The delete task
 * removes the selected files from disk, from Constants.QQ_videoBeans and from the groups. After a
 * deletion, leaving by back_img or the back key posts MessageEvent(3).
 */
package com.miledex.vhelper.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.huirw.expendrecyclerview.layoutmanger.GroupedGridLayoutManager;
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.WeChatVideoListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QQVideoListActivity extends BaseActivity {

    /**
     * These views are set by QQVideoListActivity_ViewBinding during ButterKnife.bind in onCreate,
     * and they stay null until then.
     */
    TextView mTipView;
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;

    /**
     * Age groups in the order sortData appends them; each group's getDays key is 3, 7, 30, 90, or
     * -1 for the oldest files.
     */
    private List<FileDateBean> mDateBeans;
    private WeChatVideoListAdapter mAdapter;
    /**
     * Files selected for deletion. contains and remove go through FileBean equality, which decides
     * what counts as a duplicate here.
     */
    private List<FileBean> mClearBeans;
    /**
     * True only after the all-check button selects everything; deselecting any group or child
     * resets it through setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Set by the delete task, so that leaving the screen posts MessageEvent(3) on EventBus.
     */
    private boolean hasDeleteEvent = false;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_video_list_layout);
        // Binding must happen before initRecyclerView, which writes to mTipView and mRecyclerView.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        // Comes after initRecyclerView because the search task's onPostExecute calls
        // mAdapter.setData.
        initData();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mTipView.setText(getResources().getString(R.string.QQ_clear_video_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVideoListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Tapping a header toggles that group between expanded and collapsed.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatVideoListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                // Adds each file of the checked group once, or removes them when the group is
                // unchecked. If all-check was on, unchecking a group clears it, and setAllCheck
                // then only resets the icon and size while other files stay selected, or clears
                // every flag when none are left.
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {
                    List<FileBean> tempBeans = beans;
                    for (FileBean fileBean : tempBeans) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                    }
                    //计算待删除的数据大小
                    setDeleteSize();
                } else {
                    List<FileBean> tempBeans = beans;
                    for (FileBean fileBean : tempBeans) {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                    }

                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int group, int child) {
                // The toggle direction comes from the bean's own select flag, not the isCheck
                // argument. A child index past the group's list is ignored.
                FileDateBean dateBean = mDateBeans.get(group);
                if (dateBean != null && dateBean.getBeans().size() > child) {
                    FileBean fileBean = dateBean.getBeans().get(child);
                    ImageView checkView = holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!fileBean.isSelect()) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                        fileBean.setSelect(true);
                        // If every child is now selected, the group flag is set and the whole
                        // group is redrawn; otherwise only this item's check image changes. For
                        // example, selecting the third file of a group with two of three already
                        // selected sets the group flag.
                        boolean isGroup = true;
                        List<FileBean> tempBeans = dateBean.getBeans();
                        for (FileBean picBean : tempBeans) {
                            if (!picBean.isSelect()) {
                                isGroup = false;
                                break;
                            }
                        }

                        if (isGroup) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(group);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(QQVideoListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                        fileBean.setSelect(false);
                        boolean isGroupCancel = true;
                        List<FileBean> tempBeans = dateBean.getBeans();
                        for (FileBean picBean : tempBeans) {
                            if (picBean.isSelect()) {
                                isGroupCancel = false;
                                break;
                            }
                        }
                        // The group flag is cleared when no child in it is still selected,
                        // or when it was set.
                        if (isGroupCancel || dateBean.isCheck()) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(group);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(QQVideoListActivity.this, R.mipmap.ic_check_a_n));
                        }
                        // Deselecting a child while all-check is on clears all-check, the same way
                        // unchecking a group does.
                        if (isAllCheck) {
                            isAllCheck = false;
                            setAllCheck();
                        } else {
                            setDeleteSize();
                        }
                    }
                }
            }

            @Override
            public void onChildClick(FileBean bean) {
                // Non-video files that BitmapUtils accepts as images open in the preview, with a
                // one-item Constants.currentPicList at index 0. Everything else goes to
                // FileUtils.openFile.
                if (!TextUtils.equals(bean.getFileType(), "video") && BitmapUtils.isImageFile(bean.getPath(), "")) {
                    Constants.currentPicList = new ArrayList<>();
                    Constants.currentPicList.add(bean);
                    ImagePreviewActivity.startImagePreviewActivity(QQVideoListActivity.this, 0);
                } else {
                    FileUtils.openFile(QQVideoListActivity.this, bean.getPath());
                }
            }
        });
        // Four columns per row; the adapter is passed in so that headers can span the full width.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh list is created before the task starts; sortData fills it from the background
        // thread.
        mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();
    }

    /**
     * 异步搜索多媒体文件数据
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Buckets by day count with inclusive upper bounds: 2 or 3 days go to zeroBeans, 5 to
            // oneBeans, 30 to twoBeans, 45 to threeBeans and 91 to otherBeans. If the shared list
            // is null or empty, no groups are built and the total stays 0.
            List<FileBean> zeroBeans = new ArrayList<>();
            List<FileBean> oneBeans = new ArrayList<>();
            List<FileBean> twoBeans = new ArrayList<>();
            List<FileBean> threeBeans = new ArrayList<>();
            List<FileBean> otherBeans = new ArrayList<>();
            if (Constants.QQ_videoBeans != null && Constants.QQ_videoBeans.size() > 0) {
                for (FileBean fileBean : Constants.QQ_videoBeans) {
                    if (fileBean == null) {
                        continue;
                    }
                    int days = DateUtil.differentDaysWithNow(fileBean.getPath());
                    if (days <= 3) {
                        zeroBeans.add(fileBean);
                    } else if (days > 3 && days <= 7) {
                        oneBeans.add(fileBean);
                    } else if (days > 7 && days <= 30) {
                        twoBeans.add(fileBean);
                    } else if (days > 30 && days <= 90) {
                        threeBeans.add(fileBean);
                    } else if (days > 90) {
                        otherBeans.add(fileBean);
                    }
                }
                //对数据进行分类
                sortData(zeroBeans, "三天前", 3);
                sortData(oneBeans, "一周前", 7);
                sortData(twoBeans, "一个月前", 30);
                sortData(threeBeans, "三个月前", 90);
                sortData(otherBeans, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }

            // The header total is the sum of every file in every group, formatted by
            // NumberUtils.getUnit.
            long size = 0;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> tempBeans = dateBean.getBeans();
                    for (FileBean fileBean : tempBeans) {
                        size += fileBean.getSize();
                    }
                }
            }

            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(size));
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }


    /**
     * 对数据进行划分
     */
    public void sortData(List<FileBean> beans, String date, int type) {
        // Reuses the group whose getDays equals type. isExist is set to false on that match, so
        // the first branch updates the match and the second creates and appends a new, unchecked
        // group. The group size is the sum of its files.
        if (beans != null && beans.size() > 0) {
            long size = 0;
            for (FileBean fileBean : beans) {
                size += fileBean.getSize();
            }
            FileDateBean fileDateBean = null;
            boolean isExist = true;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getDays() == type) {
                    isExist = false;
                    fileDateBean = dateBean;
                    break;
                }
            }
            if (!isExist && fileDateBean != null) {
                fileDateBean.setBeans(beans);
                fileDateBean.setSize(size);
            } else {
                fileDateBean = new FileDateBean(date, type, false, false);
                fileDateBean.setBeans(beans);
                fileDateBean.setSize(size);
                mDateBeans.add(fileDateBean);
            }
        } else {
            // The loop breaks right after remove, so iteration never continues over the list it
            // just changed.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getDays() == type) {
                    mDateBeans.remove(dateBean);
                    break;
                }
            }
        }
    }

    /**
     * Receives clicks on back_img, all_check_img and delete_file through the generated binding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is emptied first. Turning all-check on rebuilds it in setAllCheck;
                // turning it off leaves it empty, so setAllCheck takes its last branch and clears
                // every group and file flag.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // Deletion runs only after the dialog's delete choice; an empty selection shows a
                // toast and no dialog.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(QQVideoListActivity.this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            new DeleteFileAsyncTask().execute();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } else {
                    ToastUtil.showToast(QQVideoListActivity.this, "请选择删除内容");
                }
                break;
        }
    }

    /**
     * 异步删除文件
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recreates the dialog if it is missing, so it can always be shown and later dismissed
            // in onPostExecute.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQVideoListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Deletes each selected path, then drops entries from Constants.QQ_videoBeans whose
            // path matches a deleted file, so readers of that list no longer see them. The result
            // is always null, and onPostExecute does not use it.
            for (FileBean fileBean : mClearBeans) {
                FileUtils.deleteFile(fileBean.getPath());
            }

            List<FileBean> beans = new ArrayList<>();
            if (Constants.QQ_videoBeans != null && Constants.QQ_videoBeans.size() > 0) {
                for (FileBean fileBean : Constants.QQ_videoBeans) {
                    for (FileBean temp : mClearBeans) {
                        if (TextUtils.equals(temp.getPath(), fileBean.getPath())) {
                            beans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.QQ_videoBeans.removeAll(beans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            // Removes the deleted files from each group and lowers the group size by each file's
            // size; a group of 100 losing a 30-byte file keeps 70.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    List<FileBean> delete = new ArrayList<>();
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            delete.add(fileBean);
                            fileDateBean.setSize(fileDateBean.getSize() - fileBean.getSize());
                        }
                    }
                    fileDateBean.getBeans().removeAll(delete);
                }
            }

            // The shown total is the sum of the group sizes still stored. Groups left with no
            // files are then dropped, so no empty headers remain.
            long total = 0;
            List<FileDateBean> dateBeans = new ArrayList<>();
            for (FileDateBean fileDateBean : mDateBeans) {
                total += fileDateBean.getSize();
                if (fileDateBean.getBeans() == null || fileDateBean.getBeans().size() <= 0) {
                    dateBeans.add(fileDateBean);
                }
            }
            mDateBeans.removeAll(dateBeans);
            mAdapter.setData(mDateBeans);
            // Resets the delete button to its empty state, marks that a deletion happened and
            // empties the selection.
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(total));
            hasDeleteEvent = true;
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 全选或取消全选
     */
    private void setAllCheck() {
        // Turning on rebuilds mClearBeans from every file, sets every group and file flag, and
        // sums the sizes for the button label. Groups with no files are still flagged.
        if (isAllCheck) {
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVideoListActivity.this, R.mipmap.ic_check_b_p));
            long size = 0;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        List<FileBean> tempBeans = dateBean.getBeans();
                        for (FileBean fileBean : tempBeans) {
                            fileBean.setSelect(true);
                            mClearBeans.add(fileBean);
                            size += fileBean.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        } else if (mClearBeans != null && mClearBeans.size() > 0) {
            // 取消全选但仍有单独选中的文件时，只更新图标和待删除大小
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVideoListActivity.this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        } else {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVideoListActivity.this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.isCheck()) {
                        dateBean.setCheck(false);
                    }
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        List<FileBean> tempBeans = dateBean.getBeans();
                        for (FileBean fileBean : tempBeans) {
                            if (fileBean.isSelect()) {
                                fileBean.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * 计算单个或组选的大小
     */
    private void setDeleteSize() {
        // The label shows the summed size of mClearBeans; an empty or null list disables the
        // button and shows zero.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long size = 0;
            for (FileBean fileBean : mClearBeans) {
                size += fileBean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same event as back_img when a deletion happened, then falls
        // through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(3));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
