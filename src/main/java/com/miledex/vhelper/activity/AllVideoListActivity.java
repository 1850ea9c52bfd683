/*
 * Shows the shared video list Constants.allVideoList grouped by file age into collapsible date
 * sections in a four-column grid, and lets the user pick single files, whole groups or everything,
 * then delete them. A CountDownTimer reruns a background search every half second; each search
 * rebuilds mDateBeans through sortData and hands it to the adapter, until a stored "is_file_over"
 * flag reads true or two minutes pass. Selection is held twice, in the select/check flags on
 * FileBean and FileDateBean and in mClearBeans, which setDeleteSize sums for the delete button
 * label. Deletion snapshots mClearBeans, removes the files on disk and from allVideoList in the
 * background, then prunes the groups on the UI thread and sets hasDeleteEvent so leaving the
 * screen posts MessageEvent(1).
 */
package com.miledex.vhelper.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有分类全部显示窗口
 */

public class AllVideoListActivity extends BaseActivity {

    /**
     * These view fields are assigned by AllVideoListActivity_ViewBinding during ButterKnife.bind,
     * which writes them directly, so they cannot be private.
     */
    TextView mTitleView;
    TextView mTipView;
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;

    private WeChatVideoListAdapter mAdapter;
    private List<FileBean> imageInfos;
    /**
     * Polls for new search results; it is cancelled from onTick once the flag is set, and again in
     * onDestroy.
     */
    CountDownTimer cdt;
    /**
     * True only after the all-check toggle selected everything; unchecking any item or group
     * resets it, and setAllCheck then only swaps the icon because mClearBeans still holds files.
     */
    private boolean isAllCheck = false;
    /**
     * Null until the first search finishes, then replaced by a new list on every search; the
     * adapter gets this same list and the check callbacks index it by group position.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files picked for deletion; every add is guarded by contains, so a file appears at most once.
     */
    private List<FileBean> mClearBeans;
    /**
     * Set only after a deletion finishes; the back button and back key post MessageEvent(1) only
     * when it is true.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_video_list_layout);
        // Binding must come before initRecyclerView, which writes to mTitleView, mTipView and
        // mRecyclerView.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        initRecyclerView();
        // The timer starts after the adapter exists, because each finished search calls
        // mAdapter.setData.
        initTimer();
    }

    private void initTimer() {
        // 120000 ms total at 500 ms steps allows up to 240 searches before the timer stops by
        // itself.
        cdt = new CountDownTimer(120000, 500) {
            @Override
            public void onTick(long l) {
                boolean isOver = (boolean) SPUtils.get(mContext, "is_file_over", false);
                Log.e("isover", "over === " + isOver);
                // The search starts before the flag check, so the tick that first sees the flag
                // still triggers one last rebuild.
                initData();
                if (isOver) {
                    cdt.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        cdt.start();
    }


    private void initRecyclerView() {
        mTitleView.setText("视频文件");
        mTipView.setText(getResources().getString(R.string.phone_clear_video_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVideoListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatVideoListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beanList) {
                if (beanList != null && beanList.size() > 0) {
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (isCheck) {
                        for (FileBean bean : beanList) {
                            if (!mClearBeans.contains(bean)) {
                                mClearBeans.add(bean);
                            }
                        }
                        setDeleteSize();
                    } else {
                        for (FileBean bean : beanList) {
                            if (mClearBeans.contains(bean)) {
                                mClearBeans.remove(bean);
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
            }

            @Override
            public void onChildCheck(BaseViewHolder viewHolder, boolean isCheck, int position, int childPosition) {
                // position indexes a group in mDateBeans and childPosition a file in that group's
                // list.
                FileDateBean dateBean = mDateBeans.get(position);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    FileBean bean = dateBean.getBeans().get(childPosition);
                    ImageView checkView = viewHolder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    // The file's current select flag sets the direction: an unselected file gets
                    // selected, a selected one gets unselected.
                    if (!bean.isSelect()) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                        bean.setSelect(true);
                        // The scan runs after this file is marked, so when it was the last
                        // unselected sibling the group becomes checked and the whole group is
                        // redrawn to update its header; otherwise only this item's check image
                        // changes.
                        boolean allSelect = true;
                        for (FileBean b : dateBean.getBeans()) {
                            if (!b.isSelect()) {
                                allSelect = false;
                                break;
                            }
                        }
                        if (allSelect) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(position);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllVideoListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                        // The scan runs before this file is unmarked, so isNotAllSelect is false
                        // only if the group was fully selected. Example: three files all selected,
                        // one tapped, so the scan finds none unselected and the group check is
                        // cleared and redrawn.
                        boolean isNotAllSelect = false;
                        for (FileBean b : dateBean.getBeans()) {
                            if (!b.isSelect()) {
                                isNotAllSelect = true;
                                break;
                            }
                        }
                        bean.setSelect(false);
                        if (isNotAllSelect) {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllVideoListActivity.this, R.mipmap.ic_check_a_n));
                        } else {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(position);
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
            public void onChildClick(FileBean bean) {
            }
        });
        // Items are laid out four per row; the grouped manager uses the adapter to tell headers
        // from children.
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * Each search starts from an empty list when its result is applied, so sortData rebuilds all
     * buckets from the current Constants.allVideoList.
     */
    private void initData() {
        new FileSearchAsyncTask().execute();
    }

