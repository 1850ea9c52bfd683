/*
 * Shows images in a grid with an optional camera cell in front and reports taps to a listener.
 * initView inflates the layout, wires the adapter and click handling, and registers a layout
 * listener that sizes the cells once from the measured grid width. initData then supplies the
 * images that taps are resolved against.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.poster.adapter.AlbumListAdapter;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListView extends LinearLayout {

    private Context mContext;
    private GridView mGridView;
    private List<ImageInfo> mInfoBeans;
    private AlbumListAdapter mAdapter;
    private OnAlbumListItemLisenter onAlbumListItemLisenter;

    public void setOnAlbumListItemLisenter(OnAlbumListItemLisenter onAlbumListItemLisenter) {
        this.onAlbumListItemLisenter = onAlbumListItemLisenter;
    }

    public interface OnAlbumListItemLisenter {
        void onSelectClick(ImageInfo imageInfo);

        void onCameraClick();
    }

    public AlbumListView(Context context) {
        super(context);
        initView(context);
    }

    public AlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_album_list_layout, this, true);
        mGridView = (GridView) view.findViewById(R.id.recycler_view);
        mAdapter = new AlbumListAdapter(context, true, true);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the adapter shows the camera cell it takes position 0, so the images shift
                // by one: position 3 maps to mInfoBeans index 2.
                if (mAdapter.isShowCamera() && position == 0) {
                    if (onAlbumListItemLisenter != null)
                        onAlbumListItemLisenter.onCameraClick();
                } else {
                    if (onAlbumListItemLisenter != null)
                        onAlbumListItemLisenter.onSelectClick(mInfoBeans.get(position - 1));
                }
            }
        });
        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mGridView.getWidth();
                int height = mGridView.getHeight();
                // The column count is how many quarter-screen widths fit in the grid: a 1080px
                // grid on a 1080px screen gives 1080 / 270 = 4.
                int gridwidth = width / (ScreenUtils.getScreenWidth(mContext) / 4);
                int space = ScreenUtils.dip2px(mContext, 2);
                // Before the first layout the width is 0, which gives 0 columns, so the listener
                // stays registered and tries again on the next layout pass.
                if (gridwidth > 0) {
                    // Cells share the width left after the gaps between columns; with 2dp at 6px,
                    // 1080 - 6 * 3 = 1062, and each cell is 1062 / 4 = 265px.
                    int imageSpaceWidth = width - (space * (gridwidth - 1));
                    int itemSize = imageSpaceWidth / gridwidth;
                    mAdapter.setItemSize(itemSize);
                    // The listener removes itself once sizing succeeds; API 16 renamed the removal
                    // method, so older devices use the earlier name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * A null list becomes an empty one. The list is kept by reference, so tap positions index the
     * same data the adapter shows.
     */
    public void initData(List<ImageInfo> infos) {
        if (infos == null)
            infos = new ArrayList<>();
        mInfoBeans = infos;
        mAdapter.setData(mInfoBeans);
    }
}
