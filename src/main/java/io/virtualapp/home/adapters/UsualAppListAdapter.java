/*
 * Binds a list of AppInfo entries to rows built from item_clone_app with an icon, a name and a
 * start button, and marks only the first row with a fixed header label. setList supplies the data
 * and setOnItemClickListener supplies the button callback. getView reuses rows through a
 * ViewHolder stored as the view's tag. Unlike the clone list, it shows no per-letter section
 * headers.
 */
package io.virtualapp.home.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;

import io.virtualapp.home.models.AppInfo;

import java.util.List;

public class UsualAppListAdapter extends BaseAdapter {

    private static final int TYPE_FOOTER = -2;
    private LayoutInflater mInflater;
    private List<AppInfo> mAppList;
    /**
     * Called without a null check when the start button is tapped, so a listener must be set
     * before then.
     */
    private ItemEventListener mItemEventListener;

    public UsualAppListAdapter(Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(ItemEventListener mItemEventListener) {
        this.mItemEventListener = mItemEventListener;
    }

    public List<AppInfo> getList() {
        return mAppList;
    }

    public void setList(List<AppInfo> list) {
        mAppList = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_clone_app, null);
            viewHolder.iconView = view.findViewById(R.id.item_app_icon);
            viewHolder.nameView = view.findViewById(R.id.item_app_name);
            viewHolder.makeView = view.findViewById(R.id.start_make_bnt);
            viewHolder.charView = view.findViewById(R.id.char_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // While the list is null, getCount reports one row, and this guard returns that row
        // inflated but unbound.
        if (mAppList != null && mAppList.size() > 0) {
            final AppInfo info = mAppList.get(position);
            // Assigned before the null check so a recycled row drops the previous icon. A missing
            // icon is loaded from the installed package by name, and stays empty if the package
            // isn't found.
            viewHolder.iconView.setImageDrawable(info.icon);
            if(info.icon == null){
                try {
                    PackageManager manager = MyApplication.getInstance().getPackageManager();
                    ApplicationInfo ainfo = manager.getApplicationInfo(info.getPackageName(), 0);
                    Drawable icon = ainfo.loadIcon(manager);
                    viewHolder.iconView.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            //添加相应的标题
            if (!TextUtils.isEmpty(info.getName())) {
                viewHolder.nameView.setText(info.name);
            } else {
                viewHolder.nameView.setText(info.appName);
            }

            // The else branch hides the label again on a recycled row that once showed position 0.
            if(position == 0){
                viewHolder.charView.setVisibility(View.VISIBLE);
                viewHolder.charView.setText("常用");
            }else{
                viewHolder.charView.setVisibility(View.GONE);
            }
            // Replaced on every bind so the callback receives this row's info and position.
            viewHolder.makeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemEventListener.onItemClick(info, position);
                }
            });
        }
        return view;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView makeView;
        private TextView charView;
    }

    @Override
    public int getCount() {
        return mAppList == null ? 1 : mAppList.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemEventListener {
        boolean isSelectable(int pos);

        void onItemClick(AppInfo info, int position);
    }

}
