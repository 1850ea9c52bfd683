/*
 * Shows the saved voice files from Constants.voiceBeans grouped by age and lets the user select
 * and delete them. A background task puts each file into one of five age groups and fills
 * mDateBeans, which the adapter draws as expandable groups. Group, row and select-all taps keep
 * mClearBeans, the per-group check flag and the per-file select flag in step, then update the
 * delete button's size label. Deleting runs a second task that removes the files from disk, from
 * the shared list and from the groups. If anything was deleted, leaving the screen posts
 * MessageEvent(2) on the default EventBus.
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

/**
 * 微信语音列表
 */

public class WeChatVoiceListActivity extends BaseActivity {
    /**
     * Filled by the generated view binding during ButterKnife.bind, so these four views are null
     * until onCreate has called it.
     */
    TextView mAllDataSizeView;

    ImageView mAllCheckView;

    RecyclerView mRecyclerView;

    TextView mDeleteFileView;

    //微信语音列表
    private WeChatVoiceListAdapter mAdapter;
    /**
     * Shown while either background task runs and dismissed in that task's onPostExecute.
     */
    private LoadingDialog mLoadingDialog;

    //标记是否全选
    private boolean isAllCheck = false;

    //需要删除的语音列表
    private List<FileBean> mClearBeans;

    //按日期分组的列表
    private List<FileDateBean> mDateBeans;
    /**
     * Set true only after a deletion finishes; the back button and the back key then post
     * MessageEvent(2) before the screen closes.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice_list_layout);
        // Binding must come before initRecyclerView, which uses mRecyclerView, and before
        // initData, whose task later writes to the bound text views.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        initData();
    }

    //--------------------------------------------------------------------
    //      初始化列表
    //--------------------------------------------------------------------
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVoiceListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // The header tap only expands or collapses the group; selection changes come
                // through the check listener below.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatVoiceListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> childList) {
                // contains and remove here depend on FileBean equality, and duplicates are
                // skipped, so checking the same group twice adds each file once.
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {
                    for (FileBean bean : childList) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean bean : childList) {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                    }
                    // While select-all is on, unchecking a group turns it off; setAllCheck then
                    // takes its middle branch if files are still selected, or clears every flag if
                    // none are.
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
                // The row's current select flag decides the toggle, not the isCheck argument.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    FileBean bean = dateBean.getBeans().get(childPosition);
                    ImageView checkView = holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!bean.isSelect()) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                        bean.setSelect(true);
                        // If this row was the last unselected one, the whole group is marked
                        // checked and redrawn so the header shows it; otherwise only this row's
                        // icon is swapped, which avoids rebinding the group.
                        boolean isAllSelect = true;
                        for (FileBean childBean : dateBean.getBeans()) {
                            if (!childBean.isSelect()) {
                                isAllSelect = false;
                                break;
                            }
                        }
                        if (isAllSelect) {
                            dateBean.setCheck(isAllSelect);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(WeChatVoiceListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                        bean.setSelect(false);
                        boolean isAllUnselect = true;
                        for (FileBean childBean : dateBean.getBeans()) {
                            if (childBean.isSelect()) {
                                isAllUnselect = false;
                                break;
                            }
                        }
                        // Once no child is selected, or the header was checked, the group flag is
                        // cleared and the group is redrawn. Otherwise only this row's icon changes.
                        if (isAllUnselect || dateBean.isCheck()) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(WeChatVoiceListActivity.this, R.mipmap.ic_check_a_n));
                        }
                        //全选按钮处理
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
                // A row tap opens the file itself and does not change the selection.
                FileUtils.openFile(WeChatVoiceListActivity.this, bean.getPath());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        mDateBeans = new ArrayList<>();
        // Groups are built off the main thread; the list stays empty until the task's
        // onPostExecute hands it to the adapter.
        new FileSearchAsyncTask().execute();
    }

    /**
     * Merges one age bucket into mDateBeans, keyed by days. A non-empty list replaces the files
     * and total size of an existing group with the same key, or adds a new unchecked group at the
     * end, so groups appear in call order: 3, 7, 30, 90, then -1. For example, files of 2 MB and 3
     * MB under key 7 give a 5 MB group. An empty or null list removes that key's group instead.
     */
    public void sortData(List<FileBean> beans, String header, int days) {
        if (beans != null && beans.size() > 0) {
            long totalSize = 0;
            for (FileBean bean : beans) {
                totalSize += bean.getSize();
            }
            boolean isHasHeader = false;
            FileDateBean headerBean = null;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getDays() == days) {
                    isHasHeader = true;
                    headerBean = dateBean;
                    break;
                }
            }
            if (isHasHeader && headerBean != null) {
                headerBean.setBeans(beans);
                headerBean.setSize(totalSize);
            } else {
                FileDateBean dateBean = new FileDateBean(header, days, false, false);
                dateBean.setBeans(beans);
                dateBean.setSize(totalSize);
                mDateBeans.add(dateBean);
            }
        } else {
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getDays() == days) {
                    // Breaking right after the remove ends the for-each loop before its iterator
                    // is used again, which would otherwise throw ConcurrentModificationException.
                    mDateBeans.remove(dateBean);
                    break;
                }
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check_img:
                // The selection is emptied before toggling, so turning select-all off reaches
                // setAllCheck's first branch and clears every flag, and turning it on rebuilds the
                // list from all groups.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The confirm dialog only appears when something is selected; with an empty
                // selection a toast is shown and nothing is deleted.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    final DeleteDialog deleteDialog = new DeleteDialog(this);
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
                    ToastUtil.showToast(WeChatVoiceListActivity.this, "请选择删除内容");
                }
                break;
            case R.id.back_img:
                if (hasDeleteEvent) {
                    MessageEvent event = new MessageEvent(2);
                    EventBus.getDefault().post(event);
                }
                finish();
                break;
        }
    }

    /**
     * Syncs the select-all icon, the flags and the delete button with isAllCheck and mClearBeans.
     * Off with an empty selection clears every group and file flag and redraws. Off with files
     * still selected only swaps the icon and recomputes the label. On selects every file in every
     * group, rebuilds mClearBeans from them and shows their summed size.
     */
    private void setAllCheck() {
        if (!isAllCheck && (mClearBeans == null ||
                mClearBeans.size() <= 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.isCheck()) {
                        dateBean.setCheck(false);
                    }
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean bean : dateBean.getBeans()) {
                            if (bean.isSelect()) {
                                bean.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        } else {
            if (!isAllCheck && mClearBeans != null && mClearBeans.size() > 0) {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
                setDeleteSize();
            } else {
                // A fresh list rather than adding to the old one, so no file is counted twice in
                // the selection or the size.
                mClearBeans = new ArrayList<>();
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
                long totalSize = 0;
                if (mDateBeans != null) {
                    for (FileDateBean dateBean : mDateBeans) {
                        dateBean.setCheck(true);
                        if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                            for (FileBean bean : dateBean.getBeans()) {
                                bean.setSelect(true);
                                mClearBeans.add(bean);
                                totalSize += bean.getSize();
                            }
                        }
                    }
                }
                mAdapter.setData(mDateBeans);
                mDeleteFileView.setEnabled(true);
                mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(totalSize) + ")");
            }
        }
    }

    /**
     * Sums the sizes of the selected files for the button label, for example 1 MB and 4 MB give 5
     * MB; an empty or null selection disables the button and shows zero.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long totalSize = 0;
            for (FileBean bean : mClearBeans) {
                totalSize += bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(totalSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the back-image branch of onViewClicked so both ways of leaving report a
        // deletion; the key event is still passed on so the activity closes as usual.
        if (KeyEvent.KEYCODE_BACK == keyCode && hasDeleteEvent) {
            MessageEvent messageEvent = new MessageEvent(2);
            EventBus.getDefault().post(messageEvent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }

        /**
         * Runs on a worker thread and fills mDateBeans through sortData. Days come from
         * DateUtil.differentDaysWithNow on the file path: up to 3 goes to the first bucket, 4 to 7
         * the second, 8 to 30 the third, 31 to 90 the fourth, over 90 the last. For example 10
         * days lands in the 30 bucket. Values of 3 or less, negative ones included, go to the
         * first bucket. Null entries are skipped, and nothing is grouped when the shared list is
         * null or empty.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            List<FileBean> beans3 = new ArrayList<>();
            List<FileBean> beans7 = new ArrayList<>();
            List<FileBean> beans30 = new ArrayList<>();
            List<FileBean> beans90 = new ArrayList<>();
            List<FileBean> beansMore = new ArrayList<>();
            if (Constants.voiceBeans != null && Constants.voiceBeans.size() > 0) {
                for (FileBean bean : Constants.voiceBeans) {
                    if (bean == null) {
                        continue;
                    }
                    int days = DateUtil.differentDaysWithNow(bean.getPath());

                    if (days <= 3) {
                        beans3.add(bean);
                    } else if (days > 3 && days <= 7) {
                        beans7.add(bean);
                    } else if (days > 7 && days <= 30) {
                        beans30.add(bean);
                    } else if (days > 30 && days <= 90) {
                        beans90.add(bean);
                    } else if (days > 90) {
                        beansMore.add(bean);
                    }
                }
                sortData(beans3, "三天前", 3);
                sortData(beans7, "一周前", 7);
                sortData(beans30, "一个月前", 30);
                sortData(beans90, "三个月前", 90);
                sortData(beansMore, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the main thread; recomputes the total from the group contents rather than
            // from each group's stored size.
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            long totalSize = 0L;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    for (FileBean bean : dateBean.getBeans()) {
                        totalSize += bean.getSize();
                    }
                }
            }
            if (mRecyclerView != null) {
                // Old child views are removed before the adapter receives the new groups.
                mRecyclerView.removeAllViews();
            }
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(totalSize));
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(WeChatVoiceListActivity.this);
            }
            mLoadingDialog.show();
        }

        /**
         * Deletes each selected file from disk, then drops from the shared Constants.voiceBeans
         * every entry whose path matches a deleted one. Paths are compared instead of objects, so
         * an entry with the same path but a different FileBean instance is dropped too. Matches
         * are collected first and removed in one removeAll, so the shared list is not changed
         * while it is being iterated.
         */
        @Override
        protected Long doInBackground(Void... voids) {
            for (FileBean bean : mClearBeans) {
                FileUtils.deleteFile(bean.getPath());
            }
            List<FileBean> removeList_1 = new ArrayList<>();
            if (Constants.voiceBeans != null && Constants.voiceBeans.size() > 0) {
                for (FileBean bean : Constants.voiceBeans) {
                    for (FileBean removeFileBean : mClearBeans) {
                        if (TextUtils.equals(removeFileBean.getPath(),
                                bean.getPath())) {
                            removeList_1.add(bean);
                            break;
                        }
                    }
                }
                Constants.voiceBeans.removeAll(removeList_1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long totalSize) {
            // Removes the deleted files from each group and subtracts each one's size from the
            // group total, for example a 10 MB group losing a 4 MB file keeps 6 MB.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null &&
                        dateBean.getBeans().size() > 0) {
                    List<FileBean> removeList = new ArrayList<>();
                    for (FileBean fileBean : dateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            removeList.add(fileBean);
                            dateBean.setSize(dateBean.getSize() - fileBean.getSize());
                        }
                    }
                    dateBean.getBeans().removeAll(removeList);
                }
            }
            long total = 0L;
            List<FileDateBean> removeList = new ArrayList<>();
            // The grand total is summed from the group sizes adjusted above, and groups left with
            // no files are collected and dropped so no empty header remains.
            for (FileDateBean dateBean : mDateBeans) {
                total += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    removeList.add(dateBean);
                    continue;
                }
            }
            mDateBeans.removeAll(removeList);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(total));
            // mClearBeans is cleared only at the end because the loops above use it to find the
            // deleted files.
            hasDeleteEvent = true;
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
