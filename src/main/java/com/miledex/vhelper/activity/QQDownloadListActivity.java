/*
 * Lists the shared QQ download files grouped by age, lets the user tick files, whole groups or
 * everything, and deletes the ticked files. onCreate binds the views, builds the adapter and its
 * listeners, then starts FileSearchAsyncTask. That task buckets Constants.QQ_downloadBeans by day
 * difference through sortData, and its onPostExecute hands the groups to the adapter and shows the
 * total size. The selection lives in mClearBeans, next to a per-file isSelect flag and a per-group
 * isCheck flag, and setAllCheck and setDeleteSize keep the delete button label in step with it.
 * DeleteFileAsyncTask removes the files from disk, the shared list and the groups, and sets
 * hasDeleteEvent so that leaving the screen posts MessageEvent(3).
 */
package com.miledex.vhelper.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.WeChatDownloadListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QQDownloadListActivity extends BaseActivity {
    TextView mTipView;
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;
    /**
     * Shown while either background task runs and dismissed in its onPostExecute.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Toggled by the select-all image, and turned off whenever any file or group is unticked.
     */
    private boolean isAllCheck = false; //默认不选中
    /**
     * Becomes true after a delete finishes; the back image and the back key check it before
     * leaving.
     */
    private boolean hasDeleteEvent = false;  //是否有删除的事件
    private WeChatDownloadListAdapter mAdapter;
    /**
     * One group per age bucket, keyed by its days value (3, 7, 30, 90 or -1); the same list is
     * passed to the adapter.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files chosen for deletion. Membership goes through contains and remove, so duplicates are
     * judged by FileBean's equals.
     */
    private List<FileBean> mClearBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
        // Must run before initRecyclerView, which uses mTipView and mRecyclerView as filled by the
        // binding.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        // Runs after the adapter exists, because the search task's onPostExecute calls
        // mAdapter.setData.
        initData();
    }

    private void initRecyclerView() {
        mTipView.setText(getResources().getString(R.string.QQ_clear_download_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatDownloadListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, final int groupPosition) {
                // Tapping a header toggles that group between expanded and collapsed.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatDownloadListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> fileBeans) {
                // Ticking a group adds each of its files once; unticking removes them and, if
                // select-all was on, turns it off.
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {   //选中并新增到整理列表
                    for (FileBean fileBean : fileBeans) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                    }
                    setDeleteSize();
                } else {  //取消选中并移出整理列表
                    for (FileBean fileBean : fileBeans) {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                    }

                    // With select-all just turned off, setAllCheck sees files still in
                    // mClearBeans, so it only resets the icon and recomputes the size.
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }

            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
                // The direction comes from the file's own isSelect flag rather than from the
                // isCheck argument, and the flag is flipped here.
                FileDateBean fileDateBean = mDateBeans.get(groupPosition);
                // Ignores positions past the end of the group's file list.
                if (fileDateBean != null && fileDateBean.getBeans().size() > childPosition) {
                    FileBean fileBean = fileDateBean.getBeans().get(childPosition);
                    final ImageView checkImgView = (ImageView) holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    boolean isSelected = true;   //默认所有都选中
                    if (!fileBean.isSelect()) {   //选中
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                        //判断是否所有组内元素都被选中
                        fileBean.setSelect(true);
                        // For example, in a group of three with two ticked, ticking the third
                        // leaves isSelected true, so the group is marked checked and redrawn;
                        // otherwise only this row's image changes.
                        for (FileBean fileBean1 : fileDateBean.getBeans()) {
                            if (!fileBean1.isSelect()) {
                                isSelected = false;
                                break;
                            }
                        }

                        //当所有子项全部选中时，组控件也同时勾选
                        if (isSelected) {
                            fileDateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImgView.setImageDrawable(ContextCompat.getDrawable(QQDownloadListActivity.this, R.mipmap.ic_check_a_p));
                        }

                        setDeleteSize();

                    } else {                   //反选
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                        //判断是否所有组内元素都被反选,如果被选中则为false
                        fileBean.setSelect(false);
                        // Reused in the opposite sense: true now means no file in the group is
                        // still ticked.
                        isSelected = true;
                        for (FileBean fileBean1 : fileDateBean.getBeans()) {
                            if (fileBean1.isSelect()) {
                                isSelected = false;
                                break;
                            }
                        }

                        //当所有子项全部取消选中时，组控件也同时反勾选
                        if (isSelected || fileDateBean.isCheck()) {
                            fileDateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImgView.setImageDrawable(ContextCompat.getDrawable(QQDownloadListActivity.this, R.mipmap.ic_check_a_n));
                        }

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
            public void onChildClick(FileBean fileBean) {
                // Tapping a file row opens the file at its path.
                FileUtils.openFile(QQDownloadListActivity.this, fileBean.getPath());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(QQDownloadListActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 获取数据
     */
    private void initData() {
        mDateBeans = new ArrayList<>();
        // The search runs off the main thread and fills the fresh, empty mDateBeans.
        new FileSearchAsyncTask().execute();
    }

    /**
     * 整理数据 —— 按时间分组整理为列表
     *
     * @param fileBeans     该时间段内的文件
     * @param timeTitle     分组标题
     * @param differentDays 分组对应的天数
     */
    public void sortData(List<FileBean> fileBeans, String timeTitle, int differentDays) {
        // A non-empty list replaces the files and size of the group with the same days, or appends
        // a new group. An empty list drops that group. For example, sizes 200 and 300 with days 7
        // give a group of size 500.
        if (fileBeans != null && fileBeans.size() > 0) {
            long totalSize = 0l;
            for (FileBean fileBean : fileBeans) {
                totalSize += fileBean.getSize();
            }
            boolean hasDate = false;  //是否已存在一组相同的时间
            FileDateBean fileDateBean = null;
            // Groups are matched only by their days value, and the first match wins.
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == differentDays) {
                    fileDateBean = bean;
                    hasDate = true;
                    break;
                }
            }

            if (hasDate && fileDateBean != null) {
                fileDateBean.setBeans(fileBeans);
                fileDateBean.setSize(totalSize);
            } else {
                FileDateBean newDateBean = new FileDateBean(timeTitle, differentDays, false, false);
                newDateBean.setBeans(fileBeans);
                newDateBean.setSize(totalSize);
                mDateBeans.add(newDateBean);
            }
        } else {
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == differentDays) {
                    // Breaking right after the removal stops the for-each from advancing over a
                    // modified list, which would throw ConcurrentModificationException.
                    mDateBeans.remove(fileDateBean);
                    break;
                }
            }

        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check_img:
                // The selection is cleared first, so turning select-all on rebuilds it from every
                // file, and turning it off takes the branch that clears every flag.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.back_img:
                // The back image posts the same event as the back key, and only after a delete.
                if (hasDeleteEvent) {  //发生删除事件时，整理数据
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.delete_file: {
                // The confirm dialog opens only when something is selected; otherwise a toast asks
                // for a selection.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // Confirming starts the background delete, which works from
                            // mClearBeans.
                            new DeleteFileAsyncTask().execute();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择删除内容");
                }
            }
            break;
        }
    }

    /**
     * 设置全选 or 反选
     */
    private void setAllCheck() {
        // Three cases: off with nothing selected clears every group and file flag; off with files
        // still selected keeps them; on selects everything.
        if (!isAllCheck) {
            //若发现全选状态为false，则在判断集合中没有元素时移除所有全选和反选状态
            if (mClearBeans == null || mClearBeans.size() <= 0) {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQDownloadListActivity.this, R.mipmap.ic_check_b_n));

                if (mDateBeans != null) {
                    for (FileDateBean fileDateBean : mDateBeans) {
                        if (fileDateBean.isCheck()) {
                            fileDateBean.setCheck(false);
                        }

                        if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                            for (FileBean fileBean : fileDateBean.getBeans()) {
                                if (fileBean.isSelect()) {
                                    fileBean.setSelect(false);
                                }
                            }
                        }
                    }
                }

                // The adapter gets the same list again so rows redraw with the cleared flags.
                mAdapter.setData(mDateBeans);
                mDeleteFileView.setEnabled(false);
                mDeleteFileView.setText("删除（已选0MB）");
            } else {   //取消全选，保留已选内容
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQDownloadListActivity.this, R.mipmap.ic_check_b_n));
                setDeleteSize();
            }
        } else {   //全选
            // A new list is built, so each file is added exactly once while sizes are summed.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQDownloadListActivity.this, R.mipmap.ic_check_b_p));
            long deleteSize = 0l;

            if (mDateBeans != null) {
                for (FileDateBean fileDateBean : mDateBeans) {
                    fileDateBean.setCheck(true);

                    if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                        for (FileBean fileBean : fileDateBean.getBeans()) {
                            fileBean.setSelect(true);
                            mClearBeans.add(fileBean);
                            deleteSize += fileBean.getSize();
                        }
                    }
                }
            }

            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
        }
    }

    /**
     * 根据集合信息，动态显示删除的大小信息
     */
    private void setDeleteSize() {
        // Sums the sizes of the selection; for example, files of 100 and 250 give
        // NumberUtils.getUnit(350). An empty selection disables the button and shows zero.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long deleteSize = 0l;
            for (FileBean fileBean : mClearBeans) {
                deleteSize += fileBean.getSize();
            }

            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same refresh event as the back image. Returning super's result
        // lets the default back handling still run.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //用户点击返回键
            if (hasDeleteEvent) {  //发生删除事件时，整理数据
                EventBus.getDefault().post(new MessageEvent(3));

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 搜索文件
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
            // One list per age bucket, each handed to sortData after the loop.
            List<FileBean> _3Before = new ArrayList<>();
            List<FileBean> _7Before = new ArrayList<>();
            List<FileBean> _30Before = new ArrayList<>();
            List<FileBean> _90Before = new ArrayList<>();
            List<FileBean> toolBefore = new ArrayList<>();

            //开始根据路径来加载数据
            if (Constants.QQ_downloadBeans != null && Constants.QQ_downloadBeans.size() > 0) {
                //根据日期来分类
                for (FileBean fileBean : Constants.QQ_downloadBeans) {
                    if (fileBean == null) {
                        continue;
                    }

                    LogUtils.d("thradpool", "SearchTask  ====>  getDownloadFile" + fileBean.getPath());

                    // The day difference is computed from the file path by DateUtil.
                    int differentDay = DateUtil.differentDaysWithNow(fileBean.getPath());

                    // The bounds are inclusive at the top: 3 goes to the first bucket, 4 to the
                    // second and 91 to the oldest. Values of 3 or less, including negatives, go to
                    // the first bucket.
                    if (differentDay <= 3) {
                        _3Before.add(fileBean);
                    } else if (differentDay > 3 && differentDay <= 7) {
                        _7Before.add(fileBean);
                    } else if (differentDay > 7 && differentDay <= 30) {
                        _30Before.add(fileBean);
                    } else if (differentDay > 30 && differentDay <= 90) {
                        _90Before.add(fileBean);
                    } else if (differentDay > 90) {
                        toolBefore.add(fileBean);
                    }
                }

                // For groups added for the first time, this call order sets their order in
                // mDateBeans.
                sortData(_3Before, "三天前", 3);
                sortData(_7Before, "一周前", 7);
                sortData(_30Before, "一个月前", 30);
                sortData(_90Before, "三个月前", 90);
                // -1 is the days key for the oldest group.
                sortData(toolBefore, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }

            // The total is summed from the files themselves, not from the group sizes.
            long allDataSize = 0l;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        allDataSize += fileBean.getSize();
                    }
                }
            }

            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(allDataSize));

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 删除整理的文件
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created again if it is missing, so show is always called on a dialog.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQDownloadListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Every selected path is deleted, and the results are not checked.
            for (FileBean fileBean : mClearBeans) {
                FileUtils.deleteFile(fileBean.getPath());
            }

            List<FileBean> deleteBeans = new ArrayList<>();

            // Shared entries are matched to the selection by path. They are collected first and
            // removed with removeAll after the loop, so the list is not changed while it is being
            // iterated.
            if (Constants.QQ_downloadBeans != null && Constants.QQ_downloadBeans.size() > 0) {
                for (FileBean fileBean : Constants.QQ_downloadBeans) {
                    for (FileBean deleteFile : mClearBeans) {
                        if (TextUtils.equals(deleteFile.getPath(), fileBean.getPath())) {
                            deleteBeans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.QQ_downloadBeans.removeAll(deleteBeans);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            // Deleted files are removed from each group and their sizes subtracted; for example, a
            // group of size 500 that loses a file of 200 ends at 300.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    List<FileBean> removeBeans = new ArrayList<>();  //暂时删除，保存需要移除的集合信息

                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            removeBeans.add(fileBean);
                            fileDateBean.setSize(fileDateBean.getSize() - fileBean.getSize());  //总大小减掉被删除文件的大小
                        }
                    }
                    fileDateBean.getBeans().removeAll(removeBeans);
                }
            }

            // The shown total is the sum of the group sizes after subtraction. Groups left with
            // no files are dropped so no empty headers remain.
            long dataAllSize = 0l;
            List<FileDateBean> removeBeans = new ArrayList<>();
            for (FileDateBean fileDateBean : mDateBeans) {
                dataAllSize += fileDateBean.getSize();

                if (fileDateBean.getBeans() == null || fileDateBean.getBeans().size() <= 0) {
                    removeBeans.add(fileDateBean);
                }
            }
            // Empty groups are removed only after the loop, so mDateBeans is not changed during
            // iteration.
            mDateBeans.removeAll(removeBeans);
            //清空所有集合
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mDeleteFileView.setEnabled(false);

            mAllDataSizeView.setText(NumberUtils.getUnit(dataAllSize));

            //更新状态
            hasDeleteEvent = true;  //有删除的事件信息
            // The selection is cleared after the UI update, so the next delete starts empty.
            mClearBeans.clear();

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
