/*
 * Lists the image files held in the shared Constants.thumbPicList, grouped by file age, and lets
 * the user select single images, whole groups or everything, then delete the selection after a
 * confirmation dialog. A repeating timer calls initData, which starts FileSearchAsyncTask; that
 * task sorts images into five age buckets off the main thread and rebuilds mDateBeans through
 * sortData before handing it to the adapter. Selection state is kept twice: in the select and
 * check flags on FileBean and FileDateBean, and in the mClearBeans list, which setDeleteSize and
 * setAllCheck read to update the delete button. DeleteFileAsyncTask removes the chosen files from
 * disk, from the shared list and from the groups, and a later back press then posts a
 * MessageEvent.
 */
package com.miledex.vhelper.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllImageListActivity extends BaseActivity {

    private static final int LOADER_ALL = 0;

    @BindView(R.id.all_data_size)
    TextView mAllDataSizeView;
    @BindView(R.id.all_num)
    TextView mAllNumView;
    @BindView(R.id.all_check_img)
    ImageView mAllCheckView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_file)
    TextView mDeleteFileView;

    /**
     * True while the select-all icon is on; it is turned off again as soon as any single image or
     * any group is unselected.
     */
    private boolean isAllCheck = false;

    /**
     * Rebuilt by every finished search; group positions from adapter callbacks are looked up in
     * this list, so it must match what the adapter was last given.
     */
    private List<FileDateBean> mDateBeans;
    private WeChatImageListAdapter mAdapter;

    /**
     * Files chosen for deletion; adds and removes go through contains checks, so a file appears at
     * most once as judged by FileBean.equals.
     */
    private List<FileBean> mClearBeans;
    /**
     * Set once a deletion finishes, so that leaving the screen posts MessageEvent(1).
     */
    private boolean hasDeleteEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_image_list_layout);

        ButterKnife.bind(this);

        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        initRecyclerView();
        initTimer();
    }

    CountDownTimer cdt;
    private void initTimer() {
        // Reload the list periodically until the file scan reports it is finished
        cdt = new CountDownTimer(2 * 60 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer ticks every 500 ms for at most two minutes, which is 120000 / 500 =
                // 240 ticks, and each tick starts a new search. The tick that first reads the flag
                // as true still reloads once before cancelling, so the last load sees the finished
                // scan. onFinish does nothing, so if the flag never turns true the reloading stops
                // after two minutes.
                boolean isOver = (boolean) SPUtils.get(mContext, "is_file_over", false);
                Log.e("isover", "over === " + isOver);
                initData();
                if (isOver) {
                    cdt.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        cdt.start();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatImageListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Tapping a group header toggles that group open or closed.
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
                // A group tick adds or removes all of that group's files at once; an empty or null
                // list changes nothing.
                if (beans != null && beans.size() > 0) {
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }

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
                        // Unselecting part of a group ends select-all. setAllCheck then takes its
                        // last branch while selections remain, or its reset branch if none remain.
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
            public void onChildCheck(BaseViewHolder holder, boolean isChecked, int groupPosition, int childPosition) {
                // The item is found through mDateBeans, so the group and child positions must
                // match the data last given to the adapter.
                FileDateBean group = mDateBeans.get(groupPosition);
                if (group != null && group.getBeans().size() > childPosition) {
                    FileBean item = group.getBeans().get(childPosition);
                    ImageView check_img = (ImageView) holder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }


                    // Before this tap, checkAll tells whether the whole group was selected. For
                    // example, if all 3 images of a group are selected and one is tapped, checkAll
                    // stays true, so the group loses its check and is redrawn through
                    // notifyGroupChanged. Otherwise only this cell's icon is swapped.
                    boolean checkAll = true;
                    if (item.isSelect()) {
                        if (mClearBeans.contains(item)) {
                            mClearBeans.remove(item);
                        }
                        checkAll = true;
                        for (FileBean bean : group.getBeans()) {
                            if (!bean.isSelect()) {
                                checkAll = false;
                                break;
                            }
                        }
                        item.setSelect(false);
                        if (checkAll) {
                            group.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            check_img.setImageDrawable(ContextCompat.getDrawable(AllImageListActivity.this, R.mipmap.ic_check_a_n));
                        }

                        if (isAllCheck) {
                            isAllCheck = false;
                            setAllCheck();
                        } else {
                            setDeleteSize();
                        }
                    } else {
                        if (!mClearBeans.contains(item)) {
                            mClearBeans.add(item);
                        }
                        item.setSelect(true);
                        // Here the item is marked selected before the scan, so checkAll tells
                        // whether this tap completed the group; only then is the group check set
                        // and the group redrawn.
                        for (FileBean bean : group.getBeans()) {
                            if (!bean.isSelect()) {
                                checkAll = false;
                                break;
                            }
                        }
                        if (checkAll) {
                            group.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            check_img.setImageDrawable(ContextCompat.getDrawable(AllImageListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildImageClick(int groupPosition, int childPosition) {
                FileDateBean group = mDateBeans.get(groupPosition);
                if (group != null && group.getBeans().size() > childPosition) {
                    // The preview screen is given the whole group through this shared static
                    // field, plus the index of the tapped image.
                    Constants.currentPicList = group.getBeans();
                    ImagePreviewActivity.startImagePreviewActivity(AllImageListActivity.this, childPosition);
                }
            }

        });


        // The layout manager is built with 4 and the adapter, so it can tell group headers from
        // image cells when laying out the grid.
        GroupedGridLayoutManager mGridLayoutManager = new GroupedGridLayoutManager(this, 4, mAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
    }

    private void initData() {
        // The count label is left untouched when the shared list is empty or null.
        if (Constants.thumbPicList != null && Constants.thumbPicList.size() > 0) {
            mAllNumView.setText(Constants.thumbPicList.size() + "张");
        }

        // Each load builds its groups in a fresh list, so sorting starts with no groups. Groups are
        // then added in the order 3, 7, 30, 90, -1, and empty buckets are skipped.

        FileSearchAsyncTask mAsyncTask = new FileSearchAsyncTask();
        // Each call starts a new search task; the timer calls this on every tick.
        mAsyncTask.execute();

    }


    /**
     * 按日期分类
     */
    public void sortData(List<FileBean> beans, String tip_title, int days) {

        // For non-empty input, the file sizes are summed first. A group with the same days key
        // then has its files and size replaced; otherwise a new group built with both flags false
        // is appended, so the order of calls sets the display order. Null or empty input removes
        // the group with that days key, if one exists.
        if (beans != null && beans.size() > 0) {
            long size = 0;
            for (FileBean bean : beans) {
                size += bean.getSize();
            }

            boolean found = false;
            FileDateBean temp = null;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == days) {
                    temp = bean;
                    found = true;
                    break;
                }
            }
            // Replacing in place keeps the group's position and flags.
            if (found && temp != null) {
                temp.setBeans(beans);
                temp.setSize(size);
                return;
            }

            FileDateBean date = new FileDateBean(tip_title, days, false, false);
            date.setBeans(beans);
            date.setSize(size);
            mDateBeans.add(date);
        } else {
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == days) {
                    // Breaking right after the removal keeps the loop from continuing over a list
                    // that has just changed.
                    mDateBeans.remove(bean);
                    break;
                }
            }
        }
    }


    @OnClick({R.id.back_img, R.id.all_check_img, R.id.delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // 返回
                if (hasDeleteEvent) {
                    // The event is posted only when this screen actually deleted something.
                    EventBus.getDefault().post(new MessageEvent(1));
                }
                finish();
                break;

            case R.id.all_check_img:
                // 全选

                mClearBeans.clear();
                // The selection is cleared before the toggle. Turning select-all on rebuilds the
                // list from every file, and turning it off reaches the reset branch of setAllCheck
                // because the list is empty.
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;

            case R.id.delete_file:
                // 清理文件 删除

                if (mClearBeans != null && mClearBeans.size() > 0) {
                    // The delete task starts only from onDelete; cancel only closes the dialog.
                    final DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            DeleteFileAsyncTask mAsyncTask = new DeleteFileAsyncTask();
                            mAsyncTask.execute();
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

    private void setAllCheck() {
        // There are three cases. In the first, with select-all off and nothing selected, every
        // group and file flag is cleared and the button is reset. In the second, with select-all
        // on, every file is selected and summed. In the last, with select-all off but some files
        // still selected, only the icon and the button size are updated.
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    if (bean.isCheck()) {
                        bean.setCheck(false);
                    }

                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean bean1 : bean.getBeans()) {
                            if (bean1.isSelect()) {
                                bean1.setSelect(false);
                            }
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setText("删除（已选" + 0 + "MB" + "）");
            mDeleteFileView.setEnabled(false);
            return;
        }

        if (isAllCheck) {
            // A fresh list means each file is added exactly once, even if some were already
            // selected.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long size = 0;
            if (mDateBeans != null) {
                for (FileDateBean bean : mDateBeans) {
                    bean.setCheck(true);
                    if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                        for (FileBean bean1 : bean.getBeans()) {
                            bean1.setSelect(true);
                            mClearBeans.add(bean1);
                            size += bean1.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
            mDeleteFileView.setEnabled(true);
            return;
        }

        if (!isAllCheck && (mClearBeans != null && mClearBeans.size() > 0)) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        }
    }



    @SuppressLint("StaticFieldLeak")
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The five buckets cover ages of up to 3 days, 4 to 7, 8 to 30, 31 to 90, and over 90
         * days.
         */
        private final List<FileBean> listbean1 = new ArrayList<>();
        private final List<FileBean> listbean2 = new ArrayList<>();
        private final List<FileBean> listbean3 = new ArrayList<>();
        private final List<FileBean> listbean4 = new ArrayList<>();
        private final List<FileBean> listbean5 = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (Constants.thumbPicList != null && Constants.thumbPicList.size() > 0) {
                for (FileBean temp_bean: Constants.thumbPicList) {
                    // Entries that BitmapUtils does not accept as images are skipped and appear in
                    // no group.
                    boolean isImage = BitmapUtils.isImageFile(temp_bean.getPath(), temp_bean.getName());
                    if (isImage) {
                        FileBean bean = temp_bean;
                        if (bean != null) {
                            // For example, an age of 5 days goes to listbean2 and 91 goes to
                            // listbean5; an age of 3 or less, including a negative one, goes to
                            // listbean1.
                            int days = DateUtil.differentDaysWithNow(bean.getPath());

                            if (days <= 3) {
                                listbean1.add(bean);
                            } else if (days > 3 && days <= 7) {
                                listbean2.add(bean);
                            } else if (days > 7 && days <=  30) {
                                listbean3.add(bean);
                            } else if (days > 30 && days <= 90) {
                                listbean4.add(bean);
                            } else if (days > 90){
                                listbean5.add(bean);
                            }

                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The FileBean objects are the same ones held in Constants.thumbPicList, so their
            // select flags carry over between reloads, while every group is new and unchecked.
            mDateBeans = new ArrayList<>();
            sortData(listbean1, "三天前", 3);
            sortData(listbean2, "一周前", 7);
            sortData(listbean3, "一个月前", 30);
            sortData(listbean4, "三个月前", 90);
            sortData(listbean5, "很久前", -1);
            long size = 0;
            for (FileDateBean bean: mDateBeans) {
                if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                    for (FileBean bean1: bean.getBeans()) {
                        size += bean1.getSize();
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            // The total is the sum over all non-empty groups, so it counts only files that passed
            // the image check.
            mAllDataSizeView.setText(NumberUtils.getUnit(size));

            LogUtils.d("file info", "sort complete");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {
        private List<FileBean> mDeleting;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The selection is copied on the UI thread, so the background loop and the later group
            // cleanup both work on this fixed snapshot.
            mDeleting = new ArrayList<>(mClearBeans);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Steps in order: delete each file and flag it, then drop the same paths from
            // Constants.thumbPicList.
            for (FileBean bean : mDeleting) {
                FileUtils.deleteFile(bean.getPath());
                bean.setDelete(true);
            }
            List<FileBean> temp_del = new ArrayList<>();
            if (Constants.thumbPicList != null && Constants.thumbPicList.size() > 0) {
                for (FileBean bean : Constants.thumbPicList) {
                    for (FileBean bean1 : mDeleting) {
                        // Entries are matched by path; TextUtils.equals treats two null paths as
                        // equal.
                        if (TextUtils.equals(bean1.getPath(), bean.getPath())) {
                            temp_del.add(bean);
                            break;
                        }
                    }
                }
                // Matches are gathered first and removed after the loop, so the shared list is
                // never changed while it is being iterated.
                Constants.thumbPicList.removeAll(temp_del);
            }


            return null;

        }

        @Override
        protected void onPostExecute(Long aLong) {
            // Then remove the files from their groups while subtracting their sizes, and drop
            // groups left empty. The shown size is what remains. For example, a 500-byte group
            // losing 200 bytes leaves 300.
            long size = 0;
            for (FileDateBean dBean : mDateBeans) {
                if (dBean.getBeans() != null && dBean.getBeans().size() > 0) {
                    List<FileBean> temp = new ArrayList<>();
                    for (FileBean bean : dBean.getBeans()) {
                        // Files are matched by FileBean.equals against the snapshot, not by path.
                        if (mDeleting.contains(bean)) {
                            //可以删除
                            temp.add(bean);
                            dBean.setSize(dBean.getSize() - bean.getSize());
                        }
                    }
                    // Removal waits until after the loop so that the group's list is not changed
                    // while it is being iterated.
                    dBean.getBeans().removeAll(temp);
                }
            }

            // Empty groups are gathered and removed after the loop, so they disappear from the
            // list.
            List<FileDateBean> emptyGroups = new ArrayList<>();
            for (FileDateBean dBean : mDateBeans) {
                size += dBean.getSize();
                if (dBean.getBeans() != null && dBean.getBeans().size() > 0) {
                    continue;
                }
                emptyGroups.add(dBean);
            }
            mDateBeans.removeAll(emptyGroups);
            mAdapter.setData(mDateBeans);
            // The button returns to its zero-selection text and is disabled, as in the reset
            // branch of setAllCheck.
            mDeleteFileView.setText("删除（已选" + 0 + "MB" + "）");
            mDeleteFileView.setEnabled(false);
            mAllDataSizeView.setText(NumberUtils.getUnit(size));

            hasDeleteEvent = true;

            // Cleared here, after doInBackground has finished deleting the selection.
            mClearBeans.clear();
        }
    }

    private void setDeleteSize() {
        // The size shown is the sum of the selected files' sizes, as formatted by
        // NumberUtils.getUnit; with nothing selected, the button is disabled.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long size = 0;
            for (FileBean bean : mClearBeans) {
                size += bean.getSize();
            }

            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选" + 0 + "MB" + "）");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts the same event as the on-screen back button, then falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(1));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from starting searches after the screen is
        // gone.
        if (cdt != null)
            cdt.cancel();
    }
}
