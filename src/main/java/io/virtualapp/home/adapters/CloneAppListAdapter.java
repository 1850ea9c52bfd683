/*
 * Binds a list of AppInfo entries to rows built from item_clone_app, each with an icon, a name, a
 * start button and an optional section header. The caller supplies data through setList and a
 * callback through setOnItemClickListener. getView reuses rows through a ViewHolder stored as the
 * view's tag. getPositionForSelection scans the same list with the same first-character rule as
 * getView, so a side index can jump to the first row of a section.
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

import io.virtualapp.Utils.PinyinUtils;
import io.virtualapp.home.models.AppInfo;

import java.util.List;

public class CloneAppListAdapter extends BaseAdapter {

    private static final int TYPE_FOOTER = -2;
    private LayoutInflater mInflater;
    /**
     * Held by reference and replaced by setList; null means no data has been set yet.
     */
    private List<AppInfo> mAppList;
    /**
     * The button handler calls this without a null check, so a listener must be set before any
     * button is tapped.
     */
    private ItemEventListener mItemEventListener;

    public CloneAppListAdapter(Context mContext) {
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
        // While the list is null, getCount still reports one row, so this guard returns that row
        // inflated but unbound.
        if (mAppList != null && mAppList.size() > 0) {
            final AppInfo info = mAppList.get(position);
            // Set before the null check so a recycled row drops the previous app's icon. A null
            // icon is then loaded from the installed package by name, and stays empty if that
            // package isn't found.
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
            String str;

            //添加相应的标题
            if (!TextUtils.isEmpty(info.getName())) {
                viewHolder.nameView.setText(info.name);
                // The header is the first character of the PinyinUtils.getPingYin result for the
                // display name, or for appName when the name is empty.
                str = PinyinUtils.getPingYin(info.getName().toString()).substring(0, 1);
            } else {
                str = PinyinUtils.getPingYin(info.appName).substring(0, 1);
                viewHolder.nameView.setText(info.appName);
            }
            // Only rows flagged isSelected show the header. A result starting with "w" shows "W",
            // and one starting with "3" or any other character outside A–Z shows "#".
            char first = str.toUpperCase().charAt(0);
            if (info.isSelected) {
                viewHolder.charView.setVisibility(View.VISIBLE);
                viewHolder.charView.setText(str.toUpperCase());

                if (first < 'A' || first > 'Z') {
                    viewHolder.charView.setText("#");
                }
            }else{
                viewHolder.charView.setVisibility(View.GONE);
            }
            // The first row always shows the fixed label, replacing any letter header.
            if(position == 0){
                viewHolder.charView.setVisibility(View.VISIBLE);
                viewHolder.charView.setText("常用");
            }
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

    /**
     * Returns the index of the first row in the section given as a character code, or -1 when no
     * row matches; setList must have been called first. 'A' returns 0 at once, and rows for two
     * hard-coded package names are skipped. A non-letter code such as '#' matches the first row
     * whose header character falls outside A–Z.
     */
    public int getPositionForSelection(int sectionIndex) {
        if (sectionIndex == 'A') {
            return 0;
        }
        for (int i = 0; i < mAppList.size(); i++) {
            if (mAppList.get(i).getPackageName().equals("com.tencent.mm")
                    || mAppList.get(i).getPackageName().equals("com.tencent.mobileqq")){
                continue;
            }
            String str;
            if (!TextUtils.isEmpty(mAppList.get(i).getName())) {
                str = PinyinUtils.getPingYin(mAppList.get(i).getName().toString()).substring(0, 1);
            } else {
                str = PinyinUtils.getPingYin(mAppList.get(i).appName).substring(0, 1);
            }
            char first = str.toUpperCase().charAt(0);
            if (first == sectionIndex) {
                return i;

            }else if (first < 'A' || first > 'Z') {
                // non-letter entries belong to the non-letter section
                if (sectionIndex < 'A' || sectionIndex > 'Z')
                return i;
            }
        }
        return -1;
    }
}
