/*
 * Shows the files in the shared Constants.videoBeans list in a grouped grid, bucketed by age, and
 * lets the user select and delete them. On creation FileSearchAsyncTask splits the files into age
 * buckets off the main thread. sortData turns each bucket into a FileDateBean group in mDateBeans,
 * and onPostExecute hands the groups to the adapter and shows their total size. The adapter
 * callbacks, the select-all icon and setAllCheck all feed mClearBeans, whose summed size
 * setDeleteSize writes on the delete button. Confirming the delete dialog runs
 * DeleteFileAsyncTask, which deletes those files, trims Constants.videoBeans and the groups, and
 * sets hasDeleteEvent so that leaving the screen posts a MessageEvent(2).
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
import com.miledex.vhelper.adapter.WeChatVideoListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeChatVideoListActivity extends BaseActivity {

    /**
     * These four views are assigned directly by WeChatVideoListActivity_ViewBinding, so they must
     * not be made private and stay null until ButterKnife.bind runs.
     */
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;
    private LoadingDialog mLoadingDialog;
    /**
     * Age groups keyed by their day limit; the same list is passed to the adapter through setData,
     * so changes here show after the next setData or notify call.
     */
    private List<FileDateBean> mDateBeans;
    private WeChatVideoListAdapter mAdapter;
    /**
     * Files picked for deletion; contains checks before each add keep duplicates out, because the
     * button label is the sum of the sizes in this list.
     */
    private List<FileBean> mClearBeans;
    /**
     * Tracks whether the select-all icon is on; any single deselection turns it off again.
     */
    private boolean isAllCheck = false;
    /**
     * Set once a delete finishes; the back button and the back key then post MessageEvent(2)
     * before leaving.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_video_list_layout);
        // Must run before initRecyclerView, which uses mRecyclerView, a field assigned only by the
        // binding.
        ButterKnife.bind(this);
        // The list and the loading dialog are created before initData because the search task's
        // onPreExecute shows the dialog.
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
        initData();
    }

    /**
     * Wires the adapter's header, check and click callbacks to the selection state and sets the
     * grid layout; it must run before initData, whose task calls mAdapter.setData.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVideoListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Tapping a group header toggles it between expanded and collapsed.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new WeChatVideoListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> vBeans) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (isCheck) {
                    for (FileBean b : vBeans) {
                        if (!mClearBeans.contains(b)) {
                            mClearBeans.add(b);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean b : vBeans) {
                        if (mClearBeans.contains(b)) {
                            mClearBeans.remove(b);
                        }
                    }
                    // Deselecting a group while select-all is on turns select-all off; setAllCheck
                    // then either clears every selection, if mClearBeans is now empty, or only
                    // resets the icon and recomputes the size.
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
                // Toggles one file, using the file's own isSelect flag as the current state; a
                // stale child index past the group's end is ignored.
                FileDateBean bean = mDateBeans.get(groupPosition);
                if (bean == null || bean.getBeans().size() <= childPosition) {
                    return;
                }
                FileBean b = bean.getBeans().get(childPosition);
                ImageView cbView = holder.get(R.id.check_img);
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                if (!b.isSelect()) {
                    if (!mClearBeans.contains(b)) {
                        mClearBeans.add(b);
                    }
                    b.setSelect(true);
                    // Example: in a group of three with two already selected, selecting the third
                    // makes the loop find no unselected file, so the group flag is set and the
                    // whole group is redrawn.
                    boolean isGroupCheck = true;
                    for (FileBean bl : bean.getBeans()) {
                        if (!bl.isSelect()) {
                            isGroupCheck = false;
                            break;
                        }
                        isGroupCheck = true;
                    }
                    if (isGroupCheck) {
                        bean.setCheck(true);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        // When the group state does not change, only the tapped item's icon is
                        // redrawn, through the view in its holder.
                        cbView.setImageDrawable(ContextCompat.getDrawable(WeChatVideoListActivity.this, R.mipmap.ic_check_a_p));
                    }
                    setDeleteSize();
                } else {
                    if (mClearBeans.contains(b)) {
                        mClearBeans.remove(b);
                    }
                    b.setSelect(false);
                    boolean isGroupCheck = true;
                    for (FileBean bl : bean.getBeans()) {
                        if (bl.isSelect()) {
                            isGroupCheck = false;
                            break;
                        }
                        isGroupCheck = true;
                    }
                    // The group flag is cleared once no child in the group is still selected,
                    // or when it was set.
                    if (isGroupCheck || bean.isCheck()) {
                        bean.setCheck(false);
                        mAdapter.notifyGroupChanged(groupPosition);
                    } else {
                        cbView.setImageDrawable(ContextCompat.getDrawable(WeChatVideoListActivity.this, R.mipmap.ic_check_a_n));
                    }
                    // As with a group, deselecting a single file while select-all is on turns
                    // select-all off.
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildClick(FileBean vBean) {
                // Files that are not of type "video" and that BitmapUtils recognises as images
                // open in ImagePreviewActivity, as a one-item Constants.currentPicList at index 0;
                // every other file goes to FileUtils.openFile.
                if (!TextUtils.equals(vBean.getFileType(), "video") &&
                        BitmapUtils.isImageFile(vBean.getPath(), "")) {
                    Constants.currentPicList = new ArrayList<>();
                    Constants.currentPicList.add(vBean);
                    ImagePreviewActivity.startImagePreviewActivity(WeChatVideoListActivity.this, 0);
                } else {
                    FileUtils.openFile(WeChatVideoListActivity.this, vBean.getPath());
                }
            }
        });
        // Lays the grouped adapter out in a grid with a span count of 4.
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(manager);
    }

    private void initData() {
        // The list is reset before the search starts, so sortData always builds fresh groups here.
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
            List<FileBean> thirtyBeans = new ArrayList<>();
            List<FileBean> ninetyBeans = new ArrayList<>();
            List<FileBean> moreBeans = new ArrayList<>();
            if (Constants.videoBeans != null && Constants.videoBeans.size() > 0) {
                for (FileBean b : Constants.videoBeans) {
                    if (b == null) {
                        continue;
                    }
                    // Example: a day count of 5 fails the first test and passes 3 < 5 <= 7, so the
                    // file goes to the group keyed 7; counts of 3 or less, negative ones included,
                    // fall in the first bucket.
                    int days = DateUtil.differentDaysWithNow(b.getPath());
                    if (days <= 3) {
                        threeBeans.add(b);
                    } else if (days > 3 && days <= 7) {
                        sevenBeans.add(b);
                    } else if (days > 7 && days <= 30) {
                        thirtyBeans.add(b);
                    } else if (days > 30 && days <= 90) {
                        ninetyBeans.add(b);
                    } else if (days > 90) {
                        moreBeans.add(b);
                    }
                }
                // The call order fixes the group order 3, 7, 30, 90, -1, with -1 as the key for
                // files older than 90 days.
                sortData(threeBeans, "三天前", 3);
                sortData(sevenBeans, "一周前", 7);
                sortData(thirtyBeans, "一个月前", 30);
                sortData(ninetyBeans, "三个月前", 90);
                sortData(moreBeans, "很久前", -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            long size = 0;
            // The total shown at the top is the sum of the sizes of every file in every group.
            for (FileDateBean bean : mDateBeans) {
                if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                    for (FileBean b : bean.getBeans()) {
                        size += b.getSize();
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
     * Creates or updates the group whose days field equals day, using the summed file sizes as its
     * size; an empty or null list removes that group instead.
     */
    public void sortData(List<FileBean> beans, String title, int day) {
        if (beans != null && beans.size() > 0) {
            long size = 0;
            for (FileBean b : beans) {
                size += b.getSize();
            }
            FileDateBean bean = null;
            boolean hasBean = false;
            // Groups are matched only on their day key, so an existing group keeps its title and
            // just receives the new list and size.
            for (FileDateBean b : mDateBeans) {
                if (b.getDays() == day) {
                    hasBean = true;
                    bean = b;
                    break;
                }
            }
            if (hasBean && bean != null) {
                bean.setBeans(beans);
                bean.setSize(size);
            } else {
                FileDateBean fileDateBean = new FileDateBean(title, day, false, false);
                fileDateBean.setBeans(beans);
                fileDateBean.setSize(size);
                mDateBeans.add(fileDateBean);
            }
        } else {
            // An empty bucket removes any group with this key, so no empty headers are shown.
            FileDateBean delBean = null;
            for (FileDateBean b : mDateBeans) {
                if (b.getDays() == day) {
                    delBean = b;
                    break;
                }
            }
            if (delBean != null) {
                mDateBeans.remove(delBean);
            }
        }
    }

    /**
     * Click handler for the back, select-all and delete views, as wired in
     * WeChatVideoListActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is cleared before the toggle, so turning select-all off lands in
                // setAllCheck's branch that deselects everything.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The dialog opens only when something is selected; otherwise a toast is shown.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // The delete task reads mClearBeans when it runs, so the selection
                            // must not change between confirming and the task finishing.
                            new DeleteFileAsyncTask().execute();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择删除内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the select-all flag: on, every group and file is selected and listed; off with
     * nothing left selected, every flag is cleared; off with some files still selected, only the
     * icon changes.
     */
    private void setAllCheck() {
        if (isAllCheck) {
            // A new list replaces the old one so that refilling it from every group cannot create
            // duplicates.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long deleteSize = 0;
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    bean.setCheck(true);
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean b : bean.getBeans()) {
                            b.setSelect(true);
                            mClearBeans.add(b);
                            deleteSize += b.getSize();
                        }
                    }
                }
            }
            // Rebinds the whole list so that every group and item redraws its new check state.
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
        } else if (mClearBeans == null || mClearBeans.size() <= 0) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    if (bean.isCheck()) {
                        bean.setCheck(false);
                    }
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean b : bean.getBeans()) {
                            if (b.isSelect()) {
                                b.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        } else {
            // Some items are still selected: only the "select all" icon is cleared
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        }
    }

    /**
     * Sums the sizes in mClearBeans into the button label and enables the button only when at
     * least one file is selected.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long deleteSize = 0;
            for (FileBean b : mClearBeans) {
                deleteSize += b.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(deleteSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * Deletes the selected files, then trims Constants.videoBeans and the groups to match and
     * shows the new total size.
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is recreated if missing, because the task always shows it here.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(WeChatVideoListActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Deletes each selected file by path.
            for (FileBean b : mClearBeans) {
                FileUtils.deleteFile(b.getPath());
            }
            List<FileBean> localBeans = new ArrayList<>();
            // Entries of the shared list are matched to the selection by equal paths, so any
            // duplicate entry with the same path is removed too.
            if (Constants.videoBeans != null && Constants.videoBeans.size() > 0) {
                for (FileBean b : Constants.videoBeans) {
                    for (FileBean bean : mClearBeans) {
                        if (TextUtils.equals(bean.getPath(), b.getPath())) {
                            localBeans.add(b);
                            break;
                        }
                    }
                }
                Constants.videoBeans.removeAll(localBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread after the deletions: removes the deleted files from each
            // group and lowers that group's size by each removed file's size.
            for (FileDateBean bean : mDateBeans) {
                if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                    List<FileBean> delBeans = new ArrayList<>();
                    for (FileBean b : bean.getBeans()) {
                        if (mClearBeans.contains(b)) {
                            delBeans.add(b);
                            // Example: a group of size 500 that loses a file of size 200 drops to
                            // 300.
                            bean.setSize(bean.getSize() - b.getSize());
                        }
                    }
                    bean.getBeans().removeAll(delBeans);
                }
            }
            long mSize = 0;
            List<FileDateBean> delDateBeans = new ArrayList<>();
            // Sums the new group sizes into the top total and collects the groups left with no
            // files, so their headers are dropped.
            for (FileDateBean bean : mDateBeans) {
                mSize += bean.getSize();
                if (bean.getBeans() == null || bean.getBeans().size() <= 0) {
                    delDateBeans.add(bean);
                }
            }
            mDateBeans.removeAll(delDateBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(mSize));
            // The flag is set even when only part of the selection could be deleted, so the next
            // exit still posts the event.
            hasDeleteEvent = true;
            // The selection is cleared only now, because the contains checks above still needed
            // it.
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts the same event as the back button and then falls through to the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(2));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
