/*
 * Shows the voice files listed in Constants.allVoiceList as groups by file age, and lets the user
 * select files and delete them from storage. A CountDownTimer repeatedly starts
 * FileSearchAsyncTask, which sorts the shared list into five age buckets and rebuilds mDateBeans
 * for the adapter. Checkbox callbacks from the adapter, the select-all button and the delete
 * button all change the shared selection in mClearBeans and the select flags on the beans.
 * DeleteFileAsyncTask deletes the selected paths, updates both lists and records hasDeleteEvent,
 * so that leaving the screen posts MessageEvent(1) through EventBus.
 */
package com.miledex.vhelper.activity;

import android.annotation.SuppressLint;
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
import com.miledex.vhelper.adapter.WeChatVoiceListAdapter;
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

public class AllVoiceListActivity extends BaseActivity {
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
    private WeChatVoiceListAdapter mAdapter;
    private List<FileDateBean> mDateBeans;//数据
    private List<FileBean> mClearBeans;//选中待删除的文件
    /**
     * True only while the select-all button is on; any single uncheck clears it and calls
     * setAllCheck to refresh the button.
     */
    private boolean isAllCheck = false;
    private boolean hasDeleteEvent = false;//是否执行过删除操作

    /**
     * Reload timer; it is cancelled once the "is_file_over" preference is true, or in onDestroy.
     */
    CountDownTimer cdt;

