/*
 * Shows two non-scrolling lists: recent holidays, and the current year's holidays grouped into
 * twelve month sections. initView creates both RecyclerViews' layout managers and adapters.
 * requestData sends two separate network requests whose callbacks fill those adapters, so initView
 * has to run before any response arrives. ButterKnife binds the views in onCreateView and unbinds
 * them in onDestroyView. For the month grouping, getDateBean splits each label's currholiday
 * string into year, month and day, and only labels from the current year are kept.
 */
package com.miledex.vhelper.poster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.adapter.RecentHolidayAdapter;
import com.miledex.vhelper.poster.adapter.V3PosterHolidayItemAdapter;
import com.miledex.vhelper.poster.bean.MouthHolidayDeriveBean;
import com.miledex.vhelper.poster.bean.V3LabelsBean;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class V3AllHolidayFragment extends BaseFragment {
    private View mMainView;
    /**
     * Package-private so that V3AllHolidayFragment_ViewBinding can assign it during bind.
     */
    @BindView(R.id.current_recyclerview)
    RecyclerView mCurrentRecyclerview;
    @BindView(R.id.holiday_recyclerview)
    RecyclerView mHolidayRecyclerview;

    private RecentHolidayAdapter mCurrentAdapter;

    private V3PosterHolidayItemAdapter mHolidayAdapter;

    /**
     * Returned by ButterKnife.bind and kept so that onDestroyView can null the bound views.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_all_holiday_layout, container, false);
        // Fills the @BindView fields from the inflated layout; they are null until this runs.
        unbinder = ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void initView() {
        initRecyclerView();
    }

    @Override
    public void requestData() {
        getCurrentHoliday();
        initData();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        mCurrentRecyclerview.setLayoutManager(linearLayoutManager);
        mCurrentAdapter = new RecentHolidayAdapter(getActivity());
        mCurrentRecyclerview.setAdapter(mCurrentAdapter);


        // A separate manager instance is needed because a LayoutManager can be attached to only
        // one RecyclerView.
        LinearLayoutManager holidayLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        mHolidayRecyclerview.setLayoutManager(holidayLayoutManager);
        mHolidayAdapter = new V3PosterHolidayItemAdapter(getActivity());
        mHolidayRecyclerview.setAdapter(mHolidayAdapter);

    }

    private void getCurrentHoliday() {
        // Recent holidays: the top adapter gets new data only when the response parses to a
        // non-empty list. A failure leaves the list as it was and shows no message.
        PosterHttpManger.getV3RecentHolidayList(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    // fastjson maps each JSON array element to a V3LabelsBean.
                    List<V3LabelsBean> v3LabelsBeans = JSON.parseArray(httpBean.getData().toString(), V3LabelsBean.class);
                    if (v3LabelsBeans != null && v3LabelsBeans.size() > 0) {
                        mCurrentAdapter.setData(v3LabelsBeans);
                    }
                }
            }

            @Override
            public void failure(Response response) {

            }
        });
    }

    private void initData() {
        // Full holiday list for the monthly sections; on failure, a network-error toast is shown
        // instead.
        PosterHttpManger.getV3AllHolidayData(UserInfo.getToken(), MyApplication.localCacheTime, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // Missing or empty data returns early, so the month adapter keeps whatever it
                // already showed.
                if (httpBean == null || httpBean.getData() == null || TextUtils.isEmpty(httpBean.getData().toString())) {
                    return;
                }
                List<V3LabelsBean> v3LabelsBeans = JSON.parseArray(httpBean.getData().toString(), V3LabelsBean.class);
                List<MouthHolidayDeriveBean> mouthHolidayDeriveBeans = new ArrayList<>();
                DateUtil.getMonth();
                // Builds twelve month buckets, index 0 for January through 11 for December. Each
                // is titled with the current year and month number, e.g. i = 3 gives "<year>年3月",
                // and starts with an empty list to fill.
                for (int i = 1; i <= 12; i++) {
                    MouthHolidayDeriveBean mouthHolidayDeriveBean = new MouthHolidayDeriveBean();
                    mouthHolidayDeriveBean.setMouth(DateUtil.getYear() + "年" + i + "月");
                    mouthHolidayDeriveBean.setV3MouthHoliday(new ArrayList<V3LabelsBean>());
                    mouthHolidayDeriveBeans.add(i - 1, mouthHolidayDeriveBean);
                }

                // A label is skipped if it has no date, its year is not the current one, or its
                // month is empty; every other label is tried against the month branches.
                for (V3LabelsBean v3LabelsBean : v3LabelsBeans) {
                    if (!TextUtils.isEmpty(v3LabelsBean.getCurrholiday())) {
                        DateBean dateBean = getDateBean(v3LabelsBean.getCurrholiday());
                        // The year is compared as text against DateUtil.getYear() turned into a
                        // string.
                        if (dateBean != null && !TextUtils.isEmpty(dateBean.getYear()) && dateBean.getYear().equals(DateUtil.getYear() + "")) {
                            if (!TextUtils.isEmpty(dateBean.getMouth())) {

                                // Copies the parsed year, month and day onto the label before it
                                // is placed in a bucket.
                                v3LabelsBean.setYear(dateBean.getYear());
                                v3LabelsBean.setMouth(dateBean.getMouth());
                                v3LabelsBean.setDay(dateBean.getDay());
                                // Months 1 to 9 match with or without a leading zero, e.g. "03"
                                // and "3" both go to index 2. A month text outside these forms
                                // matches no branch and is left out.
                                if (dateBean.getMouth().equals("1") || dateBean.getMouth().equals("01")) {
                                    mouthHolidayDeriveBeans.get(0).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("2") || dateBean.getMouth().equals("02")) {
                                    mouthHolidayDeriveBeans.get(1).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("3") || dateBean.getMouth().equals("03")) {
                                    mouthHolidayDeriveBeans.get(2).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("4") || dateBean.getMouth().equals("04")) {
                                    mouthHolidayDeriveBeans.get(3).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("5") || dateBean.getMouth().equals("05")) {
                                    mouthHolidayDeriveBeans.get(4).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("6") || dateBean.getMouth().equals("06")) {
                                    mouthHolidayDeriveBeans.get(5).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("7") || dateBean.getMouth().equals("07")) {
                                    mouthHolidayDeriveBeans.get(6).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("8") || dateBean.getMouth().equals("08")) {
                                    mouthHolidayDeriveBeans.get(7).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("9") || dateBean.getMouth().equals("09")) {
                                    mouthHolidayDeriveBeans.get(8).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("10")) {
                                    mouthHolidayDeriveBeans.get(9).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("11")) {
                                    mouthHolidayDeriveBeans.get(10).getV3MouthHoliday().add(v3LabelsBean);
                                }
                                if (dateBean.getMouth().equals("12")) {
                                    mouthHolidayDeriveBeans.get(11).getV3MouthHoliday().add(v3LabelsBean);
                                }

                            }
                        }
                    }
                }

                // Hands over all twelve buckets, months with no holidays included.
                mHolidayAdapter.setData(mouthHolidayDeriveBeans);
            }

            @Override
            public void failure(Response response) {
                ToastUtil.showToast(getActivity(), "网络请求失败，请检查您的网络状态");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls both bound RecyclerView fields when the view hierarchy is torn down.
        unbinder.unbind();
    }

    /**
     * The input must hold at least three hyphen-separated parts, taken as year, month and day in
     * that order; with fewer parts the array indexing throws. Parts stay as text, so "3" and "03"
     * are both kept as written.
     */
    public DateBean getDateBean(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        DateBean dateBean = new DateBean();
        String[] str = dateStr.split("-");
        dateBean.setYear(str[0]);
        dateBean.setMouth(str[1]);
        dateBean.setDay(str[2]);
        return dateBean;
    }

    /**
     * Plain holder for the three text parts that getDateBean produces.
     */
    private class DateBean {
        private String year;
        private String mouth;
        private String day;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMouth() {
            return mouth;
        }

        public void setMouth(String mouth) {
            this.mouth = mouth;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

}
