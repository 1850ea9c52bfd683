/*
 * Shows the QQ voice files held in Constants.QQ_voiceBeans as collapsible groups sorted by age,
 * lets the user tick single files or whole groups, and deletes the ticked files. Data moves from
 * the shared static list through FileSearchAsyncTask, which sorts files into buckets by day count
 * and fills mDateBeans through sortData, into WeChatVoiceListAdapter. The check callbacks, the
 * all-check button and setAllCheck keep three things in step: mClearBeans, the select flag on each
 * FileBean and the check flag on each FileDateBean. setDeleteSize shows mClearBeans on the delete
 * button label. DeleteFileAsyncTask removes the ticked files from disk, from the shared list and
 * from mDateBeans, and after that a back press posts MessageEvent(3).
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.WeChatVoiceListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QQVoiceListActivity extends BaseActivity {
    @BindView(R.id.tip_view)
    TextView            mTipView;
    @BindView(R.id.all_data_size)
    TextView            mAllDataSizeView;
    @BindView(R.id.all_check_img)
    ImageView           mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView        mRecyclerView;
    @BindView(R.id.delete_file)
    TextView            mDeleteFileView;

    /**
     * True while the all-check button is on; unticking any group or child turns it off again
     * through setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Set once a delete finishes; both the back image and the hardware back key post
     * MessageEvent(3) only when it is true.
     */
    private boolean hasDeleteEvent = false;
    private LoadingDialog mLoadingDialog;
    private WeChatVoiceListAdapter mAdapter;
    // 用来关联每个分组的数据
    private List<FileDateBean>   mDateBeans;
    /**
     * Files currently ticked for deletion, with no duplicates; their sizes feed the delete button
     * label, and DeleteFileAsyncTask deletes exactly these entries. setAllCheck may replace this
     * list with a new one.
     */
    private List<FileBean> mClearBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice_list_layout);
        // Views must be bound first, because initRecyclerView sets text on mTipView straight away.
        ButterKnife.bind(this);
        // Created before the listeners are installed, so the check callbacks and the all-check
        // click have a list to work on.
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        // The adapter exists before initData starts the search, so that task's onPostExecute can
        // hand its groups to mAdapter.
        initRecyclerView();
        initData();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mTipView.setText(getResources().getString(R.string.QQ_clear_voice_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVoiceListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // 头布局点击事件监听
        mAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
            if (mAdapter.isExpand(groupPosition)) {
                // 有折叠动画
                mAdapter.collapseGroup(groupPosition, true);
            } else {
                // 有展开动画
                mAdapter.expandGroup(groupPosition, true);
            }
        });
        // 多选框点击事件监听
        mAdapter.setOnCheckItemSelectListener(new WeChatVoiceListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {
                    for (FileBean bean : beans) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean bean : beans) {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                    }
                    // Unticking while everything was selected turns the all-check flag off.
                    // setAllCheck then either resets only the icon and label, when other files are
                    // still ticked, or clears every flag when nothing is left.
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
                // 分组数据实体
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                // A child position past the end of the group's list is ignored.
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    // 子数据实体
                    FileBean childBean = dateBean.getBeans().get(childPosition);
                    ImageView checkImg = holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!childBean.isSelect()) {
                        if (!mClearBeans.contains(childBean)) {
                            mClearBeans.add(childBean);
                        }
                        childBean.setSelect(true);
                        // 判断更新分组数据
                        boolean groupCheck = true;
                        // groupCheck stays true only if every child is now selected; for example,
                        // in a group of 3 with 2 already selected, ticking the third marks the
                        // whole group checked.
                        for (FileBean bean : dateBean.getBeans()) {
                            if (!bean.isSelect()) {
                                groupCheck = false;
                                break;
                            }
                        }
                        // A group that has just become full is redrawn whole so its header box
                        // updates; otherwise only this row's check image is swapped.
                        if (groupCheck) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImg.setImageDrawable(ContextCompat.getDrawable(QQVoiceListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(childBean)) {
                            mClearBeans.remove(childBean);
                        }
                        childBean.setSelect(false);
                        // 判断更新分组数据
                        boolean groupCheck = true;
                        // Here groupCheck ends up true only when no child in the group is still
                        // selected.
                        for (FileBean bean : dateBean.getBeans()) {
                            if (bean.isSelect()) {
                                groupCheck = false;
                                break;
                            }
                        }
                        // The group is cleared and redrawn when no selection is left or when it
                        // had been marked fully checked. For example, in a checked group of 3,
                        // unticking one child clears the header while 2 children stay selected.
                        if (groupCheck || dateBean.isCheck()) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImg.setImageDrawable(ContextCompat.getDrawable(QQVoiceListActivity.this, R.mipmap.ic_check_a_n));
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
                // Tapping a row opens the file at its path rather than toggling its selection.
                FileUtils.openFile(QQVoiceListActivity.this, bean.getPath());
            }
        });
        // 创建布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A new list is made before the task runs, because sortData adds its groups to mDateBeans.
        mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();
    }

    /**
     * 查询文件
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the scan starts and dismissed in onPostExecute.
            if (mLoadingDialog != null)
                mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<FileBean> threeBeans = new ArrayList<>();
            List<FileBean> sevenBeans = new ArrayList<>();
            List<FileBean> thirtyBeans = new ArrayList<>();
            List<FileBean> nintyBeans = new ArrayList<>();
            List<FileBean> oldBeans = new ArrayList<>();
            if (Constants.QQ_voiceBeans != null && Constants.QQ_voiceBeans.size() > 0) {
                for (FileBean bean : Constants.QQ_voiceBeans) {
                    if (bean == null) continue;
                    // Days are computed from the file path. The buckets are 3 or less, 4 to 7, 8
                    // to 30, 31 to 90 and over 90. For example, a file 5 days old goes into
                    // sevenBeans, and a result of 0 or less falls into threeBeans.
                    int day = DateUtil.differentDaysWithNow(bean.getPath());
                    if (day <= 3) threeBeans.add(bean);
                    else if (day > 3 && day <= 7) sevenBeans.add(bean);
                    else if (day > 7 && day <= 30) thirtyBeans.add(bean);
                    else if (day > 30 && day <= 90) nintyBeans.add(bean);
                    else if (day > 90) oldBeans.add(bean);
                }
                // Groups are keyed by their day value, with -1 for the oldest bucket; new groups
                // are appended in this call order, from the most recent bucket to the oldest.
                sortData(threeBeans, "三天前", 3);
                sortData(sevenBeans, "一周前", 7);
                sortData(thirtyBeans, "一个月前", 30);
                sortData(nintyBeans, "三个月前", 90);
                sortData(oldBeans, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            // Sum of every file size across all groups, shown in the header through
            // NumberUtils.getUnit; groups with no beans add nothing.
            long allsize = 0;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getBeans() == null || bean.getBeans().size() <= 0) {
                    continue;
                }
                for (FileBean fileBean : bean.getBeans()) {
                    allsize += fileBean.getSize();
                }
            }
            // Old item views are removed before the new groups reach the adapter.
            if (mRecyclerView != null) mRecyclerView.removeAllViews();
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(allsize));
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
        }
    }

    /**
     * Puts data into the group whose days key equals day, creating it if needed, and stores the
     * summed size. A null or empty list instead removes any existing group with that key. The
     * label is used only when a group is created.
     */
    public void sortData(List<FileBean> data, String date, int day) {
        if (data != null && data.size() > 0) {
            long size = 0;
            for (FileBean bean : data) {
                size += bean.getSize();
            }
            // Groups are matched by their days key alone; labels are not compared.
            FileDateBean isExit = null;
            boolean isNew = true;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == day) {
                    isNew = false;
                    isExit = bean;
                    break;
                }
            }
            if (isNew || isExit == null) {
                FileDateBean filedate = new FileDateBean(date, day, false, false);
                filedate.setBeans(data);
                filedate.setSize(size);
                mDateBeans.add(filedate);
            } else {
                isExit.setBeans(data);
                isExit.setSize(size);
            }
        } else {
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == day) {
                    // Breaking right after the removal stops the loop before its iterator is used
                    // again.
                    mDateBeans.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.back_img, R.id.delete_file, R.id.all_check_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // After a delete, leaving posts MessageEvent(3) on EventBus, the same event
                // onKeyDown posts for the hardware back key.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.all_check_img:
                // Emptying the list before the toggle means that switching off lands in
                // setAllCheck's branch that clears every flag, and switching on rebuilds the list
                // from scratch.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The confirm dialog opens only when something is ticked; otherwise a toast asks
                // the user to pick files.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(QQVoiceListActivity.this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onDelete() {
                            // 删除文件任务
                            DeleteFileAsyncTask fileAsyncTask = new DeleteFileAsyncTask();
                            // The delete task shows its own loading dialog, so the confirm dialog
                            // can close at once.
                            fileAsyncTask.execute();
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } else {
                    ToastUtil.showToast(QQVoiceListActivity.this, "请选择删除内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 全选按钮设置
     */
    private void setAllCheck() {
        // Turning everything on selects every bean in every group, gathers them into a new
        // mClearBeans and shows their total; for example, files of size 2 and 3 in two groups give
        // a clearSize of 5, which is passed to NumberUtils.getUnit.
        if (isAllCheck) {
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVoiceListActivity.this, R.mipmap.ic_check_b_p));
            long clearSize = 0;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    // Groups are marked checked even when they hold no beans.
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                        continue;
                    }
                    for (FileBean bean : dateBean.getBeans()) {
                        bean.setSelect(true);
                        mClearBeans.add(bean);
                        clearSize += bean.getSize();
                    }
                }
            }
            // The whole data set is handed back to the adapter so every header and row redraws
            // with its new flag.
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(clearSize) + ")");
        } else if (mClearBeans != null && mClearBeans.size() > 0) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVoiceListActivity.this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        } else {
            // With nothing ticked, every group and bean flag is cleared so the list shows no
            // selection at all.
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQVoiceListActivity.this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.isCheck()) {
                        dateBean.setCheck(false);
                    }
                    if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                        continue;
                    }
                    for (FileBean bean : dateBean.getBeans()) {
                        if (bean.isSelect()) {
                            bean.setSelect(false);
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
     * 设置删除按钮文字内容
     */
    private void setDeleteSize() {
        // The label and enabled state depend only on mClearBeans; a null or empty list disables
        // the delete button.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long allSize = 0;
            for (FileBean bean : mClearBeans) {
                allSize += bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(allSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * 删除文件任务
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is created here if none exists, so the spinner can always be shown.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQVoiceListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            //删除文件
            for (FileBean bean : mClearBeans) {
                // Each ticked file is deleted by its path on the background thread.
                FileUtils.deleteFile(bean.getPath());
            }
            // 删除数据源
            List<FileBean> clearTmpBeans = new ArrayList<>();
            // Entries in the shared list are matched to ticked files by path string, so a
            // different FileBean object with the same path is dropped too. Matches are collected
            // first and removed in one call after the loop.
            if (Constants.QQ_voiceBeans != null && Constants.QQ_voiceBeans.size() > 0) {
                for (FileBean bean : Constants.QQ_voiceBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), bean.getPath())) {
                            clearTmpBeans.add(bean);
                            break;
                        }
                    }
                }
                Constants.QQ_voiceBeans.removeAll(clearTmpBeans);
            }
            // No value is produced; onPostExecute does not read its argument.
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // Ticked beans are removed from each group and their sizes are subtracted from the
            // group size; for example, a group of size 10 that loses a ticked file of size 4 keeps
            // size 6.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    continue;
                }
                // 子项目清空
                List<FileBean> tmps = new ArrayList<>();
                for (FileBean bean : dateBean.getBeans()) {
                    if (mClearBeans.contains(bean)) {
                        tmps.add(bean);
                        dateBean.setSize(dateBean.getSize() - bean.getSize());
                    }
                }
                dateBean.getBeans().removeAll(tmps);
            }
            long allDataSize = 0L;
            List<FileDateBean> dateBeans = new ArrayList<>();
            // The header total is rebuilt from the remaining group sizes, and groups left with no
            // beans are collected and then dropped.
            for (FileDateBean dateBean : mDateBeans) {
                allDataSize += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    dateBeans.add(dateBean);
                }
            }
            mDateBeans.removeAll(dateBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(allDataSize));
            // Records that files were deleted, so leaving the screen posts MessageEvent(3).
            hasDeleteEvent = true;
            // The selection is cleared only here, because the loops above still read it.
            mClearBeans.clear();
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the event before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(3));
        }
        return super.onKeyDown(keyCode, event);
    }
}
