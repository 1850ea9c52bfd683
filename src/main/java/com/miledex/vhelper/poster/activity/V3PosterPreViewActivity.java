/*
 * Opens a poster preview screen. The launch extras carry a preview bean, label data and source
 * flags, and onCreate copies them into fields. It then starts an asynchronous font-list request
 * and mounts one V3PosterPreviewFragment in a CustomViewPager. Whenever the font callback arrives,
 * it replaces the shared font lists in Constants, marking each font as downloaded or not and
 * splitting the fonts by language. The fragment gets only the preview bean, label id and the hot
 * and holiday flags through its arguments.
 */
package com.miledex.vhelper.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.MainViewPagerAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.bean.FamilyGoodsBean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.fragment.V3PosterPreviewFragment;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.view.CustomViewPager;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V3PosterPreViewActivity extends BaseActivity {


    boolean iscollect = false;


    List<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private CustomViewPager viewPager;
    private V3PreViewBean curPreViewBean;
    private String mLabelId;
    private String mLabelName;
    private long mUpdateTime;
    private boolean isFromHot = false;
    private boolean isHoliday = false;
    private boolean isFromOther = false;
    private boolean isFromUse = false;


    /**
     * Short form: holiday and from-other are fixed to false, and label_name and label_is_from_use
     * are not written, so they read back as null and false.
     */
    public static void startPreViewActivity(Activity from, V3PreViewBean posterBean, String labelId, long updateTime, boolean isFromHot) {
        Intent to = new Intent(from, V3PosterPreViewActivity.class);
        to.putExtra("preview_bean", posterBean);
        to.putExtra("label_id", labelId);
        to.putExtra("label_update_time", updateTime);
        to.putExtra("is_hot_list_from_preview", isFromHot);
        to.putExtra("label_is_holiday", false);
        to.putExtra("label_is_from_other", false);
        from.startActivity(to);
    }

    public static void startPreViewActivity(Context from, V3PreViewBean posterBean, String labelId, String labelName, long updateTime, boolean isFromHot, boolean isFromUse, boolean isHoliday, boolean isFromOther) {
        Intent to = new Intent(from, V3PosterPreViewActivity.class);
        to.putExtra("preview_bean", posterBean);
        to.putExtra("label_id", labelId);
        to.putExtra("label_name", labelName);
        to.putExtra("label_update_time", updateTime);
        to.putExtra("is_hot_list_from_preview", isFromHot);
        to.putExtra("label_is_from_use", isFromUse);
        to.putExtra("label_is_holiday", isHoliday);
        to.putExtra("label_is_from_other", isFromOther);
        from.startActivity(to);
    }

    /**
     * Entry that sets label_is_from_use true and the hot and holiday flags false;
     * label_is_from_other is left out and reads back as false.
     */
    public static void startPreViewActivityByUse(Context from, V3PreViewBean posterBean, String labelId, String labelName, long updateTime) {
        Intent to = new Intent(from, V3PosterPreViewActivity.class);
        to.putExtra("preview_bean", posterBean);
        to.putExtra("label_id", labelId);
        to.putExtra("label_name", labelName);
        to.putExtra("label_update_time", updateTime);
        to.putExtra("is_hot_list_from_preview", false);
        to.putExtra("label_is_holiday", false);
        to.putExtra("label_is_from_use", true);
        from.startActivity(to);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3_poster_preview_layout);
        ButterKnife.bind(this);
        titles = new ArrayList<>();
        // initIntentData must run before setTitle, which reads its fields, and initView before
        // setTitle, which sets the adapter on viewPager. initFamilyList only starts a request, so
        // its result can land after the pager is shown.
        initIntentData();
        initFamilyList();
        initView();
        setTitle();
    }

    private void initIntentData() {
        curPreViewBean = (V3PreViewBean) getIntent().getSerializableExtra("preview_bean");
        mLabelId = getIntent().getStringExtra("label_id");
        mLabelName = getIntent().getStringExtra("label_name");
        // Defaults to 1 when the extra is absent.
        mUpdateTime = getIntent().getLongExtra("label_update_time", 1);
        isFromHot = getIntent().getBooleanExtra("is_hot_list_from_preview", false);
        isHoliday = getIntent().getBooleanExtra("label_is_holiday", false);
        isFromOther = getIntent().getBooleanExtra("label_is_from_other", false);
        isFromUse = getIntent().getBooleanExtra("label_is_from_use", false);
    }

    private void initView() {
        viewPager = (CustomViewPager) this.findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(true);
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * Despite its name, builds the single preview fragment, fills its argument Bundle from the
     * intent fields and installs it as the only page of the pager.
     */
    private void setTitle() {
        V3PosterPreviewFragment v3PosterPreviewFragment = new V3PosterPreviewFragment();
        Bundle bd = new Bundle();
        // A null preview bean is not put into the Bundle, so the fragment finds that key absent.
        if (curPreViewBean != null)
            bd.putSerializable("preview_bean", curPreViewBean);
        bd.putString("label_id", mLabelId);
        bd.putBoolean("is_hot_list_from_preview", isFromHot);
        bd.putBoolean("label_is_holiday", isHoliday);
        v3PosterPreviewFragment.setArguments(bd);
        fragments.add(v3PosterPreviewFragment);

        MainViewPagerAdapter tabStub = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabStub);
    }

    /**
     * Wired to the back_img view by V3PosterPreViewActivity_ViewBinding; any other id falls
     * through without action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;

        }
    }

    private void initFamilyList() {
        PosterHttpManger.getFontList(new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // Needs a non-null response with non-empty data text before parsing that text as a
                // JSON array of FamilyGoodsBean with fastjson.
                if (httpBean != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    List<FamilyGoodsBean> beans = JSON.parseArray(httpBean.getData().toString(), FamilyGoodsBean.class);
                    // An empty or null parse result leaves the previous Constants lists untouched;
                    // otherwise all three lists are replaced, not appended to.
                    if (beans != null && beans.size() > 0) {
                        Constants.familyGoodsBeans = beans;
                        Constants.enFamilyGoodsBeans = new ArrayList<>();
                        Constants.cnFamilyGoodsBeans = new ArrayList<>();
                        for (FamilyGoodsBean goodsBean : Constants.familyGoodsBeans) {
                            // A font counts as downloaded when FONTS_PATH, a separator, its enname
                            // and ".tff" name an existing file, e.g. an enname of "abc" checks
                            // FONTS_PATH + File.separator + "abc.tff".
                            if (FileUtils.fileExists(FilePathConfig.FONTS_PATH + File.separator + goodsBean.getEnname() + ".tff")) {
                                goodsBean.setDownload(true);
                            } else {
                                goodsBean.setDownload(false);
                            }
                            // Only a lang of exactly "en" goes to the English list; null, empty or
                            // any other value goes to the Chinese list.
                            if (TextUtils.isEmpty(goodsBean.getLang()) || !goodsBean.getLang().equals("en")) {
                                Constants.cnFamilyGoodsBeans.add(goodsBean);
                            } else {
                                Constants.enFamilyGoodsBeans.add(goodsBean);
                            }
                        }

                    }
                }
            }

            // Request failures are ignored, leaving whatever font lists Constants already held.
            @Override
            public void failure(Response response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
