/*
 * Shows the files held in Constants.allFileList grouped by age, and lets the user tick files one
 * at a time, by group or all at once, then delete the ticked files after a dialog confirms. A
 * countdown timer starts a background search every half second that sorts the global list into
 * five age buckets and hands a fresh group list to the adapter, until a shared-preference flag
 * says to stop. Selection is kept in two places that must agree: the select and check flags on the
 * beans, and mClearBeans, whose sizes feed the delete button label. Deletion snapshots the
 * selection, removes files and their global entries off the main thread, then prunes groups and
 * totals on the main thread; going back after a delete posts a MessageEvent.
 */
package com.miledex.vhelper.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.WeChatDownloadListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllFileListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitleView;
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
     * State of the select-all toggle; any untick of a single file or a whole group sets it back to
     * false so the toggle image drops back too.
     */
    private boolean isAllCheck=false;

    private WeChatDownloadListAdapter mAdapter;
    /**
     * Replaced by a new list each time a search finishes, so it is null until the first search
     * completes; setAllCheck checks for that.
     */
    private List<FileDateBean> mDateBeans;
    /**
     * Files marked for deletion; the contains checks before each add keep it free of duplicates,
     * and the sum of its sizes is what the delete button shows.
     */
    private List<FileBean> mClearBeans;

    /**
     * Set once a delete has finished; both the back image and the hardware back key then post
     * MessageEvent(1) before leaving.
     */
    private boolean hasDeleteEvent = false;
    CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_download_list_layout);
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        initRecyclerView();
        initTimer();
    }

    private void initTimer(){
        // Runs for at most 1200 * 100 = 120000 ms, ticking every 500 ms, so up to 240 searches;
        // each tick rebuilds the list from whatever Constants.allFileList holds at that moment.
        cdt = new CountDownTimer(1200 * 100, 500) {
            public void onTick(long millisUntilFinished) {
                // The tick that first sees the "is_file_over" flag still starts one more search
                // before cancelling, so the last shown list reflects the final state of the global
                // list.
                boolean isover = (boolean) SPUtils.get(mContext, "is_file_over", false);
                Log.e("isover", "over === " + isover);
                initData();
                if (isover) {
                    cdt.cancel();
                }
            }

            public void onFinish() {
            }
        };
        cdt.start();
    }

    private void initRecyclerView(){
        mTitleView.setText("手机文件");

        mTipView.setText(getResources().getString(R.string.phone_clear_download_tips));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatDownloadListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a group header toggles it between expanded and collapsed, passing true to both
        // calls.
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
        // Keeps mClearBeans, the bean flags and the delete label in step with what the adapter
        // reports as ticked.
        mAdapter.setOnCheckItemSelectListener(new WeChatDownloadListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean isCheck, List<FileBean> beans) {
                if (mClearBeans == null) {
                    mClearBeans = new ArrayList<>();
                }
                // Ticking a group adds each of its files not already held; unticking removes each
                // of them.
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
                    // Unticking a group while select-all was on turns select-all off; setAllCheck
                    // then either resets everything when nothing is left selected or only
                    // refreshes the toggle image and the label.
                    if (isAllCheck){
                        isAllCheck=false;
                        setAllCheck();
                    }else {
                        setDeleteSize();
                    }

                }

            }

            @Override
            public void onChildCheck(BaseViewHolder mViewHolder, boolean isCheck, int groupPosition, int childPosition) {
                FileDateBean fileDateBean = mDateBeans.get(groupPosition);
                if (fileDateBean != null && fileDateBean.getBeans().size() > childPosition) {
                    FileBean fileBean = fileDateBean.getBeans().get(childPosition);
                    ImageView checkView = mViewHolder.get(R.id.check_img);
                    if (mClearBeans == null) {
                        mClearBeans = new ArrayList<>();
                    }
                    if (!fileBean.isSelect()) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                        fileBean.setSelect(true);
                        // This local shadows the field and only means every file in this group is
                        // now ticked.
                        boolean isAllCheck = true;
                        for (FileBean fileBean1 : fileDateBean.getBeans()) {
                            if (!fileBean1.isSelect()) {
                                isAllCheck = false;
                                break;
                            }
                        }

                        // When the last file of a group becomes ticked, the group flag is set and
                        // the whole group is redrawn; otherwise only this row's check image is
                        // swapped.
                        if (isAllCheck) {
                            fileDateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllFileListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                        fileBean.setSelect(false);
                        boolean isNoCheck = true;
                        for (FileBean fileBean1 : fileDateBean.getBeans()) {
                            if (fileBean1.isSelect()) {
                                isNoCheck = false;
                                break;
                            }
                        }

                        // The group is redrawn when it has no ticked file left or was marked fully
                        // checked, so its header tick clears as soon as any one file is unticked.
                        if (isNoCheck || fileDateBean.isCheck()) {
                            fileDateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllFileListActivity.this, R.mipmap.ic_check_a_n));
                        }
                        // Here the name refers to the field, because the shadowing local exists
                        // only in the ticking branch.
                        if (isAllCheck){
                            isAllCheck=false;
                            setAllCheck();
                        }else {
                            setDeleteSize();
                        }
                    }
                }
            }

            @Override
            public void onChildClick(FileBean bean) {
                // Tapping a file row opens that file by its path.
                FileUtils.openFile(AllFileListActivity.this, bean.getPath());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        // Each search ends with a fresh list, so the groups are rebuilt from scratch. Group check flags
        // start false each time, while FileBean select flags stay on the shared objects.
        FileSearchAsyncTask asyncTask = new FileSearchAsyncTask();
        asyncTask.execute();
    }


    /**
     * 按天数更新或移除分组
     */
    public void sortData(List<FileBean> beans, String title, int days) {
        if (beans != null && beans.size() > 0) {
            long allSize = 0;
            for (FileBean bean : beans) {
                allSize += bean.getSize();
            }
            FileDateBean fileDateBean1 = null;
            boolean isAdd = true;
            for (FileDateBean bean1 : mDateBeans) {
                if (bean1.getDays() == days) {
                    fileDateBean1 = bean1;
                    isAdd = false;
                    break;
                }
            }

            if (isAdd || fileDateBean1 == null) {
                FileDateBean fileDateBean = new FileDateBean(title, days, false, false);
                fileDateBean.setBeans(beans);
                fileDateBean.setSize(allSize);
                mDateBeans.add(fileDateBean);
            } else {
                fileDateBean1.setBeans(beans);
                fileDateBean1.setSize(allSize);
            }
        } else {
            FileDateBean fileDateBean1 = null;
            for (FileDateBean bean1 : mDateBeans) {
                if (bean1.getDays() == days) {
                    fileDateBean1 = bean1;
                    break;
                }
            }
            if (fileDateBean1 != null) {
                mDateBeans.remove(fileDateBean1);
            }

        }
    }

    @OnClick({R.id.back_img, R.id.all_check_img, R.id.delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (hasDeleteEvent) {
                    EventBus.getDefault().post(new MessageEvent(1));
                }
                finish();
                break;
            case R.id.all_check_img:
                // The selection is cleared before flipping: turning off lands in setAllCheck's
                // full reset, and turning on rebuilds the list from every group.
                mClearBeans.clear();
                isAllCheck=!isAllCheck;
                setAllCheck();
                break;
            case R.id.delete_file:
                // With nothing selected a toast is shown instead of the dialog.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog deleteDialog = new DeleteDialog(this);
                    deleteDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // AsyncTask.execute runs onPreExecute at once on this thread, so the
                            // selection is copied before the dialog is dismissed.
                            DeleteFileAsyncTask asyncTask = new DeleteFileAsyncTask();
                            asyncTask.execute();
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
     * 设置选择全部或取消选择全部
     */
    private void setAllCheck() {
        // Toggle off with nothing selected: every group and file flag is cleared, the adapter is
        // given the data again and the button is reset and disabled.
        if (!isAllCheck && (mClearBeans == null || mClearBeans.size() <= 0)) {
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
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setText("删除（已选0MB）");
            mDeleteFileView.setEnabled(false);
        } else if (!isAllCheck) {
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        } else {
            // Toggle on: a new list is filled with every file of every group, so no duplicates
            // carry over, and delSize is their total.
            mClearBeans = new ArrayList<>();
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_p));
            long delSize = 0;
            if (mDateBeans != null) {
                for (FileDateBean fileDateBean : mDateBeans) {
                    fileDateBean.setCheck(true);
                    if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                        for (FileBean fileBean : fileDateBean.getBeans()) {
                            fileBean.setSelect(true);
                            mClearBeans.add(fileBean);
                            delSize += fileBean.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(delSize) + ")");
            mDeleteFileView.setEnabled(true);
        }

    }

    /**
     * Sums the sizes of the selected files and formats them with NumberUtils.getUnit; for example
     * 100 + 200 bytes give getUnit(300). With nothing selected the button is disabled.
     */
    private void setDeleteSize() {
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long delSize = 0;
            for (FileBean fileBean : mClearBeans) {
                delSize += fileBean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(delSize) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * Each instance owns five fresh bucket lists; doInBackground fills them from the global list
     * off the main thread, and onPostExecute turns them into groups on the main thread.
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        //按时间分组文件
        private final List<FileBean> threeBeans = new ArrayList<>();
        private final List<FileBean> oneWeekBeans = new ArrayList<>();
        private final List<FileBean> oneMonthBeans = new ArrayList<>();
        private final List<FileBean> threeMonthsBeans = new ArrayList<>();
        private final List<FileBean> longTimeAgoBeans = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {

            if (Constants.allFileList!=null&&Constants.allFileList.size()>0){
                for (FileBean bean : Constants.allFileList) {
                    if (bean==null){
                        continue;
                    }
                    // Buckets by the day count for the path: 3 or less (negative values included)
                    // goes to the first bucket, 5 to the week bucket, 30 to the month bucket, 90
                    // to the three-month bucket and 91 to the oldest.
                    int days = DateUtil.differentDaysWithNow(bean.getPath());
                    if (days <= 3) {
                        threeBeans.add(bean);
                    } else if (days > 3 && days <= 7) {
                        oneWeekBeans.add(bean);
                    } else if (days > 7 && days <= 30) {
                        oneMonthBeans.add(bean);
                    } else if (days > 30 && days <= 90) {
                        threeMonthsBeans.add(bean);
                    } else if (days > 90) {
                        longTimeAgoBeans.add(bean);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A new list each time means groups from an earlier tick are never reused, and the
            // five sortData calls add the non-empty buckets in a fixed order.
            mDateBeans = new ArrayList<>();
            sortData(threeBeans, "三天前", 3);
            sortData(oneWeekBeans, "一周前", 7);
            sortData(oneMonthBeans, "一个月前", 30);
            sortData(threeMonthsBeans, "三个月前", 90);
            sortData(longTimeAgoBeans, "很久前", -1);
            // The shown total is summed from the files themselves across all groups.
            long fileSize = 0;
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    for (FileBean fileBean : fileDateBean.getBeans()) {
                        fileSize += fileBean.getSize();
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mAllDataSizeView.setText(NumberUtils.getUnit(fileSize));
        }
    }

    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        private List<FileBean> mDelBeans;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The copy keeps the background loop apart from mClearBeans, which the main thread
            // clears in onPostExecute.
            mDelBeans = new ArrayList<>(mClearBeans);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            for (FileBean bean : mDelBeans) {
                FileUtils.deleteFile(bean.getPath());
            }
            // Global entries are matched by path with TextUtils.equals, so an entry that is a
            // different object with the same path is removed as well.
            List<FileBean > mBeans=new ArrayList<>();
            if (Constants.allFileList!=null&&Constants.allFileList.size()>0){
                for (FileBean bean:Constants.allFileList){
                    for (FileBean bean1:mDelBeans){
                        if (TextUtils.equals(bean1.getPath(),bean.getPath())){
                            mBeans.add(bean);
                            break;
                        }
                    }
                }
                Constants.allFileList.removeAll(mBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // Each group loses the deleted beans and its stored size drops by theirs; for example
            // a group of 30 holding beans of 10 and 20 drops to 20 when the 10 is deleted.
            for (FileDateBean fileDateBean : mDateBeans) {
                if (fileDateBean.getBeans() != null && fileDateBean.getBeans().size() > 0) {
                    List<FileBean> fileBeans = new ArrayList<>();
                    for (FileBean bean1 : fileDateBean.getBeans()) {
                        if (mDelBeans.contains(bean1)) {
                            fileBeans.add(bean1);
                            fileDateBean.setSize(fileDateBean.getSize() - bean1.getSize());
                        }
                    }
                    fileDateBean.getBeans().removeAll(fileBeans);
                }
            }

            long fileSize = 0;
            List<FileDateBean> deleteBeans = new ArrayList<>();
            for (FileDateBean bean : mDateBeans) {
                fileSize += bean.getSize();
                // Groups emptied by the delete are removed. The shown total is the sum of the
                // sizes that remain.
                if (bean.getBeans() == null || bean.getBeans().size() <= 0) {
                    deleteBeans.add(bean);
                }
            }
            mDateBeans.removeAll(deleteBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setText("删除（已选0MB）");
            mDeleteFileView.setEnabled(false);
            mAllDataSizeView.setText(NumberUtils.getUnit(fileSize));
            // The selection is emptied so the next delete starts from nothing.
            hasDeleteEvent = true;
            mClearBeans.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(1));
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        // Cancelling the timer stops ticks from starting new searches once the activity is gone.
        super.onDestroy();
        if (cdt!=null){
            cdt.cancel();
        }
    }
}
