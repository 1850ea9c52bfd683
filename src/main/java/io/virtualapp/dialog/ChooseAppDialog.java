/*
 * Bottom-anchored dialog with two icon grids: apps already inside the virtual space (AppData,
 * through MyAdapter2) and apps that can be added (AppInfo, through MyAdapter). onCreate sizes the
 * window, then initView builds the views and both adapters before initData binds the lists, so
 * that order must hold. A tap reports the choice through PositionLisenter and closes the dialog. A
 * long press on a virtual-space entry opens an uninstall prompt, which removes the app for users 0
 * and 1, prunes the datas list and reports the package through setRemoveValue. setlist swaps both
 * lists after creation and rebinds them.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.view.MyGridView;
import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.AppInfo;
import io.virtualapp.home.repo.AppRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseAppDialog extends Dialog {

    private Context mContext;
    /**
     * Receives every choice; must be set before any grid item is tapped or an uninstall is
     * confirmed, since those handlers call it without a null check.
     */
    private PositionLisenter mLisenter;
    private GridView listView;
    private GridView listViewAll;
    private MyAdapter2 mAdapter;
    private MyAdapter mAdapterAll;
    private ImageView loadingGif;
    private LinearLayout waitingLayout;
    private LinearLayout installedLayout;
    private AppRepository mRepo;

    /**
     * Apps offered for adding; a null or empty list keeps the waiting animation on screen.
     */
    List<AppInfo> datasAll = new ArrayList<>();
    /**
     * Both lists are kept by reference, not copied, so removals in the uninstall handler also
     * change the list the caller passed in.
     */
    List<AppData> datas = new ArrayList<>();

    /**
     * Leaves both lists empty, so the dialog shows the waiting layout until setlist supplies data.
     */
    public ChooseAppDialog(Context context){
        super(context);
        mContext = context;
    }

    /**
     * Takes both lists up front so onCreate can bind them at once.
     */
    public ChooseAppDialog(Context context, int themeResId,List<AppData> list,List<AppInfo> list2) {
        super(context, themeResId);
        mContext = context;
        this.datas = list;
        this.datasAll = list2;
    }

    protected ChooseAppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_app_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width, and 60% of screen height, e.g. 1920 px high gives (int) 1152.0 = 1152
        // px, with the window at the bottom.
        wl.width = 1 * ScreenUtils.getScreenWidth(mContext);
        wl.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        // initView must come first: initData uses the adapters and layouts it creates.
        initView();
        initData();
    }

    /**
     * Runs initData, which needs the views from initView, so this works only after onCreate has
     * run.
     */
    public void setlist(List<AppData> list,List<AppInfo> list2){
        this.datas = list;
        this.datasAll = list2;
        initData();
    }

    private void initView(){
        loadingGif = findViewById(R.id.loading_gif);
        waitingLayout = findViewById(R.id.waiting_layout);
        Glide.with(mContext).load(R.raw.waiting).into(loadingGif);
        listView = (MyGridView) findViewById(R.id.list_view);
        listViewAll = (MyGridView) findViewById(R.id.list_view_all);
        installedLayout = findViewById(R.id.installed_layout);
        mAdapter = new MyAdapter2(getContext());
        mAdapterAll = new MyAdapter(getContext());
    }

    private void initData(){
        // The waiting animation stays visible while the full list is null or empty, and hides as
        // soon as it has entries.
        if(datasAll == null || (datasAll != null && datasAll.size() <= 0)){
            waitingLayout.setVisibility(View.VISIBLE);
        }else {
            waitingLayout.setVisibility(View.GONE);
        }
        // Setting the adapter again makes each grid rebuild from the new list.
        mAdapter.setData(datas);
        listView.setAdapter(mAdapter);

        mAdapterAll.setData(datasAll);
        listViewAll.setAdapter(mAdapterAll);
        // The installed section is hidden only for an empty non-null list; a null datas leaves it
        // visible.
        if(datas != null && datas.size()==0){
            installedLayout.setVisibility(View.GONE);
        }else {
            installedLayout.setVisibility(View.VISIBLE);
        }

    }

    public void setPositionLisenter(PositionLisenter lisenter) {
        this.mLisenter = lisenter;
    }

    /**
     * Adapter for apps already in the virtual space; a tap returns the AppData and a long press
     * starts removal.
     */
    private class MyAdapter2 extends BaseAdapter {
        private Context mContext;
        private List<AppData> mDatas;
        public MyAdapter2(Context context) {
            this.mContext = context;
            this.mDatas = new ArrayList<>();
        }

        public void setData(List<AppData> data) {
            mDatas = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Relies on setData having been given a non-null list.
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            ViewHolder holder;
            View view;
            // Inflates and caches the three child views only for a fresh row; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_view_app, null);

                holder.itemLayout = view.findViewById(R.id.app_item_layout);
                holder.nameView = view.findViewById(R.id.item_name);
                holder.appIcon = view.findViewById(R.id.item_icon);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final AppData bean = mDatas.get(position);
            holder.nameView.setText(bean.getName());
            // Every "ZS" in the name is cut for display, e.g. "MapZS" shows as "Map"; the stored
            // name stays as it is.
            if (bean.getName().contains("ZS")){
                String word = bean.getName().replace("ZS","");
                holder.nameView.setText(word);
            }
            // Starts with the icon carried by the entry, then looks the same package up in the
            // host PackageManager; if the host has it, that icon replaces the first, and
            // NameNotFoundException keeps the entry's own icon.
            holder.appIcon.setImageDrawable(bean.getIcon());
            Drawable icon = null;
            try {
                PackageManager pm = MyApplication.getInstance().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(bean.getPackageName(), 0);
                icon = info.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (icon != null) {
                holder.appIcon.setImageDrawable(icon);
            }

            // Listeners are set on every bind, so a recycled row always acts on the bean at its
            // current position.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisenter.setValue(bean);
                    dismiss();
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Apps inside the virtual space get the in-dialog uninstall prompt; otherwise
                    // only entries with isSys() true are handled, by opening the system uninstall
                    // screen for that package.
                    if(VirtualCore.get().isAppInstalled(bean.getPackageName())){
                        deleteApp(bean);
                    }else {
                        if(bean.isSys()){
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DELETE);
                                Uri packageUri = Uri.parse("package:" + bean.getPackageName());
                                intent.setData(packageUri);
                                // Any Throwable from building or starting the intent is printed,
                                // and dismiss is then skipped, so the dialog stays open.
                                MyApplication.getInstance().startActivity(intent);
                                dismiss();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Returning true consumes the long press, so the tap listener does not fire as
                    // well.
                    return true;
                }
            });
            return view;
        }
    }

    /**
     * Shared by both adapters, which inflate the same row layout.
     */
    class ViewHolder {
        LinearLayout itemLayout;
        TextView nameView;
        ImageView appIcon;
    }

    /**
     * Confirmation prompt for removing an app from the virtual space; it is not cancelable, so
     * only its two buttons close it.
     */
    private void deleteApp(AppData bean){
        final Dialog dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_uninstall_app_layout);
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(com.mobile.auth.R.id.title);
        TextView hint_content = dialog.findViewById(R.id.hint_content);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView uninstall = dialog.findViewById(R.id.uninstall);

        // Title and hint are both formatted with the app's display name.
        title.setText(MyApplication.getInstance().getResources().getString(R.string.uninstall_title,bean.getName()));
        hint_content.setText(MyApplication.getInstance().getResources().getString(R.string.uninstall_hint,bean.getName()));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AppRepository is made on each confirmation and kept in mRepo.
                mRepo = new AppRepository(MyApplication.getInstance());
                try{
                    // Removes the package for user 0 and user 1; any exception is swallowed, so
                    // the list update and the callback below still run when removal fails.
                    mRepo.removeVirtualApp(bean.getPackageName(), 0);
                    mRepo.removeVirtualApp(bean.getPackageName(), 1);
                }catch (Exception e){
                }
                if(datas != null && datas.size() > 0){
                    // Iterator.remove is used because removing through the list inside this loop
                    // would throw ConcurrentModificationException; every entry with the same
                    // package name is dropped.
                    Iterator<AppData> iterator = datas.iterator();
                    while (iterator.hasNext()) {
                        AppData data = iterator.next();
                        if (data.getPackageName().equals(bean.getPackageName())) {
                            iterator.remove();
                        }
                    }
                }
                // Rebinds the pruned list, then tells the listener which package was removed.
                mAdapter.setData(datas);
                mAdapter.notifyDataSetChanged();
                mLisenter.setRemoveValue(bean.getPackageName());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Adapter for apps that can be added; a tap reports only the package name through
     * setInstallValue.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<AppInfo> mDatas;
        public MyAdapter(Context context) {
            this.mContext = context;
            this.mDatas = new ArrayList<>();
        }

        public void setData(List<AppInfo> data) {
            mDatas = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_view_app, null);

                holder.itemLayout = view.findViewById(R.id.app_item_layout);
                holder.nameView = view.findViewById(R.id.item_name);
                holder.appIcon = view.findViewById(R.id.item_icon);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Reads the public fields of AppInfo directly, with no name trimming and no host icon
            // lookup.
            final AppInfo bean = mDatas.get(position);
            holder.nameView.setText(bean.name);
            holder.appIcon.setImageDrawable(bean.icon);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisenter.setInstallValue(bean.packageName);
                    dismiss();
                }
            });
            return view;
        }
    }

    /**
     * Callback for the three outcomes: a virtual-space app picked, an app chosen to add, and a
     * package removed.
     */
    public interface PositionLisenter {
        void setValue(AppData bean);
        void setInstallValue(String packageName);
        void setRemoveValue(String packageName);
    }
}
