/*
 * Lists saved image files grouped by age and lets the user select and delete them. A background
 * task sorts the shared file list `Constants.savePicBeans` into five age groups with `sortData`,
 * and hands the groups to a grouped grid adapter. Header, child and select-all taps all update one
 * selection list, `mClearBeans`, which `setDeleteSize` totals for the delete button. Deleting runs
 * a second background task. It removes the selected files from disk and from the shared list, then
 * shrinks or drops the groups. After any deletion, leaving the screen posts `MessageEvent(2)` on
 * EventBus.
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

public class WeChatSaveImageListActivity extends BaseActivity {

    /**
     * These four views are assigned by `WeChatSaveImageListActivity_ViewBinding` during
     * `ButterKnife.bind(this)`, so they are null before `onCreate` binds them.
     */
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;
    /**
     * True only while the select-all button is on; cleared as soon as any single item or group is
     * unchecked.
     */
    private boolean isAllCheck = false;
    private WeChatImageListAdapter mAdapter;
    /**
     * Age groups shown by the adapter; each entry's `getDays()` value (3, 7, 30, 90 or -1) acts as
     * its key in `sortData`.
     */
    private List<FileDateBean> mDateBeans;
    private List<FileBean> mClearBeans; //当前清理的集合
    /**
     * Set once a deletion completes, so that back navigation tells listeners the file set changed.
     */
    private boolean hasDeleteEvent = false;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_save_image_list_layout);
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        // Must run before `initData`, because the search task's `onPostExecute` calls
        // `mAdapter.setData` and needs the adapter to exist.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatImageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a group header toggles between expanded and collapsed, with animation.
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
            // Called when a whole group's checkbox changes, with all of that group's files.
            // Checking adds each file once; unchecking removes each of them.
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> fileBeans) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {
                    //当前分组全选
                    for (FileBean fileBean : fileBeans) {
                        // The `contains` guard stops a file from being listed twice, which would
                        // double its size in the delete total.
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean fileBean : fileBeans) {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                    }
                    // If select-all was on, `setAllCheck` runs with the flag now false. Files from
                    // other groups are still in `mClearBeans`, so it takes its first branch: it
                    // only resets the select-all icon and recomputes the total.
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            // Toggles one file, using the file's own `isSelect` flag as the current state. The
            // group header is re-rendered only when the group becomes fully selected or stops
            // being fully checked; otherwise only this cell's check icon is swapped.
            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
                // `groupPosition` indexes `mDateBeans` directly, which assumes the adapter was
                // given this same list.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    FileBean bean = dateBean.getBeans().get(childPosition);
                    ImageView checkImg = (ImageView) holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!bean.isSelect()) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                        bean.setSelect(true);
                        //判断是否全选
                        boolean isAll = true;
                        for (FileBean fileBean : dateBean.getBeans()) {
                            if (!fileBean.isSelect()) {
                                isAll = false;
                                break;
                            }
                        }
                        // For example, if the group has 3 files and this tap selects the third,
                        // the header is checked and the whole group redrawn. If 2 of 3 are
                        // selected, only this cell changes.
                        if (isAll) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImg.setImageDrawable(ContextCompat.getDrawable(WeChatSaveImageListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                        bean.setSelect(false);
                        //判断是否全不选
                        boolean isAll = true;
                        for (FileBean fileBean : dateBean.getBeans()) {
                            if (fileBean.isSelect()) {
                                isAll = false;
                                break;
                            }
                        }
                        // Same rule in reverse: the header is unchecked once no child in the
                        // group remains selected, or when it was checked.
                        if (isAll || dateBean.isCheck()) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkImg.setImageDrawable(ContextCompat.getDrawable(WeChatSaveImageListActivity.this, R.mipmap.ic_check_a_n));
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

            // Passes the whole group's list to the preview screen through the static
            // `Constants.currentPicList`, along with the tapped index.
            @Override
            public void onChildImageClick(int groupPosition, int childPosition) {
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    //预览图片
                    Constants.currentPicList = dateBean.getBeans();
                    ImagePreviewActivity.startImagePreviewActivity(WeChatSaveImageListActivity.this, childPosition);
                }
            }
        });

        // Four columns per row; the grouped manager gets the adapter so it can handle header rows
        // separately from image cells.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }


    private void initData() {
        // Starts from an empty group list each time, so `sortData` always appends fresh groups.
        mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();

    }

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
            List<FileBean> threeBeans = new ArrayList<>();
            List<FileBean> weekBeans = new ArrayList<>();
            List<FileBean> monthBeans = new ArrayList<>();
            List<FileBean> longTimeBeans = new ArrayList<>();
            List<FileBean> veryLongTimeBeans = new ArrayList<>();
            // With no shared files, no groups are built, and `onPostExecute` shows an empty list
            // with a total computed from 0.
            if (Constants.savePicBeans != null && Constants.savePicBeans.size() > 0) {
                for (FileBean fileBean : Constants.savePicBeans) {
                    if (fileBean == null) {
                        continue;
                    }
                    int intervalDay = DateUtil.differentDaysWithNow(fileBean.getPath());
                    if (intervalDay <= 3) {
                        threeBeans.add(fileBean);
                    } else if (intervalDay > 3 && intervalDay <= 7) {
                        weekBeans.add(fileBean);
                    } else if (intervalDay > 7 && intervalDay <= 30) {
                        monthBeans.add(fileBean);
                    } else if (intervalDay > 30 && intervalDay <= 90) {
                        longTimeBeans.add(fileBean);
                    } else if (intervalDay > 90) {
                        veryLongTimeBeans.add(fileBean);
                    }
                }

                // Groups are appended in call order, so the list always runs from the newest group
                // to the oldest. The last argument is the group key; -1 marks the open-ended
                // oldest group.
                sortData(threeBeans, "三天前", 3);
                sortData(weekBeans, "一周前", 7);
                sortData(monthBeans, "一个月前", 30);
                sortData(longTimeBeans, "三个月前", 90);
                sortData(veryLongTimeBeans, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }

            long allSize = 0;
            // The grand total is summed per file here, rather than taken from the group sizes that
            // `sortData` stored.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    for (FileBean fileBean : dateBean.getBeans()) {
                        allSize += fileBean.getSize();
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
     * Keeps at most one group per `combinedDate`. An empty or null list removes the existing group
     * with that key. Otherwise the matching group's files and size are replaced, or a new
     * unchecked, collapsed group is appended. For example, three files of 100, 200 and 300 bytes
     * give a group size of 600.
     */
    public void sortData(List<FileBean> beans, String date, int combinedDate) {
        if (beans == null || beans.size() <= 0) {
            //移除当前分组
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getDays() == combinedDate) {
                    mDateBeans.remove(dateBean);
                    break;
                }
            }
            return;
        }

        long dataSize = 0;
        for (FileBean fileBean : beans) {
            dataSize += fileBean.getSize();
        }
        boolean isEmpty = true;
        FileDateBean dateBean = null;
        for (FileDateBean tempBean : mDateBeans) {
            if (tempBean.getDays() == combinedDate) {
                dateBean = tempBean;
                isEmpty = false;
                break;
            }
        }
        if (isEmpty || dateBean == null) {
            dateBean = new FileDateBean(date, combinedDate, false, false);
            dateBean.setBeans(beans);
            dateBean.setSize(dataSize);
            mDateBeans.add(dateBean);
        } else {
            dateBean.setBeans(beans);
            dateBean.setSize(dataSize);
        }
    }

    /**
     * Shared click handler that the binding class attaches to the back, delete and select-all
     * views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The event is posted only after at least one deletion, then the screen closes.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                this.finish();
                break;
            case R.id.delete_file:
                //弹出最后确认的Dialog
                if (mClearBeans == null || mClearBeans.size() <= 0) {
                    ToastUtil.showToast(this, "请选择删除内容");
                } else {
                    DeleteDialog deleteDialog = new DeleteDialog(this);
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
                }
                break;
            case R.id.all_check_img:
                //全选按钮
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
        }
    }

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(WeChatSaveImageListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Runs off the main thread over the same `mClearBeans` list that the UI callbacks
            // change, so the selection must not change until `onPostExecute` clears it.
            for (FileBean fileBean : mClearBeans) {
                FileUtils.deleteFile(fileBean.getPath());
            }

            //移除已删除过的集合
            List<FileBean> removeBeans = new ArrayList<>();
            if (Constants.savePicBeans != null && Constants.savePicBeans.size() > 0) {
                for (FileBean fileBean : Constants.savePicBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), fileBean.getPath())) {
                            removeBeans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.savePicBeans.removeAll(removeBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long dataSize) {
            //移除当前集合中的内容。移除空集合
            for (FileDateBean dateBean : mDateBeans) {
                // Each selected file is dropped from its group, and its size is subtracted from
                // the group size. For example, a 1000-byte group losing a 400-byte file keeps 600.
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> rmBeans = new ArrayList<>();
                    for (FileBean fileBean : dateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            rmBeans.add(fileBean);
                            dateBean.setSize(dateBean.getSize() - fileBean.getSize());
                        }
                    }
                    dateBean.getBeans().removeAll(rmBeans);
                }
            }

            // The new total comes from the adjusted group sizes. Groups left with no files are
            // collected and removed afterwards, so `mDateBeans` is never changed while it is being
            // iterated.
            long allSize = 0;
            List<FileDateBean> rmDateBeans = new ArrayList<>();
            for (FileDateBean dateBean : mDateBeans) {
                allSize += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    rmDateBeans.add(dateBean);
                }
            }

            mDateBeans.removeAll(rmDateBeans);
            mAdapter.setData(mDateBeans);
            // Resets the delete button and clears the selection, because every selected file has
            // just been removed.
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(allSize));
            hasDeleteEvent = true;
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Handles three cases. Select-all is off but items are still selected: only the icon and total
     * are updated. Select-all is off with nothing selected: every group and file is unchecked.
     * Select-all is on: everything is checked and the selection is rebuilt.
     */
    private void setAllCheck() {
        //取消全选但仍有选中项时只更新按钮和大小
        if (!isAllCheck && mClearBeans != null && mClearBeans.size() > 0) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
            return;
        }
        if (!isAllCheck) {
            //全不选
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.isCheck()) {
                        dateBean.setCheck(false);
                    }
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean fileBean : dateBean.getBeans()) {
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
            //全选
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long allSelectSize = 0;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean fileBean : dateBean.getBeans()) {
                            fileBean.setSelect(true);
                            mClearBeans.add(fileBean);
                            // For example, two groups holding files of 100, 200 and 700 bytes give
                            // a total of 1000, which `NumberUtils.getUnit` formats for the button.
                            allSelectSize = fileBean.getSize() + allSelectSize;
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(allSelectSize) + ")");
        }
    }

    /**
     * Recomputes the selected total from scratch on every change instead of keeping a running sum.
     * An empty or null selection disables the button and shows zero.
     */
    private void setDeleteSize() {
        if (mClearBeans == null || mClearBeans.size() <= 0) {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        } else {
            long totalSize = 0;
            for (FileBean bean : mClearBeans) {
                totalSize = totalSize + bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(totalSize) + ")");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(2));
        }

        return super.onKeyDown(keyCode, event);
    }
}
