/*
 * Lists saved QQ images in groups by file age, lets the user select them one at a time, by group
 * or all at once, and deletes the selected files. FileSearchAsyncTask sorts the shared
 * Constants.QQ_savePicBeans list into mDateBeans through sortData, using the day count that
 * DateUtil.differentDaysWithNow returns for each path, then gives the groups to the adapter.
 * Adapter callbacks and the all-check view keep three things in step: mClearBeans, each file's
 * select flag and each group's check flag. setDeleteSize or setAllCheck then refreshes the delete
 * button. DeleteFileAsyncTask removes the selected files from disk, from the shared list and from
 * the groups, and leaving afterwards posts a MessageEvent.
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

import butterknife.BindView;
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

public class QQSaveImageListActivity extends BaseActivity {

    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;
    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_file)
    TextView mDeleteFileView;

    /**
     * Files now selected for deletion. Every add is guarded by a contains check, so no file
     * appears twice, and the delete button label is the sum of these files' sizes.
     */
    private List<FileBean> mClearBeans;
    //列表数据
    private List<FileDateBean> mDateBeans;
    /**
     * Mirrors the all-check view. It becomes true when the user turns select-all on, and it is
     * switched back to false as soon as any file or group is unchecked.
     */
    private boolean isAllCheck = false;
    private WeChatImageListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Set when a delete task finishes. After that, leaving through the back view or the back key
     * posts MessageEvent(3).
     */
    private boolean hasDeleteEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_save_image_list_layout);
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        // The adapter and its listeners must exist before initData starts the search, because the
        // task's onPostExecute hands its result straight to mAdapter.
        initRecyclerView();
        initData();
    }

    /**
     * Wires the grouped adapter. Header taps expand or collapse a group, and check callbacks
     * update the selection. Image taps open the preview. A grouped grid of 4 columns lays out the
     * children.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatImageListAdapter(this);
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

        mAdapter.setOnCheckItemSelectListener(new WeChatImageListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isChecked, List<FileBean> list) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                // Checking a group adds each of its files once. Unchecking removes them.
                if (isChecked) {
                    for (FileBean bean : list) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean bean : list) {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                    }
                    // If select-all was on, it is turned off through setAllCheck. That call only
                    // swaps the icon and recomputes the label while files are still selected, and
                    // resets every flag once the list is empty.
                    if (isAllCheck) {
                        isAllCheck = !isAllCheck;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildCheck(final BaseViewHolder holder, boolean isChecked, final int groupPosition, int childPosition) {
                // The direction comes from the file's own select flag, not from isChecked. A child
                // position past the end of the group is ignored.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean == null || dateBean.getBeans().size() <= childPosition) {
                    return;
                }
                FileBean fileBean = dateBean.getBeans().get(childPosition);
                ImageView checkImg = holder.get(R.id.check_img);
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                // Selecting: if every file in the group is now selected, the group flag is set and
                // the whole group is redrawn. Otherwise only this cell's check icon is swapped.
                if (!fileBean.isSelect()) {
                    if (!mClearBeans.contains(fileBean)) {
                        mClearBeans.add(fileBean);
                    }
                    fileBean.setSelect(true);
                    // This local shadows the field and tracks only whether this one group is fully
                    // selected.
                    boolean isAllCheck = true;
                    for (FileBean bean : dateBean.getBeans()) {
                        if (!bean.isSelect()) {
                            isAllCheck = false;
                            break;
                        }
                    }
                    if (isAllCheck) {
                        dateBean.setCheck(true);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        checkImg.setImageDrawable(ContextCompat.getDrawable(QQSaveImageListActivity.this, R.mipmap.ic_check_a_p));
                    }
                    setDeleteSize();
                } else {
                    if (mClearBeans.contains(fileBean)) {
                        mClearBeans.remove(fileBean);
                    }
                    fileBean.setSelect(false);
                    boolean isNoAll = true;
                    for (FileBean bean : dateBean.getBeans()) {
                        if (bean.isSelect()) {
                            isNoAll = false;
                            break;
                        }
                    }
                    // Deselecting: the group is redrawn when no file in it is still selected, or
                    // when it had been fully checked, so its header check clears. Otherwise only
                    // this cell's icon changes.
                    if (isNoAll || dateBean.isCheck()) {
                        dateBean.setCheck(false);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        checkImg.setImageDrawable(ContextCompat.getDrawable(QQSaveImageListActivity.this, R.mipmap.ic_check_a_n));
                    }
                    // Here isAllCheck is the field again, because the local exists only in the
                    // selecting branch.
                    if (isAllCheck) {
                        isAllCheck = !isAllCheck;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildImageClick(int groupPosition, int childPosition) {
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean == null || dateBean.getBeans().size() <= childPosition) {
                    return;
                }
                // The preview reads the tapped group's files from the static
                // Constants.currentPicList, so that field is set before the activity starts with
                // the child position.
                Constants.currentPicList = dateBean.getBeans();
                ImagePreviewActivity.startImagePreviewActivity(QQSaveImageListActivity.this, childPosition);
            }
        });
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(manager);
    }

    private void initData() {
        mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();
    }

    /**
     * Stores one bucket in mDateBeans under the key days. A non-empty list replaces the files and
     * summed size of the existing group with that key, or appends a new group whose two boolean
     * flags are false. A null or empty list removes the group with that key. Example: files of 100
     * and 250 bytes under key 7 give a group of size 350. This is called from
     * FileSearchAsyncTask.doInBackground, so it runs on a worker thread.
     */
    public void sortData(List<FileBean> list, String dateTitle, int days) {
        if (list != null && list.size() > 0) {
            long allSize = 0L;
            for (FileBean bean : list) {
                allSize += bean.getSize();
            }
            boolean noHave = true;
            FileDateBean dateBean = null;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == days) {
                    dateBean = fileDateBean;
                    noHave = false;
                    break;
                }
            }
            if (!noHave && dateBean != null) {
                dateBean.setBeans(list);
                dateBean.setSize(allSize);
            } else {
                dateBean = new FileDateBean(dateTitle, days, false, false);
                dateBean.setBeans(list);
                dateBean.setSize(allSize);
                mDateBeans.add(dateBean);
            }
        } else {
            // The loop breaks right after the first match, so the for-each never continues over
            // the list it just changed.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == days) {
                    mDateBeans.remove(fileDateBean);
                    break;
                }
            }
        }
    }

    /**
     * Click handler for the back, all-check and delete views, attached by the binding class.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The back view posts MessageEvent(3) only if a delete has happened, then closes
                // the screen.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is cleared before the toggle. Turning select-all off therefore
                // takes setAllCheck's empty-list branch and clears every flag, while turning it on
                // rebuilds the list from scratch.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // Files are deleted only after the user confirms in DeleteDialog. With nothing
                // selected, a toast is shown instead.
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
     * Applies the isAllCheck field to the all-check icon, the data flags, the adapter and the
     * delete button.
     */
    private void setAllCheck() {
        if (!isAllCheck) {
            // Off with nothing selected: every group and file flag is reset, the adapter is
            // reloaded and the delete button is disabled. Off with files still selected, which is
            // reached from the uncheck callbacks, only the icon changes and the label is
            // recomputed.
            if (mClearBeans == null || mClearBeans.size() <= 0) {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
                if (mDateBeans != null) {
                    for (FileDateBean bean : mDateBeans) {
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        }
                        if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                            for (FileBean fileBean : bean.getBeans()) {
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
            } else {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
                setDeleteSize();
            }
        } else {
            // On: a fresh list gets every file of every group while their sizes are summed. For
            // example, groups of 2 and 3 files give 5 entries, and the label shows their combined
            // size through NumberUtils.getUnit.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long size = 0;
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    bean.setCheck(true);
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean fileBean : bean.getBeans()) {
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
        }
    }

    /**
     * Sums the sizes in mClearBeans for the button label. The button is enabled only when at least
     * one file is selected.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long allSize = 0L;
            for (FileBean fileBean : mClearBeans) {
                allSize += fileBean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(allSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * Shows the loading dialog and sorts the shared saved-image list into groups on a worker
     * thread. Back on the main thread, it gives the groups to the adapter, shows the total size
     * and closes the dialog.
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
            List<FileBean> recentBeans = new ArrayList<>();
            List<FileBean> threeDayAgoBeans = new ArrayList<>();
            List<FileBean> aWeekAgoBeans = new ArrayList<>();
            List<FileBean> oneMonthAgoBeanS = new ArrayList<>();
            List<FileBean> longTimeAgoBeanS = new ArrayList<>();
            if (Constants.QQ_savePicBeans != null && Constants.QQ_savePicBeans.size() > 0) {
                for (FileBean bean : Constants.QQ_savePicBeans) {
                    if (bean == null) {
                        continue;
                    }
                    // Buckets by day count: 3 or less (including negatives), 4 to 7, 8 to 30, 31
                    // to 90, and above 90. For example, a 10-day count lands in the third list,
                    // stored under key 30.
                    int days = DateUtil.differentDaysWithNow(bean.getPath());
                    if (days <= 3) {
                        recentBeans.add(bean);
                    } else if (days > 3 && days <= 7) {
                        threeDayAgoBeans.add(bean);
                    } else if (days > 7 && days <= 30) {
                        aWeekAgoBeans.add(bean);
                    } else if (days > 30 && days <= 90) {
                        oneMonthAgoBeanS.add(bean);
                    } else if (days > 90) {
                        longTimeAgoBeanS.add(bean);
                    }
                }
                // Each bucket is stored under a fixed key (3, 7, 30, 90, -1), and new groups are
                // appended in this order. An empty bucket removes any group with its key. If the
                // shared list is empty, sortData is never called and mDateBeans stays empty.
                sortData(recentBeans, "三天前", 3);
                sortData(threeDayAgoBeans, "一周前", 7);
                sortData(aWeekAgoBeans, "一个月前", 30);
                sortData(oneMonthAgoBeanS, "三个月前", 90);
                sortData(longTimeAgoBeanS, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            // The total is summed over the files themselves, not the groups' stored sizes. It
            // stays 0 when there are no groups.
            long size = 0;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                    for (FileBean fileBean : bean.getBeans()) {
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
     * Deletes the selected files on a worker thread, then removes them from the groups on the main
     * thread.
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQSaveImageListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Files are deleted by path first. Then every entry of the shared list whose path
            // equals a selected path is collected and removed, so the match is by path, not by
            // object.
            for (FileBean bean : mClearBeans) {
                FileUtils.deleteFile(bean.getPath());
            }
            List<FileBean> deleteBeans = new ArrayList<>();
            if (Constants.QQ_savePicBeans != null && Constants.QQ_savePicBeans.size() > 0) {
                for (FileBean bean : Constants.QQ_savePicBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), bean.getPath())) {
                            deleteBeans.add(bean);
                            break;
                        }
                    }
                }
                Constants.QQ_savePicBeans.removeAll(deleteBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            // Each group loses its selected files, and its stored size drops by theirs. For
            // example, a 500-byte group with a selected 200-byte file drops to 300. Removal goes
            // through tempList so the list is not changed while it is being iterated.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    List<FileBean> tempList = new ArrayList<>();
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            tempList.add(fileBean);
                            fileDateBean.setSize(fileDateBean.getSize() - fileBean.getSize());
                        }
                    }
                    fileDateBean.getBeans().removeAll(tempList);
                }
            }
            // The total is the sum of the remaining group sizes and is shown as the new
            // overall size.
            long total = 0;
            // Groups left with no files are collected during the loop and removed after it, so the
            // adapter never receives an empty group.
            List<FileDateBean> tempList = new ArrayList<>();
            for (FileDateBean fileDateBean : mDateBeans) {
                total += fileDateBean.getSize();
                if (fileDateBean.getBeans() == null || fileDateBean.getBeans().size() <= 0) {
                    tempList.add(fileDateBean);
                }
            }
            mDateBeans.removeAll(tempList);
            mAdapter.setData(mDateBeans);
            // Resets the selection UI and records that a delete happened. mClearBeans is emptied
            // only after the loops above, which still read it.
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
     * The back key posts the same MessageEvent(3) as the back view once a delete has happened,
     * then passes the key on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(3));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
