/*
 * Shows the QQ images from the shared Constants.QQ_imageBeans list, grouped by age, and lets the
 * user select files one at a time, by group or all at once, then delete the selection.
 * FileSearchAsyncTask sorts the images into FileDateBean groups through sortData on a background
 * thread, then hands mDateBeans to the adapter and shows the total size. Adapter callbacks and
 * onViewClicked keep mClearBeans, the per-file select flags and the per-group check flags in step,
 * with setAllCheck and setDeleteSize refreshing the select-all icon and the delete button label.
 * DeleteFileAsyncTask removes the selected files from disk, the shared list and the groups, and
 * sets hasDeleteEvent so leaving the screen posts MessageEvent(3).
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
import com.miledex.vhelper.adapter.WeChatImageListAdapter;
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

public class QQImageListActivity extends BaseActivity {

    /**
     * These view fields are not private so that QQImageListActivity_ViewBinding, in the same
     * package, can assign them when ButterKnife.bind runs.
     */
    TextView mTipView;
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;
    private WeChatImageListAdapter mAdapter;
    /**
     * Files currently chosen for deletion. Each add is guarded by contains, so a file is listed
     * once, and DeleteFileAsyncTask deletes exactly this list.
     */
    private List<FileBean> mClearBeans;
    /**
     * Age groups shown by the adapter, identified by their days value (3, 7, 30, 90 or -1).
     * sortData builds this list and the delete task prunes it.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * True while select-all is on; any deselection of a file or group turns it off through
     * setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Set once a deletion has finished; leaving through the back image or the back key then posts
     * MessageEvent(3).
     */
    private boolean hasDeleteEvent = false;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_image_list_layout);
        // Binding must come before initRecyclerView, which writes to the bound views, and the
        // loading dialog must exist before initData because the search task shows it in
        // onPreExecute.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mTipView.setText(getResources().getString(R.string.QQ_clear_pic_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatImageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // A header tap toggles its group open or closed, with animation.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatImageListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> childList) {
                // A group toggle adds or removes every child of the group in mClearBeans; this
                // callback does not change the children's select flags itself.
                if (childList != null && childList.size() > 0) {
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
                        // Unchecking while select-all was on turns select-all off. setAllCheck
                        // then keeps the remaining selection if mClearBeans is not empty, or
                        // clears every flag if it is.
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
            public void onChildCheck(BaseViewHolder holder, boolean check, int groupPos, int childPos) {
                // Clicking a child flips its select flag. When selecting it completes the group,
                // the whole group is redrawn with its check set; otherwise only this cell's check
                // icon is swapped.
                FileDateBean dateBean = mDateBeans.get(groupPos);
                if (dateBean != null && dateBean.getBeans().size() > childPos) {
                    FileBean bean = dateBean.getBeans().get(childPos);
                    ImageView checkImageView = holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!bean.isSelect()) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                        bean.setSelect(true);
                        boolean isSelected = true;
                        for (FileBean bean1 : dateBean.getBeans()) {
                            if (!bean1.isSelect()) {
                                isSelected = false;
                                break;
                            }
                        }
                        if (isSelected) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPos);
                        } else {
                            checkImageView.setImageDrawable(ContextCompat.getDrawable(QQImageListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                        // The scan runs before setSelect(false), so isSelected is true only if the
                        // group was fully selected before this click. For example, with 4 of 4
                        // selected, unchecking one clears the group check and redraws the group;
                        // with 2 of 4 selected, only this cell's icon changes.
                        boolean isSelected = true;
                        for (FileBean bean1 : dateBean.getBeans()) {
                            if (!bean1.isSelect()) {
                                isSelected = false;
                                break;
                            }
                        }
                        bean.setSelect(false);
                        if (isSelected) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPos);
                        } else {
                            checkImageView.setImageDrawable(ContextCompat.getDrawable(QQImageListActivity.this, R.mipmap.ic_check_a_n));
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
            public void onChildImageClick(int groupPos, int childPos) {
                FileDateBean dateBean = mDateBeans.get(groupPos);
                if (dateBean != null && dateBean.getBeans().size() > childPos) {
                    // The group's list is passed to the preview through the shared static
                    // Constants.currentPicList, with childPos as the position to open at.
                    Constants.currentPicList = dateBean.getBeans();
                    ImagePreviewActivity.startImagePreviewActivity(QQImageListActivity.this, childPos);
                }
            }
        });
        // Lays the children out four per row.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        mDateBeans = new ArrayList<>();
        // Runs asynchronously; the adapter receives data only in the task's onPostExecute.
        new FileSearchAsyncTask().execute();
    }

    /**
     * Stores one age bucket in mDateBeans under its days value. An existing group with that value
     * gets the new list and its summed size; otherwise a new unchecked group is appended. A null
     * or empty list removes the group with that value instead. The search task calls this in the
     * order 3, 7, 30, 90, -1, so new groups appear in that order.
     */
    public void sortData(List<FileBean> sortList, String title, int days) {
        if (sortList != null && sortList.size() > 0) {
            boolean hasDays = false;
            long size = 0;
            for (FileBean bean : sortList) {
                size += bean.getSize();
            }
            FileDateBean dateBean = null;
            // Linear search; only the first group with a matching days value is used.
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == days) {
                    dateBean = bean;
                    hasDays = true;
                    break;
                }
            }

            if (hasDays && dateBean != null) {
                dateBean.setBeans(sortList);
                dateBean.setSize(size);
            } else {
                FileDateBean du = new FileDateBean(title, days, false, false);
                du.setBeans(sortList);
                du.setSize(size);
                mDateBeans.add(du);
            }
        } else {
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == days) {
                    // The break right after the removal stops the for-each loop before its
                    // iterator advances past the change, which would otherwise throw
                    // ConcurrentModificationException.
                    mDateBeans.remove(bean);
                    break;
                }
            }

        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Other screens are told only if a deletion happened here.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is emptied before the toggle, so setAllCheck always sees an empty
                // list. Turning select-all off then takes its first branch and clears every flag,
                // and turning it on rebuilds the list from all groups.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // Deletion starts only when the dialog's delete option is chosen; an empty
                // selection shows a toast instead.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(QQImageListActivity.this);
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
                    ToastUtil.showToast(QQImageListActivity.this, "请选择删除内容");
                }
                break;
        }
    }

    /**
     * Brings the select-all state into line with the selection. With select-all off and nothing
     * selected, it clears every group check and file select flag and disables the delete button.
     * With select-all off but files still selected, it only resets the icon and recomputes the
     * label. With select-all on, it fills mClearBeans with every file of every group, sets all
     * flags and shows their summed size.
     */
    private void setAllCheck() {
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQImageListActivity.this, R.mipmap.ic_check_b_n));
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
        } else if (isAllCheck || (mClearBeans != null && mClearBeans.size() > 0)) {
            if (!isAllCheck && mClearBeans != null && mClearBeans.size() > 0) {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQImageListActivity.this, R.mipmap.ic_check_b_n));
                setDeleteSize();
                return;
            }
            // A fresh list is built rather than appended to, so files already selected are not
            // added twice.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(QQImageListActivity.this, R.mipmap.ic_check_b_p));
            long size = 0;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean bean : dateBean.getBeans()) {
                            bean.setSelect(true);
                            mClearBeans.add(bean);
                            size += bean.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);

            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        }
    }

    /**
     * Sums the sizes in mClearBeans into the delete button label; the button is enabled only when
     * something is selected.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long size = 0;
            for (FileBean bean : mClearBeans) {
                size += bean.getSize();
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
        // The back key posts the deletion event just as the back image does, then leaves the rest
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//捕获返回键按下的动作
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(3));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 文件筛选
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
        protected Void doInBackground(Void... params) {
            List<FileBean> threeList = new ArrayList<>();
            List<FileBean> weekList = new ArrayList<>();
            List<FileBean> monthList = new ArrayList<>();
            List<FileBean> threeMonthList = new ArrayList<>();
            List<FileBean> longTimeList = new ArrayList<>();
            // When the shared list is null or empty, sortData never runs and mDateBeans stays
            // empty.
            if (Constants.QQ_imageBeans != null && Constants.QQ_imageBeans.size() > 0) {
                for (FileBean bean : Constants.QQ_imageBeans) {
                    if (bean == null) {
                        continue;
                    }
                    // Files are grouped by age in days: up to 3, 4 to 7, 8 to 30, 31 to 90 and
                    // over 90. For example, 5 days goes to weekList and 45 days to threeMonthList.
                    // Any value of 3 or less, negatives included, lands in threeList.
                    int differentDays = DateUtil.differentDaysWithNow(bean.getPath());
                    if (differentDays <= 3) {
                        threeList.add(bean);
                    } else if (differentDays > 3 && differentDays <= 7) {
                        weekList.add(bean);
                    } else if (differentDays > 7 && differentDays <= 30) {
                        monthList.add(bean);
                    } else if (differentDays > 30 && differentDays <= 90) {
                        threeMonthList.add(bean);
                    } else if (differentDays > 90) {
                        longTimeList.add(bean);
                    }
                }
                sortData(threeList, "三天前", 3);
                sortData(weekList, "一周前", 7);
                sortData(monthList, "一个月前", 30);
                sortData(threeMonthList, "三个月前", 90);
                sortData(longTimeList, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            long allSize = 0;
            // The total shown at the top is summed from each group's files, not from the group
            // size fields.
            for (FileDateBean du : mDateBeans) {
                if (du.getBeans() != null && du.getBeans().size() > 0) {
                    for (FileBean bean : du.getBeans()) {
                        allSize += bean.getSize();
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(allSize));
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 删除文件Task
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQImageListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Each selected file is deleted on disk and flagged. The shared list is then purged of
            // every entry whose path matches a deleted file, so entries that match only by path
            // are removed too. The task returns null, which onPostExecute does not use.
            for (FileBean file : mClearBeans) {
                FileUtils.deleteFile(file.getPath());
                file.setDelete(true);
            }
            List<FileBean> remove = new ArrayList<>();
            if (Constants.QQ_imageBeans != null && Constants.QQ_imageBeans.size() > 0) {
                for (FileBean bean1 : Constants.QQ_imageBeans) {
                    for (FileBean file : mClearBeans) {
                        if (TextUtils.equals(file.getPath(), bean1.getPath())) {
                            remove.add(bean1);
                            break;
                        }
                    }
                }
                Constants.QQ_imageBeans.removeAll(remove);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long allSze) {
            // Back on the UI thread, each deleted file is taken out of its group and the group's
            // size is reduced. Groups left empty are then dropped, and the header total becomes
            // the sum of the remaining group sizes.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> sub = new ArrayList<>();
                    for (FileBean bean : dateBean.getBeans()) {
                        if (mClearBeans.contains(bean)) {
                            sub.add(bean);
                            // Group size shrinks by each removed file, e.g. 500 minus a 200-byte
                            // file leaves 300. The shown total is the sum of these remaining
                            // sizes.
                            dateBean.setSize(dateBean.getSize() - bean.getSize());
                        }
                    }
                    dateBean.getBeans().removeAll(sub);
                }
            }
            long size = 0;
            // Empty groups are collected first and removed after the loop, because removing them
            // inside the for-each would break the iteration.
            List<FileDateBean> deWeChat = new ArrayList<>();
            for (FileDateBean dateBean : mDateBeans) {
                size += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    deWeChat.add(dateBean);
                }
            }
            mDateBeans.removeAll(deWeChat);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(size));
            hasDeleteEvent = true;
            // The selection is cleared only at the end, because the loops above still check
            // membership against it.
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
