/*
 * Panel that shows either an album grid or a filter strip in one content area, with a folder list
 * that can be laid over it. Construction inflates the layout and, when a LoaderManager is given,
 * starts an asynchronous image scan through LocalPhotoSelectUtils. With type 1 the filter strip is
 * shown at once; with type 0 the album appears once the scan reports images. Tab clicks swap the
 * single child of mDynamicLaout through addItemView and recolor the tabs through changeStatus.
 * Photo, filter, camera and back events go to the host's OnPicSelelctListener, while folder picks
 * are handled here and refill the album.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.poster.bean.Filter_Effect_Info;
import com.miledex.vhelper.poster.utils.LocalPhotoSelectUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageEditView extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    private FrameLayout mMainLayout;
    private LinearLayout mFristLayout;
    /**
     * Chooses the first content shown: 0 waits for the image scan and then shows the album, 1
     * shows the filter strip at once; only constructors set it, and tab clicks leave it unchanged.
     */
    private int type;//0 相册  1图片滤镜
    private LoaderManager mLoaderManager;
    /**
     * Images shown by the album; the scan callback stores an empty list instead of null, and a
     * folder pick replaces it with that folder's list.
     */
    private List<ImageInfo> mImageInfoBeans;
    TextView mOpenAlbumView;
    TextView mPicFilterView;
    TextView mOpenFolderView;
    LinearLayout mDynamicLaout;//动态内容

    private AlbumListView mAlbumView;
    private ImageFilterSelectView mFilterView;
    private AllAlbumFolderView mFolderView;
    private OnPicSelelctListener onPicSelelctListener;
    /**
     * Folder list for the overlay, filled by the scan callback and left empty rather than null
     * when the scan finds none.
     */
    private List<FolderInfo> mFolderInfos;
    private String mImagePath;

    /**
     * An empty path keeps the previous one; the filter previews are refreshed now if the strip
     * exists, otherwise addFilterView uses the stored path later.
     */
    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            this.mImagePath = imagePath;

            if (mFilterView != null) {
                mFilterView.setPic(mImagePath);
            }
        }
    }

    public ImageEditView(Context context, LoaderManager mLoaderManager, int type, String mImagePath) {
        super(context);
        // Fields are assigned before initView because initData and the type check inside it read
        // them.
        this.mLoaderManager = mLoaderManager;
        this.type = type;
        this.mImagePath = mImagePath;
        initView(context);
    }

    /**
     * type keeps its default of 0 here, so the album appears once the scan returns.
     */
    public ImageEditView(Context context, LoaderManager mLoaderManager, AttributeSet attrs) {
        super(context, attrs);
        this.mLoaderManager = mLoaderManager;
        initView(context);
    }

    /**
     * No LoaderManager is set here, so initData returns early and no scan runs; with type 0
     * nothing is shown until a tab is clicked.
     */
    public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_image_edit_layout, this, true);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        mMainLayout = (FrameLayout) rootView.findViewById(R.id.main_layout);
        mFristLayout = (LinearLayout) rootView.findViewById(R.id.frist_layout);
        mOpenAlbumView = (TextView) rootView.findViewById(R.id.album);
        mPicFilterView = (TextView) rootView.findViewById(R.id.pic_filter);
        mOpenFolderView = (TextView) rootView.findViewById(R.id.open_folder);


        mOpenAlbumView.setOnClickListener(this);
        mPicFilterView.setOnClickListener(this);
        mOpenFolderView.setOnClickListener(this);
        mDynamicLaout = (LinearLayout) rootView.findViewById(R.id.dynamic_laout);
        initData();

        // type 1 shows the filter strip now; type 0 is handled in the scan callback instead.
        if (type == 1) {
            addFilterView();
            changeStatus(1);
        }
    }

    private void initData() {
        if (mLoaderManager == null) {
            return;
        }
        // Results arrive through callbacks, and both of them turn null or empty results into empty
        // lists, so once a callback has run the album and folder views receive a list rather than
        // null.
        LocalPhotoSelectUtils.loadImageForSDCard(mContext, mLoaderManager, 0, new LocalPhotoSelectUtils.LoadImageCallBack() {
            @Override
            public void allImages(List<ImageInfo> imageInfos) {
                if (imageInfos != null && imageInfos.size() > 0) {
                    mImageInfoBeans = imageInfos;
                } else {
                    mImageInfoBeans = new ArrayList<>();
                }
                // This reads the field type, so a view built with type 1 still loads images but
                // keeps the filter strip until the album tab is clicked.
                if (type == 0) {
                    addAlbumView();
                    changeStatus(0);
                }
            }

            @Override
            public void allFolders(List<FolderInfo> folderInfos) {
                if (folderInfos != null && folderInfos.size() > 0) {
                    mFolderInfos = folderInfos;
                } else {
                    mFolderInfos = new ArrayList<>();
                }
            }
        });
        // Runs right after the scan is started, not when it finishes.
        mOpenFolderView.setVisibility(VISIBLE);
    }


    /**
     * Reuses one AlbumListView, refills it with mImageInfoBeans and makes it the only child of the
     * content area; the item listener is reinstalled on each call.
     */
    private void addAlbumView() {
        if (mAlbumView == null) {
            mAlbumView = new AlbumListView(mContext);
        }
        mAlbumView.initData(mImageInfoBeans);
        addItemView(mAlbumView);
        mAlbumView.setOnAlbumListItemLisenter(new AlbumListView.OnAlbumListItemLisenter() {
            @Override
            public void onCameraClick() {
                if (onPicSelelctListener != null){
                    onPicSelelctListener.onCameraClick();
                }
            }

            @Override
            public void onSelectClick(ImageInfo imageInfo) {
                if (onPicSelelctListener != null){
                    onPicSelelctListener.onSelectPhotoClick(imageInfo);
                }
            }
        });
        mOpenFolderView.setVisibility(VISIBLE);
    }

    /**
     * Lays the folder list over mMainLayout and hides mFristLayout beneath it; the open-folder
     * button stays hidden until close or a pick restores it.
     */
    private void addFolderView() {
        if (mMainLayout != null) {
            if (mFristLayout != null) {
                mFristLayout.setVisibility(GONE);
            }
            if (mFolderView == null) {
                mFolderView = new AllAlbumFolderView(mContext);
            }
            mMainLayout.addView(mFolderView);
            mFolderView.setData(mFolderInfos);
            mFolderView.setOnFolderSelelctListener(new AllAlbumFolderView.OnFolderSelelctListener() {
                @Override
                public void close() {
                    mMainLayout.removeView(mFolderView);
                    if (mFristLayout != null) {
                        mFristLayout.setVisibility(VISIBLE);
                    }
                    mOpenFolderView.setVisibility(VISIBLE);
                }

                @Override
                public void onSelectClick(FolderInfo folderInfo) {
                    // A folder with an image list replaces the album contents in place; otherwise
                    // the whole scan is rerun through initData, which with type 0 also re-adds the
                    // album.
                    if (folderInfo != null && folderInfo.imageInfos != null) {
                        mImageInfoBeans = folderInfo.imageInfos;
                        if (mAlbumView != null) {
                            mAlbumView.initData(mImageInfoBeans);
                        }
                    } else {
                        initData();
                    }
                    mMainLayout.removeView(mFolderView);
                    if (mFristLayout != null) {
                        mFristLayout.setVisibility(VISIBLE);
                    }
                    mOpenFolderView.setVisibility(VISIBLE);
                }
            });
        }
        mOpenFolderView.setVisibility(GONE);
    }

    /**
     * Works like addAlbumView but for the filter strip, fed from mImagePath; a null filter item
     * reaches the host as a null matrix, otherwise the host gets its getColorFilter() values.
     */
    private void addFilterView() {
        if (mFilterView == null) {
            mFilterView = new ImageFilterSelectView(mContext);
        }
        mFilterView.setPic(mImagePath);
        addItemView(mFilterView);
        mFilterView.setOnFilterSelctLisenter(new ImageFilterSelectView.OnFilterSelctLisenter() {
            @Override
            public void onClick(Filter_Effect_Info filter_effect_info) {
                if (onPicSelelctListener != null) {
                    if (filter_effect_info == null) {
                        onPicSelelctListener.onSelectFilter(null);
                    } else {
                        onPicSelelctListener.onSelectFilter(filter_effect_info.getColorFilter());
                    }
                }
            }
        });
        mOpenFolderView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only notifies the host; the view does not remove itself.
            case R.id.back:
                if (onPicSelelctListener != null) {
                    onPicSelelctListener.close();
                }
                break;
            case R.id.album:
                // The tab highlight changes first, then the content area is swapped.
                changeStatus(0);
                addAlbumView();
                break;
            case R.id.pic_filter:
                changeStatus(1);
                addFilterView();
                break;
            case R.id.open_folder:
                addFolderView();

                break;
        }
    }

    /**
     * Highlights the tab for the given value without touching the field type: changeStatus(1)
     * paints the album tab R.color.text_color_5 and the filter tab R.color.black.
     */
    private void changeStatus(int type) {
        mOpenAlbumView.setTextColor(ContextCompat.getColor(mContext, type == 0 ? R.color.black : R.color.text_color_5));
        mPicFilterView.setTextColor(ContextCompat.getColor(mContext, type == 1 ? R.color.black : R.color.text_color_5));
    }

    /**
     * Keeps at most one child in mDynamicLaout by clearing it before each add; a null view just
     * leaves the area empty.
     */
    private void addItemView(View addView) {
        if (mDynamicLaout != null) {
            if (mDynamicLaout.getChildCount() > 0) {
                mDynamicLaout.removeAllViews();
            }
            if (addView != null) {
                mDynamicLaout.addView(addView);
            }
        }
    }

    public void setOnPicSelelctListener(OnPicSelelctListener onPicSelelctListener) {
        this.onPicSelelctListener = onPicSelelctListener;
    }

    /**
     * Host callbacks; onSelectFilter receives the chosen filter's matrix or null.
     */
    public interface OnPicSelelctListener {
        void onSelectPhotoClick(ImageInfo imageInfo);

        void onSelectFilter(float[] matrix);

        void onCameraClick();

        void close();

    }
}
