/*
 * Displays one or more local image files full screen in a swipeable pager, with a "current/total"
 * counter above it. The two static starters pick the mode. List mode reads the shared
 * Constants.currentPicList and opens at a given index. Single mode wraps one path in a one-item
 * list. onCreate builds mBeans from the intent before initView hands it to MyPagerAdapter, which
 * decodes a bitmap scaled to the screen when a page is instantiated and detaches it when the page
 * is destroyed.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity {


    private ViewPager mViewPager;
    private TextView mNumView;
    /**
     * Pages shown by the pager. In list mode this is the shared Constants.currentPicList itself,
     * by reference, so both refer to one list object.
     */
    private List<FileBean> mBeans;
    private MyPagerAdapter mAdapter;
    /**
     * Zero-based index of the first page shown. It stays 0 in single mode.
     */
    private int mCurPos;
    private boolean isSingle;


    /**
     * Opens the pager over Constants.currentPicList, which the caller must fill before calling.
     * pos is the zero-based start index and travels in a Bundle, while the mode flag is set
     * directly on the intent.
     */
    public static void startImagePreviewActivity(Activity context, int pos) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        intent.putExtra("is_single", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens a one-page preview of a single file path. Constants.currentPicList is not read in this
     * mode.
     */
    public static void startImagePreviewActivity(Activity context, String path) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        intent.putExtra("image_path", path);
        intent.putExtra("is_single", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_layout);
        // A missing flag means list mode.
        isSingle = getIntent().getBooleanExtra("is_single", false);
        if (!isSingle) {
            Bundle bundle = getIntent().getExtras();
            mBeans = Constants.currentPicList;
            // A null shared list becomes an empty one, so the adapter and counter still work with
            // zero pages.
            if (mBeans == null)
                mBeans = new ArrayList<>();
            // Falls back to the first page when no position was supplied.
            mCurPos = bundle.getInt("position", 0);
        } else {
            mBeans = new ArrayList<>();
            String path = getIntent().getStringExtra("image_path");
            FileBean bean = new FileBean();
            bean.setPath(path);
            mBeans.add(bean);
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNumView = (TextView) findViewById(R.id.num);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new MyPagerAdapter(this, mBeans);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurPos);
        // In list mode with mCurPos 2 and 5 beans this reads "3/5". Single mode always reads
        // "1/1".
        mNumView.setText(!isSingle ? mCurPos + 1 + "/" + mBeans.size() : "1/1");
        // The counter is refreshed from onPageScrolled rather than onPageSelected, so the text
        // changes while a drag is in progress, using the page position the pager reports during
        // the scroll.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mNumView.setText(position + 1 + "/" + mBeans.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Holds one ImageView per entry, built up front and indexed by position, so instantiateItem
     * and destroyItem work on the same view for a given page.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> viewList;
        private Activity activity;
        private List<FileBean> imgs;

        public MyPagerAdapter(Activity context, List<FileBean> imgs) {// 构造函数
            this.activity = context;
            this.viewList = new ArrayList<ImageView>();// 初始化viewList
            // One view is created per entry, so viewList.get(position) is valid for every index
            // getCount allows.
            for (FileBean res : imgs) {
                ImageView iv = new ImageView(context);
                this.viewList.add(iv);
            }
            this.imgs = imgs;
        }

        /**
         * Drops the page's image and passes the view to releaseImageViewResouce before removing it
         * from the pager. The ImageView stays in viewList and is filled again if the page is
         * instantiated later.
         */
        public void destroyItem(View v, int position, Object arg2) {// 销毁view对象
            ImageView imageView = viewList.get(position);
            // 释放imageView所占用的内存空间
            imageView.setImageBitmap(null);
            releaseImageViewResouce(imageView);
            ((ViewPager) v).removeView(viewList.get(position));// 删除页卡
        }

        /**
         * The page count follows imgs; an empty list gives a pager with no pages.
         */
        public int getCount() {// 获取页卡数
            return imgs.size();
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so an identity comparison
         * is enough.
         */
        public boolean isViewFromObject(View v, Object arg1) {
            return v == arg1;
        }

        /**
         * Decodes in two passes: the first reads only the image size, and the second decodes
         * pixels at a sample size chosen against the screen size.
         */
        public Object instantiateItem(View container, int position) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgs.get(position).getPath(), options);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Integer division by the screen size. For example, a 4000x3000 image on a 1080x1920
            // screen gives widthRatio 3 and heightRatio 1.
            int widthRatio = options.outWidth / dm.widthPixels;
            int heightRatio = options.outHeight / dm.heightPixels;

            // The larger ratio becomes inSampleSize only if it exceeds 1, so the example gives 3.
            // When the two ratios are equal, or both are at most 1, the default sample size is
            // kept and the image is decoded at full size.
            if (widthRatio > heightRatio && widthRatio > 1) {
                options.inSampleSize = widthRatio;
            } else if (heightRatio > widthRatio && heightRatio > 1) {
                options.inSampleSize = heightRatio;
            }

            // The second pass decodes the pixels with the chosen sample size.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imgs.get(position).getPath(),
                    options);
            // The prebuilt view for this position receives the bitmap and is attached to the
            // pager.
            ImageView imageView = viewList.get(position);
            imageView.setImageBitmap(bitmap);
            ((ViewPager) container).addView(imageView);// 添加页卡
            return imageView;// 返回该view对象，作为key
        }

        /**
         * 此函数用来释放ImageView所占用的内存
         *
         * @param imageView
         */
        public void releaseImageViewResouce(ImageView imageView) {
            // Does nothing for a null view. Otherwise only the bitmap of a BitmapDrawable is
            // recycled, and the isRecycled check keeps a bitmap from being recycled twice.
            if (imageView == null) {
                return;
            }
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                Bitmap bmp = bmpDraw.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            // Asks for a garbage collection after recycling; the runtime is free to ignore the
            // request.
            System.gc();
        }
    }
}
