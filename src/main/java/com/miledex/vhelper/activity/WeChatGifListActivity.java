/*
 * Shows the GIF files held in Constants.gifBeans as age-bucketed groups in a four-column grouped
 * grid, and lets the user open a file, select files, select whole groups or select everything,
 * then delete the selection. FileSearchAsyncTask builds mDateBeans off the main thread through
 * sortData, and its onPostExecute hands the groups to the adapter and shows their total size.
 * Selection lives in four places that the handlers keep in step: mClearBeans, each FileBean's
 * select flag, each FileDateBean's check flag, and isAllCheck. DeleteFileAsyncTask removes the
 * chosen files from disk, from Constants.gifBeans and from the groups. Once a delete has run,
 * leaving the screen posts MessageEvent(2) on the default EventBus.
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
import com.miledex.vhelper.adapter.WeChatGifListAdapter;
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

public class WeChatGifListActivity extends BaseActivity {

    /**
     * These four views are filled in by ButterKnife.bind in onCreate and stay null until that
     * call.
     */
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;

    private WeChatGifListAdapter mAdapter;

    /**
     * Files chosen for deletion. The delete label sums their sizes and DeleteFileAsyncTask deletes
     * their paths; the contains checks keep each entry at most once, going by FileBean equality.
     */
    private List<FileBean> mClearBeans;

    /**
     * One group per age bucket, holding only buckets that have files; group positions in the
     * adapter index into this list.
     */
    private List<FileDateBean> mDateBeans;

    /**
     * State of the select-all toggle; it is turned off whenever any file or group is unchecked.
     */
    private boolean isAllCheck = false;

    private LoadingDialog mLoadingDialog;

    /**
     * Set only after a delete completes; both back paths read it to decide whether to post
     * MessageEvent(2).
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_gif_list_layout);
        // Binding must come before initRecyclerView, which uses mRecyclerView at once and would
        // fail on a null field.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatGifListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Tapping a group header toggles that group between expanded and collapsed.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatGifListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                // This handler only updates mClearBeans and the delete label; it does not touch
                // the FileBean select flags or the group check flag.
                if (mClearBeans == null) mClearBeans = new ArrayList<>();
                if (isCheck) {
                    for (FileBean imageItem : beans) {
                        if (!mClearBeans.contains(imageItem)) mClearBeans.add(imageItem);
                    }
                    setDeleteSize();
                } else {
                    for (FileBean imageItem : beans) {
                        if (mClearBeans.contains(imageItem)) mClearBeans.remove(imageItem);
                    }
                    // When select-all was on, setAllCheck is called with isAllCheck false; because
                    // other files remain in mClearBeans it takes its middle branch, which resets
                    // the header icon and recomputes the size.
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
                // groupPosition indexes mDateBeans, so this list must be the one last given to the
                // adapter.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean == null || dateBean.getBeans().size() <= childPosition) {
                    return;
                }
                FileBean fileBean = dateBean.getBeans().get(childPosition);
                ImageView checkView = (ImageView) holder.get(R.id.check_img);
                if (mClearBeans == null) mClearBeans = new ArrayList<>();
                // The direction of the toggle comes from the bean's own select flag; the isCheck
                // argument is not read.
                if (!fileBean.isSelect()) {
                    if (!mClearBeans.contains(fileBean))
                        mClearBeans.add(fileBean);
                    fileBean.setSelect(true);
                    boolean isAllSelected = true;
                    for (FileBean item : dateBean.getBeans()) {
                        if (!item.isSelect()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    // Only when this selection completes the group is the group flag set and the
                    // whole group redrawn; otherwise just this cell's icon is swapped.
                    if (isAllSelected) {
                        dateBean.setCheck(true);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else
                        checkView.setImageDrawable(ContextCompat.getDrawable(WeChatGifListActivity.this, R.mipmap.ic_check_a_p));
                    setDeleteSize();
                } else {
                    if (mClearBeans.contains(fileBean))
                        mClearBeans.remove(fileBean);
                    fileBean.setSelect(false);
                    boolean isUnselected = true;
                    for (FileBean item : dateBean.getBeans()) {
                        if (item.isSelect()) {
                            isUnselected = false;
                            break;
                        }
                    }
                    // The group is redrawn when no child is left selected, or when it was flagged
                    // fully checked, since one unchecked child means it no longer is.
                    if (isUnselected || dateBean.isCheck()) {
                        dateBean.setCheck(false);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else
                        checkView.setImageDrawable(ContextCompat.getDrawable(WeChatGifListActivity.this, R.mipmap.ic_check_a_n));
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildClick(FileBean bean) {
                FileUtils.openFile(WeChatGifListActivity.this, bean.getPath());
            }
        });
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();
    }

    /**
     * Adds or replaces the group for bucket key, with size as the sum of the file sizes; an empty
     * or null list removes any existing group with that key. Example: two files of 1,000 and 2,500
     * bytes with key 7 give a group of size 3,500. Because doInBackground starts from a fresh
     * list, each key appears once and groups follow the order of the calls.
     */
    public void sortData(List<FileBean> beanList, String date, int key) {
        if (beanList == null || beanList.size() <= 0) {
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == key) {
                    // The break is required: the for-each loop would throw
                    // ConcurrentModificationException if it continued after the removal.
                    mDateBeans.remove(fileDateBean);
                    break;
                }
            }
            return;
        }
        long size = 0L;
        for (FileBean bean : beanList) {
            size += bean.getSize();
        }
        // hasItem turns false exactly when a group with the same key is found and stored in
        // isSameDate.
        boolean hasItem = true;
        FileDateBean isSameDate = null;
        for (FileDateBean dateBean : mDateBeans) {
            if (dateBean.getDays() == key) {
                hasItem = false;
                isSameDate = dateBean;
                break;
            }
        }
        if (!hasItem && isSameDate != null) {
            isSameDate.setBeans(beanList);
            isSameDate.setSize(size);
        } else {
            // New groups are appended to the end of the list.
            FileDateBean dateBean = new FileDateBean(date, key, false, false);
            dateBean.setBeans(beanList);
            dateBean.setSize(size);
            mDateBeans.add(dateBean);
        }
    }

    /**
     * Called by the binding class for three views. For select-all, mClearBeans is emptied first,
     * so switching off reaches the branch of setAllCheck that clears every flag, and switching on
     * rebuilds the list from all files.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check_img:
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.back_img:
                // The hardware back key in onKeyDown makes the same post.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                finish();
                break;
            case R.id.delete_file:
                // Files are only deleted after the dialog's delete choice; cancel just closes it.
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
                    ToastUtil.showToast(this, "请选择删除内容");
                }
                break;
        }
    }

    /**
     * Has three cases. Select-all off with nothing chosen: every group and file flag is cleared,
     * the adapter rebinds and the delete button is disabled. Off with files still chosen (reached
     * from an uncheck): only the header icon and the size change. On: every file is selected and
     * collected. Example: groups holding files of 1, 1, 1 and 2 MB give four entries and a label
     * built from 5 MB.
     */
    private void setAllCheck() {
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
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
        } else if (!isAllCheck) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        } else {
            // A fresh list keeps files that were already chosen from being added twice when every
            // file is added again below.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long size = 0L;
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
     * Recomputes the label from mClearBeans; a null or empty selection shows 0MB and disables the
     * button.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long size = 0L;
            for (FileBean image : mClearBeans) {
                size += image.getSize();
            }
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
            mDeleteFileView.setEnabled(true);
        } else {
            mDeleteFileView.setText("删除（已选0MB）");
            mDeleteFileView.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still passed to the superclass afterwards, so the usual back handling goes
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(2));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按日期分组GIF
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
            // Replaces the list made in initData; sortData below fills this new list.
            mDateBeans = new ArrayList<>();
            List<FileBean> ternBeans = new ArrayList<>();
            List<FileBean> weekBeans = new ArrayList<>();
            List<FileBean> monthBeans = new ArrayList<>();
            List<FileBean> endMonthsBeans = new ArrayList<>();
            List<FileBean> endYearBeans = new ArrayList<>();
            if (Constants.gifBeans != null && Constants.gifBeans.size() > 0) {
                for (FileBean fileBean : Constants.gifBeans) {
                    if (fileBean == null) continue;
                    // Buckets by days from now: up to 3, 4 to 7, 8 to 30, 31 to 90, and over 90.
                    // Example: a file 10 days old goes to monthBeans under key 30; a value of 3 or
                    // less, including negatives, lands in the first bucket.
                    int date = DateUtil.differentDaysWithNow(fileBean.getPath());
                    if (date <= 3) {
                        ternBeans.add(fileBean);
                    } else if (date > 3 && date <= 7) {
                        weekBeans.add(fileBean);
                    } else if (date > 7 && date <= 30) {
                        monthBeans.add(fileBean);
                    } else if (date > 30 && date <= 90) {
                        endMonthsBeans.add(fileBean);
                    } else if (date > 90) {
                        endYearBeans.add(fileBean);
                    }
                }
                // Each bucket becomes a group with its label and key, and the oldest bucket uses
                // key -1.
                sortData(ternBeans, "三天前", 3);
                sortData(weekBeans, "一周前", 7);
                sortData(monthBeans, "一个月前", 30);
                sortData(endMonthsBeans, "三个月前", 90);
                sortData(endYearBeans, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Guards against a null list so that the loop and setData below can run.
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            long size = 0L;
            // The header total is the sum of all file sizes across the groups.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    for (FileBean bean : fileDateBean.getBeans()) {
                        size += bean.getSize();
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

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created again if it is missing, so the loading indicator always shows
            // during a delete.
            if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(WeChatGifListActivity.this);
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Files are deleted from storage first, one path at a time, from the current
            // selection.
            for (FileBean fileBean : mClearBeans) {
                FileUtils.deleteFile(fileBean.getPath());
            }
            //删除源数据
            List<FileBean> rmDataBeans = new ArrayList<>();
            if (Constants.gifBeans != null && Constants.gifBeans.size() > 0) {
                // The labelled continue moves on to the next gifBeans entry at its first path
                // match, so each entry is collected at most once; paths are compared with
                // TextUtils.equals, which accepts nulls.
                LP:
                for (FileBean dataBean : Constants.gifBeans) {
                    for (FileBean bean : mClearBeans) {
                        if (TextUtils.equals(bean.getPath(), dataBean.getPath())) {
                            rmDataBeans.add(dataBean);
                            continue LP;
                        }
                    }
                }
                // Removing after the loop avoids changing gifBeans while it is being iterated.
                Constants.gifBeans.removeAll(rmDataBeans);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            // Deleted files are taken out of each group and their sizes subtracted. Example: a
            // group of 5,000 bytes that loses a 2,000-byte file drops to 3,000.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> rmBeans = new ArrayList<>();
                    for (FileBean bean : dateBean.getBeans()) {
                        if (mClearBeans.contains(bean)) {
                            rmBeans.add(bean);
                            dateBean.setSize(dateBean.getSize() - bean.getSize());
                        }
                    }
                    // Removal is collected in rmBeans and done here because removing inside the
                    // for-each would throw ConcurrentModificationException.
                    dateBean.getBeans().removeAll(rmBeans);
                }
            }
            long allSize = 0L;
            List<FileDateBean> rmDateBeans = new ArrayList<>();
            // The shown total is the sum of the remaining group sizes. Groups left empty are
            // dropped.
            for (FileDateBean dateBean : mDateBeans) {
                allSize += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    rmDateBeans.add(dateBean);
                }
            }
            mDateBeans.removeAll(rmDateBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(allSize));
            // Marks that data changed, so leaving the screen will post MessageEvent(2).
            hasDeleteEvent = true;
            // The selection is cleared only after the groups have been pruned, because the pruning
            // above reads it.
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
