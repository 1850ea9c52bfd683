/*
 * Shows QQ rubbish and cache files as two collapsible groups and lets the user pick some and
 * delete them; the file lists come from the shared static lists Constants.QQ_rubbishBeans and
 * Constants.QQ_cacheBeans. FileSearchAsyncTask builds mDateBeans from those lists off the main
 * thread and gives it to RubbishListAdapter. The adapter's checkbox callbacks and the all-check
 * button keep three things in step: mClearBeans, each file's select flag and each group's check
 * flag. setDeleteSize and setAllCheck then refresh the delete button. DeleteFileAsyncTask deletes
 * the chosen paths and removes them from the shared lists and from the groups; after that, leaving
 * the screen posts MessageEvent(3) on EventBus.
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
import com.miledex.vhelper.adapter.RubbishListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QQRubbishClearActivity extends BaseActivity {
    TextView mTitleView;//title
    TextView mTipView;
    TextView mAllDataSizeView;//总大小
    ImageView mAllCheckView;//全选
    RecyclerView mRecyclerView;//列表
    TextView mDeleteFileView;//删除

    private RubbishListAdapter mAdapter;

    /**
     * True while the all-check button is on; unchecking any single file or group turns it off and
     * calls setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * One FileDateBean per group, told apart by getDays(): -98 marks the rubbish group and -99 the
     * cache group. The list is created in FileSearchAsyncTask.
     */
    private List<FileDateBean> mDateBeans;//数据集合
    /**
     * Files chosen for deletion; every add goes through a contains() check, so the same bean is
     * never listed twice.
     */
    private List<FileBean> mClearBeans;//已选数据集合

    private LoadingDialog mLoadingDialog;

    private String type;
    /**
     * Set only after a delete finishes; back_img and the hardware back key post MessageEvent(3)
     * only when it is true.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");

        // Created here because onViewClicked calls mClearBeans.clear() without a null check.
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        // Must exist before initData, because FileSearchAsyncTask.onPreExecute shows it only when
        // it is non-null.
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mTitleView.setText("垃圾文件");
        mTipView.setText("垃圾清理");
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new RubbishListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a group header flips that group between expanded and collapsed.
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                if (mAdapter.isExpand(groupPosition))
                    mAdapter.collapseGroup(groupPosition, true);
                else
                    mAdapter.expandGroup(groupPosition, true);
            }
        });
        mAdapter.setOnCheckItemSelectListener(new RubbishListAdapter.OnCheckItemSelectListener() {
            // Group checkbox toggled. True adds each file of the group that is not already in
            // mClearBeans. False removes them, and if all-check was on, it is turned off through
            // setAllCheck. Example: both groups are checked by all-check and the user unchecks the
            // cache group. The rubbish files stay in mClearBeans, so setAllCheck only resets the
            // big icon and recounts the size.
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                if (mClearBeans == null)
                    mClearBeans = new ArrayList<>();
                if (isCheck) {
                    for (FileBean fileBean : beans) {
                        if (!mClearBeans.contains(fileBean))
                            mClearBeans.add(fileBean);
                    }
                    setDeleteSize();
                } else {
                    for (FileBean fileBean : beans) {
                        if (mClearBeans.contains(fileBean))
                            mClearBeans.remove(fileBean);
                    }
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else
                        setDeleteSize();
                }
            }

            // Toggles one file based on its current select flag, not on what the checkbox shows.
            // After a select, the group flag is set and the whole group redrawn if every file is
            // now selected; otherwise only this row's icon changes. After a deselect, the group is
            // redrawn when no file stays selected or when the group was checked. That way a full
            // group that loses one file shows as unchecked.
            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {
                FileDateBean dateBeans = mDateBeans.get(groupPosition);
                // A childPosition past the end of the group's list is ignored.
                if (dateBeans != null && dateBeans.getBeans().size() > childPosition) {
                    FileBean fileBean = dateBeans.getBeans().get(childPosition);
                    ImageView checkView = (ImageView) holder.get(R.id.check_img);

                    if (mClearBeans == null)
                        mClearBeans = new ArrayList<>();
                    if (!fileBean.isSelect()) {
                        if (!mClearBeans.contains(fileBean))
                            mClearBeans.add(fileBean);
                        fileBean.setSelect(true);

                        boolean isAllSelect = true;
                        for (FileBean fileBean1 : dateBeans.getBeans()) {
                            if (!fileBean1.isSelect()) {
                                isAllSelect = false;
                                break;
                            }
                        }
                        if (isAllSelect) {
                            dateBeans.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else
                            checkView.setImageDrawable(ContextCompat.getDrawable(QQRubbishClearActivity.this, R.mipmap.ic_check_a_p));
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(fileBean))
                            mClearBeans.remove(fileBean);
                        fileBean.setSelect(false);

                        boolean isCheckAll = true;
                        for (FileBean fileBean1 : dateBeans.getBeans()) {
                            if (fileBean1.isSelect()) {
                                isCheckAll = false;
                                break;
                            }
                        }
                        if (isCheckAll || dateBeans.isCheck()) {
                            dateBeans.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else
                            checkView.setImageDrawable(ContextCompat.getDrawable(QQRubbishClearActivity.this, R.mipmap.ic_check_a_n));
                        if (isAllCheck) {
                            isAllCheck = false;
                            setAllCheck();
                        } else
                            setDeleteSize();
                    }
                }
            }

            // A tap on a file row, not on its checkbox, opens the file at its path.
            @Override
            public void onChildClick(FileBean bean) {
                FileUtils.openFile(QQRubbishClearActivity.this, bean.getPath());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        new FileSearchAsyncTask().execute();
    }

    /**
     * Called by the three click listeners set up in QQRubbishClearActivity_ViewBinding.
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
                // Emptying the list first limits setAllCheck to two outcomes. If isAllCheck is now
                // true, it rebuilds the selection from every file. If it is now false, it clears
                // every flag.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The confirm dialog opens only when at least one file is chosen.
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
                            // The dialog closes as soon as the task starts; the deletion itself
                            // runs on a worker thread.
                            new DeleteFileAsyncTask().execute();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
                break;
        }
    }

    /**
     * Deletes the files in mClearBeans in the background. onPostExecute then drops them from the
     * groups, removes groups left empty and resets the selection. The Long result is always null
     * and is not read.
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(QQRubbishClearActivity.this);
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            for (FileBean clearBean : mClearBeans) {
                FileUtils.deleteFile(clearBean.getPath());
            }

            // Beans are matched by path with TextUtils.equals, so a different FileBean object with
            // the same path is still removed from the shared list.
            List<FileBean> remoteBeans = new ArrayList<>();

            if (Constants.QQ_rubbishBeans != null && Constants.QQ_rubbishBeans.size() > 0) {
                for (FileBean fileBean : Constants.QQ_rubbishBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), fileBean.getPath())) {
                            remoteBeans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.QQ_rubbishBeans.removeAll(remoteBeans);
            }
            // Emptied so the cache pass collects only its own matches.
            remoteBeans.clear();

            if (Constants.QQ_cacheBeans != null && Constants.QQ_cacheBeans.size() > 0) {
                for (FileBean fileBean : Constants.QQ_cacheBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), fileBean.getPath())) {
                            remoteBeans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.QQ_cacheBeans.removeAll(remoteBeans);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // Despite its name, this sums the sizes of the files that remain. It becomes the new
            // total shown in mAllDataSizeView.
            long deleteSize = 0L;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    List<FileBean> removeBeans = new ArrayList<>();
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        for (FileBean clearBean : mClearBeans) {
                            if (TextUtils.equals(clearBean.getPath(), fileBean.getPath())) {
                                removeBeans.add(fileBean);
                                break;
                            }
                        }
                    }
                    fileDateBean.getBeans().removeAll(removeBeans);
                }
            }

            // Empty groups are collected and removed after the loop; removing them inside the
            // for-each would throw ConcurrentModificationException. Each remaining group's size is
            // recomputed. Example: a group with files of 10, 20 and 30 bytes loses the 20. Its
            // size becomes 40, and deleteSize grows by 40.
            List<FileDateBean> fileDateBeans = new ArrayList<>();
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() == null || fileDateBean.getBeans().size() <= 0)
                    fileDateBeans.add(fileDateBean);
                else {
                    long all = 0L;
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        deleteSize += fileBean.getSize();
                        all += fileBean.getSize();
                    }
                    fileDateBean.setSize(all);
                }
            }
            mDateBeans.removeAll(fileDateBeans);
            hasDeleteEvent = true;
            mAdapter.setData(mDateBeans);

            // Nothing is selected after a delete, so the button is disabled and shows the zero
            // label.
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(deleteSize));
            mClearBeans.clear();
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds or refreshes the rubbish (-98) and cache (-99) groups in mDateBeans from the shared
     * lists. onPostExecute sums every file size for the header total and passes the groups to the
     * adapter.
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog != null)
                mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mDateBeans == null)
                mDateBeans = new ArrayList<>();
            // With no rubbish files, an existing -98 group is removed. The break right after
            // remove stops the loop before it goes on over the changed list.
            if (Constants.QQ_rubbishBeans == null || Constants.QQ_rubbishBeans.size() <= 0) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -98) {
                        mDateBeans.remove(dateBean);
                        break;
                    }
                }
            } else {
                FileDateBean fileDateBean = null;
                long dateBeanSize = 0L;
                // Null entries are skipped in the sum; for example, sizes 100, null and 50 give
                // 150.
                for (FileBean fileBean : Constants.QQ_rubbishBeans) {
                    if (fileBean == null)
                        continue;
                    dateBeanSize += fileBean.getSize();
                }
                // An existing -98 group is reused, so a repeated run replaces its files and size
                // instead of adding a second rubbish group.
                boolean isNew = true;
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -98) {
                        isNew = false;
                        fileDateBean = dateBean;
                        break;
                    }
                }
                if (isNew || fileDateBean == null) {
                    fileDateBean = new FileDateBean();
                    fileDateBean.setBeans(Constants.QQ_rubbishBeans);
                    fileDateBean.setTitle("垃圾文件");
                    fileDateBean.setDays(-98);
                    fileDateBean.setExpand(false);
                    fileDateBean.setCheck(false);
                    fileDateBean.setSize(dateBeanSize);
                    mDateBeans.add(fileDateBean);
                } else {
                    fileDateBean.setBeans(Constants.QQ_rubbishBeans);
                    fileDateBean.setSize(dateBeanSize);
                }
            }

            // Same steps as above for the cache list, using the -99 group.
            if (Constants.QQ_cacheBeans == null || Constants.QQ_cacheBeans.size() <= 0) {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -99) {
                        mDateBeans.remove(dateBean);
                        break;
                    }
                }
            } else {
                FileDateBean fileDateBean = null;
                long dateBeanSize = 0L;
                for (FileBean fileBean : Constants.QQ_cacheBeans) {
                    if (fileBean == null)
                        continue;
                    dateBeanSize += fileBean.getSize();
                }
                boolean isNew = true;
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -99) {
                        isNew = false;
                        fileDateBean = dateBean;
                        break;
                    }
                }
                if (isNew || fileDateBean == null) {
                    fileDateBean = new FileDateBean();
                    fileDateBean.setBeans(Constants.QQ_cacheBeans);
                    fileDateBean.setTitle("缓存");
                    fileDateBean.setDays(-99);
                    fileDateBean.setExpand(false);
                    fileDateBean.setCheck(false);
                    fileDateBean.setSize(dateBeanSize);
                    mDateBeans.add(fileDateBean);
                } else {
                    fileDateBean.setBeans(Constants.QQ_cacheBeans);
                    fileDateBean.setSize(dateBeanSize);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null)
                mDateBeans = new ArrayList<>();
            long all = 0L;
            // Sums the sizes of the files in all groups. Empty groups and groups with a null list
            // add nothing.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0)
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        all += fileBean.getSize();
                    }
            }

            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(all));
            if (mLoadingDialog != null)
                mLoadingDialog.dismiss();
        }
    }

    /**
     * Applies isAllCheck in one of three ways. Off with nothing selected: every group and file
     * flag is cleared and delete is disabled. Off with files still selected: only the big icon is
     * reset, the size is recounted through setDeleteSize, and other flags are left alone. On:
     * mClearBeans is replaced by every file, everything is flagged and their total is shown.
     * Example: two groups with 2 and 3 files give 5 entries, and the label is built from
     * NumberUtils.getUnit of their summed sizes.
     */
    private void setAllCheck() {
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean fileDateBean : mDateBeans) {
                    if (fileDateBean.isCheck())
                        fileDateBean.setCheck(false);
                    if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                        for (FileBean fileBean : fileDateBean.getBeans()) {
                            if (fileBean.isSelect())
                                fileBean.setSelect(false);
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选" + 0 + "MB）");

        } else {
            if (!isAllCheck && mClearBeans != null && mClearBeans.size() > 0) {
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
                setDeleteSize();
            } else {
                // A fresh list, so files from an earlier partial selection are not added twice.
                mClearBeans = new ArrayList<>();
                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
                long allSelect = 0L;
                if (mDateBeans != null) {
                    for (FileDateBean fileDateBean : mDateBeans) {
                        fileDateBean.setCheck(true);
                        if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                            for (FileBean fileBean : fileDateBean.getBeans()) {
                                fileBean.setSelect(true);
                                mClearBeans.add(fileBean);
                                allSelect += fileBean.getSize();
                            }
                        }
                    }
                }
                mAdapter.setData(mDateBeans);
                mDeleteFileView.setEnabled(true);
                mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(allSelect) + ")");
            }
        }
    }

    /**
     * Rebuilds the delete button from mClearBeans alone. Example: selected sizes 300 and 700 put
     * getUnit(1000) in the label and enable the button. An empty or null list disables it and
     * shows the fixed zero label.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long allSelect = 0L;
            for (FileBean fileBean : mClearBeans) {
                allSelect += fileBean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(allSelect) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选" + 0 + "MB）");
        }
    }

    /**
     * The hardware back key does what the back_img case of onViewClicked does: once files were
     * deleted, it posts MessageEvent(3) to EventBus subscribers, then lets default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(3));
        }
        return super.onKeyDown(keyCode, event);
    }
}
