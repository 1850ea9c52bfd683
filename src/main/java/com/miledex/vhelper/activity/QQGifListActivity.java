/*
 * Lists the GIF files held in Constants.QQ_gifBeans, grouped by age into date buckets, and lets
 * the user select and delete them. onCreate binds the views, wires the adapter's header and check
 * listeners, then starts FileSearchAsyncTask. That task sorts the files into mDateBeans through
 * sortData on a background thread and hands the groups to the adapter. mClearBeans holds the
 * current selection, and the group, child and select-all handlers keep it in step with each
 * FileBean's select flag and each FileDateBean's check flag before refreshing the delete button.
 * DeleteFileAsyncTask removes the selected files from disk, from the shared list and from the
 * groups, and sets hasDeleteEvent so that leaving the screen posts a MessageEvent.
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

public class QQGifListActivity extends BaseActivity {

    @BindView(R.id.tip_view)
    TextView mTipView;
    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;

    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_file)
    TextView mDeleteFileView;

    /**
     * Select-all flag. Any single uncheck sets it back to false and calls setAllCheck, so the
     * select-all icon drops back to unchecked.
     */
    private boolean isAllCheck = false;
    private WeChatGifListAdapter mAdapter;
    /**
     * Groups shown by the adapter, one per non-empty age bucket, in the order of keys 3, 7, 30, 90
     * and -1 days. The search task replaces the whole list on its background pass.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files currently chosen for deletion. Each add is guarded by contains, so the list holds no
     * duplicates. DeleteFileAsyncTask reads it and then clears it.
     */
    private List<FileBean> mClearBeans;

    private LoadingDialog mLoadingDialog;
    /**
     * Set only after a deletion has finished. The back image and the back key then post
     * MessageEvent(3) before the screen closes.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_gif_list_layout);
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        // The adapter must exist before initData runs, because the search task's onPostExecute
        // passes its result to mAdapter.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mTipView.setText(getResources().getString(R.string.QQ_clear_gif_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatGifListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a group header switches that group between expanded and collapsed.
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
        mAdapter.setOnCheckItemSelectListener(new WeChatGifListAdapter.OnCheckItemSelectListener() {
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
            public void onChildCheck(BaseViewHolder baseViewHolder, boolean isCheck, int groupPosition, int childPosition) {
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                // A child position past the end of the group's list is ignored.
                if (dateBean == null || dateBean.getBeans().size() <= childPosition) {
                    return;
                }
                FileBean bean = dateBean.getBeans().get(childPosition);
                ImageView imageView = baseViewHolder.get(R.id.check_img);
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (!bean.isSelect()) {
                    if (!mClearBeans.contains(bean)) {
                        mClearBeans.add(bean);
                    }
                    bean.setSelect(true);
                    boolean isAllSelect = true;
                    for (FileBean childBean : dateBean.getBeans()) {
                        if (!childBean.isSelect()) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    if (isAllSelect) {
                        dateBean.setCheck(true);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        // Only this row's icon changes here, and the group header is left as it
                        // was.
                        imageView.setImageDrawable(ContextCompat.getDrawable(QQGifListActivity.this, R.mipmap.ic_check_a_p));
                    }
                    setDeleteSize();
                } else {
                    if (mClearBeans.contains(bean)) {
                        mClearBeans.remove(bean);
                    }
                    bean.setSelect(false);
                    // true when no child of the group is selected any more
                    boolean isAllSelect = true;
                    for (FileBean childBean : dateBean.getBeans()) {
                        if (childBean.isSelect()) {
                            isAllSelect = false;
                            break;
                        }
                    }
                    // The group is cleared and redrawn when no child is selected any more, or when
                    // it was marked checked. One unselected child means the group can no longer
                    // count as fully checked.
                    if (isAllSelect || dateBean.isCheck()) {
                        dateBean.setCheck(false);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(QQGifListActivity.this, R.mipmap.ic_check_a_n));
                    }
                    // Deselecting any single file ends select-all mode.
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
                FileUtils.openFile(QQGifListActivity.this, bean.getPath());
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
     * Builds or refreshes the group for one age bucket, keyed by its day value. A null or empty
     * list removes an existing group with that key and returns. Otherwise the sizes are summed and
     * either replace the beans and size of the existing group, or go into a new group appended at
     * the end. Example: files of 100 and 250 bytes give a group size of 350.
     */
    public void sortData(List<FileBean> mirrorBeans, String headerName, int day) {
        if (mirrorBeans == null || mirrorBeans.size() <= 0) {
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == day) {
                    // The loop breaks straight after the removal, so it never keeps iterating over
                    // the changed list.
                    mDateBeans.remove(bean);
                    break;
                }
            }
            return;
        }

        long size = 0;
        for (FileBean fileBean : mirrorBeans) {
            size += fileBean.getSize();
        }

        boolean isHave = false;
        FileDateBean have_bean = null;
        for (FileDateBean dateBean : mDateBeans) {
            if (dateBean.getDays() == day) {
                isHave = true;
                have_bean = dateBean;
                break;
            }
        }
        if (!isHave || have_bean == null) {
            FileDateBean fileDateBean = new FileDateBean(headerName, day, false, false);
            fileDateBean.setBeans(mirrorBeans);
            fileDateBean.setSize(size);
            mDateBeans.add(fileDateBean);
        } else {
            have_bean.setBeans(mirrorBeans);
            have_bean.setSize(size);
        }
    }

    @OnClick({R.id.back_img, R.id.delete_file, R.id.all_check_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(3));
                }
                finish();
                break;
            case R.id.all_check_img:
                // Clearing first leaves setAllCheck with an empty selection. Toggling off then
                // takes its first branch and deselects everything; toggling on takes its second
                // branch and selects everything.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // With nothing selected, a toast is shown and no dialog opens.
                if (mClearBeans == null || mClearBeans.size() <= 0) {
                    ToastUtil.showToast(this, "请选择删除内容");
                    return;
                }
                DeleteDialog deleteDialog = new DeleteDialog(this);
                deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        // Deletion starts only after the user confirms in the dialog.
                        new DeleteFileAsyncTask().execute();
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
        }
    }

    /**
     * Handles three cases. With select-all off and nothing selected, every group and file flag is
     * cleared and the delete button is disabled. With select-all on, mClearBeans is rebuilt from
     * every file and their sizes are summed. With select-all off but files still selected, only
     * the icon and the size label change.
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
        } else if (isAllCheck || mClearBeans == null || mClearBeans.size() <= 0) {
            // A fresh list avoids duplicates, because every file is added again below.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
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
            // Hands the groups back to the adapter so the changed flags are redrawn.
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        } else {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        }
    }

    /**
     * Sums the sizes of all selected files and shows the total on the delete button through
     * NumberUtils.getUnit. A null or empty selection disables the button and shows the fixed zero
     * label instead.
     */
    private void setDeleteSize() {
        if (mClearBeans == null || mClearBeans.size() <= 0) {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        } else {
            long size = 0;
            for (FileBean fileBean : mClearBeans) {
                size += fileBean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts the same event as the back image once a deletion has
        // happened. The key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(3));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 扫描数据
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog != null) mLoadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Replaces the list created in initData, so sortData fills a fresh list.
            mDateBeans = new ArrayList<>();
            List<FileBean> beans1 = new ArrayList<>();//3天内
            List<FileBean> beans2 = new ArrayList<>();//1周
            List<FileBean> beans3 = new ArrayList<>();//1月
            List<FileBean> beans4 = new ArrayList<>();//3月
            List<FileBean> beans5 = new ArrayList<>();//3个月以上
            if (Constants.QQ_gifBeans != null && Constants.QQ_gifBeans.size() > 0) {
                for (FileBean gifBean : Constants.QQ_gifBeans) {
                    if (gifBean == null) {
                        continue;
                    }
                    // Buckets each file by the day count DateUtil returns for its path: up to 3, 4
                    // to 7, 8 to 30, 31 to 90, and over 90. A negative count lands in the first
                    // bucket. Example: a count of 10 goes to beans3.
                    int between = DateUtil.differentDaysWithNow(gifBean.getPath());
                    if (between <= 3) {
                        beans1.add(gifBean);
                    } else if (between > 3 && between <= 7) {
                        beans2.add(gifBean);
                    } else if (between > 7 && between <= 30) {
                        beans3.add(gifBean);
                    } else if (between > 30 && between <= 90) {
                        beans4.add(gifBean);
                    } else if (between > 90) {
                        beans5.add(gifBean);
                    }
                }
                // The call order fixes the group order, and the last bucket uses -1 as its key.
                // When the shared list is null or empty, nothing is added and mDateBeans stays
                // empty.
                sortData(beans1, "三天前", 3);
                sortData(beans2, "一周前", 7);
                sortData(beans3, "一个月前", 30);
                sortData(beans4, "三个月前", 90);
                sortData(beans5, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            // Total size over all groups, shown in the header. It is 0 when no file was found.
            long allSize = 0;
            if (mDateBeans != null && mDateBeans.size() > 0) {
                for (FileDateBean fileDateBean : mDateBeans) {
                    if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                        for (FileBean bean : fileDateBean.getBeans()) {
                            allSize += bean.getSize();
                        }
                    }
                }
            }

            mAdapter.setData(mDateBeans);

            mAllDataSizeView.setText(NumberUtils.getUnit(allSize));
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
        }
    }

    /**
     * 删除数据
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(QQGifListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Runs over the selection on the background thread. Files are removed from disk first,
            // then from the shared list.
            for (FileBean file : mClearBeans) {
                FileUtils.deleteFile(file.getPath());
            }

            List<FileBean> temBeans = new ArrayList<>();
            // Matches by path rather than by object. Matches are collected and removed after the
            // loop, so the shared list is not changed while it is being iterated.
            if (Constants.QQ_gifBeans != null && Constants.QQ_gifBeans.size() > 0) {
                for (FileBean gifBean : Constants.QQ_gifBeans) {
                    for (FileBean clearBean : mClearBeans) {
                        if (TextUtils.equals(clearBean.getPath(), gifBean.getPath())) {
                            temBeans.add(gifBean);
                            break;
                        }
                    }
                }
                Constants.QQ_gifBeans.removeAll(temBeans);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // Back on the UI thread, each selected file is taken out of its group and its size is
            // subtracted from the group's size. Example: a group of 500 with a selected 200-byte
            // file drops to 300. Removal waits until after the loop for the same reason as above.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    continue;
                }
                List<FileBean> temBeans2 = new ArrayList<>();
                for (FileBean bean : dateBean.getBeans()) {
                    if (mClearBeans.contains(bean)) {
                        temBeans2.add(bean);
                        dateBean.setSize(dateBean.getSize() - bean.getSize());
                    }
                }
                dateBean.getBeans().removeAll(temBeans2);
            }
            long size = 0;
            List<FileDateBean> dateBeans = new ArrayList<>();
            // Groups left empty are dropped. The shown value is the remaining total across all
            // groups.
            for (FileDateBean dateBean : mDateBeans) {
                size += dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    dateBeans.add(dateBean);
                }
            }
            mDateBeans.removeAll(dateBeans);
            mAdapter.setData(mDateBeans);

            // Nothing is selected after the delete, so the button goes back to disabled with the
            // zero label.
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");

            mAllDataSizeView.setText(NumberUtils.getUnit(size));

            hasDeleteEvent = true;

            // Cleared last, because both the background pass and the loop above read it.
            mClearBeans.clear();
            if (mLoadingDialog != null) mLoadingDialog.dismiss();
        }
    }

}
