/*
 * Shows the junk files in Constants.allRubbishList as one collapsible group in a RecyclerView and
 * lets the user tick single files, whole groups or everything, then deletes the ticked files after
 * a confirmation dialog. The selection is held in two places that have to agree: the select/check
 * flags on FileBean and FileDateBean, which the adapter draws, and mClearBeans, which sets the
 * delete button's text and feeds the delete task. onCreate binds the views, builds the list and
 * starts FileSearchAsyncTask to fill mDateBeans. DeleteFileAsyncTask removes the ticked files from
 * disk, from the shared list and from the groups. After a delete has finished, leaving through the
 * back image or the back key posts MessageEvent(1) on EventBus.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainRubbishClearActivity extends BaseActivity {

    /**
     * The view fields are assigned by the ButterKnife binding class, so they are not private and
     * stay null until ButterKnife.bind runs in onCreate.
     */
    TextView mTitleView;
    TextView mTipView;
    TextView mAllDataSizeView;
    ImageView mAllCheckView;
    RecyclerView mRecyclerView;
    TextView mDeleteFileView;

    private RubbishListAdapter mAdapter;
    /**
     * Groups handed to the adapter; created in the search task's doInBackground, and indexed by
     * group position in onChildCheck, so list positions and adapter positions must match.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files ticked for deletion; every add is guarded by contains, so a file is held at most once;
     * emptied after each delete.
     */
    private List<FileBean> mClearBeans;
    private LoadingDialog mLoadingDialog;
    /**
     * Mirrors the all-check icon; setAllCheck reads it to pick one of its three branches.
     */
    private boolean isAllCheck = false;
    /**
     * Set once a delete has finished, so that leaving the screen tells EventBus subscribers the
     * file set changed.
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
        // Binding must happen before initRecyclerView, which writes to mTitleView and the other
        // bound views.
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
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
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // A header click only toggles its group between expanded and collapsed; selection
                // is not touched here.
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition, true);
                } else {
                    mAdapter.expandGroup(groupPosition, true);
                }
            }
        });
        mAdapter.setOnCheckItemSelectListener(new RubbishListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                // A group tick adds each of its files not already selected, e.g. ticking a
                // three-file group with one file already ticked adds two.
                if (isCheck) {
                    /* 全选 */
                    for (FileBean fileBean : beans) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                    }
                    setDeleteSize();
                } else {
                    /* 反全选 */
                    for (FileBean fileBean : beans) {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                    }
                    // Unticking a group while all-check is on turns all-check off; setAllCheck
                    // then clears every flag if nothing is left selected, or otherwise only resets
                    // the icon and the button text.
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
                // groupPosition indexes mDateBeans directly, which works because the same list is
                // passed to the adapter's setData.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                // A child position past the end of the group's list is ignored.
                if(dateBean != null && dateBean.getBeans().size() > childPosition){
                    FileBean fileBean = dateBean.getBeans().get(childPosition);
                    // The row's check image is kept so that its icon can be swapped in place when
                    // the whole group does not need redrawing.
                    ImageView view = holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if(fileBean.isSelect()){
                        /* 反选 */
                        if(mClearBeans.contains(fileBean)){
                            mClearBeans.remove(fileBean);
                        }
                        fileBean.setSelect(false);
                        // Here the flag means "no child is still selected". Then, or when the
                        // header was checked, the header is unchecked and the whole group redrawn;
                        // otherwise only this row's icon is swapped.
                        boolean isGroupCheck = true;
                        for(FileBean check : dateBean.getBeans()){
                            if(check.isSelect()){
                                isGroupCheck = false;
                                break;
                            }
                        }
                        if(isGroupCheck || dateBean.isCheck()){
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        }else {
                            view.setImageDrawable(ContextCompat.getDrawable(MainRubbishClearActivity.this, R.mipmap.ic_check_a_n));
                        }
                        if(isAllCheck){
                            isAllCheck = false;
                            setAllCheck();
                        }else {
                            setDeleteSize();
                        }
                    }else {
                        /* 选中 */
                        if(!mClearBeans.contains(fileBean)){
                            mClearBeans.add(fileBean);
                        }
                        fileBean.setSelect(true);
                        // In this branch the flag means "every child is selected", e.g. in a group
                        // of three with two ticked, ticking the third sets the group checked and
                        // redraws the whole group.
                        boolean isGroupCheck = true;
                        for(FileBean check : dateBean.getBeans()){
                            if(!check.isSelect()){
                                isGroupCheck = false;
                                break;
                            }
                        }
                        if(isGroupCheck){
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        }else {
                            view.setImageDrawable(ContextCompat.getDrawable(MainRubbishClearActivity.this, R.mipmap.ic_check_a_p));
                        }
                        // All-check is never switched on here, even when every group ends up fully
                        // ticked.
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildClick(FileBean bean) {
                /* 打开文件 */
                FileUtils.openFile(MainRubbishClearActivity.this, bean.getPath());
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    private void initData() {
        // The search runs on a background thread; the loading dialog stays up from onPreExecute
        // until onPostExecute.
        new FileSearchAsyncTask().execute();
    }

    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mLoadingDialog != null){
                mLoadingDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... files) {
            // mDateBeans is written here off the main thread and read again in onPostExecute on
            // the main thread.
            if(mDateBeans == null){
                mDateBeans = new ArrayList<>();
            }
            // When the shared list is null or empty, mDateBeans is left unchanged, so on first
            // load the adapter gets an empty list.
            if (Constants.allRubbishList != null && Constants.allRubbishList.size() > 0) {
                // Sums getSize over the non-null entries to give the group's size.
                long size = 0;
                for (FileBean bean : Constants.allRubbishList) {
                    if(bean == null){
                        continue;
                    }
                    size += bean.getSize();
                }
                FileDateBean dateBean = null;
                boolean isAdd = true;
                // An existing group with days -98 is reused and has its file list and size
                // replaced, so at most one junk group is built here.
                for (FileDateBean check : mDateBeans) {
                    /* -98 标记垃圾文件分组 */
                    if (check.getDays() == -98) {
                        isAdd = false;
                        dateBean = check;
                        break;
                    }
                }
                if (isAdd || dateBean == null) {
                    FileDateBean bean = new FileDateBean();
                    bean.setBeans(Constants.allRubbishList);
                    bean.setTitle("垃圾文件");
                    bean.setDays(-98);
                    bean.setExpand(false);
                    bean.setCheck(false);
                    bean.setSize(size);
                    mDateBeans.add(bean);
                } else {
                    dateBean.setBeans(Constants.allRubbishList);
                    dateBean.setSize(size);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(mDateBeans == null){
                mDateBeans = new ArrayList<>();
            }
            long size = 0;
            // The total is recomputed on the main thread from every group's files rather than
            // taken over from doInBackground.
            for(FileDateBean dateBean : mDateBeans){
                if(dateBean.getBeans() != null && dateBean.getBeans().size() > 0){
                    for(FileBean bean : dateBean.getBeans()){
                        size += bean.getSize();
                    }
                }
            }
            // The groups go to the adapter and the total is shown through NumberUtils.getUnit.
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(size));
            if(mLoadingDialog != null){
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 按钮点击事件
     */
    public void onViewClicked(View view) {
        // The binding class sends clicks from all_check_img, delete_file and back_img here.
        switch (view.getId()) {
            case R.id.back_img:
                // MessageEvent(1) is posted only when a delete has finished while this screen was
                // open.
                if(hasDeleteEvent){
                    EventBus.getDefault().post(new MessageEvent(1));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is emptied before the flip, so turning all-check off reaches
                // setAllCheck's first branch and clears every flag, while turning it on refills
                // the list with every file.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // The confirmation dialog is shown only when something is selected; its delete
                // action starts the delete task and closes the dialog.
                if(mClearBeans != null && mClearBeans.size() > 0){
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
                }else {
                    ToastUtil.showToast(this, "请选择删除内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the all-check icon and the delete button and, when a whole-list change is needed,
     * rewrites every flag and rebinds the adapter.
     */
    private void setAllCheck(){
        // All-check off and nothing selected: every group and file flag is cleared and the button
        // is disabled.
        if(!isAllCheck && (mClearBeans == null || mClearBeans.size() == 0)){
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean check : mDateBeans) {
                    if (check.isCheck()) {
                        /* 反全选 */
                        check.setCheck(false);
                    }
                    if (check.getBeans() != null && check.getBeans().size() > 0) {
                        for (FileBean fileBean : check.getBeans()) {
                            if (fileBean.isSelect()) {
                                /* 反全选 */
                                fileBean.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }else if(!isAllCheck){
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        }else {
            // A fresh list is filled with every file of every group, so no contains check is
            // needed; e.g. two files whose getSize values sum to s give a button text built from
            // NumberUtils.getUnit(s).
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long size = 0;
            if (mDateBeans != null) {
                for (FileDateBean check : mDateBeans) {
                    check.setCheck(true);
                    if (check.getBeans() != null && check.getBeans().size() > 0) {
                        for (FileBean fileBean : check.getBeans()) {
                            fileBean.setSelect(true);
                            mClearBeans.add(fileBean);
                            size += fileBean.getSize();
                        }
                    }
                }
            }
            // setData rebinds the list so that the newly set flags are drawn.
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        }
    }

    /**
     * Sums getSize over the current selection for the button text; an empty or null selection
     * disables the button and shows zero.
     */
    private void setDeleteSize() {
        if(mClearBeans != null && mClearBeans.size() > 0){
            long size = 0;
            for(FileBean bean : mClearBeans){
                size += bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        }else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * 物理返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted before the default key handling runs, so it goes out before the
        // activity is closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(hasDeleteEvent){
                EventBus.getDefault().post(new MessageEvent(1));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is recreated if the field is null, so show() can be called without a
            // check.
            if(mLoadingDialog == null){
                mLoadingDialog = new LoadingDialog(MainRubbishClearActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... deleteData) {
            // Each selected path is passed to FileUtils.deleteFile; an exception on one file is
            // ignored and the loop goes on with the next.
            for(FileBean deleteBean : mClearBeans){
                try {
                    FileUtils.deleteFile(deleteBean.getPath());
                }catch (Exception e){
                }
            }
            List<FileBean> mRemoveBeans = new ArrayList<>();
            if(Constants.allRubbishList != null && Constants.allRubbishList.size() > 0){
                // Entries are matched by path with TextUtils.equals, not by identity, and
                // collected before removeAll, because removing inside the for-each would throw
                // ConcurrentModificationException.
                for(FileBean sourceBean : Constants.allRubbishList){
                    for(FileBean deleteBean : mClearBeans){
                        /* 当前列表中是否存在这个对象 */
                        if(TextUtils.equals(deleteBean.getPath(), sourceBean.getPath())){
                            /* 从原始数据中删除掉这个对象 */
                            mRemoveBeans.add(sourceBean);
                            break;
                        }
                    }
                }
                Constants.allRubbishList.removeAll(mRemoveBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long dataSize) {
            // The same path matching removes the deleted files from each group's own list, again
            // collecting first and removing afterwards.
            for(FileDateBean dateBean : mDateBeans){
                if(dateBean.getBeans() != null && dateBean.getBeans().size() > 0){
                    List<FileBean> removeList = new ArrayList<>();
                    for(FileBean sourceBean : dateBean.getBeans()){
                        for(FileBean deleteBean : mClearBeans){
                            /* 当前列表中是否存在这个对象 */
                            if(TextUtils.equals(deleteBean.getPath(), sourceBean.getPath())){
                                /* 从分组数据中删除掉这个对象 */
                                removeList.add(sourceBean);
                                break;
                            }
                        }
                    }
                    dateBean.getBeans().removeAll(removeList);
                }
            }
            long size = 0;
            /* 筛选出没有包含具体数据的日期对象 */
            List<FileDateBean> removeDateBeans = new ArrayList<>();
            // A second pass recomputes each remaining group's size and the grand total, and
            // collects the groups left with no files.
            for(FileDateBean dateBean : mDateBeans){
                if(dateBean.getBeans() != null && dateBean.getBeans().size() > 0){
                    /* 重新设定剩余数据的总大小 */
                    long isSize = 0;
                    for(FileBean bean : dateBean.getBeans()){
                        size += bean.getSize();
                        isSize += bean.getSize();
                    }
                    dateBean.setSize(isSize);
                }else {
                    removeDateBeans.add(dateBean);
                }
            }
            // Empty groups are dropped, e.g. deleting every file in the junk group removes that
            // group and the total shows NumberUtils.getUnit(0).
            mDateBeans.removeAll(removeDateBeans);
            mAdapter.setData(mDateBeans);
            /* 设置按钮状态 */
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            /* 剩余文件总大小 */
            mAllDataSizeView.setText(NumberUtils.getUnit(size));

            // The flag and the cleared selection make the back paths post MessageEvent(1) and
            // return the button to its empty state.
            hasDeleteEvent = true;
            mClearBeans.clear();
            if(mLoadingDialog != null){
                mLoadingDialog.dismiss();
            }
        }
    }

}
