/*
 * Lists image folders under a header with a back button and a fixed title, and reports choices to
 * a listener. setData supplies the folders, but the first row of the list stands apart from them:
 * a tap there reports null, and row n reports folder n - 1. The back button calls close on the
 * listener.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.poster.adapter.FolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllAlbumFolderView extends LinearLayout {

    private Context mContext;
    private ListView mListView;
    private FolderAdapter mAdapter;
    private List<FolderInfo> mFolders;
    private OnFolderSelelctListener onFolderSelelctListener;

    public void setOnFolderSelelctListener(OnFolderSelelctListener onFolderSelelctListener) {
        this.onFolderSelelctListener = onFolderSelelctListener;
    }

    public interface OnFolderSelelctListener {
        void onSelectClick(FolderInfo folderInfo);

        void close();
    }

    public AllAlbumFolderView(Context context) {
        super(context);
        initView(context);
    }

    public AllAlbumFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllAlbumFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_pic_folder_list_layout, this, true);
        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderSelelctListener != null) {
                    onFolderSelelctListener.close();
                }
            }
        });
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("手机相册");
        mListView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new FolderAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is marked as selected in the adapter even when no listener is
                // set, so the highlight follows the tap either way.
                mAdapter.setSelectIndex(position);
                // Without braces, the if/else below is the body of this null check; row 0 reports
                // null and row 2 reports mFolders.get(1).
                if (onFolderSelelctListener != null)
                    if (position == 0)
                        onFolderSelelctListener.onSelectClick(null);
                    else
                        onFolderSelelctListener.onSelectClick(mFolders.get(position - 1));
            }
        });
    }

    /**
     * A null or empty argument is replaced with a new empty list, so mFolders is never null after
     * this call and click lookups index the same list handed to the adapter.
     */
    public void setData(List<FolderInfo> folders) {
        if (folders != null && folders.size() > 0)
            this.mFolders = folders;
        else
            this.mFolders = new ArrayList<>();
        if (mAdapter != null) {
            mAdapter.setData(mFolders);
        }
    }
}
