/*
 * Shows the junk and cache files held in Constants.rubbishBeans and Constants.cacheBeans as two
 * expandable groups, lets the user pick files, and deletes the picked ones. FileSearchAsyncTask
 * builds mDateBeans with one FileDateBean for each non-empty list, tagged by days -98 for junk and
 * -99 for cache, and shows their total size. Group, child and select-all checks keep mClearBeans,
 * the files marked for deletion, in step with the beans' select flags and the delete button label.
 * DeleteFileAsyncTask removes the picked files from disk, from the Constants lists and from the
 * groups, then sets hasDeleteEvent so that leaving the screen posts MessageEvent(2).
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

public class RubbishClearActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;
    @BindView(R.id.delete_file)
    TextView mDeleteFileView;
    @BindView(R.id.all_clear_tip)
    TextView mTipView;
    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private RubbishListAdapter mAdapter;
    /**
     * Groups passed to the adapter. Group positions reported by the adapter are used as indexes
     * into this list.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * True while select-all is on. Unchecking any group or child turns it back off through
     * setAllCheck.
     */
    private boolean isAllCheck = false;
    /**
     * Files chosen for deletion. Every add is guarded by contains, so a file is listed at most
     * once, by FileBean equality.
     */
    private List<FileBean> mClearBeans;
    private LoadingDialog mLoadingDialog;
    /**
     * Set after a deletion finishes. While true, leaving through the back image or the back key
     * posts MessageEvent(2).
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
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
        // Tapping a header toggles its group between expanded and collapsed, with the animation
        // flag set to true.
        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int
                    groupPosition) {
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
                // The list is recreated if null, so the add and remove calls below never hit a
                // null list.
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                // Checking a group adds each of its files not already listed. Unchecking removes
                // them.
                if (isCheck) {
                    for (FileBean bean : beans) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                    }
                    setDeleteSize();
                } else {
                    for (FileBean bean : beans) {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                    }
                    // Unchecking while select-all is on turns select-all off. setAllCheck then
                    // picks its branch from what remains. For example, after select-all on groups
                    // A and B, unchecking A leaves B's files listed, so only the icon and label
                    // change. With a single group the list becomes empty, and every flag is reset.
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean isCheck, int groupPosition, int
                    childPosition) {
                // groupPosition indexes mDateBeans directly, so the adapter must hold the groups
                // in the same order as this list.
                FileDateBean dateBean = mDateBeans.get(groupPosition);
                if (dateBean == null) {
                    return;
                }
                // Child positions past the end of the group's list are ignored.
                if (dateBean.getBeans().size() > childPosition) {
                    FileBean bean = dateBean.getBeans().get(childPosition);
                    ImageView imageView = (ImageView) holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    // The action follows the bean's current flag: an unselected file becomes
                    // selected, and a selected one becomes unselected.
                    if (!bean.isSelect()) {
                        if (!mClearBeans.contains(bean)) {
                            mClearBeans.add(bean);
                        }
                        bean.setSelect(true);
                        // If every child in the group is now selected, the group is marked checked
                        // and redrawn as a whole. Otherwise only this row's icon is swapped, which
                        // avoids a group refresh.
                        boolean hasSelect = true;
                        for (FileBean dateBean_Bean : dateBean.getBeans()) {
                            if (!dateBean_Bean.isSelect()) {
                                hasSelect = false;
                                break;
                            }
                        }
                        if (hasSelect) {
                            dateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(RubbishClearActivity.this,
                                    R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(bean)) {
                            mClearBeans.remove(bean);
                        }
                        bean.setSelect(false);
                        // On deselect, the group is redrawn when no child is left selected or when
                        // the group was checked, because its check must be cleared. For example,
                        // deselecting one file of a fully checked group of 3 clears the group
                        // check even though 2 files stay selected.
                        boolean noneSelect = true;
                        for (FileBean dateBean_Bean : dateBean.getBeans()) {
                            if (dateBean_Bean.isSelect()) {
                                noneSelect = false;
                                break;
                            }
                        }
                        if (noneSelect || dateBean.isCheck()) {
                            dateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(RubbishClearActivity.this,
                                    R.mipmap.ic_check_a_n));
                        }
                        // Deselecting a file also turns select-all off, with the same branch
                        // choice in setAllCheck as for a group uncheck.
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
            public void onChildClick(FileBean bean) {
                // Tapping a file opens it by its path instead of changing its selection.
                FileUtils.openFile(RubbishClearActivity.this, bean.getPath());
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    private void initData() {
        // Scanning runs on a background thread while the loading dialog is shown.
        FileSearchAsyncTask asyncTask = new FileSearchAsyncTask();
        asyncTask.execute();
    }

    @OnClick({R.id.back_img, R.id.delete_file, R.id.all_check_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // The back image posts the same deletion event as the hardware back key in
                // onKeyDown, then closes the screen.
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(2));
                }
                finish();
                break;
            case R.id.delete_file:
                // With nothing selected, a toast is shown and no confirmation dialog opens.
                if (mClearBeans == null || mClearBeans.size() <= 0) {
                    ToastUtil.showToast(this, "请选择删除内容");
                    return;
                }
                final DeleteDialog deleteDialog = new DeleteDialog(this);
                deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        // Deletion starts only after confirmation in the dialog. The dialog is
                        // dismissed once the task has been started.
                        RubbishClearActivity.DeleteFileAsyncTask task = new RubbishClearActivity
                                .DeleteFileAsyncTask();
                        task.execute();
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            case R.id.all_check_img:
                // The selection is emptied before the toggle. Turning select-all off therefore
                // reaches the first branch of setAllCheck, which clears every flag. Turning it on
                // rebuilds the selection from all files.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
        }
    }

    /**
     * Handles three cases. Off with nothing selected clears the check and select flags on every
     * group and file, rebinds the adapter and disables delete. On marks everything, lists every
     * file and shows their summed size. Off with files still selected only resets the icon and
     * recomputes the label.
     */
    private void setAllCheck() {
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(RubbishClearActivity.this, R.mipmap
                    .ic_check_b_n));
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
        } else if (isAllCheck) {
            // A fresh list is built, so the loop below adds each file exactly once. For example,
            // groups holding 100 and 250 bytes give itemSize 350, and the label shows
            // NumberUtils.getUnit(350).
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(RubbishClearActivity.this, R.mipmap
                    .ic_check_b_p));
            long itemSize = 0;
            if (mDateBeans != null) {
                for (FileDateBean dateBean : mDateBeans) {
                    dateBean.setCheck(true);
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean bean : dateBean.getBeans()) {
                            bean.setSelect(true);
                            mClearBeans.add(bean);
                            itemSize += bean.getSize();
                        }
                    }

                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(itemSize) + ")");
        } else {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(RubbishClearActivity.this, R.mipmap
                    .ic_check_b_n));
            setDeleteSize();
        }
    }

    /**
     * Sums the sizes of the selected files into the delete label. For example, files of 2000 and
     * 3000 bytes show NumberUtils.getUnit(5000). An empty or null selection disables the button
     * and shows the zero label.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long itemSize = 0;
            for (FileBean bean : mClearBeans) {
                itemSize += bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(itemSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key posts the event. The key is then passed to the default handling in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasDeleteEvent) {
                EventBus.getDefault().post(new MessageEvent(2));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds or refreshes the junk and cache groups from the shared Constants lists. onPreExecute
     * and onPostExecute show and hide the loading dialog around the background work.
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
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            // Sums the junk sizes, skipping null entries. An existing group tagged -98 is reused,
            // with its list and size replaced. If there is none, a new collapsed, unchecked group
            // is appended.
            if (Constants.rubbishBeans != null && Constants.rubbishBeans.size() > 0) {
                long itemSize = 0;
                for (FileBean bean : Constants.rubbishBeans) {
                    if (bean == null) {
                        continue;
                    }
                    itemSize += bean.getSize();
                }
                FileDateBean dateBean_Rubbish = null;
                boolean addDateRubbish = true;
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -98) {
                        addDateRubbish = false;
                        dateBean_Rubbish = dateBean;
                        break;
                    }
                }
                if (!addDateRubbish && dateBean_Rubbish != null) {
                    dateBean_Rubbish.setBeans(Constants.rubbishBeans);
                    dateBean_Rubbish.setSize(itemSize);
                } else {
                    FileDateBean dateBean = new FileDateBean();
                    dateBean.setBeans(Constants.rubbishBeans);
                    dateBean.setTitle("垃圾文件");
                    dateBean.setDays(-98);
                    dateBean.setExpand(false);
                    dateBean.setCheck(false);
                    dateBean.setSize(itemSize);
                    mDateBeans.add(dateBean);
                }
            } else {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -98) {
                        mDateBeans.remove(dateBean);
                        break;
                    }
                }
            }
            // Cache files follow the same steps under tag -99. The cache group is therefore added
            // after the junk group.
            if (Constants.cacheBeans != null && Constants.cacheBeans.size() > 0) {
                long itemSize = 0;
                for (FileBean bean : Constants.cacheBeans) {
                    if (bean == null) {
                        continue;
                    }
                    itemSize += bean.getSize();
                }
                FileDateBean dateBean_Cache = null;
                boolean addDateCache = true;
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -99) {
                        addDateCache = false;
                        dateBean_Cache = dateBean;
                        break;
                    }
                }
                if (!addDateCache && dateBean_Cache != null) {
                    dateBean_Cache.setBeans(Constants.cacheBeans);
                    dateBean_Cache.setSize(itemSize);
                } else {
                    FileDateBean dateBean = new FileDateBean();
                    dateBean.setBeans(Constants.cacheBeans);
                    dateBean.setTitle("缓存");
                    dateBean.setDays(-99);
                    dateBean.setExpand(false);
                    dateBean.setCheck(false);
                    dateBean.setSize(itemSize);
                    mDateBeans.add(dateBean);
                }
            } else {
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getDays() == -99) {
                        mDateBeans.remove(dateBean);
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mDateBeans == null) {
                mDateBeans = new ArrayList<>();
            }
            // The header total covers every file in every group. For example, 400 bytes of junk
            // and 600 of cache show NumberUtils.getUnit(1000).
            long itemSize = 0;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    for (FileBean bean : dateBean.getBeans()) {
                        itemSize += bean.getSize();
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(itemSize));
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Deletes the selected files and prunes them from the shared lists and the groups. The cleanup
     * runs before the selection is cleared.
     */
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(RubbishClearActivity.this);
            }
            mLoadingDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Each selected path is deleted from disk. Matching entries are then removed from the
            // Constants lists, compared by path with the null-safe TextUtils.equals.
            for (FileBean bean : mClearBeans) {
                FileUtils.deleteFile(bean.getPath());
            }
            // Matches are collected first and removed with removeAll afterwards, because removing
            // inside the for-each would break its iteration.
            List<FileBean> rubbishRemoves = new ArrayList<>();
            if (Constants.rubbishBeans != null && Constants.rubbishBeans.size() > 0) {
                for (FileBean bean : Constants.rubbishBeans) {
                    for (FileBean mClearBean : mClearBeans) {
                        if (TextUtils.equals(mClearBean.getPath(), bean.getPath())) {
                            rubbishRemoves.add(bean);
                            break;
                        }
                    }
                }
                Constants.rubbishBeans.removeAll(rubbishRemoves);
            }
            List<FileBean> cacheRemove = new ArrayList<>();
            if (Constants.cacheBeans != null && Constants.cacheBeans.size() > 0) {
                for (FileBean bean : Constants.cacheBeans) {
                    for (FileBean mClearBean : mClearBeans) {
                        if (TextUtils.equals(mClearBean.getPath(), bean.getPath())) {
                            cacheRemove.add(bean);
                            break;
                        }
                    }
                }
                Constants.cacheBeans.removeAll(cacheRemove);
            }
            // The result is not used by onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // The same path match removes deleted files from each group's own list, so the groups
            // no longer show them.
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> removes = new ArrayList<>();
                    for (FileBean bean : dateBean.getBeans()) {
                        for (FileBean mClearBean : mClearBeans) {
                            if (TextUtils.equals(mClearBean.getPath(), bean.getPath())) {
                                removes.add(bean);
                                break;
                            }
                        }
                    }
                    dateBean.getBeans().removeAll(removes);
                }
            }
            // Group sizes are recomputed from what is left, and groups left empty are removed. The
            // total is the remaining size shown in the header. For example, groups of 300
            // and 0 leave one group and a total of 300.
            List<FileDateBean> removeDate = new ArrayList<>();
            long itemSize = 0;
            for (FileDateBean dateBean : mDateBeans) {
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    long dateBeanSize = 0;
                    for (FileBean bean : dateBean.getBeans()) {
                        itemSize += bean.getSize();
                        dateBeanSize += bean.getSize();
                    }
                    dateBean.setSize(dateBeanSize);
                } else {
                    removeDate.add(dateBean);
                }
            }
            mDateBeans.removeAll(removeDate);
            mAdapter.setData(mDateBeans);
            // The delete label, total and selection are reset. hasDeleteEvent is set so that
            // leaving the screen reports the deletion.
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            mAllDataSizeView.setText(NumberUtils.getUnit(itemSize));
            hasDeleteEvent = true;
            // The selection is cleared only here, after every loop above has finished reading it.
            mClearBeans.clear();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