    /**
     * ButterKnife.bind must run before initRecyclerView, which writes to the bound views.
     * mClearBeans must exist before any checkbox callback can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_voice_list_layout);
        ButterKnife.bind(this);
        mClearBeans = new ArrayList<>();
        hasDeleteEvent = false;
        initRecyclerView();
        initTimer();
    }

    private void initTimer(){
        // Ticks every 500 ms for up to 120000 ms, so at most about 240 reloads happen; onFinish
        // does nothing.
        cdt = new CountDownTimer(120000, 500) {
            public void onTick(long millisUntilFinished) {
                boolean o= (boolean) SPUtils.get(mContext, "is_file_over",false);
                Log.e("isover", "over === "+o);
                // Each call starts a new search task, which replaces mDateBeans with a new list
                // when it finishes.
                initData();
                // Cancels only after initData, so the tick that first sees the flag set still
                // starts one last full reload.
                if (o)cdt.cancel();
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * 初始化Recyclerview
     */
    private void initRecyclerView() {
        mTitleView.setText("音频文件");
        mTipView.setText(getResources().getString(R.string.phone_clear_voice_tips));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new WeChatVoiceListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // A header tap expands or collapses its group; the second argument is passed as true on
        // both calls.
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
        mAdapter.setOnCheckItemSelectListener(new WeChatVoiceListAdapter.OnCheckItemSelectListener() {
            @Override
            public void onGroupCheck(boolean check, List<FileBean> beans) {
                if (mClearBeans == null) mClearBeans = new ArrayList<>();
                // Checking a group adds only beans not yet in mClearBeans, so a file selected on
                // its own is not counted twice in the delete size.
                if (check) {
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
                    // Unchecking a group while select-all is on turns select-all off; setAllCheck
                    // then falls to its partial branch, which also refreshes the delete size.
                    if (isAllCheck) {
                        isAllCheck = false;
                        setAllCheck();
                    } else {
                        setDeleteSize();
                    }
                }
            }

            @Override
            public void onChildCheck(BaseViewHolder holder, boolean check, int groupPosition, int childPosition) {
                // groupPosition indexes mDateBeans because that list is what was last passed to
                // the adapter's setData.
                FileDateBean fileDateBean = mDateBeans.get(groupPosition);
                if (fileDateBean != null && fileDateBean.getBeans().size() > childPosition) {
                    FileBean fileBean = fileDateBean.getBeans().get(childPosition);
                    ImageView checkView = (ImageView) holder.get(R.id.check_img);
                    if (mClearBeans == null) mClearBeans = new ArrayList<>();
                    // The bean's own select flag, not membership in mClearBeans, decides whether
                    // this tap selects or deselects.
                    if (!fileBean.isSelect()) {
                        if (!mClearBeans.contains(fileBean)) {
                            mClearBeans.add(fileBean);
                        }
                        fileBean.setSelect(true);
                        boolean isGroupChecked = true;
                        for (FileBean bean : fileDateBean.getBeans()) {
                            if (!bean.isSelect()) {
                                isGroupChecked = false;
                                break;
                            }
                        }
                        // When the last unselected child is selected, the group flag is set and
                        // the whole group is redrawn. Otherwise only this row's check image is
                        // swapped.
                        if (isGroupChecked) {
                            fileDateBean.setCheck(true);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllVoiceListActivity.this, R.mipmap.ic_check_a_p));
                        }
                        setDeleteSize();
                    } else {
                        if (mClearBeans.contains(fileBean)) {
                            mClearBeans.remove(fileBean);
                        }
                        fileBean.setSelect(false);

                        boolean isGroupUnchecked = true;
                        for (FileBean bean : fileDateBean.getBeans()) {
                            if (bean.isSelect()) {
                                isGroupUnchecked = false;
                                break;
                            }
                        }
                        // The group is redrawn if no child is left selected, or if it was marked
                        // checked, because one deselection means it is no longer fully checked.
                        if (isGroupUnchecked || fileDateBean.isCheck()) {
                            fileDateBean.setCheck(false);
                            mAdapter.notifyGroupChanged(groupPosition);
                        } else {
                            checkView.setImageDrawable(ContextCompat.getDrawable(AllVoiceListActivity.this, R.mipmap.ic_check_a_n));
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
            public void onChildClick(FileBean bean) {
                // A tap on a row, as opposed to its checkbox, opens the file at the bean's path.
                FileUtils.openFile(AllVoiceListActivity.this,bean.getPath());
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager1);
    }

    private void initData() {
        // The search task's onPostExecute replaces mDateBeans anyway; this only keeps it non-null
        // until the first search finishes.
        if (mDateBeans == null) mDateBeans = new ArrayList<>();
        new FileSearchAsyncTask().execute();
    }

    /**
     * 按时间段更新分组数据
     */
    public void sortData(List<FileBean> beans, String title, int day) {
        // Groups are keyed by the day value (3, 7, 30, 90, or -1 for older files). The group size
        // is the sum of the bean sizes; for example, beans of 2 MB and 3 MB give 5 MB.
        if (beans != null && beans.size() > 0) {
            long size = 0;
            for (FileBean bean : beans) {
                size = size + bean.getSize();
            }
            boolean isHave = false;
            FileDateBean dateBean = null;
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == day) {
                    isHave = true;
                    dateBean = bean;
                    break;
                }
            }
            // Updates the group with this day value if one exists. Because onPostExecute starts
            // from an empty list, each of its calls adds a new group.
            if (isHave && dateBean != null) {
                dateBean.setBeans(beans);
                dateBean.setSize(size);
            } else {
                FileDateBean fileBean = new FileDateBean(title, day, false, false);
                fileBean.setBeans(beans);
                fileBean.setSize(size);
                mDateBeans.add(fileBean);
            }
        } else {
            // An empty or null bucket removes any group with this day value, so empty age ranges
            // get no header.
            for (FileDateBean bean : mDateBeans) {
                if (bean.getDays() == day) {
                    mDateBeans.remove(bean);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.all_check_img, R.id.back_img, R.id.delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check_img:
                // The selection is emptied before toggling. When select-all is turned off,
                // setAllCheck then takes its first branch and clears every flag; when it is turned
                // on, the third branch rebuilds the selection.
                mClearBeans.clear();
                isAllCheck = !isAllCheck;
                setAllCheck();
                break;
            case R.id.back_img:
                // Same notice as the hardware back key in onKeyDown, sent only after at least one
                // delete finished.
                if (hasDeleteEvent)
                    EventBus.getDefault().post(new MessageEvent(1));
                finish();
                break;
            case R.id.delete_file:
                // The dialog opens only with a non-empty selection; otherwise a toast asks the
                // user to choose files.
                if (mClearBeans != null && mClearBeans.size() > 0) {
                    DeleteDialog dialog = new DeleteDialog(this);
                    dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // The task copies mClearBeans in onPreExecute, on this thread, so the
                            // selection is captured before the dialog closes.
                            new DeleteFileAsyncTask().execute();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(AllVoiceListActivity.this, "请选择删除内容");
                }
                break;
        }
    }

    /**
     * 设置全选按钮
     */
    private void setAllCheck() {
        // First branch: nothing is selected and select-all is off, so every group and file flag is
        // cleared and the adapter is reset.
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
        } else if (!isAllCheck) {
            // 仍有部分选中：只取消全选图标
            mAllCheckView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_b_n));
            setDeleteSize();
        } else {
            // Select-all rebuilds the selection from scratch, adding every file in every group and
            // summing its size for the button label.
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
                            size = size + bean.getSize();
                        }
                    }
                }
            }
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        }
    }

    /**
     * 设置底部删除按钮
     */
    private void setDeleteSize() {
        // The label is the total size of all selected beans, formatted by NumberUtils.getUnit;
        // with an empty selection the button is disabled.
        if (mClearBeans != null && mClearBeans.size() > 0) {
            long size = 0;
            for (FileBean bean : mClearBeans) {
                size = size + bean.getSize();
            }
            mDeleteFileView.setEnabled(true);
            mDeleteFileView.setText("删除（已选" + NumberUtils.getUnit(size) + ")");
        } else {
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the event but still passes the key to super, so back still closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasDeleteEvent) {
            EventBus.getDefault().post(new MessageEvent(1));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so ticks no longer start searches after the activity is gone.
        if(cdt!=null)
        cdt.cancel();
    }

    /**
     * 删除任务
     */
    @SuppressLint("StaticFieldLeak")
    private class DeleteFileAsyncTask extends AsyncTask<Void, Void, Long> {

        /**
         * Snapshot of the selection that this delete run works on, independent of later changes to
         * mClearBeans.
         */
        private List<FileBean> mDelBeans;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDelBeans = new ArrayList<>(mClearBeans);
        }

        @Override
        protected Long doInBackground(Void... params) {
            //删除SD卡中的文件
            for (FileBean bean : mDelBeans) {
                // Removes each selected file from storage off the main thread.
                FileUtils.deleteFile(bean.getPath());
            }
            //删除 All 表数据
            List<FileBean> deleteAllBeans = new ArrayList<>();
            // Drops entries from the shared list by path, so later search runs no longer list
            // deleted files. The matches are collected first and removed afterwards, so the list
            // is not changed while it is being iterated.
            if (Constants.allVoiceList != null && Constants.allVoiceList.size() > 0) {
                for (FileBean fileBean : Constants.allVoiceList) {
                    for (FileBean bean : mDelBeans) {
                        if (TextUtils.equals(bean.getPath(),fileBean.getPath())){
                            deleteAllBeans.add(fileBean);
                            break;
                        }
                    }
                }
                Constants.allVoiceList.removeAll(deleteAllBeans);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            // 删除 List 表数据
            for (FileDateBean dateBean : mDateBeans) {
                // Back on the UI thread, deleted beans are removed from each group by equals, and
                // the group size is reduced by each one. For example, a 6 MB group losing a 2 MB
                // file becomes 4 MB.
                if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                    List<FileBean> deleteBeans = new ArrayList<>();
                    for (FileBean fileBean : dateBean.getBeans()) {
                        if (mDelBeans.contains(fileBean)) {
                            deleteBeans.add(fileBean);
                            dateBean.setSize(dateBean.getSize() - fileBean.getSize());
                        }
                    }
                    dateBean.getBeans().removeAll(deleteBeans);
                }
            }
            long allSize = 0;
            // 删除视图中数据
            List<FileDateBean> deleteFileDateBeans = new ArrayList<>();
            // Groups left with no files are removed, and the sizes of all remaining groups are
            // summed for the total-size label.
            for (FileDateBean dateBean : mDateBeans) {
                allSize = allSize + dateBean.getSize();
                if (dateBean.getBeans() == null || dateBean.getBeans().size() <= 0) {
                    deleteFileDateBeans.add(dateBean);
                }
            }
            mDateBeans.removeAll(deleteFileDateBeans);
            mAdapter.setData(mDateBeans);
            mDeleteFileView.setEnabled(false);
            mDeleteFileView.setText("删除（已选0MB）");
            // The remaining total in bytes is shown in the size label.
            mAllDataSizeView.setText(NumberUtils.getUnit(allSize));
            // Marks that files were removed, so leaving the screen notifies listeners. The
            // selection is emptied because those beans are gone.
            hasDeleteEvent = true;
            mClearBeans.clear();
        }
    }

    /**
     * Sorts the shared voice list into age buckets off the main thread, then rebuilds the groups
     * on the UI thread. Each run has fresh bucket lists, so runs never share results.
     */
    private class FileSearchAsyncTask extends AsyncTask<Void, Void, Void> {
        private final List<FileBean> beansB3 = new ArrayList<>();
        private final List<FileBean> beansB7 = new ArrayList<>();
        private final List<FileBean> beansB30 = new ArrayList<>();
        private final List<FileBean> beansB90 = new ArrayList<>();
        private final List<FileBean> beansBig = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (Constants.allVoiceList!=null&&Constants.allVoiceList.size()>0){
                for (FileBean fileBean : Constants.allVoiceList) {
                    if (fileBean==null)continue;
                    // DateUtil.differentDaysWithNow is given the file path, and its day count
                    // picks the bucket. For example, 5 goes to beansB7, 45 to beansB90 and 0 or
                    // less to beansB3.
                    int time= DateUtil.differentDaysWithNow(fileBean.getPath());
                    if (time<=3){
                        beansB3.add(fileBean);
                    }else if (time>3&&time<=7){
                        beansB7.add(fileBean);
                    }else if (time>7&&time<=30){
                        beansB30.add(fileBean);
                    }else if (time>30&&time<=90){
                        beansB90.add(fileBean);
                    }else if (time>90){
                        beansBig.add(fileBean);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
                // A new list replaces mDateBeans, so group check flags start over. The FileBean
                // objects are the same ones held in Constants.allVoiceList, so their select flags
                // carry over between reloads.
                mDateBeans = new ArrayList<>();
                // sort B3
                sortData(beansB3, "三天前", 3);
                // sort B7
                sortData(beansB7, "一周前", 7);
                // sort B30
                sortData(beansB30, "一个月前", 30);
                // sort B90
                sortData(beansB90, "三个月前", 90);
                // sort B90+
                sortData(beansBig, "很久前", -1);
                long size = 0;
                // The total shown in the size label is recomputed from all groups on every reload.
                for (FileDateBean dateBean : mDateBeans) {
                    if (dateBean.getBeans() != null && dateBean.getBeans().size() > 0) {
                        for (FileBean bean : dateBean.getBeans()) {
                            size = size + bean.getSize();
                        }
                    }
                }
                // Existing row views are removed before the adapter gets the new group list.
                if (mRecyclerView!=null)
                mRecyclerView.removeAllViews();
                mAdapter.setData(mDateBeans);
                mAllDataSizeView.setText(NumberUtils.getUnit(size));
        }
    }
}