    /**
     * Puts one age bucket into the group whose getDays equals date, adding a new unchecked group
     * at the end of mDateBeans if none matches, with size set to the sum of the files. Example:
     * files of 10 and 20 bytes with date 7 give a group tagged "一周前" of size 30. A null or empty
     * list removes the matching group instead. mDateBeans must be non-null.
     */
    public void sortData(List<FileBean> list, String tag, int date) {
        if (list != null && list.size() > 0) {
            long sumData = 0;
            for (FileBean bean : list) {
                sumData += bean.getSize();
            }
            boolean has = true;
            FileDateBean dateBean = null;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == date) {
                    dateBean = bean;
                    has = false;
                    break;
                }
            }
            // has stays true when no existing group carries this days value.
            if (has || dateBean == null) {
                dateBean = new FileDateBean(tag, date, false, false);
                dateBean.setBeans(list);
                dateBean.setSize(sumData);
                mDateBeans.add(dateBean);
            } else {
                dateBean.setBeans(list);
                dateBean.setSize(sumData);
            }
        } else {
            FileDateBean dateBean = null;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == date) {
                    dateBean = bean;
                    break;
                }
            }
            if (dateBean != null) {
                mDateBeans.remove(dateBean);
            }
        }
    }

    /**
     * Click handler for the back, all-check and delete views, wired up by the binding class.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(1));
                }
                finish();
                break;
            case R.id.all_check_img:
                // Clearing first means setAllCheck never takes its early branch from here:
                // switching off unselects every file and switching on refills the list from every
                // group.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The dialog opens only when something is picked; confirming starts
                // DeleteFileAsyncTask, whose onPreExecute copies mClearBeans before the dialog
                // closes.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(AllVideoListActivity.this);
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
                    ToastUtil.showToast(AllVideoListActivity.this, "请选择删除内容");
                }
                break;
        }
    }

    /**
     * Applies isAllCheck to the flags, the icon and the delete button. Switching off while files
     * are still picked only updates the icon and label. Switching off otherwise clears every flag.
     * Switching on selects every file.
     */
    private void setAllCheck() {
        if (!isAllCheck && mClearBeans != null && mClearBeans.size() > 0) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
            return;
        }
        if (!isAllCheck) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    if (bean.isCheck()) {
                        bean.setCheck(false);
                    }
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean bean1 : bean.getBeans()) {
                            if (bean1.isSelect()) {
                                bean1.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        } else {
            // A new list filled from every group holds each file once, and its summed size goes
            // into the label.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long sumData = 0;
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    bean.setCheck(true);
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean bean1 : bean.getBeans()) {
                            bean1.setSelect(true);
                            mClearBeans.add(bean1);
                            sumData += bean1.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(sumData) + ")");
        }
    }

    /**
     * 计算选中条目大小
     */
    private void setDeleteSize() {
        // Example: picked files of 1, 2 and 3 MB enable the button with a label showing the 6 MB
        // total as formatted by NumberUtils.getUnit; with nothing picked the button is disabled.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long sum = 0;
            for (FileBean bean : mClearBeans) {
                sum += bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(sum) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same event as the back image, then returns the default result so normal back
        // handling still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(1));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from starting searches once the screen is gone.
        if (cdt != null) {
            cdt.cancel();
        }
    }

    // 文件查询异步查询
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each task instance fills its own buckets on the background thread, and onPostExecute
         * reads them on the UI thread.
         */
        private final List<FileBean> three_list = new ArrayList<>();
        private final List<FileBean> six_list = new ArrayList<>();
        private final List<FileBean> month_list = new ArrayList<>();
        private final List<FileBean> three_month_list = new ArrayList<>();
        private final List<FileBean> long_time_list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (Constants.allVideoList != null && Constants.allVideoList.size() > 0) {
                for (FileBean bean : Constants.allVideoList) {
                    if (bean == null) {
                        continue;
                    }
                    // Age buckets by day count: up to 3 days, 4 to 7, 8 to 30, 31 to 90, and over
                    // 90. A 10-day-old file lands in month_list, and any result of 3 or less,
                    // including negatives, lands in three_list.
                    int differentDays = DateUtil.differentDaysWithNow(bean.getPath());
                    if (differentDays <= 3) {
                        three_list.add(bean);
                    } else if (differentDays > 3 && differentDays <= 7) {
                        six_list.add(bean);
                    } else if (differentDays > 7 && differentDays <= 30) {
                        month_list.add(bean);
                    } else if (differentDays > 30 && differentDays <= 90) {
                        three_month_list.add(bean);
                    } else if (differentDays > 90) {
                        long_time_list.add(bean);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A fresh list drops the groups of any earlier search, so no stale group outlives a
            // refresh.
            mDateBeans = new ArrayList<>();
            // The call order sets the group order, newest first. An empty bucket list adds no
            // group, so if allVideoList is null or empty the list stays empty.
            sortData(three_list, "三天前", 3);
            sortData(six_list, "一周前", 7);
            sortData(month_list, "一个月前", 30);
            sortData(three_month_list, "三个月前", 90);
            sortData(long_time_list, "很久前", -1);
            long totalSize = 0;
            // The total covers every file still shown after bucketing.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    for (FileBean bean : dateBean.getBeans()) {
                        totalSize += bean.getSize();
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(totalSize));
            LogUtils.d("file info", "sort complete");
        }
    }

    // 文件删除异步查询
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        /**
         * Copied from mClearBeans on the UI thread, so later selection changes cannot alter which
         * files this task deletes.
         */
        private List<FileBean> mDelBeans;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDelBeans = new ArrayList<>(mClearBeans);

        }

        @Override
        protected void onPostExecute(Long size) {
            // Matches are collected in temp and removed after the loop, because removing from the
            // list being iterated would throw ConcurrentModificationException. Each removed file's
            // size is subtracted from its group's size.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> temp = new ArrayList<>();
                    for (FileBean bean : dateBean.getBeans()) {
                        if (mDelBeans.contains(bean)) {
                            temp.add(bean);
                            dateBean.setSize(dateBean.getSize() - bean.getSize());
                        }
                    }
                    dateBean.getBeans().removeAll(temp);
                }
            }
            long totalSize = 0;
            // Groups left with no files are dropped after the loop for the same reason.
            List<FileDateBean> emptyDateBeans = new ArrayList<>();
            for (FileDateBean dateBean : mDateBeans) {
                totalSize += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    emptyDateBeans.add(dateBean);
                }
            }
            mDateBeans.removeAll(emptyDateBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(totalSize));
            // Marks that files were deleted so leaving the screen posts MessageEvent(1). The
            // shown size is the total left after deletion.
            hasDeleteEvent = true;
            mClearBeans.clear();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Each bean is marked deleted after its delete call, whatever that call returns.
            for (FileBean bean : mDelBeans) {
                FileUtils.deleteFile(bean.getPath());
                bean.setDelete(true);
            }
            //重构加载的总文件数据
            List<FileBean> temp = new ArrayList<>();
            if (Constants.allVideoList != null && Constants.allVideoList.size() > 0) {
                // Entries are matched by path with TextUtils.equals, so allVideoList entries with
                // a deleted path are removed even when they are different objects.
                for (FileBean beans : Constants.allVideoList) {
                    for (FileBean bean : mDelBeans) {
                        if (TextUtils.equals(bean.getPath(), beans.getPath())) {
                            temp.add(beans);
                            break;
                        }
                    }
                }
                Constants.allVideoList.removeAll(temp);
            }
            return null;
        }
    }
}
