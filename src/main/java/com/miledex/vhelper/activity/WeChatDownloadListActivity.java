/*
 * Lists the files in the shared Constants.downloadBeans, grouped into sections by age, and lets
 * the user tick single files, whole sections or everything, then delete what is ticked. onCreate
 * binds the views and builds the adapter with its listeners, then starts FileSearchAsyncTask,
 * which sorts the files into buckets on a worker thread and fills mDateBeans through sortData.
 * mClearBeans holds the selection that the check listeners, the select-all button and
 * DeleteFileAsyncTask all share, and setDeleteSize and setAllCheck redraw the footer from it.
 * After any deletion, leaving the screen posts a MessageEvent on EventBus.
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
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeChatDownloadListActivity extends BaseActivity {

    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;
    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_file)
    TextView mDeleteFileView;

    private WeChatDownloadListAdapter mAdapter;
    /**
     * Sections shown by the adapter. Each FileDateBean carries a days key (3, 7, 30, 90 or -1),
     * its files and their summed size.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files ticked for deletion. Every add is preceded by a contains check, so a file is never
     * listed twice.
     */
    private List<FileBean> mClearBeans;
    /**
     * True while the select-all toggle is on. Any single uncheck turns it off through setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Set when a deletion finishes. It makes both the back button and the back key post
     * MessageEvent(2).
     */
    private boolean hasDeleteEvent = false;
    /**
     * Shared by the search task and the delete task. DeleteFileAsyncTask recreates it if it is
     * null.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
        ButterKnife.bind(this);

        // Created before any listener can fire, although the listeners still recreate it if it is
        // null.
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);

        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new WeChatDownloadListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a section header toggles that section between expanded and collapsed.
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
        mAdapter.setOnCheckItemSelectListener(new WeChatDownloadListAdapter.OnCheckItemSelectListener() {

            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {

                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {

                    for (FileBean fileBean : beans) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean fileBean : beans) {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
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

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int childPosition) {

                // groupPosition indexes mDateBeans directly, so the adapter must be showing this
                // same list. childPosition is bounds-checked on the next line.
                FileDateBean fileDateBean = mDateBeans.get(groupPosition);
                if (fileDateBean != null && fileDateBean.getBeans().size() > childPosition) {

                    FileBean fileBean = fileDateBean.getBeans().get(childPosition);
                    ImageView checkView = holder.get(R.id.check_img);

                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }

                    // The click flips the file's current state. An unselected file is added to the
                    // selection and marked selected.
                    if (!fileBean.isSelect()) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                        fileBean.setSelect(true);
                        boolean isAll = true;
                        for (FileBean bean : fileDateBean.getBeans()) {
                            if (!bean.isSelect()) {
                                isAll = false;
                                break;
                            }
                        }
                        // Ticking the last unticked file of a section checks the section and
                        // redraws the whole group. Otherwise only this row's icon changes.
                        // Example: in a section of 3 files with 2 ticked, ticking the third leaves
                        // isAll true.
                        if (isAll) {
                            fileDateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(
                                    WeChatDownloadListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {


                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                        fileBean.setSelect(false);
                        boolean isAll = true;
                        for (FileBean bean : fileDateBean.getBeans()) {
                            if (bean.isSelect()) {
                                isAll = false;
                                break;
                            }
                        }
                        // Redraws the group when nothing in it is still selected, or when the
                        // section was checked, so that its header tick is cleared. Example: with 3
                        // of 3 ticked, unticking one makes isAll false, but isCheck was true, so
                        // the group is unchecked and refreshed.
                        if (isAll || fileDateBean.isCheck()) {
                            fileDateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(
                                    WeChatDownloadListActivity.this, R.mipmap.ic_check_a_n));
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
                FileUtils.openFile(WeChatDownloadListActivity.this, fileBean.getPath());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

    }

    private void initData() {

        // Starts with an empty list so that sortData has something to search. The task fills it on
        // a worker thread and shows it in onPostExecute.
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
            List<FileBean> sevenBeans = new ArrayList<>();
            List<FileBean> monthBeans = new ArrayList<>();
            List<FileBean> threeMonthBeans = new ArrayList<>();
            List<FileBean> moreBeans = new ArrayList<>();

            if (Constants.downloadBeans != null && Constants.downloadBeans.size() > 0) {
                for (FileBean bean : Constants.downloadBeans) {

                    if (bean == null) {
                        continue;
                    }

                    // The age is computed by DateUtil from the file path. A result of zero or less
                    // falls into the first bucket.
                    int diffDays = DateUtil.differentDaysWithNow(bean.getPath());
                    if (diffDays <= 3) {

                        threeBeans.add(bean);
                    } else if (diffDays > 3 && diffDays <= 7) {

                        sevenBeans.add(bean);
                    } else if (diffDays > 7 && diffDays <= 30) {

                        monthBeans.add(bean);
                    } else if (diffDays > 30 && diffDays <= 90) {

                        threeMonthBeans.add(bean);
                    } else if (diffDays > 90) {

                        moreBeans.add(bean);
                    }
                }

                sortData(threeBeans, "三天前", 3);
                sortData(sevenBeans, "一周前", 7);
                sortData(monthBeans, "一个月前", 30);
                sortData(threeMonthBeans, "三个月前", 90);
                sortData(moreBeans, "很久前", -1);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }

            long allSize = 0;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    for (FileBean bean : fileDateBean.getBeans()) {
                        allSize = allSize + bean.getSize();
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
     * Updates or inserts the section whose days key matches. An empty bucket removes any existing
     * section with that key and returns. Otherwise the matching section takes the new files and
     * size, or a new unchecked section is appended, so sections keep the order in which they were
     * first added. Each removal inside a loop is followed by break, so the loop never iterates
     * again after the list changes.
     */
    public void sortData(List<FileBean> beans, String title, int days) {

        boolean isNull = false;
        long size = 0;

        if (beans != null && beans.size() > 0) {
            for (FileBean bean : beans) {
                size += bean.getSize();
            }
        } else {
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getDays() == days) {
                    mDateBeans.remove(fileDateBean);
                    break;
                }
            }

            return;
        }

        // If mDateBeans is empty, isNull stays false and fileDateBean1 stays null. The else branch
        // below therefore still creates the section.
        FileDateBean fileDateBean1 = null;
        for (FileDateBean fileDateBean : mDateBeans) {
            if (fileDateBean.getDays() == days) {
                isNull = false;
                fileDateBean1 = fileDateBean;
                break;
            } else {
                isNull = true;
            }
        }

        if (!isNull && fileDateBean1 != null) {
            fileDateBean1.setBeans(beans);
            fileDateBean1.setSize(size);

        } else {
            FileDateBean dateBean = new FileDateBean(title, days, false, false);
            dateBean.setBeans(beans);
            dateBean.setSize(size);
            mDateBeans.add(dateBean);
        }
    }

    @OnClick({R.id.all_check_img, R.id.back_img, R.id.delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check_img:
                // The selection is emptied before toggling. Turning select-all off then finds it
                // empty and clears every tick, while turning it on rebuilds it from scratch in
                // setAllCheck.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.back_img:
                // Posts MessageEvent(2) to EventBus only if a deletion happened during this visit.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                finish();
                break;
            case R.id.delete_file:

                // The confirmation dialog opens only when something is selected. Otherwise a toast
                // is shown instead.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    final DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {

                            // The task reads mClearBeans on a worker thread, and the loading
                            // dialog covers the screen until it finishes.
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
     * Applies isAllCheck to the model and the footer. When select-all is off and nothing is
     * selected, it clears every section and file flag and resets the delete button. When it is on,
     * it marks every section and file, rebuilds mClearBeans in list order and sums their sizes.
     * For example, files of 2000 and 3000 give 5000, which NumberUtils.getUnit formats for the
     * label.
     */
    private void setAllCheck() {

        if (!isAllCheck) {
            if (mClearBeans == null || mClearBeans.size() <= 0) {

                mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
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
                // The same list is passed again so that the adapter rebinds with the cleared
                // flags.
                mAdapter.setData(mDateBeans);
                mDeleteFileView.setEnabled(false);
                mDeleteFileView.setText("删除（已选0MB）");
                return;
            }
            // some items are still selected: only drop the "all" state
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
            return;
        }
        // Replaced rather than appended to, so that no file is added twice.
        mClearBeans = new ArrayList<>();
        mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
        long size = 0;
        if (mDateBeans != null) {
            for (FileDateBean fileDateBean : mDateBeans) {
                fileDateBean.setCheck(true);
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    for (FileBean fileBean : fileDateBean.getBeans()) {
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

    /**
     * Sums the sizes of the selected files for the delete button. An empty or null selection
     * disables the button and shows the zero label.
     */
    private void setDeleteSize() {

        if (mClearBeans == null || mClearBeans.size() <= 0) {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            return;
        }
        long size = 0;
        for (FileBean bean : mClearBeans) {
            size += bean.getSize();
        }
        mDeleteFileView.setEnabled(true);
        mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
    }

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(WeChatDownloadListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {

            for (FileBean fileBean : mClearBeans) {
                FileUtils.deleteFile(fileBean.getPath());
            }

            List<FileBean> list1 = new ArrayList<>();

            if (Constants.downloadBeans != null && Constants.downloadBeans.size() > 0) {
                for (FileBean bean : Constants.downloadBeans) {
                    for (FileBean fileBean : mClearBeans) {

                        if (TextUtils.equals(fileBean.getPath(), bean.getPath())) {
                            list1.add(bean);
                            break;
                        }
                    }
                }
                Constants.downloadBeans.removeAll(list1);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            List<FileBean> beans;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {

                    beans = new ArrayList<>();
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        if (mClearBeans.contains(fileBean)) {
                            beans.add(fileBean);
                            fileDateBean.setSize(fileDateBean.getSize() - fileBean.getSize());
                        }
                    }

                    fileDateBean.getBeans().removeAll(beans);
                }
            }

            long total = 0;
            // Empty sections are collected first and removed after the loop, so mDateBeans is not
            // changed while it is being iterated.
            List<FileDateBean> fileDateBeans = new ArrayList<>();
            for (FileDateBean fileDateBean : mDateBeans) {
                total += fileDateBean.getSize();
                if (fileDateBean.getBeans() == null || fileDateBean.getBeans().size() <= 0) {
                    fileDateBeans.add(fileDateBean);
                }
            }
            mDateBeans.removeAll(fileDateBeans);

            mAdapter.setData(mDateBeans);

            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(total));

            hasDeleteEvent = true;
            // Cleared only after the contains checks above have used it.
            mClearBeans.clear();

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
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
