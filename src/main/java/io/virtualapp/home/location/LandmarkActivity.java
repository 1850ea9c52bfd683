/*
 * Shows landmark categories as swipeable tabs, one page per category, and closes when the top-left
 * back area is tapped. onCreate runs four steps in a fixed order. The views are bound first, then
 * the categories are loaded from JsonUtils and one TabFragment is built for each. The pager
 * adapter is attached next and opens on the page given by the "tabId" extra. Tabs are set up last,
 * because setupWithViewPager creates them from the adapter's pages and each one is then labelled
 * with its category name.
 */
package io.virtualapp.home.location;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;

import io.virtualapp.Utils.JsonUtils;
import io.virtualapp.bean.LandTypeBean;

import java.util.ArrayList;
import java.util.List;

public class LandmarkActivity extends BaseActivity {


    /**
     * Must be filled by initDatas before initTabLayout runs, since the tab mode and the tab labels
     * are read from it.
     */
    private List<LandTypeBean> types = new ArrayList<>();
    /**
     * Holds one page per entry of types, at the same index, so tab i shows category i.
     */
    private List<Fragment> fragments;

    //可移动标签的最小数目
    public static final int MOVABLE_COUNT=4;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landmark);
        bindViews();
        initDatas();
        initViewPager();
        // Needs the adapter already set, or setupWithViewPager would create no tabs for getTabAt
        // to label.
        initTabLayout();
    }


    private TabLayout tl;
    private ViewPager vp;

    private void bindViews() {
        tl = (TabLayout) findViewById(R.id.tablayout);
        vp = (ViewPager) findViewById(R.id.viewpager);

//设置标题
        ((TextView) findViewById(R.id.center_title)).setText("位置导航");
//左上角返回
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initDatas() {
        types = JsonUtils.findLandTypes(this);
        fragments = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            fragments.add(TabFragment.newInstance(types.get(i)));
        }
    }

    private void initViewPager() {
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With no extra, the pager opens on the first category.
        int pos = getIntent().getIntExtra("tabId", 0);
        vp.setCurrentItem(pos);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    private void initTabLayout() {
        // With MOVABLE_COUNT at 4, four or fewer categories share the bar's width, and five or
        // more make the bar scroll.
        tl.setTabMode(types.size()<=MOVABLE_COUNT?tl.MODE_FIXED:tl.MODE_SCROLLABLE);

        tl.setupWithViewPager(vp);
        for (int i = 0; i < types.size(); i++) {
            // getTabAt(i) is non-null only because the tab count equals fragments.size(), which
            // equals types.size().
            tl.getTabAt(i).setText(types.get(i).getName());
        }
    }

    /**
     * Key under which TabFragment stores the semicolon-joined names of landmarks already opened
     * from the top tags.
     */
    public static final String LANDMARK_RECODE_TAG = "landmark_recode_tag";


}
