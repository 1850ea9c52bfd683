/*
 * Shows the images in the shared Constants.imageBeans list, grouped by age, and lets the user
 * select and delete them. onCreate sets up the adapter and the grid, then starts
 * FileSearchAsyncTask. That task puts each file into one of five age buckets and builds mDateBeans
 * through sortData; onPostExecute hands the groups to the adapter and shows the total size. Item,
 * group and select-all actions all add to or remove from mClearBeans, and setDeleteSize or
 * setAllCheck update the delete button from it. DeleteFileAsyncTask removes the selected files
 * from disk, from the shared list and from the groups, then sets hasDeleteEvent so that leaving
 * the screen posts MessageEvent(2).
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
import butterknife.OnClick;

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

public class WeChatImageListActivity extends BaseActivity {

    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;

    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.delete_file)
    TextView mDeleteFileView;

    private WeChatImageListAdapter mAdapter;

    /**
     * Files currently chosen for deletion, shared by every selection callback, the size label and
     * DeleteFileAsyncTask; it is emptied after each delete and on each select-all toggle.
     */
    private List<FileBean> mClearBeans;

    /**
     * Age groups shown by the adapter, in the order sortData first added them; each group carries
     * its own file list, total size and check flag.
     */
    private List<FileDateBean> mDateBeans;

    private LoadingDialog mLoadingDialog;

    // 是否已删除过文件
    private boolean hasDeleteEvent = false;

    // 是否全选
    private boolean isAllCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_image_list_layout);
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
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                if (beans != null && beans.size() > 0) {
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }

                    // 选中所有时，加入删除图片bean中
                    if (isCheck) {
                        for (FileBean bean : beans) {
                            if (mClearBeans.contains(bean)) {
                                continue;
                            }
                            mClearBeans.add(bean);
                        }

                        setDeleteSize();
                    } else {
                        for (FileBean bean : beans) {
                            if (mClearBeans.contains(bean)) {
                                mClearBeans.remove(bean);
                            }
                        }
                        // With isAllCheck now false, setAllCheck either keeps the remaining
                        // selection and only refreshes the icon and size, or, if nothing is left,
                        // clears every select flag.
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
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    FileBean bean = dateBean.getBeans().get(childPosition);
                    ImageView imageView = holder.get(R.id.check_img);

                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }

                    if (bean.isSelect()) {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }

                        // This scan runs before setSelect(false), so it tells whether the group
                        // was fully selected before this uncheck, which is when the group's check
                        // flag must be cleared.
                        boolean isAllGroupCheck = true;
                        for (FileBean fileBean : dateBean.getBeans()) {
                            if (!fileBean.isSelect()) {
                                isAllGroupCheck = false;
                                break;
                            }
                        }

                        bean.setSelect(false);
                        if (isAllGroupCheck) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(WeChatImageListActivity.this, R.mipmap.ic_check_a_n));
                        }

                        if (isAllCheck) {
                            isAllCheck = false;
                            setAllCheck();
                        } else {
                            setDeleteSize();
                        }
                    } else {
                        // 加入删除图片bean中
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }

                        // Here the flag is set before the scan, so the scan tells whether this
                        // selection just completed the group.
                        bean.setSelect(true);

                        boolean isAllGroupCheck = true;
                        for (FileBean fileBean : dateBean.getBeans()) {
                            if (!fileBean.isSelect()) {
                                isAllGroupCheck = false;
                                break;
                            }
                        }

                        if (isAllGroupCheck) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(WeChatImageListActivity.this, R.mipmap.ic_check_a_p));
                        }

                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildImageClick(int groupPosition, int childPosition) {
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean != null && dateBean.getBeans().size() > childPosition) {
                    // The preview reads the group's own list through Constants.currentPicList, so
                    // the child index lines up with that list rather than with the whole grid.
                    Constants.currentPicList = dateBean.getBeans();
                    ImagePreviewActivity.startImagePreviewActivity(WeChatImageListActivity.this, childPosition);
                }
            }
        });

        // Four columns. The grouped layout manager takes the adapter, presumably so that header
        // rows can span the full width.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        mDateBeans = new ArrayList<>();

        new FileSearchAsyncTask().execute();
    }

    /**
     * Stores one age bucket in mDateBeans, keyed by days. The sizes are summed first; for example,
     * files of 1 MB and 3 MB give 4 MB. If a group with the same days already exists, its files
     * and size are replaced; otherwise a new unchecked, collapsed group is appended. An empty or
     * null list instead removes the group with that key, if there is one.
     */
    public void sortData(List<FileBean> fileBeans, String title, int days) {
        if (fileBeans != null && fileBeans.size() > 0) {
            long size = 0L;
            for (FileBean bean : fileBeans) {
                size += bean.getSize();
            }

            boolean isEmpty = true;
            FileDateBean dateBean = null;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == days) {
                    dateBean = fileDateBean;
                    isEmpty = false;
                    break;
                }
            }
            if (!isEmpty && dateBean != null) {
                dateBean.setBeans(fileBeans);
                dateBean.setSize(size);
            } else {
                FileDateBean fileDateBean = new FileDateBean(title, days, false, false);
                fileDateBean.setBeans(fileBeans);
                fileDateBean.setSize(size);
                mDateBeans.add(fileDateBean);
            }
        } else {
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == days) {
                    // The loop breaks right after remove, so the removal never trips the for-each
                    // iterator.
                    mDateBeans.remove(fileDateBean);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.all_check_img, R.id.back_img, R.id.delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                finish();
                break;
            case R.id.all_check_img:
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // Deletion starts only after the dialog is confirmed; with nothing selected, a
                // toast is shown instead.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    final DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onDelete() {
                            new DeleteFileAsyncTask().execute();
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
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

    // 全选
    private void setAllCheck() {
        if (isAllCheck) {
            mClearBeans = new ArrayList<>();

            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));

            long deleteSize = 0L;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean bean : dateBean.getBeans()) {
                            bean.setSelect(true);
                            mClearBeans.add(bean);

                            deleteSize += bean.getSize();
                        }
                    }
                }
            }

            mAdapter.setData(mDateBeans);

            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
        } else if (mClearBeans != null && mClearBeans.size() > 0) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));

            setDeleteSize();
        } else {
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
        }
    }

    // 设置被删除文件大小
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long deleteSize = 0L;
            for (FileBean bean : mClearBeans) {
                deleteSize += bean.getSize();
            }

            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
            mDeleteFileView.setEnabled(true);
        } else {
            mDeleteFileView.setText("删除（已选0MB）");
            mDeleteFileView.setEnabled(false);
        }
    }

    // 按日期分组图片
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
            // 三天前
            List<FileBean> thisDays = new ArrayList<>();
            // 一周前
            List<FileBean> oneDays = new ArrayList<>();
            // 一个月前
            List<FileBean> thirtyDays = new ArrayList<>();
            // 三个月前
            List<FileBean> sixMonthDays = new ArrayList<>();
            // 很久前
            List<FileBean> otherDays = new ArrayList<>();

            if (Constants.imageBeans != null && Constants.imageBeans.size() > 0) {
                for (FileBean bean : Constants.imageBeans) {
                    if (bean == null) {
                        continue;
                    }

                    // The day count comes from the file's path; how the date is found is up to
                    // DateUtil.
                    int days = DateUtil.differentDaysWithNow(bean.getPath());
                    if (days <= 3) {
                        thisDays.add(bean);
                    } else if (days > 3 && days <= 7) {
                        oneDays.add(bean);
                    } else if (days > 7 && days <= 30) {
                        thirtyDays.add(bean);
                    } else if (days > 30 && days <= 90) {
                        sixMonthDays.add(bean);
                    } else if (days > 90) {
                        otherDays.add(bean);
                    }
                }

                sortData(thisDays, "三天前", 3);
                sortData(oneDays, "一周前", 7);
                sortData(thirtyDays, "一个月前", 30);
                sortData(sixMonthDays, "三个月前", 90);
                sortData(otherDays, "很久前", -1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }

            long allSize = 0;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    for (FileBean bean : dateBean.getBeans()) {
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

    // 删除文件
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Re-creates the dialog if it is missing, because show is called on it without a null
            // check.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(WeChatImageListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            for (FileBean bean : mClearBeans) {
                FileUtils.deleteFile(bean.getPath());

                bean.setDelete(true);
            }

            // 删除总的文件列表中的文件
            List<FileBean> removeBeans = new ArrayList<>();
            if (Constants.imageBeans != null && Constants.imageBeans.size() > 0) {
                for (FileBean allBean : Constants.imageBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), allBean.getPath())) {
                            removeBeans.add(allBean);
                            break;
                        }
                    }
                }
                Constants.imageBeans.removeAll(removeBeans);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long allSize) {
            // 删除当前数据源中的文件
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    // The matches are gathered first and removed after the loop, because removing
                    // from a list while iterating over it throws ConcurrentModificationException.
                    List<FileBean> clearBeans = new ArrayList<>();
                    for (FileBean bean : dateBean.getBeans()) {
                        if (mClearBeans.contains(bean)) {
                            clearBeans.add(bean);
                            dateBean.setSize(dateBean.getSize() - bean.getSize());
                        }
                    }

                    dateBean.getBeans().removeAll(clearBeans);
                }
            }

            // 重置数据
            long total = 0L;
            List<FileDateBean> emptyDateBean = new ArrayList<>();
            for (FileDateBean dateBean : mDateBeans) {
                total += dateBean.getSize();

                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    emptyDateBean.add(dateBean);
                }
            }
            mDateBeans.removeAll(emptyDateBean);

            mAdapter.setData(mDateBeans);

            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");

            mAllDataSizeView.setText(NumberUtils.getUnit(total));

            // Makes leaving the screen tell listeners, through MessageEvent(2), that files were
            // deleted.
            hasDeleteEvent = true;

            // Cleared last, because the loop above still needs the selected beans to find them in
            // each group.
            mClearBeans.clear();

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts the same event as the back image whenever a delete has
        // happened; the key is still handled by super.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(2));
        }
        return super.onKeyDown(keyCode, event);
    }
}
