/*
 * Shows a two-column staggered grid of poster previews for one label and pages more in as the user
 * pulls up. onCreate reads the label and mode flags from the Intent. initView then sets up the
 * list and the load-more footer, and initData requests page 1. The flags pick one of four list
 * queries, checked in order: holiday, then use, then other, then a plain label query. loadMore
 * repeats that choice for later pages. Tapping an item opens a preview carrying the same label and
 * flags, and the back view finishes the activity.
 */
package com.miledex.vhelper.poster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.adapter.PosterListAdapter;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class PosterListActivity extends BaseActivity {
    /**
     * Assigned by the view binding inside ButterKnife.bind in onCreate; they are null before that
     * and again after unbind.
     */
    TextView mTitleView;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView mRecyclerView;


    private PosterListAdapter mAdapter;
    /**
     * 1-based page counter; onLoadMore increments it before each request and nothing here resets
     * it.
     */
    private int pageNum = 1;
    private String labelId;
    private String labelName;
    /**
     * Passed unchanged to every list request and to the preview screen; 0 when the Intent carries
     * no value.
     */
    private long mUpdateTime;
    private boolean isHoliday;
    private boolean isFromOther = false;
    private boolean isFromUse = false;

    /**
     * The caller sets every mode flag. If more than one is true, initData's order decides: with
     * isHoliday and isFromUse both true, the holiday query runs.
     */
    public static void startPosterListActivity(Activity activity, String labelId, String labelName, long updateTime, boolean isFromUse, boolean isHoliday, boolean isFromOther) {
        Intent intent = new Intent();
        intent.setClass(activity, PosterListActivity.class);
        intent.putExtra("label_id", labelId);
        intent.putExtra("label_name", labelName);
        intent.putExtra("label_update_time", updateTime);
        intent.putExtra("label_is_from_use", isFromUse);
        intent.putExtra("label_is_holiday", isHoliday);
        intent.putExtra("label_is_from_other", isFromOther);
        activity.startActivity(intent);
    }

    /**
     * Holiday-only launcher: the three flags are fixed so only the holiday query runs.
     */
    public static void startPosterListActivityByHoliday(Activity activity, String labelId, String labelName, long updateTime) {
        Intent intent = new Intent();
        intent.setClass(activity, PosterListActivity.class);
        intent.putExtra("label_id", labelId);
        intent.putExtra("label_name", labelName);
        intent.putExtra("label_update_time", updateTime);
        intent.putExtra("label_is_from_use", false);
        intent.putExtra("label_is_holiday", true);
        intent.putExtra("label_is_from_other", false);
        activity.startActivity(intent);
    }

    /**
     * Use-only launcher: isFromUse is the sole true flag, so the use-id query runs.
     */
    public static void startPosterListActivityByUse(Activity activity, String labelId, String labelName, long updateTime) {
        Intent intent = new Intent();
        intent.setClass(activity, PosterListActivity.class);
        intent.putExtra("label_id", labelId);
        intent.putExtra("label_name", labelName);
        intent.putExtra("label_update_time", updateTime);
        intent.putExtra("label_is_holiday", false);
        intent.putExtra("label_is_from_other", false);
        intent.putExtra("label_is_from_use", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_list_layout);
        // Binding must come before initView, which dereferences mTitleView, mRecyclerView and
        // smartRefreshLayout.
        ButterKnife.bind(this);
        // Missing extras come back as null strings and false flags; a null labelName shows as
        // empty title text.
        labelId = getIntent().getStringExtra("label_id");
        labelName = getIntent().getStringExtra("label_name");
        mUpdateTime = getIntent().getLongExtra("label_update_time", 0);
        isHoliday = getIntent().getBooleanExtra("label_is_holiday", false);
        isFromOther = getIntent().getBooleanExtra("label_is_from_other", false);
        isFromUse = getIntent().getBooleanExtra("label_is_from_use", false);
        initView();
        initData();

    }

    public void initView() {
        mTitleView.setText(TextUtils.isEmpty(labelName)?"":labelName);
        final StaggeredGridLayoutManager mPagerLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, span assignments are instead invalidated on every scroll-state
        // change below, so the two columns get laid out again as scrolling settles.
        mPagerLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mPagerLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter = new PosterListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The preview receives this screen's label, update time and all three mode flags, with a
        // fixed false ahead of the flags.
        mAdapter.setOnItemClickListener(new PosterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(V3PreViewBean v3PreViewBean) {
                V3PosterPreViewActivity.startPreViewActivity(PosterListActivity.this, v3PreViewBean, labelId, labelName, mUpdateTime, false, isFromUse, isHoliday, isFromOther);
            }
        });
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-down refresh is off. The first page comes from initData, and the footer only
        // fetches later pages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increment happens before the request, so after initData's page 1 the first pull
                // asks for page 2.
                pageNum += 1;
                loadMore();
            }
        });

    }

    private void initData() {
        // Every branch passes "hot" and the current pageNum; only the keyword branch sends
        // labelName instead of labelId.
        if (isHoliday) {
            PosterHttpManger.getV3PosterListByHoliDayId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyCallBack());
        } else if (isFromUse) {
            PosterHttpManger.getV3PosterListByUseId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyCallBack());
        } else if (isFromOther){
            PosterHttpManger.getV3PosterListByKeyWord(UserInfo.getToken(), labelName, "hot", pageNum, mUpdateTime, new MyCallBack());
        } else {
            PosterHttpManger.getV3PosterListByLabelId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyCallBack());
        }
    }

    /**
     * Same branch order as initData so later pages come from the same query, but with the callback
     * that appends instead of replacing.
     */
    private void loadMore() {
        if (isHoliday) {
            PosterHttpManger.getV3PosterListByHoliDayId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyLoadMoreCallBack());
        } else if (isFromUse) {
            PosterHttpManger.getV3PosterListByUseId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyLoadMoreCallBack());
        } else if (isFromOther) {
            PosterHttpManger.getV3PosterListByKeyWord(UserInfo.getToken(), labelName, "hot", pageNum, mUpdateTime, new MyLoadMoreCallBack());
        } else {
            PosterHttpManger.getV3PosterListByLabelId(UserInfo.getToken(), labelId, "hot", pageNum, mUpdateTime, new MyLoadMoreCallBack());
        }
    }


    /**
     * Bound to back_img by the view binding; takes no View because it has a single click target.
     */
    public void onViewClicked() {
        finish();
    }

    /**
     * Handles page 1. A non-empty array replaces the adapter data, and an empty array disables
     * load-more. Null or blank data changes nothing except stopping the footer.
     */
    private class MyCallBack implements HttpBeanCallBack {
        @Override
        public void success(HttpBean httpBean) {
            if (httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                // The data object is turned back into text with toString and parsed as a JSON
                // array of V3PreViewBean.
                List<V3PreViewBean> v3PreViewBeans = JSON.parseArray(httpBean.getData().toString(), V3PreViewBean.class);
                if (v3PreViewBeans != null && v3PreViewBeans.size() > 0) {
                    mAdapter.setData(v3PreViewBeans);
                } else {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
            // Runs whatever the data held; the null check covers a reply arriving after unbind
            // cleared the field.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
            }

        }

        @Override
        public void failure(Response response) {
            // A failed first page only stops the footer; load-more stays enabled.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
            }

        }
    }

    /**
     * Handles later pages and appends the results. Load-more turns off when a page is empty, its
     * data is missing, or pageNum reaches the number in extradata.
     */
    private class MyLoadMoreCallBack implements HttpBeanCallBack {
        @Override
        public void success(HttpBean httpBean) {
            if (httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                List<V3PreViewBean> v3PreViewBeans = JSON.parseArray(httpBean.getData().toString(), V3PreViewBean.class);
                if (v3PreViewBeans != null && v3PreViewBeans.size() > 0) {
                    mAdapter.addData(v3PreViewBeans);
                } else {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            } else {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.setEnableLoadMore(false);
                }
            }
            // extradata is compared with pageNum as a last-page number. With pageNum 3 and
            // extradata "3", 3 >= 3, so load-more is disabled after page 3 is appended.
            if (httpBean.getExtradata() != null && !TextUtils.isEmpty(httpBean.getExtradata().toString())) {
                if (pageNum >= StringUtil.getInt(httpBean.getExtradata().toString())) {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
            }

        }

        @Override
        public void failure(Response response) {
            // Unlike page 1, a failed later page also disables load-more, so no further pages are
            // requested.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setEnableLoadMore(false);
            }

        }
    }
}
